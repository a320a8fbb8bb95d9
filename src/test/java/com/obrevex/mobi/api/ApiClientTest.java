package com.obrevex.mobi.api;

import com.obrevex.mobi.TestEnv;
import com.obrevex.mobi.greendao.model.Channel;
import com.obrevex.mobi.manager.ApiClient;
import com.obrevex.mobi.model.ChannelDataWrap;
import com.obrevex.mobi.model.ChannelsResponse;
import com.obrevex.mobi.model.ProductsResponse;
import com.obrevex.mobi.server.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotEquals;

/**
 * ApiClient's error paths: every failure reaches onError on the main thread, and none is read as
 * code 1, which the mine tab takes for an expired login.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    private static void assertFailure(int code) {
        assertNotEquals(0, code);
        assertNotEquals(1, code);
    }

    private static int load(Channel channel, String url) {
        Reply<ChannelDataWrap> reply = new Reply<>();
        ApiClient.loadChannelData(null, channel, url, 0, reply);
        return reply.awaitCode();
    }

    @Test
    public void failuresGoToOnErrorButNeverAsExpiredLogin() {
        AppServer server = TestEnv.startServer();
        Reply<ChannelsResponse> channels = new Reply<>();
        ApiClient.getChannels("test", channels);
        Channel channel = channels.await().getList().get(0);

        assertFailure(load(channel, server.apiBaseUrl() + "news?pk=99&start=0")); // no news
        assertFailure(load(channel, server.apiBaseUrl() + "article/101")); // not JSON
        server.stop();
        Reply<ProductsResponse> products = new Reply<>();
        ApiClient.getProducts(products);
        assertFailure(products.awaitCode()); // no server
    }
}
