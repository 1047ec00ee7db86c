/*
 * Exercises the delete-by-id-list and main-video queries that incremental content updates use, on
 * a database the rule empties before each test. All writes and reads run on the rule's background
 * thread. One test seeds three rows of each kind and checks that only the listed ids survive in
 * every table, and that an empty list deletes everything. The other seeds playlists with tutorials
 * and checks how the playlist -1 video is read, kept out of the playlist rows and replaced.
 * Helpers map result rows to ids in query order.
 */
package it.bradavel.mysilca.revamp.database;

import static it.bradavel.mysilca.revamp.database.Fixtures.product;
import static it.bradavel.mysilca.revamp.database.Fixtures.tutorial;
import static it.bradavel.mysilca.revamp.database.Fixtures.type;
import static it.bradavel.mysilca.revamp.database.Fixtures.use;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import it.bradavel.mysilca.revamp.database.entity.Playlist;
import it.bradavel.mysilca.revamp.database.entity.ProductType;
import it.bradavel.mysilca.revamp.database.entity.ProductUse;
import it.bradavel.mysilca.revamp.database.entity.Tutorial;
import it.bradavel.mysilca.revamp.model.PlaylistWithVideos;

/**
 * What the incremental updates rest on: each reply lists the ids to keep, and the tutorials reply
 * replaces the main video (stored with playlist -1).
 */
@RunWith(RobolectricTestRunner.class)
public class ContentSyncDaoTest {

    /**
     * Gives each test a freshly cleared database and the run/read helpers that move work off the
     * test thread.
     */
    @Rule
    public AppDatabaseRule rule = new AppDatabaseRule();

    @Test
    public void onlyTheListedIdsAreKept() throws Exception {
        AppDatabase db = rule.db;
        rule.run(() -> {
            db.mProductTypeDao().insertType(type(1, "A", 0, false, 1), type(2, "B", 0, false, 2), type(3, "C", 0, false, 3));
            db.mProductUseDao().insertUse(use(1, "Auto"), use(2, "Home"), use(3, "Safe"));
            db.mProductDao().insertProduct(product(1, "P1", 1, 1), product(2, "P2", 1, 2), product(3, "P3", 1, 3));
            // All three tutorials go into playlist 5, so getVideoOfPlaylist(5) later shows which
            // ones survived.
            db.mTutorialDao().insertTutorial(tutorial(1, 5), tutorial(2, 5), tutorial(3, 5));

            // The same keep list goes to all four delete calls, each removing rows whose id is not
            // listed: ids 1 and 3 stay and id 2 goes, in every table.
            List<Integer> keep = Arrays.asList(1, 3);
            db.mProductTypeDao().deleteProductTypes(keep);
            db.mProductUseDao().deleteProductUses(keep);
            db.mProductDao().deleteProducts(keep);
            db.mTutorialDao().deleteVideos(keep);
        });

        assertEquals(Arrays.asList(1, 3), typeIds(rule.read(() -> db.mProductTypeDao().getParentCategories())));
        assertEquals(Arrays.asList(1, 3), useIds(rule.read(() -> db.mProductUseDao().getListProductUses())));
        // A missing id reads as null rather than throwing.
        assertNull(rule.read(() -> db.mProductDao().getProduct(2)));
        assertEquals(3, rule.read(() -> db.mProductDao().getProduct(3)).id);
        assertEquals(Arrays.asList(1, 3), tutorialIds(rule.read(() -> db.mTutorialDao().getVideoOfPlaylist(5))));

        // A reply that lists no ids empties the table.
        rule.run(() -> db.mProductDao().deleteProducts(Collections.emptyList()));
        // Product 1, kept by the first delete, is gone after the empty list too.
        assertNull(rule.read(() -> db.mProductDao().getProduct(1)));
    }

    @Test
    public void theMainVideoIsTheOneWithoutAPlaylistAndIsReplacedOnUpdate() throws Exception {
        AppDatabase db = rule.db;
        rule.run(() -> {
            db.mPlaylistDao().insertPlaylist(new Playlist(1, "Basics"), new Playlist(2, "Advanced"));
            // Tutorial 100 has playlist -1 and is the main video; 101 and 102 belong to playlist 1
            // and 103 to playlist 2.
            db.mTutorialDao().insertTutorial(tutorial(100, -1), tutorial(101, 1), tutorial(102, 1), tutorial(103, 2));
        });

        assertEquals(100, rule.read(() -> db.mTutorialDao().getMainVideo()).id);
        assertEquals(Arrays.asList(101, 102), tutorialIds(rule.read(() -> db.mTutorialDao().getVideoOfPlaylist(1))));
        Tutorial one = rule.read(() -> db.mTutorialDao().getTutorial(103));
        assertEquals(2, one.idPlaylist);
        // The fixture builds a tutorial's code as "yt" plus its id, so 103 reads back as yt103.
        assertEquals("yt103", one.code);
        // The main video belongs to no playlist, so the playlists list leaves it out.
        List<PlaylistWithVideos> rows = rule.read(() -> db.mPlaylistDao().getPlaylistsWithVideos());
        // Two playlists give three rows because there is one row per playlist video (101, 102,
        // 103), not one per playlist.
        assertEquals(3, rows.size());
        for (PlaylistWithVideos row : rows) {
            assertTrue(row.idVideo != 100);
        }

        // An update deletes the old main video and stores the new one; playlist videos stay.
        rule.run(() -> {
            // The old main video is deleted before the new one is inserted, so getMainVideo then
            // finds only 200.
            db.mTutorialDao().deleteMainVideo();
            db.mTutorialDao().insertTutorial(tutorial(200, -1));
        });
        assertEquals(200, rule.read(() -> db.mTutorialDao().getMainVideo()).id);
        assertNull(rule.read(() -> db.mTutorialDao().getTutorial(100)));
        // Deleting the main video leaves playlist videos such as 101 in place.
        assertEquals(101, rule.read(() -> db.mTutorialDao().getTutorial(101)).id);

        rule.run(() -> db.mTutorialDao().deleteMainVideo());
        // With no main video stored, getMainVideo returns null.
        assertNull(rule.read(() -> db.mTutorialDao().getMainVideo()));
    }

    /**
     * The id helpers keep the query's row order, so list assertions also check ordering.
     */
    private static List<Integer> typeIds(List<ProductType> rows) {
        List<Integer> ids = new ArrayList<>();
        for (ProductType row : rows) ids.add(row.id);
        return ids;
    }

    private static List<Integer> useIds(List<ProductUse> rows) {
        List<Integer> ids = new ArrayList<>();
        for (ProductUse row : rows) ids.add(row.id);
        return ids;
    }

    private static List<Integer> tutorialIds(List<Tutorial> rows) {
        List<Integer> ids = new ArrayList<>();
        for (Tutorial row : rows) ids.add(row.id);
        return ids;
    }
}
