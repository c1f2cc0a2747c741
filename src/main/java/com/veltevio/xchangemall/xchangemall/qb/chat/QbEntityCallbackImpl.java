package com.veltevio.xchangemall.xchangemall.qb.chat;

import android.os.Bundle;
import android.util.Log;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;

/** A callback whose subclasses override only what they need; errors are logged. */
public class QbEntityCallbackImpl<T> implements QBEntityCallback<T> {

    @Override
    public void onSuccess(T result, Bundle bundle) {
    }

    @Override
    public void onError(QBResponseException e) {
        Log.w("QbEntityCallbackImpl", e);
    }
}
