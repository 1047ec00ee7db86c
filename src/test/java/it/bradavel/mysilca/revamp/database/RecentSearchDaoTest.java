/*
 * Stores three recent searches out of order, checks that they read back newest first, then checks
 * that emptyTable leaves the table empty.
 */
package it.bradavel.mysilca.revamp.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import it.bradavel.mysilca.revamp.database.dao.RecentSearchDao;
import it.bradavel.mysilca.revamp.database.entity.RecentSearch;

@RunWith(RobolectricTestRunner.class)
public class RecentSearchDaoTest {

    @Rule
    public AppDatabaseRule rule = new AppDatabaseRule();

    @Test
    public void recentSearchesComeNewestFirstAndAreClearedOnLogout() throws Exception {
        RecentSearchDao dao = rule.db.mRecentSearchDao();
        rule.run(() -> {
            // A larger second argument is newer: the values ending 300, 200 and 100 give idea,
            // air4 and futura, which is not the insert order.
            dao.insertItem(new RecentSearch("futura", 1718000100));
            dao.insertItem(new RecentSearch("idea", 1718000300));
            dao.insertItem(new RecentSearch("air4", 1718000200));
        });

        assertEquals(Arrays.asList("idea", "air4", "futura"), rule.read(dao::getAllRecentSearch));

        rule.run(dao::emptyTable);
        assertTrue(rule.read(dao::getAllRecentSearch).isEmpty());
    }
}
