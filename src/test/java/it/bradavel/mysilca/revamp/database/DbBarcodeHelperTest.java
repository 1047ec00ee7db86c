/*
 * Writes a barcode SQLite file with a code table and one article under the app's databases
 * directory, then builds DbBarcodeHelper on the application context. The tests cover EAN lookup,
 * including the display name and quantity, and inserting and deleting articles inside a committed
 * transaction.
 */
package it.bradavel.mysilca.revamp.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import it.bradavel.mysilca.model.ArticoloBarcode;

@RunWith(RobolectricTestRunner.class)
public class DbBarcodeHelperTest {

    private DbBarcodeHelper helper;

    @Before
    public void barcodeDatabase() {
        File file = new File("/data/data/it.bradavel.mysilca/databases/BradavelBarcode.db");
        // The directory may not exist in a fresh Robolectric environment, and deleting the old
        // file makes every test start from the single seeded row.
        file.getParentFile().mkdirs();
        file.delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE code (articolo TEXT, qt INTEGER, EAN13 TEXT)");
        db.execSQL("INSERT INTO code VALUES ('XAB12 key blank SILCA', 5, '8012345678901')");
        db.close();
        helper = new DbBarcodeHelper(RuntimeEnvironment.getApplication());
    }

    @Test
    public void searchEanFindsTheArticleWithItsDisplayNameAndDefaultQuantity() {
        ArticoloBarcode found = helper.searchEAN("8012345678901");
        assertEquals("XAB12 key blank SILCA", found.getArticolo());
        assertEquals("AB12 SILCA", found.getArticoloPerVisualizzazione());
        // The quantity comes from the qt column, here 5.
        assertEquals(5, found.getQt());
        // A code differing only in its last digit finds nothing and yields null.
        assertNull(helper.searchEAN("8012345678902"));
    }

    @Test
    public void barcodeUpdatesInsertAndDeleteArticles() {
        // The database is opened before the transaction begins. The insert and delete take effect
        // once setTransactionSuccessful is followed by endTransaction. The new article's quantity
        // is passed as the text "2".
        helper.openDataBase();
        helper.beginTransaction();
        helper.insertNewArticle("8000000000001", "XNEW1 cutter", "2");
        helper.deleteArticle("8012345678901");
        helper.setTransactionSuccessful();
        helper.endTransaction();
        assertEquals("XNEW1 cutter", helper.articleFromEan("8000000000001"));
        assertNull(helper.articleFromEan("8012345678901"));
    }
}
