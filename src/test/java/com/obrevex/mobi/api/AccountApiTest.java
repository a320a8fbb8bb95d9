package com.obrevex.mobi.api;

import com.obrevex.mobi.TestEnv;
import com.obrevex.mobi.manager.ApiClient;
import com.obrevex.mobi.model.DaysResponse;
import com.obrevex.mobi.model.LoginResponse;
import com.obrevex.mobi.model.PointsResponse;
import com.obrevex.mobi.model.SignResponse;
import com.obrevex.mobi.model.SuccessResponse;
import com.obrevex.mobi.server.AppServer;
import com.obrevex.mobi.util.Md5Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/**
 * Sign-up, login, sign-in points and WiFi days against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountApiTest {

    private static final String PHONE = "13800138000";

    private AppServer server;

    @Before
    public void setUp() {
        server = TestEnv.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Reply<LoginResponse> register(String phone, String code) {
        Reply<LoginResponse> reply = new Reply<>();
        ApiClient.register(phone, code, Md5Utils.md5("secret"), reply);
        reply.await();
        return reply;
    }

    private String smsCode(String phone) {
        Reply<SuccessResponse> sent = new Reply<>();
        ApiClient.sendCheckCode(phone, sent);
        assertEquals(0, sent.awaitCode());
        return server.lastSmsCode(phone);
    }

    @Test
    public void registerWithSmsCodeThenCheckLogin() {
        LoginResponse login = register(PHONE, smsCode(PHONE)).data;
        assertEquals(PHONE, login.getUser().getPhone());

        Reply<LoginResponse> check = new Reply<>();
        ApiClient.checkLogin(PHONE, login.getToken(), check);
        assertEquals(login.getUser().getId(), check.await().getUser().getId());
    }

    @Test
    public void wrongCodeRefusedAndStaleTokenGivesCode1() {
        String code = smsCode(PHONE);
        assertNotEquals(0, (int) register(PHONE, code.equals("000000") ? "111111" : "000000").code);
        LoginResponse first = register(PHONE, code).data;
        // A used code is spent.
        assertNotEquals(0, (int) register(PHONE, code).code);
        // A known phone logs in again with a new token; the old one is stale.
        LoginResponse second = register(PHONE, smsCode(PHONE)).data;
        assertEquals(first.getUser().getId(), second.getUser().getId());

        Reply<LoginResponse> stale = new Reply<>();
        ApiClient.checkLogin(PHONE, first.getToken(), stale);
        assertEquals(1, stale.awaitCode());
    }

    @Test
    public void thirdLoginThenBindPhone() {
        Reply<LoginResponse> third = new Reply<>();
        ApiClient.checkThirdLogin(1, "openid-1", third);
        long userId = third.await().getUser().getId();
        Reply<LoginResponse> again = new Reply<>();
        ApiClient.checkThirdLogin(1, "openid-1", again);
        assertEquals(userId, again.await().getUser().getId());

        Reply<LoginResponse> bound = new Reply<>();
        ApiClient.bindPhone(userId, PHONE, smsCode(PHONE), bound);
        Reply<LoginResponse> check = new Reply<>();
        ApiClient.checkLogin(PHONE, bound.await().getToken(), check);
        assertEquals(userId, check.await().getUser().getId());
    }

    @Test
    public void signTwiceRefusedAndPointsAddUp() {
        long userId = register(PHONE, smsCode(PHONE)).data.getUser().getId();
        Reply<SignResponse> before = new Reply<>();
        ApiClient.showSignPoints(userId, before);
        double reward = before.await().getTodayPoints();

        Reply<PointsResponse> sign = new Reply<>();
        ApiClient.addPointsRecords(userId, 1, 1, reward, sign);
        assertEquals(reward, sign.await().getPoints(), 1e-9);
        Reply<PointsResponse> twice = new Reply<>();
        ApiClient.addPointsRecords(userId, 1, 1, reward, twice);
        assertNotEquals(0, twice.awaitCode());
        Reply<PointsResponse> bonus = new Reply<>();
        ApiClient.addPointsRecords(userId, 2, 0, 0.5, bonus);
        assertEquals(reward + 0.5, bonus.await().getPoints(), 1e-9);

        Reply<SignResponse> after = new Reply<>();
        ApiClient.showSignPoints(userId, after);
        assertEquals(1, after.await().getSignLog());
    }

    @Test
    public void daysHotspotLoginAndUnknownUser() {
        final long userId = register(PHONE, smsCode(PHONE)).data.getUser().getId();
        Reply<DaysResponse> days = new Reply<>();
        ApiClient.queryDays(userId, days);
        assertEquals(3, days.await().getDays());

        // A null callback is allowed; the server still records the login.
        ApiClient.loginSuccess(userId, null);
        TestEnv.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.hotspotLogins(userId) == 1;
            }
        });

        Reply<DaysResponse> unknown = new Reply<>();
        ApiClient.queryDays(userId + 99, unknown);
        assertEquals(1, unknown.awaitCode());
    }
}
