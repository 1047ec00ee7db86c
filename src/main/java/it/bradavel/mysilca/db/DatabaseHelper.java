/*
 * Defines the schema of the MyBradavelDB product catalogue: products, categories, image and video
 * galleries, product-category links and a one-column init table. The constructor opens the
 * database for writing and then calls onCreate itself. onCreate drops all six tables before
 * recreating them, so every new instance starts with empty tables. onCreate also stores the
 * connection in the database field that the three insert methods use.
 */
package it.bradavel.mysilca.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

@Deprecated
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String TAG = "DatabaseHelper";

    private static final String DATABASE_NAME = "MyBradavelDB";

    private static final int DATABASE_VERSION = 1;

    public static final String TABLE_PRODUCTS = "products";
    public static final String TABLE_CATEGORY = "category";
    public static final String TABLE_IMAGE_GALLERY = "image_gallery";
    public static final String TABLE_VIDEO_GALLERY = "video_gallery";
    public static final String TABLE_INIT = "init";
    public static final String TABLE_PRODUCT_CATEGORY = "product_category";


    /**
     * SQLite does not enforce the length in TEXT(255), so longer names are stored whole.
     * category_id is UNIQUE, so inserting a category with an existing id fails.
     */
    public static final String CREATE_TABLE_CATEGORY = "CREATE TABLE IF NOT EXISTS " + TABLE_CATEGORY + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "category_id INTEGER NOT NULL UNIQUE, "
            + "parent INTEGER, "
            + "name TEXT(255)"
            +  ")";

    public static final String CREATE_TABLE_PRODUCTS = "CREATE TABLE IF NOT EXISTS " + TABLE_PRODUCTS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "product_id INTEGER NOT NULL UNIQUE, "
            + "category_id INTEGER, "
            + "name TEXT(255),"
            + "subtitle TEXT(255),"
            + "information TEXT(255),"
            + "tech_details TEXT,"
            + "manuals TEXT,"
            + "faq TEXT, "
            + "tutorials TEXT, "
            + "video_ist_url TEXT(255),"
            + "image_id TEXT(255)"
            +  ")";

    /**
     * SQLite applies the cascades in this table and the video gallery table only on connections
     * with foreign key enforcement turned on. No such setting appears in this class.
     */
    public static final String CREATE_TABLE_IMAGE_GALLERY = "CREATE TABLE IF NOT EXISTS " + TABLE_IMAGE_GALLERY + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "product_id INTEGER REFERENCES " + TABLE_PRODUCTS + "( product_id ) ON DELETE CASCADE ON UPDATE CASCADE, "
            + "url TEXT(255)"
            +  ")";

    public static final String CREATE_TABLE_VIDEO_GALLERY = "CREATE TABLE IF NOT EXISTS " + TABLE_VIDEO_GALLERY + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "product_id INTEGER REFERENCES " + TABLE_PRODUCTS + "( product_id ) ON DELETE CASCADE ON UPDATE CASCADE, "
            + "url TEXT(255)"
            +  ")";

    /**
     * A single text column with no key, so nothing in the schema limits it to one row.
     */
    private static final String CREATE_TABLE_INIT = "CREATE TABLE IF NOT EXISTS " + TABLE_INIT + " (server_timestamp TEXT(50))";

    public static final String CREATE_TABLE_PRODUCT_CATEGORY = "CREATE TABLE IF NOT EXISTS " + TABLE_PRODUCT_CATEGORY + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "element_id INTEGER, "
            + "parent_id INTEGER"
            +  ")";


    SQLiteDatabase database;
    Context context;

    public DatabaseHelper(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;

        // On a first install getWritableDatabase already runs onCreate through SQLiteOpenHelper,
        // so the explicit call below makes it run a second time. Either way the database field
        // ends up set.
        SQLiteDatabase db = getWritableDatabase();

        onCreate(db);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // drop tables
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PRODUCTS + ";");
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CATEGORY + ";");
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_IMAGE_GALLERY + ";");
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_VIDEO_GALLERY + ";");
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PRODUCT_CATEGORY + ";");
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_INIT + ";");

        // create tables
        db.execSQL(CREATE_TABLE_PRODUCTS);
        db.execSQL(CREATE_TABLE_CATEGORY);
        db.execSQL(CREATE_TABLE_IMAGE_GALLERY);
        db.execSQL(CREATE_TABLE_VIDEO_GALLERY);
        db.execSQL(CREATE_TABLE_PRODUCT_CATEGORY);
        db.execSQL(CREATE_TABLE_INIT);

        database = db;

    }

    /**
     * With version 1 this is not reached. Raising DATABASE_VERSION would leave the schema
     * unchanged here, though the constructor still rebuilds every table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * SQLiteDatabase.insert returns -1 instead of throwing on a constraint failure, and that
     * result is discarded, so a duplicate category_id is silently not added.
     */
    public void insertCategory(ContentValues values){
        database.insert(TABLE_CATEGORY, "", values);
    }

    /**
     * Same rule for products: a repeated product_id is dropped without notice.
     */
    public void insertProduct(ContentValues values){
        database.insert(TABLE_PRODUCTS, "", values);
    }

    public void insertRelationProductCategory(ContentValues values){
        database.insert(TABLE_PRODUCT_CATEGORY, "", values);
    }

}
