/*
 * Applies incremental barcode updates to the local barcode database. One method deletes rows by
 * key and the other inserts rows from a list. Each works inside a single transaction that is
 * marked successful after its loop, so every row that went through commits together. A row that
 * throws is printed and skipped rather than aborting the batch, and each method closes the helper
 * when done.
 */
package it.bradavel.mysilca.revamp.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import it.bradavel.mysilca.revamp.database.DbBarcodeHelper;
import it.bradavel.mysilca.revamp.network.response.BarcodeDeletes;
import it.bradavel.mysilca.revamp.network.response.BarcodeInserts;

import android.database.SQLException;
import java.util.List;

public class BarcodeUpdateUtils {

    /**
     * Deletes one article per list entry, using the entry's key. An empty list still opens the
     * database, commits an empty transaction and closes it.
     */
    public static void deleteArticles(Context c, List<BarcodeDeletes> barcodeDeletes) {

        DbBarcodeHelper dbBarcodeHelper = new DbBarcodeHelper(c);
        try {

            dbBarcodeHelper.openDataBase();

            dbBarcodeHelper.beginTransaction();
            for (int i = 0; i < barcodeDeletes.size(); i++) {
                try {
                    dbBarcodeHelper.deleteArticle(barcodeDeletes.get(i).getKey());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Reached even when some rows failed, because those errors are caught inside the loop
            // for each row.
            dbBarcodeHelper.setTransactionSuccessful();
            Log.d("UPDATE", "BARCODE UPDATE: fine cancellazione articoli");

        } catch (SQLException mSQLException) {
            mSQLException.printStackTrace();
        } finally {
            dbBarcodeHelper.endTransaction();
            dbBarcodeHelper.close();
        }
    }

    /**
     * Inserts each entry into the code table as (article, qt, key), reusing one compiled
     * statement. Each bind overwrites the previous row's values before execute runs.
     */
    public static void insertArticles(Context c, List<BarcodeInserts> barcodeInserts) {

        DbBarcodeHelper dbBarcodeHelper = new DbBarcodeHelper(c);
        SQLiteDatabase db = dbBarcodeHelper.getWritableDatabase();

        final String sqlString = "insert into code (articolo, qt, EAN13) values (?, ?, ?);";

        db.beginTransaction();
        SQLiteStatement statement = null;
        try {
        statement = db.compileStatement(sqlString);

        for (int i = 0; i < barcodeInserts.size(); i++) {
            try {
                statement.bindString(1, barcodeInserts.get(i).getArticle());
                statement.bindString(2, barcodeInserts.get(i).getQt());
                statement.bindString(3, barcodeInserts.get(i).getKey());

                statement.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        db.setTransactionSuccessful();
        Log.d("UPDATE", "BARCODE UPDATE: fine inserimento articoli");
        } finally {
            if (statement != null) {
                statement.close();
            }
            db.endTransaction();
            dbBarcodeHelper.close();
        }

    }

}
