/*
 * Runs each download request in stages. enqueue resolves a destination file and inserts a Download
 * row at state 0 on the calling thread. A BackgroundExecutor task then fetches the URL with OkHttp
 * and sets the same row to 1 or 2. On success it requests any completion URLs stored for that
 * download address in the ad_download preferences. init must run before getInstance, which
 * otherwise returns null.
 */
package com.obrevex.mobi.downloadprovider.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.webkit.URLUtil;

import com.alibaba.fastjson.JSON;
import com.obrevex.mobi.greendao.DataManager;
import com.obrevex.mobi.greendao.gen.DownloadDao;
import com.obrevex.mobi.greendao.model.Download;
import com.obrevex.mobi.manager.ApiClient;
import com.obrevex.mobi.model.AdDownload;
import com.obrevex.mobi.util.BackgroundExecutor;
import com.obrevex.mobi.util.Logger;

import java.io.File;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * Downloads files on a background thread into the app's directory of the request's type and
 * records each one as a Download row (state 0 running, 1 done, 2 failed).
 */
public class DownloadManagerImpl {
    private static DownloadManagerImpl instance;
    private final OkHttpClient client = new OkHttpClient();
    /**
     * The application context, so the singleton does not hold on to an activity.
     */
    private Context context;

    private DownloadManagerImpl(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        instance = new DownloadManagerImpl(context.getApplicationContext());
    }

    public static DownloadManagerImpl getInstance() {
        return instance;
    }

    // 加入下载队列，返回下载记录的id
    public long enqueue(DownloadRequest request) {
        final String url = request.uri.toString();
        // For dirType "Download", subPath "apk" and a URL ending in app.apk, the file is <external
        // files>/Download/apk/app.apk; when external storage is unavailable, the same relative
        // path is built under the internal files directory.
        File dir = context.getExternalFilesDir(request.dirType);
        if (dir == null) dir = new File(context.getFilesDir(), String.valueOf(request.dirType));
        final File file = new File(dir, request.subPath + "/" + URLUtil.guessFileName(url, null, null));
        final DownloadDao dao = DataManager.getInstance().getDownloadDao();
        final Download download = new Download(null, url, file.getAbsolutePath(), file.getName(), 0, System.currentTimeMillis());
        // The row id is returned at once, before any bytes arrive; the background task later
        // updates this same entity object.
        long id = dao.insert(download);
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                boolean done = save(url, file);
                download.setState(done ? 1 : 2);
                dao.update(download);
                if (done) reportCompleted(url);
            }
        });
        return id;
    }

    private boolean save(String url, File file) {
        try {
            // The subPath folders may not exist yet.
            file.getParentFile().mkdirs();
            Response response = client.newCall(new Request.Builder().url(url).build()).execute();
            try {
                if (!response.isSuccessful()) return false;
                BufferedSink sink = Okio.buffer(Okio.sink(file));
                sink.writeAll(response.body().source());
                sink.close();
                return true;
            } finally {
                // Closes the response on every path, including a non-success status.
                response.close();
            }
        } catch (Exception e) {
            Logger.error("download failed: " + url + " " + e);
            return false;
        }
    }

    // 下载完成后请求广告的完成上报地址
    private void reportCompleted(String url) {
        SharedPreferences prefs = context.getSharedPreferences("ad_download", Context.MODE_PRIVATE);
        String json = prefs.getString(url, "");
        // No stored entry for this URL means there is nothing to report.
        if ("".equals(json)) return;
        AdDownload ad = JSON.parseObject(json, AdDownload.class);
        if (ad.platDownloadUrls != null) {
            for (String u : ad.platDownloadUrls) {
                ApiClient.requestUrl(u);
            }
        }
        // Removing the entry after the requests means a second completed download of the same URL
        // reports nothing.
        prefs.edit().remove(url).apply();
    }

    public static class DownloadRequest {
        private Uri uri;
        private String dirType;
        private String subPath = "";

        public DownloadRequest(Uri uri) {
            this.uri = uri;
        }

        // 保存到dirType类型目录下的subPath中，文件名取自下载地址
        public DownloadRequest setDestinationDir(String dirType, String subPath) {
            this.dirType = dirType;
            this.subPath = subPath;
            return this;
        }
    }
}
