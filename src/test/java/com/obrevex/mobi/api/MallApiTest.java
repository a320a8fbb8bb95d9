package com.obrevex.mobi.api;

import com.obrevex.mobi.TestEnv;
import com.obrevex.mobi.manager.ApiClient;
import com.obrevex.mobi.model.BuyResponse;
import com.obrevex.mobi.model.LoginResponse;
import com.obrevex.mobi.model.Product;
import com.obrevex.mobi.model.ProductsResponse;
import com.obrevex.mobi.model.SuccessResponse;
import com.obrevex.mobi.model.UpdateInfo;
import com.obrevex.mobi.model.UpdateResponse;
import com.obrevex.mobi.server.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * Mall, user pages, update, feedback, tracking and failures against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class MallApiTest {

    private AppServer server;

    @Before
    public void setUp() {
        server = TestEnv.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String fetch(String url) throws Exception {
        Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
        try {
            return response.body().string();
        } finally {
            response.close();
        }
    }

    @Test
    public void buyLeavesUnpaidOrderOnTheOrdersPage() throws Exception {
        Reply<LoginResponse> login = new Reply<>();
        ApiClient.checkThirdLogin(2, "openid-2", login);
        long userId = login.await().getUser().getId();
        Reply<ProductsResponse> products = new Reply<>();
        ApiClient.getProducts(products);
        Product product = products.await().getGoodsList().get(1);

        Reply<BuyResponse> buy = new Reply<>();
        ApiClient.buy(userId, product.getId(), buy);
        String orderId = buy.await().getOrderid();
        assertEquals(product.getPrice(), buy.data.getMoney(), 1e-9);
        assertEquals(Collections.singletonList(orderId), server.orders(userId));

        String page = fetch(ApiClient.getUserPageUrl("orders", userId, login.data.getToken()));
        assertTrue(page, page.contains(orderId) && page.contains("未支付"));
        assertTrue(fetch(ApiClient.getUserPageUrl("orders", userId, "stale")).contains("登录已过期"));

        Reply<BuyResponse> unknown = new Reply<>();
        ApiClient.buy(userId, 99, unknown);
        assertNotEquals(0, unknown.awaitCode());
    }

    @Test
    public void updateFileMatchesItsSize() throws Exception {
        Reply<UpdateResponse> reply = new Reply<>();
        ApiClient.checkUpdate(reply);
        UpdateInfo info = reply.await().getUpdateInfo();
        assertEquals(info.size, fetch(info.url).length());
    }

    @Test
    public void feedbackAndTrackingUrl() {
        Reply<SuccessResponse> reply = new Reply<>();
        ApiClient.feedback("连不上", reply);
        assertEquals(0, reply.awaitCode());
        assertEquals("连不上", server.feedback().get(0));

        ApiClient.requestUrl(server.apiBaseUrl() + "track/show/11");
        TestEnv.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.hits("track/show/11") == 1;
            }
        });
    }

    @Test
    public void networkFailureIsNotLoginExpired() {
        server.stop();
        Reply<ProductsResponse> reply = new Reply<>();
        ApiClient.getProducts(reply);
        int code = reply.awaitCode();
        assertNotEquals(0, code);
        assertNotEquals(1, code);
    }
}
