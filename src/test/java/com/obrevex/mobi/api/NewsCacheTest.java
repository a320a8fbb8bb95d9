package com.obrevex.mobi.api;

import android.os.Environment;

import com.google.gson.Gson;
import com.obrevex.mobi.TestEnv;
import com.obrevex.mobi.model.ChannelDataWrap;
import com.obrevex.mobi.model.NewsDataUtils;
import com.obrevex.mobi.model.ZakerNewsResponse;
import com.obrevex.mobi.util.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The channel news cache on external storage: nothing cached yet, then save and load.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsCacheTest {

    @Test
    public void saveThenLoadRoundTrip() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Reply<ChannelDataWrap> missing = new Reply<>();
        NewsDataUtils.getCachedChannelData("科技", missing);
        assertNull(missing.await());

        ZakerNewsResponse news = new Gson().fromJson("{\"stat\":\"1\",\"data\":{\"list\":[{\"pk\":\"201\",\"title\":\"芯片\"}],"
                + "\"next_url\":\"http://127.0.0.1/news?start=1\"}}", ZakerNewsResponse.class);
        NewsDataUtils.saveCachedChannelData("科技", NewsDataUtils.mergeNewsAndAd(news, null, null, "科技"));
        final File file = new File(StoragePaths.getMergedCacheDir() + ".科技");
        TestEnv.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return file.length() > 0;
            }
        });

        Reply<ChannelDataWrap> loaded = new Reply<>();
        NewsDataUtils.getCachedChannelData("科技", loaded);
        ChannelDataWrap wrap = loaded.await();
        assertEquals("芯片", wrap.getList().get(0).news.getTitle());
        assertEquals("http://127.0.0.1/news?start=1", wrap.getNextUrl());
    }
}
