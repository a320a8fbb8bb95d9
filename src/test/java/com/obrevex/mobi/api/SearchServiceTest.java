package com.obrevex.mobi.api;

import com.obrevex.mobi.TestEnv;
import com.obrevex.mobi.manager.SearchService;
import com.obrevex.mobi.model.SearchResultNewsModel;
import com.obrevex.mobi.server.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The search request and its answer through SearchService, against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchServiceTest implements SearchService.SearchListener {

    private AppServer server;
    private SearchResultNewsModel result;
    private boolean failed;

    @Before
    public void setUp() {
        server = TestEnv.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Override
    public void onResult(String word, SearchResultNewsModel model) {
        result = model;
    }

    @Override
    public void onStart(String word) {
    }

    @Override
    public void onFailure2(String word) {
        failed = true;
    }

    private SearchResultNewsModel search(String keyword, SearchResultNewsModel previous) {
        result = null;
        if (previous == null) {
            new SearchService(this).search(keyword, null, null, null);
        } else {
            new SearchService(this).search(keyword, previous.getStkey(), previous.getLastcol(), previous.getSplitwordsarr());
        }
        TestEnv.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result != null || failed;
            }
        });
        return result;
    }

    @Test
    public void secondPageContinuesAtLastcol() {
        // Six titles hold "手": five on the first page, one on the second.
        SearchResultNewsModel first = search("手", null);
        assertEquals(5, first.getData().size());
        assertEquals("手", first.getKeyWord());
        for (SearchResultNewsModel.ResultNewsData news : first.getData()) {
            assertTrue(news.getTitle().contains("手"));
            assertEquals(news.getImgstr() instanceof String ? 0 : news.getImgStr_list().size(), news.getimageCount());
        }
        SearchResultNewsModel second = search("手", first);
        assertEquals(1, second.getData().size());
        assertTrue(second.getData().get(0).getTitle().contains("手"));
    }

    @Test
    public void unreachableServerReportsFailure() {
        server.stop();
        search("手", null);
        assertTrue(failed);
    }
}
