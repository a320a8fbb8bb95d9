/*
 * Static methods that send app requests to a base URL kept in APP_CONFIG, all over one shared
 * OkHttp client, with Gson parsing the replies. Each public call gives an endpoint path and flat
 * key/value pairs, which url turns into a query string or post turns into a form body. Both hand
 * the request to send, which enqueues it, sorts the reply into success, server error or failure,
 * and passes the outcome to deliver, which moves it to the main thread. requestUrl skips that path
 * and ignores the reply, and getUserPageUrl only builds a link. loadChannelData wraps its caller's
 * callback so that saved feed ads are merged in before the result is handed on.
 */
package com.obrevex.mobi.manager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obrevex.mobi.JWApplicationLike;
import com.obrevex.mobi.callback.ResponseCallback;
import com.obrevex.mobi.greendao.model.Channel;
import com.obrevex.mobi.model.AdData;
import com.obrevex.mobi.model.BaseResponse;
import com.obrevex.mobi.model.BuyResponse;
import com.obrevex.mobi.model.ChannelDataWrap;
import com.obrevex.mobi.model.ChannelsResponse;
import com.obrevex.mobi.model.DaysResponse;
import com.obrevex.mobi.model.FreeApsResponse;
import com.obrevex.mobi.model.LoginResponse;
import com.obrevex.mobi.model.NewsDataUtils;
import com.obrevex.mobi.model.PlatAd;
import com.obrevex.mobi.model.PointsResponse;
import com.obrevex.mobi.model.ProductsResponse;
import com.obrevex.mobi.model.SignResponse;
import com.obrevex.mobi.model.SuccessResponse;
import com.obrevex.mobi.model.UpdateResponse;
import com.obrevex.mobi.model.UserModel;
import com.obrevex.mobi.model.ZakerNewsResponse;
import com.obrevex.mobi.util.MainThread;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's server calls. Every callback arrives on the main thread and may be null; a reply with
 * code != 0 goes to onError(code, msg), a network or parse failure to onError(-1, msg).
 */
public class ApiClient {

    /**
     * Used whenever APP_CONFIG has no apiBaseUrl entry.
     */
    public static final String DEFAULT_BASE_URL = "http://api.example:8106/app/wifi/";

    /**
     * Code reported for bad URLs, transport errors, non-2xx statuses, empty bodies and parse
     * errors, so callers cannot tell these apart by code alone.
     */
    private static final int NETWORK_ERROR = -1;

    /**
     * Shared by every request so connections and dispatcher threads are reused; a connect or read
     * that takes longer than 10 seconds fails and is reported with code -1.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();

    /**
     * One Gson instance, used on OkHttp's background threads in send and on the main thread in
     * loadChannelData.
     */
    private static final Gson GSON = new Gson();

    /**
     * Preferences are read again on every call, so a new apiBaseUrl applies to the next request
     * without a restart.
     */
    private static SharedPreferences config() {
        return JWApplicationLike.getContext().getSharedPreferences("APP_CONFIG", Context.MODE_PRIVATE);
    }

