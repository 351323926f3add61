/*
 * Runs message handling and chained work on the main looper until the observed lifecycle reaches
 * ON_DESTROY, which it sees only once registered as an observer. Messages go to the
 * UIMessageCallback. ChainRunBuilder runs a supplier on AsyncTask's thread pool and posts the
 * result back here for a consumer. onDestroy clears the callback and the queue, and the posted
 * step checks that field, so late results are dropped.
 */
package com.pribevel.wechatrestore.ui;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.function.Consumer;
import java.util.function.Supplier;

public class SafeHandler extends Handler implements LifecycleObserver {

    public interface UIMessageCallback {
        void processUIMessage(Message msg);
    }

    private UIMessageCallback callback;

    public SafeHandler(UIMessageCallback callback) {
        super(Looper.getMainLooper());
        this.callback = callback;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        callback = null;
        removeCallbacksAndMessages(null);
    }

    @Override
    public void handleMessage(Message msg) {
        if (callback != null) {
            callback.processUIMessage(msg);
        }
    }

    public ChainRunBuilder newChainRunBuilder() {
        return new ChainRunBuilder();
    }

    public class ChainRunBuilder {
        private Supplier<?> backgroundStep;
        private Consumer<Object> uiStep;

        public ChainRunBuilder beginOnDb(Supplier<?> step) {
            backgroundStep = step;
            return this;
        }

        public ChainRunBuilder continueOnUI(Consumer<Object> step) {
            uiStep = step;
            return this;
        }

        public void start() {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                // Both steps must be set before start; the supplier still runs after destroy, and
                // only the UI step is skipped.
                Object result = backgroundStep.get();
                post(() -> {
                    if (callback != null) {
                        uiStep.accept(result);
                    }
                });
            });
        }
    }
}
