/*
 * Sends a search query to a configurable server as a form-encoded POST and hands the parsed result
 * to a SearchListener. search builds the body from the keyword, paging values and split words,
 * calls listener.onStart on the caller's thread, then queues the request with OkHttp. The response
 * arrives on an OkHttp thread, where parseResult turns the JSON into a SearchResultNewsModel and
 * fills in each item's image data. onResult and onFailure are always posted to the main thread
 * through MainThread, so listener code can touch views.
 */
package com.obrevex.mobi.manager;

import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obrevex.mobi.JWApplicationLike;
import com.obrevex.mobi.model.SearchResultNewsModel;
import com.obrevex.mobi.util.MainThread;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SearchService {

    private SearchListener listener;
    /**
     * Content-Type sent with the body; the body itself must already be URL-encoded key=value
     * pairs, which search builds by hand.
     */
    private static final MediaType FORM_MEDIA_TYPE = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

    public SearchService(SearchListener listener) {
        this.listener = listener;
    }

    /**
     * A null keyword, stKey or lastCol is sent as an empty string, and a null word list as an
     * empty value, so all four keys are always present in the body. Example: keyword "a b" with
     * nulls elsewhere yields keywords=a%20b, stkey=, lastcol= and splitwordsarr= joined by "&" in
     * some order.
     */
    public void search(final String keyword, String stKey, String lastCol, ArrayList<String> splitwordsarr) {
        String split_words_arr = joinWords(splitwordsarr);

        HashMap<String, String> postParams = new HashMap<>();
        postParams.put("keywords", keyword == null ? "" : keyword);
        postParams.put("stkey", stKey == null ? "" : stKey);
        postParams.put("lastcol", lastCol == null ? "" : lastCol);
        if (split_words_arr == null) {
            split_words_arr = "";
        }
        postParams.put("splitwordsarr", split_words_arr);
        // Pairs follow HashMap iteration order, which is not fixed, and each is written as
        // key=value, the value URL-encoded, joined by "&".
        StringBuilder builder = new StringBuilder();
        int i = 0;
        Set<String> keys = postParams.keySet();
        for (String k : keys) {
            if (i > 0) {
                builder.append("&");
            }
            builder.append(String.format("%s=%s", k, Uri.encode(postParams.get(k))));
            i++;
        }
        RequestBody requestBody = RequestBody.create(FORM_MEDIA_TYPE, builder.toString());

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.header("Connection", "keep-alive");
        // The endpoint is read from the APP_CONFIG preference searchUrl on every call, so changing
        // that value redirects later searches without a restart; a built-in address is used when
        // it is unset.
        Request.Builder post = requestBuilder.url(JWApplicationLike.getContext().getSharedPreferences("APP_CONFIG", Context.MODE_PRIVATE)
                .getString("searchUrl", "http://wifisearch.dftoutiao.com/search/wifillq"));
        post.post(requestBody);
        Request request = post.build();

        // A new client is built for each search with a 10-second connect timeout; read and write
        // timeouts keep OkHttp's defaults.
        OkHttpClient httpClient = new OkHttpClient().newBuilder()
                .connectTimeout(10L, TimeUnit.SECONDS).build();

        // onStart runs synchronously on the calling thread before the request is queued, unlike
        // the other two callbacks.
        listener.onStart(keyword);
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MainThread.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure(keyword);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status or a cancelled call both take the failure path, so the listener
                // still receives onFailure for them.
                if (response.isSuccessful() && !call.isCanceled()) {
                    // string() reads the whole body and closes it, so this branch needs no
                    // explicit close.
                    final SearchResultNewsModel model = parseResult(response.body().string());
                    if (model == null) {
                        // A null model is reported through this callback's own onFailure, which
                        // posts listener.onFailure to the main thread just as a network error
                        // would.
                        onFailure(call, new IOException("unparsable search result"));
                    } else {
                        model.setKeyWord(keyword);

                        MainThread.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onResult(keyword, model);
                            }
                        });
                    }
                } else {
                    // The body is not read on this path, so closing the response here releases the
                    // connection.
                    response.close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                }
            }
        });
    }

    /**
     * Returns null only when fastjson throws or yields no object; an exception after that, for
     * example from a null data list, is swallowed and the partly processed model is still
     * returned. An imgstr given as a string sets the image count to 0, an imgstr given as a JSON
     * array becomes an ImageStr list, and any other type leaves the item unchanged.
     */
    private SearchResultNewsModel parseResult(String json) {
        SearchResultNewsModel searchResultNewsModel = null;
        try {
            searchResultNewsModel = JSON.parseObject(json, SearchResultNewsModel.class);
            for (SearchResultNewsModel.ResultNewsData news : searchResultNewsModel.getData()) {
                Object img = news.getImgstr();
                if (img instanceof String) {
                    news.setimageCount(0);

                } else if (img instanceof JSONArray) {
                    JSONArray jArray = (JSONArray) img;
                    List<SearchResultNewsModel.ImageStr> list = new ArrayList<>();
                    // Example: an array of two objects gives a two-element list and an image count
                    // of 2; getIntValue yields 0 when idx is missing.
                    for (int i = 0; i < jArray.size(); i++) {
                        JSONObject object = jArray.getJSONObject(i);
                        list.add(new SearchResultNewsModel.ImageStr(
                                object.getIntValue("idx"),
                                object.getString("src"),
                                object.getString("imgname"),
                                object.getString("imgwidth"),
                                object.getString("imgheight")
                        ));
                    }
                    news.setImgStr_list(list);
                    news.setimageCount(list.size());
                }
            }
        } catch (Exception e) {
        }

        return searchResultNewsModel;
    }

    /**
     * Concatenates the words with no separator, prepending each one, so ["ab", "cd", "ef"] becomes
     * "efcdab"; both a null list and an empty list give "".
     */
    private String joinWords(ArrayList<String> stringList) {
        if (stringList != null && stringList.size() >= 0) {
            String res = "";
            for (int i = 0; i < stringList.size(); i++) {
                res = stringList.get(i) + res;
            }
            return res;
        } else {
            return "";
        }
    }

    public interface SearchListener {
        void onResult(String word, SearchResultNewsModel model);

        void onStart(String word);

        void onFailure(String word);
    }
}