    public static String getBaseUrl() {
        String url = config().getString("apiBaseUrl", DEFAULT_BASE_URL);
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * Fire-and-forget GET of an ad tracking URL; the reply is ignored.
     */
    public static void requestUrl(String url) {
        // A null or malformed URL makes HttpUrl.parse return null, and the ping is dropped with no
        // error.
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            return;
        }
        // Unlike send, this does not parse the reply, does not check the status and does not
        // switch to the main thread.
        CLIENT.newCall(new Request.Builder().url(httpUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing the unread response releases its connection back to the shared pool.
                response.close();
            }
        });
    }

    public static void sendCheckCode(String phone, ResponseCallback<SuccessResponse> callback) {
        post("sms/send", SuccessResponse.class, callback, "phone", phone);
    }

    public static void register(String phone, String code, String md5Password, ResponseCallback<LoginResponse> callback) {
        post("user/register", LoginResponse.class, callback, "phone", phone, "code", code, "password", md5Password);
    }

    public static void bindPhone(long userId, String phone, String code, ResponseCallback<LoginResponse> callback) {
        post("user/bindPhone", LoginResponse.class, callback, "userId", String.valueOf(userId), "phone", phone, "code", code);
    }

    public static void checkLogin(String phone, String token, ResponseCallback<LoginResponse> callback) {
        post("user/checkLogin", LoginResponse.class, callback, "phone", phone, "token", token);
    }

    public static void checkThirdLogin(int platform, String openid, ResponseCallback<LoginResponse> callback) {
        post("user/checkThirdLogin", LoginResponse.class, callback, "platform", String.valueOf(platform), "openid", openid);
    }

    public static void showSignPoints(long userId, ResponseCallback<SignResponse> callback) {
        get(url("sign/points", "userId", String.valueOf(userId)), SignResponse.class, callback);
    }

    /**
     * Every value is sent as text; String.valueOf on a double always includes a decimal part, so 5
     * points is sent as "5.0".
     */
    public static void addPointsRecords(long userId, int type, int signal, double points, ResponseCallback<PointsResponse> callback) {
        post("points/add", PointsResponse.class, callback, "userId", String.valueOf(userId),
                "type", String.valueOf(type), "signal", String.valueOf(signal), "points", String.valueOf(points));
    }

    public static void queryDays(long userId, ResponseCallback<DaysResponse> callback) {
        get(url("user/days", "userId", String.valueOf(userId)), DaysResponse.class, callback);
    }

    /**
     * Records a carrier-hotspot login of the user.
     */
    public static void loginSuccess(long userId, ResponseCallback<BaseResponse> callback) {
        post("wifi/loginSuccess", BaseResponse.class, callback, "userId", String.valueOf(userId));
    }

    /**
     * Fetches the channel list for the release channel.
     */
    public static void getChannels(String channelName, ResponseCallback<ChannelsResponse> callback) {
        get(url("channels", "channel", channelName), ChannelsResponse.class, callback);
    }

    /**
     * Uploads the user's channel set.
     */
    public static void uploadChannels(String channelsJson, String unused, ResponseCallback<ChannelsResponse> callback) {
        post("channels/upload", ChannelsResponse.class, callback, "channels", channelsJson);
    }

    /**
     * Loads one news page and merges the feed ads of APP_CONFIG into the first page (offset 0).
     * A page without news goes to onError.
     */
    public static void loadChannelData(Activity activity, final Channel channel, String url, final int offset,
                                       final ResponseCallback<ChannelDataWrap> callback) {
        get(url == null ? null : HttpUrl.parse(url), ZakerNewsResponse.class, new ResponseCallback<ZakerNewsResponse>() {
            @Override
            public void onSuccess(ZakerNewsResponse news) {
                List<PlatAd> ads = null;
                String adPos = config().getString("feedAdPos", null);
                // Ads are merged only into the first page and only after a feedAdPos has been
                // saved; with no feedAds saved, the "" default makes Gson return null, so ads
                // stays null.
                if (offset == 0 && adPos != null) {
                    ads = GSON.fromJson(config().getString("feedAds", ""), new TypeToken<List<PlatAd>>() {
                    }.getType());
                }
                // This callback runs on the main thread because deliver posts it there, so the ad
                // JSON parse and the merge also run on the main thread.
                ChannelDataWrap wrap = NewsDataUtils.mergeNewsAndAd(news, ads, adPos, channel.getCategoryname());
                if (callback == null) {
                    return;
                }
                // A null merge result is reported as code -1 with "no news", the same code that
                // network failures use.
                if (wrap == null) {
                    callback.onError(NETWORK_ERROR, "no news");
                } else {
                    callback.onSuccess(wrap);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    // Errors from the inner get are passed through with their original code and
                    // message.
                    callback.onError(code, message);
                }
            }
        });
    }

    /**
     * json is the [{bssid,pwd}] list of passwords the user shares.
     */
    public static void uploadWifiPassword(String json, ResponseCallback<SuccessResponse> callback) {
        post("wifi/upload", SuccessResponse.class, callback, "data", json);
    }

    public static void getFreeAps(List<String> bssids, ResponseCallback<FreeApsResponse> callback) {
        // The BSSID list goes in one form field as a JSON array, e.g. ["a","b"].
        post("wifi/freeaps", FreeApsResponse.class, callback, "bssids", GSON.toJson(bssids));
    }

    public static void getAdConfig(ResponseCallback<AdData> callback) {
        get(url("ads"), AdData.class, callback);
    }

    public static void checkUpdate(ResponseCallback<UpdateResponse> callback) {
        get(url("update"), UpdateResponse.class, callback);
    }

    public static void getProducts(ResponseCallback<ProductsResponse> callback) {
        get(url("products"), ProductsResponse.class, callback);
    }

    /**
     * Creates an unpaid order for the product.
     */
    public static void buy(long userId, long productId, ResponseCallback<BuyResponse> callback) {
        post("order/create", BuyResponse.class, callback, "userId", String.valueOf(userId), "productId", String.valueOf(productId));
    }

    public static void feedback(String content, ResponseCallback<SuccessResponse> callback) {
        // uid falls back to "0" when no user is signed in, and a null token is sent as an empty
        // value by post.
        post("feedback", SuccessResponse.class, callback, "content", content, "uid", userId(), "token", token());
    }

    public static void postComment(String newsUrl, String text, ResponseCallback<SuccessResponse> callback) {
        post("comment", SuccessResponse.class, callback, "url", newsUrl, "text", text, "uid", userId(), "token", token());
    }

    /**
     * page is one of "points", "orders", "vouchers", "messages", "comments".
     */
    public static String getUserPageUrl(String page, long uid, String token) {
        // Produces base + "views/" + page with the parameters encoded, e.g. page "orders", uid 7
        // gives ".../views/orders?uid=7&token=..." with the token escaped.
        return url("views/" + page, "uid", String.valueOf(uid), "token", token).toString();
    }

    private static String userId() {
        UserModel user = SessionManager.getInstance().getUser();
        // "0" stands in for a user id when the session has no user.
        return user == null ? "0" : String.valueOf(user.getId());
    }

    private static String token() {
        return SessionManager.getInstance().getToken();
    }

    /**
     * query holds alternating keys and values; a trailing key without a value is skipped because
     * the loop needs i + 1 < length, and a null value is sent as "key=". Example:
     * url("sign/points", "userId", "42") gives ".../sign/points?userId=42".
     */
    private static HttpUrl url(String path, String... query) {
        HttpUrl.Builder builder = HttpUrl.parse(getBaseUrl() + path).newBuilder();
        for (int i = 0; i + 1 < query.length; i += 2) {
            builder.addQueryParameter(query[i], query[i + 1] == null ? "" : query[i + 1]);
        }
        return builder.build();
    }

    private static <T> void get(HttpUrl url, Class<T> type, ResponseCallback<T> callback) {
        // In the callers shown here, only loadChannelData can pass null, when its page URL is null
        // or malformed.
        if (url == null) {
            // Goes through deliver so this early failure reaches the callback on the main thread,
            // like every other outcome.
            deliver(callback, null, NETWORK_ERROR, "bad url");
            return;
        }
        send(new Request.Builder().url(url).build(), type, callback);
    }

    private static <T> void post(String path, Class<T> type, ResponseCallback<T> callback, String... form) {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i + 1 < form.length; i += 2) {
            // Uses the same pairing rule as url: an unpaired final key is dropped, and a null
            // value becomes an empty field.
            body.add(form[i], form[i + 1] == null ? "" : form[i + 1]);
        }
        // Post requests carry no query string; all parameters are in the form body.
        send(new Request.Builder().url(url(path)).post(body.build()).build(), type, callback);
    }

    private static <T> void send(Request request, final Class<T> type, final ResponseCallback<T> callback) {
        // enqueue runs the call on OkHttp's worker threads, and both methods below are called
        // there, so they must go through deliver before touching the UI.
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // getMessage can be null, in which case String.valueOf passes the text "null".
                deliver(callback, null, NETWORK_ERROR, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Any status outside 200–299 ends here and the body is not read, e.g. a 404
                    // gives onError(-1, "HTTP 404").
                    if (!response.isSuccessful()) {
                        deliver(callback, null, NETWORK_ERROR, "HTTP " + response.code());
                        return;
                    }
                    // The whole body is read into a string; a read IOException or a Gson syntax
                    // error is handled by the catch below.
                    T data = GSON.fromJson(response.body().string(), type);
                    // Gson returns null for an empty body.
                    if (data == null) {
                        deliver(callback, null, NETWORK_ERROR, "empty reply");
                    } else if (data instanceof BaseResponse && ((BaseResponse) data).getCode() != 0) {
                        // The server code applies only to types that extend BaseResponse. A reply
                        // with no code field leaves the int at 0 and counts as success, while
                        // {"code":1,"msg":"m"} gives onError(1, "m").
                        deliver(callback, null, ((BaseResponse) data).getCode(), ((BaseResponse) data).getMsg());
                    } else {
                        deliver(callback, data, 0, null);
                    }
                } catch (Exception e) {
                    // Every read or parse exception becomes code -1 with its message.
                    deliver(callback, null, NETWORK_ERROR, String.valueOf(e.getMessage()));
                } finally {
                    // Runs on every path, including the early return after a non-2xx status, so no
                    // response stays open.
                    response.close();
                }
            }
        });
    }

    /**
     * data != null means success; otherwise onError(code, message). Runs on the main thread.
     */
    private static <T> void deliver(final ResponseCallback<T> callback, final T data, final int code, final String message) {
        // With no callback, the request is still sent and its outcome is dropped.
        if (callback == null) {
            return;
        }
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Success is decided only by non-null data; send passes code 0 and a null message
                // with it.
                if (data != null) {
                    callback.onSuccess(data);
                } else {
                    callback.onError(code, message);
                }
            }
        });
    }
}
