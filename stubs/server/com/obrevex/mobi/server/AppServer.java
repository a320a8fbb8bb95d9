/*
 * Stand-in for the app's backend and search servers (a test-side replacement, see the README):
 * a small HTTP server on the JDK's com.sun.net.httpserver, in-process on a free loopback port.
 * It keeps users, tokens, SMS codes, sign days, points, orders, comments, feedback, uploaded
 * WiFi passwords and hit counts in memory and reads channels, news, ads, products and free APs
 * from server-data.json on the class path. No SMS is sent and nothing is ever paid.
 *
 * Java API:
 *   AppServer.start(); applyTo(Context) writes APP_CONFIG apiBaseUrl and searchUrl; apiBaseUrl();
 *   searchUrl(); stop(); lastSmsCode(phone); hits(path) counts requests to a path relative to
 *   apiBaseUrl() (e.g. "track/show/11") or an absolute one ("/search/wifillq");
 *   points(userId); orders(userId) (order ids, all unpaid); comments(newsUrl) (texts);
 *   feedback() (texts); uploadedPassword(bssid); uploadedChannels(); hotspotLogins(userId).
 *
 * Endpoints under apiBaseUrl() = http://127.0.0.1:PORT/app/wifi/. Replies are JSON with
 * "code" (0 ok, 1 login expired / unknown user, 2 refused) and "msg". POSTs are form-encoded.
 *   POST sms/send phone -> {successful:1}; a random 6-digit code is kept per phone; code 2
 *        and no code kept when phone is not 11 digits starting with 1
 *   POST user/register phone,code,password -> {token,user}; new phone = new user named by it,
 *        known phone = new password; a new token makes the old one stale
 *   POST user/bindPhone userId,phone,code -> {token,user}
 *   POST user/checkLogin phone,token -> {token,user}, code 1 when the token is not the current one
 *   POST user/checkThirdLogin platform,openid -> {token,user}; a new openid becomes a user
 *   GET  sign/points?userId -> {todayPoints,tomorrowPoints,signLog (streak of days)}
 *   POST points/add userId,type,signal,points -> {points (balance)}; type 1 signal 1 is the
 *        daily sign, code 2 the second time in a day
 *   GET  user/days?userId -> {days}: voucher days less the days since registration
 *   POST wifi/loginSuccess userId; POST wifi/upload data=[{bssid,pwd}] -> {successful:n}
 *   POST wifi/freeaps bssids=["bssid",..] -> {data:[{bssid,ssid,pwd,wifiin}]} of the known
 *        (not 360) APs among them, uploaded passwords first
 *   POST qihoo/pwd, body a JSON array of BSSIDs -> [{mac,ssid,pwd}] (plain array, no code): the
 *        APs the 360 stand-in knows among them
 *   GET  channels?channel -> {list:[{pk,title,categoryname,apiurl}],date};
 *   POST channels/upload channels=json -> the same list
 *   GET  news?pk&start -> {stat:"1",data:{list:[ZakerNews],next_url}} (6 a page, "" at the end)
 *   GET  article/PK -> HTML page of a news item with its comments
 *   GET  ads -> {splashAds,feedAds,feedAdPos}; GET update -> {updateInfo}
 *   GET  products -> {goodsList:[{id,name,price}]}
 *   POST order/create userId,productId -> {money,orderid,type}; the order stays unpaid
 *   POST feedback content,uid,token; POST comment url,text,uid,token -> {successful:1}
 *   GET  views/{points,orders,vouchers,messages,comments}?uid&token -> HTML
 *   GET  generate_204 (any path ending so) -> 204; GET files/NAME (.png image, else a few bytes);
 *   GET  track/... -> 200 (ad show/click/download reports, counted by hits)
 * Search (searchUrl() = http://127.0.0.1:PORT/search/wifillq): POST keywords,stkey,lastcol,
 *   splitwordsarr -> {data:[{title,url,ts,date,source,imgstr}],stkey,lastcol,
 *   splitword,splitwordsarr}: the news whose title holds the keyword, 5 a page from lastcol on.
 */
package com.obrevex.mobi.server;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

public class AppServer implements HttpHandler {

    private static final String BASE = "/app/wifi/";
    private static final int NEWS_PAGE = 6;
    private static final int SEARCH_PAGE = 5;
    private static final String[] PAGES = {"points", "我的积分", "orders", "我的订单", "vouchers", "我的卡券",
            "messages", "我的消息", "comments", "我的评论"};

