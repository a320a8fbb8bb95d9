/*
 * Checks the local database jobs by calling DataManager and ChannelHelper, then reading results
 * back two ways: through DataManager's own queries, and through a second DAO session that has no
 * identity scope. The second session shows what was written to the database, not entities
 * DataManager keeps in memory. setUp must first null the singleton and only then fetch
 * DataManager's DaoMaster, so both sessions share one database for each test. The small helpers
 * turn entity lists into key lists, so assertEquals can compare both content and order.
 */
package com.obrevex.mobi.data;

import com.obrevex.mobi.greendao.DataManager;
import com.obrevex.mobi.greendao.gen.APDao;
import com.obrevex.mobi.greendao.gen.DaoMaster;
import com.obrevex.mobi.greendao.gen.DaoSession;
import com.obrevex.mobi.greendao.gen.SearchHistoryDao;
import com.obrevex.mobi.greendao.model.AP;
import com.obrevex.mobi.greendao.model.Channel;
import com.obrevex.mobi.greendao.model.NewsHistory;
import com.obrevex.mobi.greendao.model.SearchHistory;
import com.obrevex.mobi.greendao.model.StoredNews;
import com.obrevex.mobi.model.ChannelHelper;

import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The local database jobs, through DataManager and ChannelHelper as the app calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

    /**
     * Rebuilt in every setUp, so rows and cached objects from an earlier test are not reused
     * through the singleton.
     */
    private DataManager dm;
    /** A session without cache on DataManager's database: reads the rows back from disk. */
    private DaoSession disk;

    @Before
    public void setUp() throws Exception {
        // DataManager is a process-wide singleton; a new one opens this test's database.
        Field instance = DataManager.class.getDeclaredField("instance");
        // The field is read reflectively and made accessible; nulling it makes the following
        // getInstance call construct a new manager.
        instance.setAccessible(true);
        instance.set(null, null);
        dm = DataManager.getInstance();
        // The uncached session comes from this same DaoMaster, so it reads the same tables dm
        // writes to.
        Field master = DataManager.class.getDeclaredField("daoMaster");
        master.setAccessible(true);
        // With IdentityScopeType.None each load builds new entity objects, so an assertion cannot
        // pass just because dm still holds an updated object in memory.
        disk = ((DaoMaster) master.get(dm)).newSession(IdentityScopeType.None);
    }

    private static List<Channel> channels(String... pks) {
        List<Channel> list = new ArrayList<>();
        for (String pk : pks) {
            list.add(new Channel(pk, "t" + pk, "c" + pk, "http://news/" + pk, false));
        }
        return list;
    }

    private static List<String> keywords(List<SearchHistory> list) {
        List<String> keywords = new ArrayList<>();
        for (SearchHistory h : list) {
            keywords.add(h.getKeyword());
        }
        return keywords;
    }

    private static List<String> pks(List<Channel> list) {
        List<String> pks = new ArrayList<>();
        for (Channel ch : list) {
            pks.add(ch.getPk());
        }
        return pks;
    }

    @Test
    public void saveApUpsertsByBssidAndAddsUseTimes_deleteApRemovesIt() {
        // Two saves share bssid "aa:bb": connect_count becomes 1 + 2 = 3 from the last argument,
        // while delIds keeps the first save's 2, as the asserts below check.
        dm.saveAp("Home", "aa:bb", "pw1", 2, "opt", "30.5", true, 1);
        dm.saveAp("Home-5G", "aa:bb", "pw2", 0, null, null, false, 2);
        dm.saveAp("Cafe", "cc:dd", "pw3", 0, null, null, false, 1);

        // Exactly one row for the bssid proves the second save updated the row instead of
        // inserting another.
        List<AP> aps = disk.getAPDao().queryBuilder()
                .where(APDao.Properties.bssidColumn.eq("aa:bb")).list();
        assertEquals(1, aps.size());
        AP ap = aps.get(0);
        // Only password, count and time change on a second save.
        assertEquals("Home", ap.getSsid());
        assertEquals("pw2", ap.getPwd());
        assertEquals(3, ap.getConnect_count());
        assertEquals(2, ap.getDelIds());
        assertEquals("opt", ap.getOptimization());
        assertEquals("30.5", ap.getLatitude());
        assertTrue(ap.getPublish());

        // Deleting by bssid removes only that row, and "cc:dd" stays.
        dm.deleteAp("aa:bb");
        List<AP> left = disk.getAPDao().loadAll();
        assertEquals(1, left.size());
        assertEquals("cc:dd", left.get(0).getBssid());
    }

    @Test
    public void saveChannelsKeepsOrderAndSplitsByUse() {
        // Enabled channels b, a, c come back in that list order, not sorted by pk.
        List<Channel> enabled = channels("b", "a", "c");
        for (Channel ch : enabled) {
            ch.setUse(true);
        }
        // The second list becomes the disabled set; its row keeps the pk-derived title, category
        // and URL checked below.
        dm.saveChannels(enabled, channels("d"));

        assertEquals(Arrays.asList("b", "a", "c"), pks(dm.getEnabledChannels()));
        Channel d = disk.getChannelDao().load("d");
        assertEquals("td", d.getTitle());
        assertEquals("cd", d.getCategoryname());
        assertEquals("http://news/d", d.getApiurl());
        assertEquals(Collections.singletonList("d"), pks(dm.getDisabledChannels()));
    }

    @Test
    public void updateChannelsReplacesStoredSet() {
        // Fourteen pks, p0 to p13, as a channel list fetched from the server.
        String[] first = new String[14];
        for (int i = 0; i < first.length; i++) {
            first[i] = "p" + i;
        }
        // Returns true when the stored set changed; with 14 channels the first 12 become enabled
        // and p12, p13 disabled.
        assertTrue(ChannelHelper.updateChannels(channels(first)));
        assertEquals(12, dm.getEnabledChannels().size());
        assertEquals(Arrays.asList("p12", "p13"), pks(dm.getDisabledChannels()));

        // The same pk set in another order changes nothing.
        List<Channel> same = channels(first);
        Collections.reverse(same);
        // Returns false for the same pk set in reversed order, and the stored order still starts
        // with p0.
        assertFalse(ChannelHelper.updateChannels(same));
        assertEquals("p0", dm.getEnabledChannels().get(0).getPk());

        // A changed set replaces the stored one: only the new channels remain.
        List<Channel> changed = channels("p2", "p3", "p4", "p5", "p6", "p7", "p8", "p9", "p10",
                "p11", "p12", "p13", "n1", "n2", "n3");
        // The new set of 15 replaces the old: the first 12 of the list in their order are enabled,
        // n1 to n3 disabled, and a count of 15 shows p0 and p1 were removed.
        assertTrue(ChannelHelper.updateChannels(changed));
        assertEquals(pks(changed.subList(0, 12)), pks(dm.getEnabledChannels()));
        assertEquals(Arrays.asList("n1", "n2", "n3"), pks(dm.getDisabledChannels()));
        assertEquals(15, disk.getChannelDao().count());
    }

    @Test
    public void searchHistoryKeepsOneRowPerKeywordNewestFirst() throws Exception {
        dm.saveSearchHistory("wifi");
        // The pause gives the two saves different created values, so the newest-first order is
        // decided.
        Thread.sleep(5);
        dm.saveSearchHistory("news");
        assertEquals(Arrays.asList("news", "wifi"), keywords(dm.getSearchHistory()));
        Thread.sleep(5);
        // Searching again moves the keyword to the top without a second row.
        dm.saveSearchHistory("wifi");
        // Ordered by createdColumn descending, the uncached session sees only two rows: the
        // repeated "wifi" was updated, not added.
        assertEquals(Arrays.asList("wifi", "news"), keywords(disk.getSearchHistoryDao()
                .queryBuilder().orderDesc(SearchHistoryDao.Properties.createdColumn).list()));
        dm.deleteAllSearchHistory();
        assertTrue(dm.getSearchHistory().isEmpty());
    }

    @Test
    public void storedNewsSaveCheckDelete() {
        // Store times 100 and 200; getStoredNews lists the URL with 200 first.
        dm.saveStoredNews(new StoredNews("http://n/1", "one", 100));
        dm.saveStoredNews(new StoredNews("http://n/2", "two", 200));
        assertTrue(dm.isNewsStored("http://n/1"));
        assertFalse(dm.isNewsStored("http://n/3"));
        List<StoredNews> stored = disk.getStoredNewsDao().loadAll();
        assertEquals(2, stored.size());
        assertEquals("one", stored.get(0).getTitle());
        assertEquals(100, stored.get(0).getStore_time());
        assertEquals("http://n/2", dm.getStoredNews().get(0).getUrl());

        // After the delete, isNewsStored is false and one row is left.
        dm.deleteStoredNews("http://n/1");
        assertFalse(dm.isNewsStored("http://n/1"));
        assertEquals(1, dm.getStoredNews().size());
    }

    @Test
    public void newsHistoryUpsertsByUrlAndListsNewest100() {
        // 101 rows, for URLs n/0 to n/100, each with time equal to its index.
        for (int i = 0; i <= 100; i++) {
            dm.saveNewsHistory(new NewsHistory("http://n/" + i, "t" + i, i));
        }
        // Seen again: the row is overwritten and moves to the top.
        dm.saveNewsHistory(new NewsHistory("http://n/0", "again", 1000));

        // The list is capped at 100: "again" (time 1000) first, then n/100 down to n/2, so n/1,
        // now the oldest, drops out.
        List<NewsHistory> list = dm.getNewsHistory();
        assertEquals(100, list.size());
        assertEquals("again", list.get(0).getTitle());
        assertEquals("http://n/100", list.get(1).getUrl());
        assertEquals("http://n/2", list.get(99).getUrl());
        // The table still holds 101 rows, so the cap applies only to the list, and re-saving n/0
        // did not add a row.
        assertEquals(101, disk.getNewsHistoryDao().count());
    }
}
