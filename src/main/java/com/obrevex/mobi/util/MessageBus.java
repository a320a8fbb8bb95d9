/*
 * Singleton bus: send pushes a Message into one serialized PublishSubject, and toObservable hands
 * that same subject to subscribers.
 */
package com.obrevex.mobi.util;

import android.os.Message;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * App-wide bus of android.os.Message; delivered on the sender's thread, nothing replayed.
 */
public final class MessageBus {

    private static final MessageBus INSTANCE = new MessageBus();

    /**
     * SerializedSubject lets send be called from several threads at once while keeping onNext
     * calls one at a time.
     */
    private final Subject<Object, Object> bus =
            new SerializedSubject<Object, Object>(PublishSubject.create());

    private MessageBus() {
    }

    public static MessageBus getInstance() {
        return INSTANCE;
    }

    public void send(Message msg) {
        bus.onNext(msg);
    }

    public Observable<Object> toObservable() {
        return bus;
    }
}
