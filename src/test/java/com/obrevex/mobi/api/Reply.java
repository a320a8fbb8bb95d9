package com.obrevex.mobi.api;

import android.os.Looper;

import com.obrevex.mobi.TestEnv;
import com.obrevex.mobi.callback.ResponseCallback;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;

/**
 * Records the one answer of an ApiClient call; await() runs the main looper until it arrives and
 * checks that it arrived on the main thread.
 */
class Reply<T> implements ResponseCallback<T> {

    T data;
    Integer code;
    String msg;
    private boolean onMain;

    @Override
    public void onSuccess(T data) {
        this.data = data;
        answer(0, null);
    }

    @Override
    public void onError(int code, String message) {
        answer(code, message);
    }

    private void answer(int code, String message) {
        onMain = Looper.myLooper() == Looper.getMainLooper();
        msg = message;
        this.code = code;
    }

    T await() {
        TestEnv.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return code != null;
            }
        });
        assertTrue("answer off the main thread", onMain);
        return data;
    }

    int awaitCode() {
        await();
        return code;
    }
}
