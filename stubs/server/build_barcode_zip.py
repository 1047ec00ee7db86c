#!/usr/bin/env python3
"""Builds data/BradavelBarcode.zip, the barcode database the stand-in server hands out: one SQLite
file BradavelBarcode.db with table code(articolo, qt, EAN13) holding data/barcode.json's snapshot,
zipped unencrypted. Run once; the zip is kept, and its MD5 is the app's md5BarcodeZip setting
(src/main/res/values/settings.xml). Rebuilding gives a new MD5 that the setting must follow."""
import hashlib, json, os, sqlite3, tempfile, zipfile

here = os.path.dirname(os.path.abspath(__file__))
data = os.path.join(here, "data")
articles = json.load(open(os.path.join(data, "barcode.json")))["snapshot"]

with tempfile.TemporaryDirectory() as tmp:
    db = os.path.join(tmp, "BradavelBarcode.db")
    con = sqlite3.connect(db)
    con.execute("CREATE TABLE android_metadata (locale TEXT)")
    con.execute("INSERT INTO android_metadata VALUES (?)", ("en_US",))
    con.execute("CREATE TABLE code (articolo TEXT, qt INTEGER, EAN13 TEXT)")
    con.execute("CREATE INDEX idx_code_ean ON code(EAN13)")
    con.executemany("INSERT INTO code (articolo, qt, EAN13) VALUES (?, ?, ?)",
                    [(a["article"], int(a["qt"]), a["key"]) for a in articles])
    con.execute("PRAGMA user_version = 1")
    con.commit()
    con.close()
    out = os.path.join(data, "BradavelBarcode.zip")
    with zipfile.ZipFile(out, "w", zipfile.ZIP_DEFLATED) as z:
        info = zipfile.ZipInfo("BradavelBarcode.db", date_time=(2024, 6, 10, 0, 0, 0))
        info.compress_type = zipfile.ZIP_DEFLATED
        z.writestr(info, open(db, "rb").read())
print(hashlib.md5(open(out, "rb").read()).hexdigest())
