/*
 * Tests the table that holds one row of content timestamps, read through one getter per field. It
 * covers reads before the row exists, a repeated insert, each update read back, and the reset on a
 * device language change that spares the archive and barcode values.
 */
package it.bradavel.mysilca.revamp.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import it.bradavel.mysilca.revamp.database.dao.TimestampsDao;
import it.bradavel.mysilca.revamp.database.entity.Timestamps;

@RunWith(RobolectricTestRunner.class)
public class TimestampsDaoTest {

    @Rule
    public AppDatabaseRule rule = new AppDatabaseRule();

    private TimestampsDao dao() {
        // Fetched from the rule's database on each call, which the rule opens before every test.
        return rule.db.mTimestampsDao();
    }

    @Test
    public void theRowIsCreatedOnceAndReadsZeroUntilThen() throws Exception {
        // With no row yet, the list is empty and the news getter still yields 0.
        assertTrue(rule.read(() -> dao().getTimestamps()).isEmpty());
        // read returns a boxed value, so it is unboxed to int to pick the int overload of
        // assertEquals.
        assertEquals(0, (int) rule.read(() -> dao().getTimestampNews()));

        rule.run(() -> dao().insertTimestamps(new Timestamps()));
        rule.run(() -> dao().updateTimestampNews(1718000000));
        // The splash creates the row only when none is stored; a second insert must not reset it.
        rule.run(() -> dao().insertTimestamps(new Timestamps()));

        List<Timestamps> rows = rule.read(() -> dao().getTimestamps());
        assertEquals(1, rows.size());
        // The second insert neither adds a row nor resets news: the single row keeps id 1 and the
        // value set between the inserts.
        assertEquals(1, rows.get(0).id);
        assertEquals(1718000000, rows.get(0).news);
    }

    @Test
    public void eachUpdateIsReadBackByItsGetter() throws Exception {
        rule.run(() -> {
            dao().insertTimestamps(new Timestamps());
            dao().updateTimestampHomeSlider(11);
            dao().updateTimestampProducts(12);
            dao().updateTimestampEvents(13);
            dao().updateTimestampNews(14);
            dao().updateTimestampTutorials(15);
            // These two come from the server as text.
            dao().updateTimestampArchiveOrders("1718000400");
            dao().updateTimestampBarcode("1718000500");
        });

        assertEquals(11, (int) rule.read(() -> dao().getTimestampHomeSlider()));
        assertEquals(12, (int) rule.read(() -> dao().getTimestampProducts()));
        assertEquals(13, (int) rule.read(() -> dao().getTimestampEvents()));
        assertEquals(14, (int) rule.read(() -> dao().getTimestampNews()));
        assertEquals(15, (int) rule.read(() -> dao().getTimestampTutorials()));
        // The string written as "1718000400" reads back as the same integer.
        assertEquals(1718000400, (int) rule.read(() -> dao().getTimestampArchiveOrders()));
        assertEquals(1718000500, (int) rule.read(() -> dao().getTimestampBarcode()));

        // Logging out stores "0" for the archive.
        rule.run(() -> dao().updateTimestampArchiveOrders("0"));
        // Writing "0" reads back as 0.
        assertEquals(0, (int) rule.read(() -> dao().getTimestampArchiveOrders()));
    }

    @Test
    public void aLanguageChangeResetsTheContentTimestampsOnly() throws Exception {
        rule.run(() -> {
            dao().insertTimestamps(new Timestamps());
            dao().updateTimestampHomeSlider(11);
            dao().updateTimestampProducts(12);
            dao().updateTimestampEvents(13);
            dao().updateTimestampNews(14);
            dao().updateTimestampTutorials(15);
            dao().updateTimestampArchiveOrders("16");
            dao().updateTimestampBarcode("17");
            // The reset runs last in the same batch, so the values set just before it show which
            // fields it clears and which it keeps.
            dao().resetTimestampsForChangeDeviceLanguage();
        });

        Timestamps t = rule.read(() -> dao().getTimestamps()).get(0);
        assertEquals(0, t.home);
        assertEquals(0, t.products);
        assertEquals(0, t.events);
        assertEquals(0, t.news);
        assertEquals(0, t.tutorials);
        // Only the five content fields are zeroed; the archive and barcode values stay as set.
        assertEquals(16, t.archiveOrders);
        assertEquals(17, t.barcode);
    }
}