    static class User {
        long id;
        String username;
        String phone;
        double points;
        int signstatus;
        String channel;
        long createdate;
        long updatedate;
        transient String token;
        transient String password;
        transient int hotspotLogins;
        transient Set<String> signDays = new HashSet<>();
        transient List<String> records = new ArrayList<>();
        transient List<String> messages = new ArrayList<>();
        transient List<Map<String, Object>> vouchers = new ArrayList<>();
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private final JsonObject data;
    private final HttpServer http;
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, Long> thirdUsers = new HashMap<>();
    private final Map<String, Integer> hits = new HashMap<>();
    private final Map<String, String> passwords = new LinkedHashMap<>();
    private final List<Map<String, Object>> orders = new ArrayList<>();
    private final List<Map<String, Object>> comments = new ArrayList<>();
    private final List<String> feedback = new ArrayList<>();
    private String uploadedChannels;
    private long nextUserId = 1000;

    private AppServer() throws IOException {
        InputStream in = AppServer.class.getResourceAsStream("/server-data.json");
        data = new JsonParser().parse(new InputStreamReader(in, "UTF-8")).getAsJsonObject();
        in.close();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this);
        http.start();
    }

    public static AppServer start() {
        try {
            return new AppServer();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    public String apiBaseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + BASE;
    }

    public String searchUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/search/wifillq";
    }

    public void applyTo(Context context) {
        context.getSharedPreferences("APP_CONFIG", Context.MODE_PRIVATE).edit()
                .putString("apiBaseUrl", apiBaseUrl()).putString("searchUrl", searchUrl()).commit();
    }

    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized int hits(String path) {
        Integer n = hits.get(path);
        return n == null ? 0 : n;
    }

    public synchronized double points(long userId) {
        return users.get(userId).points;
    }

    public synchronized List<String> orders(long userId) {
        List<String> ids = new ArrayList<>();
        for (Map<String, Object> o : orders) {
            if (o.get("userid").equals(userId)) {
                ids.add((String) o.get("orderid"));
            }
        }
        return ids;
    }

    public synchronized List<String> comments(String newsUrl) {
        List<String> texts = new ArrayList<>();
        for (Map<String, Object> c : comments) {
            if (c.get("url").equals(newsUrl)) {
                texts.add((String) c.get("text"));
            }
        }
        return texts;
    }

    public synchronized List<String> feedback() {
        return new ArrayList<>(feedback);
    }

    public synchronized String uploadedPassword(String bssid) {
        return passwords.get(bssid);
    }

    public synchronized String uploadedChannels() {
        return uploadedChannels;
    }

    public synchronized int hotspotLogins(long userId) {
        return users.get(userId).hotspotLogins;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String sub = path.startsWith(BASE) ? path.substring(BASE.length()) : path;
        byte[] body = readAll(ex.getRequestBody());
        Object reply;
        synchronized (this) {
            Integer n = hits.get(sub);
            hits.put(sub, n == null ? 1 : n + 1);
            Map<String, String> form = parseForm(ex.getRequestURI().getRawQuery());
            form.putAll(parseForm(new String(body, "UTF-8")));
            try {
                reply = route(sub, form, new String(body, "UTF-8"));
            } catch (RuntimeException e) {
                reply = error(2, String.valueOf(e.getMessage()));
            }
        }
        String type = "application/json; charset=utf-8";
        int status = 200;
        byte[] out;
        if (reply == null) {
            status = 204;
            out = new byte[0];
        } else if (reply instanceof byte[]) {
            type = sub.endsWith(".png") ? "image/png" : sub.endsWith(".html") ? "text/html; charset=utf-8"
                    : "application/vnd.android.package-archive";
            out = (byte[]) reply;
        } else if (reply instanceof String) {
            type = "text/html; charset=utf-8";
            out = ((String) reply).getBytes("UTF-8");
        } else if (reply instanceof Integer) {
            status = (Integer) reply;
            out = new byte[0];
        } else {
            out = gson.toJson(reply).getBytes("UTF-8");
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            ex.getResponseBody().write(out);
        }
        ex.close();
    }

