/*
 * Reads and edits barcode rows holding an article text, a quantity and an EAN13 code. All instance
 * methods share the database field. openDataBase opens the file at a fixed path in read-write
 * mode. The delete, insert and transaction methods need that call first and leave closing to the
 * caller. articleFromEan and searchEAN open and close the connection themselves, so calling either
 * between openDataBase and the caller's writes leaves those writes on a closed connection.
 */
package it.bradavel.mysilca.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import it.bradavel.mysilca.model.ArticoloBarcode;

/**
 * Works on the "code" table of a prebuilt BradavelBarcode.db file opened directly by path. onCreate
 * is empty, so no schema is created here.
 */
@Deprecated
public class DbBarcodeHelper extends SQLiteOpenHelper {

    private final static String TAG = "DbBarcode";

    //The Android's default system path of your application database.
    private static String DB_PATH = "/data/data/it.bradavel.mysilca/databases/";

    private static final String DATABASE_NAME = "BradavelBarcode.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_CODE = "code";
    private static final String COLUMN_PRODUCT = "articolo";
    private static final String COLUMN_EAN13 = "EAN13";
    private static final String COLUMN_QTA = "qt";

    SQLiteDatabase database;
    Context context;

    public DbBarcodeHelper(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void openDataBase(){
        // Each call assigns a fresh connection to the field. With OPEN_READWRITE and no create
        // flag, opening fails unless the file already exists at DB_PATH plus DATABASE_NAME.
        database = SQLiteDatabase.openDatabase(DB_PATH + DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
    }

    public void deleteAllArticles(){
        database.delete("code", null, null);
    }

    public void deleteArticle(String eanCode){
        // Removes every row with that EAN13; no match leaves the table unchanged.
        database.delete("code", "EAN13=?", new String[]{eanCode});
    }

    public void insertNewArticle(String eanCode, String article, String qt){
        ContentValues values = new ContentValues();
        values.put(COLUMN_PRODUCT, article);
        values.put(COLUMN_EAN13, eanCode);
        values.put(COLUMN_QTA, qt);

        // insert returns -1 on failure instead of throwing, and the result is discarded.
        database.insert(TABLE_CODE, null, values);
    }

    /**
     * Returns the articolo of the first matching row, or null when none matches. The connection is
     * closed before returning.
     */
    public String articleFromEan(String eanCode){

        String article = null;

        String query_get_article = "Select " + COLUMN_PRODUCT + " FROM " + TABLE_CODE + " WHERE " + COLUMN_EAN13 + " = ?";
        openDataBase();
        Cursor cursorFromEan = null;
        try {
            cursorFromEan = database.rawQuery(query_get_article, new String[]{eanCode});

            if (cursorFromEan != null && cursorFromEan.moveToFirst())
                article = cursorFromEan.getString(0);
        } finally {
            if (cursorFromEan != null)
                cursorFromEan.close();
            database.close();
        }
        return article;
    }


    public void beginTransaction(){
        database.beginTransaction();
    }

    /**
     * Must come between beginTransaction and endTransaction; without it, endTransaction rolls back
     * every change made in the transaction.
     */
    public void setTransactionSuccessful(){
        database.setTransactionSuccessful();
    }

    public void endTransaction(){
        database.endTransaction();
    }

    public ArticoloBarcode searchEAN(String ean){

        String query_get_article = "Select * FROM code WHERE EAN13 = ?";
        openDataBase();
        Cursor cur = null;
        ArticoloBarcode articolo = null;
        try {
            // Columns are read by position, 0 and 2 as text and 1 as an integer, so they follow
            // the column order of the prebuilt table.
            cur = database.rawQuery(query_get_article, new String[]{ean});

            if (cur != null && cur.moveToFirst()) {

                // For a column 0 value of "XAB CD EF" the split gives three words and the short
                // text is "AB EF"; for "XAB CD" it is just "AB".
                String[] desc = cur.getString(0).split(" ");

                String desc_for_short = "";

                if (desc.length > 2) {
                    // first and last word, dropping the first character of the first one
                    desc_for_short = desc[0].substring(1) + " " + desc[desc.length -1];
                }
                else {
                    desc_for_short = desc[0].substring(1);
                }

                articolo = new ArticoloBarcode(cur.getString(0), desc_for_short, cur.getString(2), cur.getInt(1));
            }
        } finally {
            if (cur != null)
                cur.close();
            database.close();
        }
        return articolo;

    }

}
