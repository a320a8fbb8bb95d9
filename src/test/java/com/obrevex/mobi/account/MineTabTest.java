/*
 * Drives the 我的 tab and the account screens of the started app against the server replacement.
 * Each test starts the server in setUp and, if needed, logs out the SessionManager singleton.
 * tearDown winds down the MainActivity controller that openMine built, then stops the server.
 * Tests move between screens by taking the next started Intent from the application shadow and
 * building that activity with start. They wait for network answers with waitUntil, which keeps
 * running the main looper. register and login create an account straight through ApiClient,
 * skipping the screens, so a test can begin logged in.
 */
package com.obrevex.mobi.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obrevex.mobi.R;
import com.obrevex.mobi.TestEnv;
import com.obrevex.mobi.activity.MainActivity;
import com.obrevex.mobi.activity.RegisterActivity;
import com.obrevex.mobi.activity.ZhWebViewActivity;
import com.obrevex.mobi.callback.ResponseCallback;
import com.obrevex.mobi.fragment.MineFragment;
import com.obrevex.mobi.manager.ApiClient;
import com.obrevex.mobi.manager.SessionManager;
import com.obrevex.mobi.model.LoginResponse;
import com.obrevex.mobi.server.AppServer;
import com.obrevex.mobi.util.ActivityLauncher;
import com.obrevex.mobi.util.SharedState;
import com.obrevex.mobi.util.SignalWeights;
import com.obrevex.mobi.view.MineItemView;
import com.obrevex.mobi.view.SignView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 我的 tab and the account screens, reached from the started app, against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    /**
     * The number every test registers; the tab shows it after login as 138****5678, with its
     * middle four digits masked.
     */
    private static final String PHONE = "13812345678";

    /**
     * Replaced in each setUp; tests read SMS codes, request hit counts, points, orders and
     * feedback from it.
     */
    private AppServer server;
    /**
     * Stays null unless openMine runs, which is why tearDown checks it before winding the activity
     * down.
     */
    private ActivityController<MainActivity> main;
    private SessionManager session;

    @Before
    public void setUp() {
        // The server must be running and applied to the settings before any activity is built,
        // since screens send requests as soon as they start.
        server = TestEnv.startServer();
        session = SessionManager.getInstance();
        // The singleton outlives each test's application.
        if (session.isLoggedIn()) {
            // Only logs out when a login is left over, so each test starts logged out.
            session.logout();
        }
    }

    @After
    public void tearDown() {
        if (main != null) {
            // Follows the lifecycle order pause, stop, destroy so the activity's own teardown runs
            // as it would on a device.
            main.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void registerWithServerCodeLogsInAndInvites() {
        View mine = openMine();
        assertEquals("未登录", text(mine, R.id.tv_name));
        // While logged out, the user header leads to RegisterActivity, which start builds from the
        // queued Intent.
        tap(mine, R.id.layout_user);
        Activity register = start(next());
        ((EditText) register.findViewById(R.id.regist_p1_phone_et)).setText(PHONE);
        tap(register, R.id.regist_p1_getCode_tv);
        // The code exists only on the server side, so the test waits for the send request to land
        // before it can type the code.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return server.lastSmsCode(PHONE) != null;
            }
        });
        ((EditText) register.findViewById(R.id.regist_p1_code_et)).setText(server.lastSmsCode(PHONE));
        tap(register, R.id.regist_p1_next_btn);
        // A typed code moves the pager to its second page, where the password fields are.
        assertEquals(1, ((ViewPager) register.findViewById(R.id.regist_viewpager)).getCurrentItem());
        ((EditText) register.findViewById(R.id.regist_p2_secret_et)).setText("secret");
        ((EditText) register.findViewById(R.id.regist_p2_secret_et2)).setText("secret");
        tap(register, R.id.regist_p2_sureregist_btn);
        // Waits for the session login, checks that the register screen closes, and hands its
        // Intent back to the main screen.
        loggedInBackToMine(register);
        assertEquals("138****5678", text(mine, R.id.tv_name));
        // Bus 151 shows the invite popup; its invite opens the share popup with the user's link.
        PopupWindow invite = popup();
        assertTrue(invite.isShowing());
        tap(invite.getContentView(), R.id.view_invite);
        assertFalse(invite.isShowing());
        // The invite link carries the new user's id from the session, so it differs for each
        // registered account.
        assertTrue(SharedState.shareUrl.endsWith("?uid=" + session.getUser().getId() + "&modelType=1"));
        // Tapping invite closes the invite popup and opens a new share popup, so the latest popup
        // is now a different object.
        assertNotSame(invite, popup());
    }

    @Test
    public void registerRefusesBadPhoneAndWrongCodeThenCancels() {
        // Built on its own, without MainActivity, so main stays null and tearDown only stops the
        // server.
        Activity register = Robolectric.setupActivity(RegisterActivity.class);
        EditText phone = (EditText) register.findViewById(R.id.regist_p1_phone_et);
        phone.setText("12345");
        tap(register, R.id.regist_p1_getCode_tv);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // One hit on sms/send shows the request was sent even for a five-digit number.
                return server.hits("sms/send") == 1;
            }
        });
        // The server keeps no code for that number, so no SMS was issued.
        assertNull(server.lastSmsCode("12345"));
        phone.setText(PHONE);
        tap(register, R.id.regist_p1_next_btn);
        // Without a code, next keeps the pager on its first page.
        assertEquals(0, ((ViewPager) register.findViewById(R.id.regist_viewpager)).getCurrentItem());
        ((EditText) register.findViewById(R.id.regist_p1_code_et)).setText("000000");
        // Any six digits pass this local step; the server only checks the code at registration, as
        // the failure toast below shows.
        tap(register, R.id.regist_p1_next_btn);
        // No password, or a confirmation that differs, is refused before any request.
        tap(register, R.id.regist_p2_sureregist_btn);
        assertEquals("请设置密码", ShadowToast.getTextOfLatestToast());
        ((EditText) register.findViewById(R.id.regist_p2_secret_et)).setText("secret");
        ((EditText) register.findViewById(R.id.regist_p2_secret_et2)).setText("secreT");
        tap(register, R.id.regist_p2_sureregist_btn);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        ((EditText) register.findViewById(R.id.regist_p2_secret_et2)).setText("secret");
        tap(register, R.id.regist_p2_sureregist_btn);
        waitToast("注册失败！验证码错误");
        // Exactly one register request was sent for the three taps; the two earlier taps were
        // refused locally.
        assertEquals(1, server.hits("user/register"));
        assertFalse(session.isLoggedIn());
        assertFalse(register.isFinishing());
        // Cancel finishes the screen.
        tap(register, R.id.regist_p1_cannel_btn);
        assertTrue(register.isFinishing());
        // Taps that still land on the closing page do nothing.
        tap(register, R.id.regist_p1_next_btn);
        tap(register, R.id.regist_p1_code_delete_btn);
    }

    @Test
    public void loggedOutMineSharesAndSendsAccountRowsToLogin() {
        View mine = openMine();
        // The balance line is hidden while logged out.
        assertEquals(View.GONE, mine.findViewById(R.id.tv_money).getVisibility());
        tap(mine, R.id.item_share);
        // Logged out, the share link is the plain page with no uid or modelType, unlike the invite
        // link after registering.
        assertEquals("http://share.example:8106/app/views/sharePage", SharedState.shareUrl);
        assertTrue(popup().isShowing());
        tap(mine, R.id.item_order);
        // An account row opens RegisterActivity instead of the orders page while logged out.
        assertEquals(RegisterActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void staleTokenLogsOutOnResume() {
        login();
        final View mine = openMine();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The days line gets this prefix only once the user's data has loaded, so the
                // later checks read loaded values.
                return text(mine, R.id.tv_day).startsWith("剩余WiFi天数：");
            }
        });
        assertEquals("138****5678", text(mine, R.id.tv_name));
        // A new account shows a zero balance.
        assertEquals("账户余额：0.0元", text(mine, R.id.tv_money));
        // Logging in elsewhere makes the server issue a new token.
        register(null);
        // Resuming checks the login again; the stale token makes the tab log out, show the toast
        // and fall back to 未登录.
        main.pause().resume();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !session.isLoggedIn();
            }
        });
        assertEquals("登录已过期", ShadowToast.getTextOfLatestToast());
        assertEquals("未登录", text(mine, R.id.tv_name));
    }

    @Test
    public void signOnceThenRefused() {
        long id = login();
        final View mine = openMine();
        tap(mine, R.id.tv_sign);
        final View popup = popup().getContentView();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The bonus button turns enabled only after the sign state has loaded, so the
                // streak text below is already filled in.
                return popup.findViewById(R.id.view_get_bonus).isEnabled();
            }
        });
        assertEquals("连续签到0天", text(popup, R.id.tv_days));
        tap(popup, R.id.view_get_bonus);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "已签到".equals(text(mine, R.id.tv_sign));
            }
        });
        assertEquals("签到成功！", ShadowToast.getTextOfLatestToast());
        // Points the server credited for the first sign, kept to prove the second attempt adds
        // nothing.
        double points = server.points(id);
        assertTrue(points > 0);
        tap(popup, R.id.view_get_bonus);
        waitToast("签到失败！");
        // A delta of 0 requires the stored points to be exactly unchanged after the refused second
        // sign.
        assertEquals(points, server.points(id), 0);
    }

    @Test
    public void wechatLoginReachesBindScreensThroughRows() {
        View mine = openMine();
        tap(mine, R.id.layout_user);
        Activity register = start(next());
        // WeChat login creates an account with no phone number, so the name shown is 用户 followed
        // by the user id.
        tap(register, R.id.regist_wechat_tv);
        loggedInBackToMine(register);
        final long id = session.getUser().getId();
        assertEquals("用户" + id, text(mine, R.id.tv_name));
        String token = session.getToken();
        // Kept to check below that binding a phone makes the server issue a new token.
        assertNotEquals("", token);
        tap(mine, R.id.view_setting);
        // Settings, then the bind row, then the screen listing the bind rows.
        tap(start(next()), R.id.item_bind);
        Activity rows = start(next());
        // The QQ row follows its bind and unbind at once.
        MineItemView qq = (MineItemView) rows.findViewById(R.id.item_qq);
        qq.performClick();
        waitToast("绑定成功！");
        assertEquals("解绑", qq.getStateText());
        qq.performClick();
        // Confirms the unbind dialog by finding its button by the label 确定.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("点击绑定", qq.getStateText());
        tap(rows, R.id.item_phone);
        Activity bind = start(next());
        ((EditText) bind.findViewById(R.id.login_phone_et)).setText("13900001111");
        // On the bind screen this view requests the SMS code, and the secret field takes that
        // code.
        tap(bind, R.id.login_findsec_tv);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return server.lastSmsCode("13900001111") != null;
            }
        });
        ((EditText) bind.findViewById(R.id.login_secret_et)).setText(server.lastSmsCode("13900001111"));
        tap(bind, R.id.btn_bind);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "13900001111".equals(session.getPhone());
            }
        });
        assertNotEquals(token, session.getToken());
        // After binding, the screen opens the main screen on 我的 and finishes.
        assertEquals("topnews://mine", next().getStringExtra(ActivityLauncher.EXTRA_URI));
        assertTrue(bind.isFinishing());
        final double award = SignalWeights.WEIGHTS[6];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The server credits exactly SignalWeights.WEIGHTS[6] points for binding; the
                // comparison is exact, so any extra credit fails it.
                return server.points(id) == award;
            }
        });
    }

    @Test
    public void userInfoEditsNick() {
        login();
        View mine = openMine();
        tap(mine, R.id.layout_user);
        MineItemView nick = (MineItemView) start(next()).findViewById(R.id.miv_nick);
        // Before any edit, the nickname row shows the registered phone number.
        assertEquals(PHONE, nick.getStateText());
        nick.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0)).setText("小明");
        tap(dialog.getWindow().getDecorView(), android.R.id.button1);
        assertEquals("小明", nick.getStateText());
    }

    @Test
    public void settingsCountsVersionTapsAndLogsOut() {
        login();
        final View mine = openMine();
        tap(mine, R.id.view_setting);
        Activity setting = start(next());
        TextView logout = (TextView) setting.findViewById(R.id.tv_logout);
        // The logout text colour while logged in, compared after logout to show that the row
        // changed.
        int loggedIn = logout.getCurrentTextColor();
        for (int i = 0; i < 3; i++) {
            // Three taps on the version row reveal the channel line.
            tap(setting, R.id.item_version);
        }
        assertTrue(text(setting, R.id.tv_channel).startsWith("release channel: "));
        tap(setting, R.id.layout_logout);
        assertFalse(session.isLoggedIn());
        // Logging out hides the password row and changes the logout colour on the settings screen,
        // and also updates the 我的 tab behind it.
        assertEquals(View.GONE, setting.findViewById(R.id.item_password).getVisibility());
        assertNotEquals(loggedIn, logout.getCurrentTextColor());
        assertEquals("未登录", text(mine, R.id.tv_name));
    }

    @Test
    public void buyLeavesUnpaidOrderShownOnOrdersPage() {
        long id = login();
        View mine = openMine();
        tap(mine, R.id.view_gift);
        final ListView list = (ListView) start(next()).findViewById(R.id.mall_list);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The list gets its adapter only after the products arrive from the server.
                return list.getAdapter() != null;
            }
        });
        // Buying the first product creates an order and ends with a toast, so the test waits until
        // any toast appears.
        list.performItemClick(null, 0, 0);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals(1, server.orders(id).size());
        // The toast names the id of the single order the server now holds for this user.
        assertEquals("订单" + server.orders(id).get(0) + "已生成，未支付", ShadowToast.getTextOfLatestToast());
        tap(mine, R.id.item_order);
        Intent page = next();
        assertEquals(ZhWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The orders page is a web page whose URL ApiClient builds from the user id and the
        // current token, under the server replacement's base URL.
        assertEquals(ApiClient.getUserPageUrl("orders", id, session.getToken()), page.getStringExtra("url"));
        assertTrue(page.getStringExtra("url").startsWith(server.apiBaseUrl()));
    }

    @Test
    public void feedbackReachesServer() {
        // Feedback needs no login; the tab is opened logged out.
        tap(openMine(), R.id.item_feedback);
        Activity feedback = start(next());
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("连不上WiFi");
        tap(feedback, R.id.feedback_submit);
        waitToast("感谢您的反馈！");
        // The server stores the submitted text unchanged, and the screen finishes after the thanks
        // toast.
        assertEquals("连不上WiFi", server.feedback().get(0));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void signViewShowsDayBonusOrTaken() {
        SignView view = new SignView(RuntimeEnvironment.getApplication());
        // Not taken, day 9 shows the day and a money amount; once taken, the lower line reads 已领
        // instead.
        view.setSignState(9, false);
        assertEquals("9天", text(view, R.id.text_up));
        assertEquals("0.07元", text(view, R.id.text_down));
        view.setSignState(2, true);
        assertEquals("已领", text(view, R.id.text_down));
    }

    /** The 我的 tab of the started app. */
    private View openMine() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(ActivityLauncher.EXTRA_URI, "topnews://mine");
        main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        TestEnv.settle(200);
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no 我的 tab");
    }

    /** Waits for the login of the login screen, which closes and opens the main screen on 我的. */
    private void loggedInBackToMine(Activity register) {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return session.isLoggedIn();
            }
        });
        Intent back = next();
        assertEquals("topnews://mine", back.getStringExtra(ActivityLauncher.EXTRA_URI));
        assertTrue(register.isFinishing());
        main.newIntent(back);
        TestEnv.settle(200);
    }

    /** Registers PHONE with the server's code; the callback gets the login. */
    private void register(final ResponseCallback<LoginResponse> callback) {
        ApiClient.sendCheckCode(PHONE, null);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return server.lastSmsCode(PHONE) != null;
            }
        });
        final boolean[] done = {false};
        ApiClient.register(PHONE, server.lastSmsCode(PHONE), "md5", new ResponseCallback<LoginResponse>() {
            public void onSuccess(LoginResponse response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
                done[0] = true;
            }

            public void onError(int code, String message) {
                throw new AssertionError(message);
            }
        });
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return done[0];
            }
        });
    }

    /**
     * Registers, then stores the returned token and user in the session. The empty onError is
     * never called, because register's own onError throws instead of passing the error on.
     */
    private long login() {
        register(new ResponseCallback<LoginResponse>() {
            public void onSuccess(LoginResponse response) {
                session.loginWithToken(response.getToken(), response.getUser());
            }

            public void onError(int code, String message) {
            }
        });
        return session.getUser().getId();
    }

    private static PopupWindow popup() {
        // The most recent popup shown anywhere in the application, whichever screen opened it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static Intent next() {
        // Each call removes and returns the oldest queued started Intent, so tests must read them
        // in order and exactly once.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** ButterKnife's click listeners take the next click only after the main looper has run. */
    private static void tap(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(Activity activity, int id) {
        // Looks the id up from the window's decor view, so views anywhere in the activity's layout
        // are found.
        tap(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        // Fails with ClassCastException if the id is not a TextView, and with NullPointerException
        // if it is missing.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Searches depth-first for a TextView whose text equals label and clicks it. It returns
     * performClick's result, so a match without a listener lets the search go on to later
     * siblings.
     */
    private static boolean click(View root, String label) {
        if (root instanceof TextView && label.equals(((TextView) root).getText().toString())) {
            return root.performClick();
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (click(((ViewGroup) root).getChildAt(i), label)) {
                return true;
            }
        }
        return false;
    }

    private static void waitToast(final String text) {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Needs an exact match with the latest toast; an earlier toast with the same text
                // also counts.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private static void waitUntil(Callable<Boolean> condition) {
        TestEnv.waitUntil(condition);
    }
}