    /** Returns a JSON-able object, an HTML String, file bytes, null for 204 or an Integer status. */
    private Object route(String sub, Map<String, String> f, String body) {
        if (sub.endsWith("generate_204")) {
            return null;
        }
        if (sub.equals("/search/wifillq")) {
            return search(f);
        }
        if (sub.startsWith("track/")) {
            return "";
        }
        if (sub.startsWith("files/")) {
            return file(sub.substring(6));
        }
        if (sub.startsWith("article/")) {
            return article(sub.substring(8));
        }
        if (sub.startsWith("views/")) {
            return view(sub.substring(6), f);
        }
        switch (sub) {
            case "sms/send":
                if (!String.valueOf(f.get("phone")).matches("1\\d{10}")) {
                    return error(2, "手机号码错误");
                }
                smsCodes.put(f.get("phone"), String.format("%06d", random.nextInt(1000000)));
                return ok("successful", 1);
            case "user/register": {
                if (!checkCode(f)) {
                    return error(2, "验证码错误");
                }
                User u = byPhone(f.get("phone"));
                if (u == null) {
                    u = newUser();
                    u.username = u.phone = f.get("phone");
                }
                u.password = f.get("password");
                return login(u, newToken(u));
            }
            case "user/bindPhone": {
                User u = users.get(Long.parseLong(f.get("userId")));
                User other = byPhone(f.get("phone"));
                if (u == null) {
                    return error(1, "登录已过期");
                } else if (!checkCode(f)) {
                    return error(2, "验证码错误");
                } else if (other != null && other != u) {
                    return error(2, "该手机号已被绑定");
                }
                u.phone = f.get("phone");
                u.updatedate = System.currentTimeMillis();
                return login(u, newToken(u));
            }
            case "user/checkLogin": {
                User u = byPhone(f.get("phone"));
                if (u == null || u.token == null || !u.token.equals(f.get("token"))) {
                    return error(1, "登录已过期");
                }
                return login(u, u.token);
            }
            case "user/checkThirdLogin": {
                if (f.get("openid").isEmpty()) {
                    return error(1, "登录已过期");
                }
                String key = f.get("platform") + ":" + f.get("openid");
                User u = thirdUsers.containsKey(key) ? users.get(thirdUsers.get(key)) : null;
                if (u == null) {
                    u = newUser();
                    thirdUsers.put(key, u.id);
                }
                return login(u, u.token == null ? newToken(u) : u.token);
            }
            case "channels/upload":
                uploadedChannels = f.get("channels");
                // fall through: the reply is the server's channel list
            case "channels":
                return ok("list", channels(), "date", day(0));
            case "news":
                return news(f.get("pk"), intOf(f.get("start")));
            case "wifi/upload": {
                JsonArray list = new JsonParser().parse(f.get("data")).getAsJsonArray();
                for (JsonElement e : list) {
                    JsonObject ap = e.getAsJsonObject();
                    passwords.put(ap.get("bssid").getAsString(), ap.get("pwd").getAsString());
                }
                return ok("successful", list.size());
            }
            case "wifi/freeaps":
                return ok("data", freeAps(new JsonParser().parse(f.get("bssids")).getAsJsonArray(), false));
            case "qihoo/pwd":
                return freeAps(new JsonParser().parse(body).getAsJsonArray(), true);
            case "ads":
                return ok("splashAds", ads("splashAds"), "feedAds", ads("feedAds"),
                        "feedAdPos", data.get("feedAdPos").getAsString());
            case "update": {
                JsonObject info = data.getAsJsonObject("update").deepCopy();
                byte[] apk = file("update.apk");
                info.addProperty("url", apiBaseUrl() + "files/update.apk");
                info.addProperty("size", apk.length);
                info.addProperty("md5", md5(apk));
                return ok("updateInfo", info);
            }
            case "products":
                return ok("goodsList", data.get("products"));
            case "feedback":
                feedback.add(f.get("content"));
                return ok("successful", 1);
            case "comment": {
                Map<String, Object> c = new LinkedHashMap<>();
                User u = tokenUser(f.get("uid"), f.get("token"));
                c.put("uid", u == null ? 0L : u.id);
                c.put("url", f.get("url"));
                c.put("text", f.get("text"));
                c.put("date", day(0));
                comments.add(c);
                return ok("successful", 1);
            }
        }
        User u = f.containsKey("userId") ? users.get(Long.parseLong(f.get("userId"))) : null;
        if (u == null) {
            return f.containsKey("userId") ? error(1, "登录已过期") : 404;
        }
        switch (sub) {
            case "sign/points": {
                int streak = streak(u);
                boolean signed = u.signDays.contains(day(0));
                int next = signed ? streak : streak + 1;
                return ok("todayPoints", reward(next), "tomorrowPoints", reward(next + 1), "signLog", streak);
            }
            case "points/add": {
                double points = Double.parseDouble(f.get("points"));
                boolean sign = "1".equals(f.get("type")) && "1".equals(f.get("signal"));
                if (sign && !u.signDays.add(day(0))) {
                    return error(2, "今天已签到");
                }
                u.points = Math.round((u.points + points) * 100) / 100.0;
                u.records.add(day(0) + (sign ? " 签到 +" : " 奖励 +") + points);
                if (sign) {
                    u.messages.add(day(0) + " 签到成功，获得" + points + "元");
                }
                return ok("points", u.points);
            }
            case "user/days":
                return ok("days", days(u));
            case "wifi/loginSuccess":
                u.hotspotLogins++;
                return ok();
            case "order/create":
                for (JsonElement e : data.getAsJsonArray("products")) {
                    JsonObject p = e.getAsJsonObject();
                    if (p.get("id").getAsString().equals(f.get("productId"))) {
                        Map<String, Object> o = new LinkedHashMap<>();
                        o.put("id", (long) orders.size() + 1);
                        o.put("orderid", "WF" + System.currentTimeMillis() + orders.size());
                        o.put("number", 1);
                        o.put("type", 1);
                        o.put("price", p.get("price").getAsDouble());
                        o.put("total", p.get("price").getAsDouble());
                        o.put("status", 0);
                        o.put("createdate", System.currentTimeMillis());
                        o.put("userid", u.id);
                        o.put("goods", p);
                        orders.add(o);
                        u.messages.add(day(0) + " 订单" + o.get("orderid") + "已创建，待支付");
                        return ok("money", o.get("total"), "orderid", o.get("orderid"), "type", 1);
                    }
                }
                return error(2, "商品不存在");
        }
        return 404;
    }

