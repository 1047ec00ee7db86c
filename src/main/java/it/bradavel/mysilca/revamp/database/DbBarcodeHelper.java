/*
 * Stores and looks up articles by EAN-13 barcode in the code table. The two lookups open the file
 * themselves and close it before returning. Insert, delete and the transaction wrappers use
 * whatever handle openDataBase last set, so callers open first and keep it open from
 * beginTransaction through setTransactionSuccessful and endTransaction. A lookup between those
 * calls closes the handle they rely on.
 */
package it.bradavel.mysilca.revamp.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import it.bradavel.mysilca.model.ArticoloBarcode;

/**
 * Works on an existing BradavelBarcode.db file that is opened directly by its path. The helper's own
 * create and upgrade hooks do nothing.
 */
public class DbBarcodeHelper extends SQLiteOpenHelper {

    private static final String TAG = "DbBarcode";
    /**
     * Fixed absolute path inside the app's private data directory; openDataBase opens it directly
     * instead of going through getWritableDatabase.
     */
    private static String DB_PATH = "/data/data/it.bradavel.mysilca/databases/";
    private static final String DATABASE_NAME= "BradavelBarcode.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_CODE = "code";

    private static final String COLUMN_PRODUCT = "articolo";
    private static final String COLUMN_EAN13 = "EAN13";
    private static final String COLUMN_QTA = "qt";

    /**
     * Handle used by every method below; null until openDataBase runs.
     */
    SQLiteDatabase database;
    Context context;

    public DbBarcodeHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        //do nothing
    }

    public void openDataBase(){
        // Opens read-write without the create flag, so the file must already exist at that path.
        database = SQLiteDatabase.openDatabase(DB_PATH+DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
    }

    public void insertNewArticle (String ean, String articolo, String qt){
        ContentValues newArticle = new ContentValues();
        newArticle.put(COLUMN_PRODUCT, articolo);
        newArticle.put(COLUMN_EAN13, ean);
        newArticle.put(COLUMN_QTA, qt);
        database.insert(TABLE_CODE, null, newArticle);
    }
    public String articleFromEan(String ean){
        String articolo = null;
        String sqlQuery = "Select "+COLUMN_PRODUCT+" FROM "+TABLE_CODE+" WHERE "+COLUMN_EAN13+" = ?";
        openDataBase();
        // Only the first matching row is read; an unknown barcode returns null.
        Cursor cursor = database.rawQuery(sqlQuery, new String[]{String.valueOf(ean)});
        if(cursor!=null && cursor.moveToFirst()){
            articolo = cursor.getString(0);
        }
        if(cursor!=null){
            cursor.close();
        }
        database.close();
        return articolo;
    }

    public void beginTransaction() {
        database.beginTransaction();
    }

    public void setTransactionSuccessful(){
        database.setTransactionSuccessful();
    }

    public void endTransaction(){
        database.endTransaction();
    }

    public void deleteAllArticles(){
        database.delete(TABLE_CODE, null, null);
    }

    public void deleteArticle(String barcode){
        // Removes every row with this barcode, not just one.
        database.delete(TABLE_CODE, COLUMN_EAN13+"=?", new String[]{String.valueOf(barcode)});
    }

    public ArticoloBarcode searchEAN(String ean){
        ArticoloBarcode ret = null;
        String sqlQuery = "Select * FROM "+TABLE_CODE+" WHERE "+COLUMN_EAN13+" = ?";
        openDataBase();
        Cursor cursor = database.rawQuery(sqlQuery, new String[]{String.valueOf(ean)});
        if(cursor!=null && cursor.moveToFirst()){
            // Column 0 holds the full article text. The first word loses its first character, and
            // with more than two words the last word is appended: "X12 34 AB" splits into three
            // words and becomes "12 AB", while "X12 34" gives just "12".
            String[] nameTmp = cursor.getString(0).split(" ");
            String name = nameTmp[0].substring(1);
            if(nameTmp.length>2){
                name = name+" "+nameTmp[nameTmp.length-1];
            }
            // Columns are read by position from Select *, so reordering the table's columns
            // changes what ArticoloBarcode receives; column 1 is read as an int.
            ret = new ArticoloBarcode(cursor.getString(0),name,cursor.getString(2), cursor.getInt(1));
        }
        if(cursor!=null){
            cursor.close();
        }
        database.close();
        return ret;
    }

}
