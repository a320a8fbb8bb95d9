package com.obrevex.mobi.api;

import android.content.Context;

import com.google.gson.Gson;
import com.obrevex.mobi.TestEnv;
import com.obrevex.mobi.greendao.model.Channel;
import com.obrevex.mobi.manager.ApiClient;
import com.obrevex.mobi.model.AdData;
import com.obrevex.mobi.model.ChannelData;
import com.obrevex.mobi.model.ChannelDataWrap;
import com.obrevex.mobi.model.ChannelsResponse;
import com.obrevex.mobi.model.SuccessResponse;
import com.obrevex.mobi.server.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * Channels, news pages with feed ads, and comments against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsApiTest {

    private AppServer server;

    @Before
    public void setUp() {
        server = TestEnv.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private List<Channel> channels() {
        Reply<ChannelsResponse> reply = new Reply<>();
        ApiClient.getNews("test", reply);
        return reply.await().getList();
    }

    private Reply<ChannelDataWrap> load(Channel channel, String url, int offset) {
        Reply<ChannelDataWrap> reply = new Reply<>();
        ApiClient.loadChannelData(null, channel, url, offset, reply);
        reply.await();
        return reply;
    }

    @Test
    public void channelListAndUpload() {
        List<Channel> channels = channels();
        assertEquals("推荐", channels.get(0).getCategoryname());
        assertTrue(channels.get(0).getApiurl().startsWith(server.apiBaseUrl()));

        String json = new Gson().toJson(channels.subList(0, 2));
        Reply<ChannelsResponse> upload = new Reply<>();
        ApiClient.getChannelList(json, null, upload);
        assertEquals(channels.size(), upload.await().getList().size());
        assertEquals(json, server.uploadedChannels());
    }

    @Test
    public void adsMergedOnFirstPageAndPagingFollowsNextUrl() {
        // Stores the ad configuration as MainActivity does.
        Reply<AdData> ads = new Reply<>();
        ApiClient.getAdConfig(ads);
        AdData ad = ads.await();
        Gson gson = new Gson();
        RuntimeEnvironment.getApplication().getSharedPreferences("APP_CONFIG", Context.MODE_PRIVATE).edit()
                .putString("feedAds", gson.toJson(ad.getFeedAds())).putString("feedAdPos", ad.getFeedAdPos()).commit();

        Channel recommended = channels().get(0);
        ChannelDataWrap first = load(recommended, recommended.getApiurl(), 0).data;
        List<ChannelData> list = first.getList();
        // 6 news, and the two ads of the channel at positions 1 and 5.
        assertEquals(8, list.size());
        assertEquals(11, list.get(1).ad.getPlatAdId());
        assertEquals(12, list.get(5).ad.getPlatAdId());

        ChannelDataWrap second = load(recommended, first.getNextUrl(), 8).data;
        assertEquals(5, second.getList().size());
        for (ChannelData data : second.getList()) {
            assertFalse(data.isAd());
            assertEquals("推荐", data.news.getCategory());
        }
        assertEquals("", second.getNextUrl());
    }

    @Test
    public void pageWithoutNewsOrNotJsonGoesToOnError() {
        Channel channel = channels().get(0);
        assertNotEquals(0, (int) load(channel, server.apiBaseUrl() + "news?pk=99&start=0", 0).code);
        int code = load(channel, server.apiBaseUrl() + "article/101", 0).code;
        assertNotEquals(0, code);
        assertNotEquals(1, code);
    }

    @Test
    public void postComment() {
        String url = server.apiBaseUrl() + "article/101";
        Reply<SuccessResponse> reply = new Reply<>();
        ApiClient.postComment(url, "好消息", reply);
        assertEquals(0, reply.awaitCode());
        assertEquals("好消息", server.comments(url).get(0));
    }
}