    private Object search(Map<String, String> f) {
        String kw = f.containsKey("keywords") ? f.get("keywords") : "";
        int start = kw.equals(f.get("stkey")) ? intOf(f.get("lastcol")) : 0;
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("news")) {
            if (!kw.isEmpty() && e.getAsJsonObject().get("title").getAsString().contains(kw)) {
                found.add(e.getAsJsonObject());
            }
        }
        List<Object> list = new ArrayList<>();
        for (int i = start; i < found.size() && i < start + SEARCH_PAGE; i++) {
            JsonObject n = found.get(i);
            List<Object> imgs = new ArrayList<>();
            for (String src : images(n)) {
                imgs.add(map("idx", imgs.size(), "src", src, "imgname", src.substring(src.lastIndexOf('/') + 1),
                        "imgwidth", "400", "imgheight", "300"));
            }
            list.add(map("title", n.get("title").getAsString(), "url", apiBaseUrl() + "article/" + n.get("pk").getAsString(),
                    "ts", String.valueOf(time(n)), "date", n.get("date").getAsString(),
                    "source", n.get("author_name").getAsString(), "imgstr", imgs.isEmpty() ? "" : imgs));
        }
        return map("data", list, "stkey", kw, "lastcol", String.valueOf(start + list.size()),
                "splitword", Arrays.asList(kw), "splitwordsarr", Arrays.asList(kw));
    }

    private Object news(String pk, int start) {
        String category = null;
        for (JsonElement e : data.getAsJsonArray("channels")) {
            if (e.getAsJsonObject().get("pk").getAsString().equals(pk)) {
                category = e.getAsJsonObject().get("categoryname").getAsString();
            }
        }
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("news")) {
            if (e.getAsJsonObject().get("category").getAsString().equals(category)) {
                all.add(e.getAsJsonObject());
            }
        }
        List<Object> list = new ArrayList<>();
        for (int i = start; i < all.size() && i < start + NEWS_PAGE; i++) {
            JsonObject n = all.get(i);
            List<String> imgs = images(n);
            String pic = imgs.isEmpty() ? "" : imgs.get(0);
            list.add(map("pk", n.get("pk").getAsString(), "title", n.get("title").getAsString(),
                    "date", n.get("date").getAsString(), "category", category,
                    "author_name", n.get("author_name").getAsString(), "url", apiBaseUrl() + "article/" + n.get("pk").getAsString(),
                    "thumbnail_pic", pic, "thumbnail_pic_s", pic, "thumbnail_pic_m", pic,
                    "thumbnail_pic_w", pic.isEmpty() ? "" : "400", "thumbnail_pic_h", pic.isEmpty() ? "" : "300"));
        }
        int next = start + list.size();
        return map("stat", "1", "data", map("list", list,
                "next_url", next < all.size() ? apiBaseUrl() + "news?pk=" + pk + "&start=" + next : ""));
    }

    private String article(String pk) {
        for (JsonElement e : data.getAsJsonArray("news")) {
            JsonObject n = e.getAsJsonObject();
            if (n.get("pk").getAsString().equals(pk)) {
                StringBuilder rows = new StringBuilder("<p>" + esc(n.get("author_name").getAsString()) + " "
                        + n.get("date").getAsString() + "</p><h3>评论</h3>");
                for (String text : comments(apiBaseUrl() + "article/" + pk)) {
                    rows.append("<p>").append(esc(text)).append("</p>");
                }
                return html(n.get("title").getAsString(), rows.toString(), false);
            }
        }
        return html("新闻不存在", "", false);
    }

    private String view(String page, Map<String, String> f) {
        String title = null;
        for (int i = 0; i < PAGES.length; i += 2) {
            if (PAGES[i].equals(page)) {
                title = PAGES[i + 1];
            }
        }
        User u = tokenUser(f.get("uid"), f.get("token"));
        if (title == null || u == null) {
            return html(title == null ? "页面不存在" : "登录已过期", "", true);
        }
        List<String> rows = new ArrayList<>();
        if (page.equals("points")) {
            rows.add("积分余额：" + u.points + "元");
            rows.addAll(u.records);
        } else if (page.equals("orders")) {
            for (Map<String, Object> o : orders) {
                if (o.get("userid").equals(u.id)) {
                    rows.add(o.get("orderid") + " " + ((JsonObject) o.get("goods")).get("name").getAsString()
                            + " " + o.get("total") + "元 未支付");
                }
            }
        } else if (page.equals("vouchers")) {
            for (Map<String, Object> v : u.vouchers) {
                rows.add(v.get("name") + " " + v.get("title") + " " + v.get("days") + "天");
            }
            rows.add("剩余WiFi天数：" + days(u) + "天");
        } else if (page.equals("messages")) {
            rows.addAll(u.messages);
        } else {
            for (Map<String, Object> c : comments) {
                if (c.get("uid").equals(u.id)) {
                    rows.add(c.get("date") + " " + c.get("text"));
                }
            }
        }
        StringBuilder body = new StringBuilder();
        for (String row : rows) {
            body.append("<p>").append(esc(row)).append("</p>");
        }
        return html(title, rows.isEmpty() ? "<p>暂无记录</p>" : body.toString(), true);
    }

    private String html(String title, String body, boolean mineLink) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h2>"
                + esc(title) + "</h2>" + body + (mineLink ? "<p><a href=\"#\" onclick=\"android.getJson("
                + "'{&quot;uri&quot;:&quot;topnews://mine&quot;}');return false;\">返回我的</a></p>" : "") + "</body></html>";
    }

    private byte[] file(String name) {
        try {
            if (name.endsWith(".png")) {
                BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
                int rgb = 0xff808080 | (name.hashCode() & 0x7f7f7f);
                for (int x = 0; x < 40; x++) {
                    for (int y = 0; y < 30; y++) {
                        img.setRGB(x, y, rgb);
                    }
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(img, "png", out);
                return out.toByteArray();
            }
            return ("stand-in file " + name).getBytes("UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private List<Object> channels() {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("channels")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("apiurl", apiBaseUrl() + "news?pk=" + c.get("pk").getAsString() + "&start=0");
            list.add(c);
        }
        return list;
    }

    private List<Object> ads(String key) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(key)) {
            JsonObject ad = e.getAsJsonObject().deepCopy();
            int id = ad.get("platAdId").getAsInt();
            boolean apk = ad.get("platAdType").getAsInt() == 1;
            ad.addProperty("platPicUrl", apiBaseUrl() + "files/ad" + id + ".png");
            ad.add("platShowUrls", urls("track/show/" + id));
            ad.add("platClickUrls", urls("track/click/" + id));
            ad.add("platDownloadUrls", apk ? urls("files/ad" + id + ".apk") : new JsonArray());
            if (!ad.has("platSkipUrl")) {
                ad.addProperty("platSkipUrl", apiBaseUrl() + "files/ad" + id + (apk ? ".apk" : ".html"));
            }
            list.add(ad);
        }
        return list;
    }

    private List<Object> freeAps(JsonArray bssids, boolean qihoo) {
        List<Object> list = new ArrayList<>();
        for (JsonElement b : bssids) {
            String bssid = b.getAsString();
            for (JsonElement e : data.getAsJsonArray("freeAps")) {
                JsonObject ap = e.getAsJsonObject();
                if (!ap.get("bssid").getAsString().equalsIgnoreCase(bssid) || ap.get("qihoo").getAsBoolean() != qihoo) {
                    continue;
                }
                String pwd = passwords.containsKey(bssid) ? passwords.get(bssid) : ap.get("pwd").getAsString();
                list.add(qihoo ? map("mac", bssid, "ssid", ap.get("ssid").getAsString(), "pwd", pwd)
                        : map("bssid", bssid, "ssid", ap.get("ssid").getAsString(), "pwd", pwd, "wifiin", ap.get("wifiin").getAsBoolean()));
                bssid = null;
                break;
            }
            if (!qihoo && bssid != null && passwords.containsKey(bssid)) {
                list.add(map("bssid", bssid, "ssid", "", "pwd", passwords.get(bssid), "wifiin", false));
            }
        }
        return list;
    }

    private User newUser() {
        User u = new User();
        u.id = nextUserId++;
        u.username = "用户" + u.id;
        u.createdate = u.updatedate = System.currentTimeMillis();
        JsonObject v = data.getAsJsonObject("newUserVoucher");
        u.vouchers.add(map("id", u.id, "kind", v.get("kind").getAsInt(), "name", v.get("name").getAsString(),
                "title", v.get("title").getAsString(), "description", v.get("description").getAsString(),
                "days", v.get("days").getAsInt(), "status", 0));
        u.messages.add(day(0) + " 欢迎加入，送您" + v.get("title").getAsString());
        users.put(u.id, u);
        return u;
    }

    private String newToken(User u) {
        u.token = Long.toHexString(random.nextLong()) + Long.toHexString(u.id);
        return u.token;
    }

    private Object login(User u, String token) {
        u.signstatus = u.signDays.contains(day(0)) ? 1 : 0;
        return ok("token", token, "user", u);
    }

    private boolean checkCode(Map<String, String> f) {
        String code = smsCodes.get(f.get("phone"));
        if (code == null || !code.equals(f.get("code"))) {
            return false;
        }
        smsCodes.remove(f.get("phone"));
        return true;
    }

    private User byPhone(String phone) {
        for (User u : users.values()) {
            if (phone != null && phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    private User tokenUser(String uid, String token) {
        User u = uid == null ? null : users.get((long) intOf(uid));
        return u != null && u.token != null && u.token.equals(token) ? u : null;
    }

    /** Days signed in a row up to today, or up to yesterday when today is not signed yet. */
    private int streak(User u) {
        int back = u.signDays.contains(day(0)) ? 0 : 1;
        int n = 0;
        while (u.signDays.contains(day(back + n))) {
            n++;
        }
        return n;
    }

    private static double reward(int streakDay) {
        return Math.min(7, streakDay) / 100.0;
    }

    private int days(User u) {
        int total = 0;
        for (Map<String, Object> v : u.vouchers) {
            total += (Integer) v.get("days");
        }
        long passed = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - u.createdate);
        return (int) Math.max(0, total - passed);
    }

    private List<String> images(JsonObject n) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < n.get("pics").getAsInt(); i++) {
            list.add(apiBaseUrl() + "files/news" + n.get("pk").getAsString() + "_" + i + ".png");
        }
        return list;
    }

    private JsonArray urls(String path) {
        JsonArray a = new JsonArray();
        a.add(apiBaseUrl() + path);
        return a;
    }

    private static long time(JsonObject n) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(n.get("date").getAsString()).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    private static String day(int daysAgo) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysAgo)));
    }

    private static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = map("code", 0, "msg", "ok");
        m.putAll(map(kv));
        return m;
    }

    private static Map<String, Object> error(int code, String msg) {
        return map("code", code, "msg", msg);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static int intOf(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, String> parseForm(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty() || s.startsWith("[")) {
            return m;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                m.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
            }
        }
        return m;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return s;
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
