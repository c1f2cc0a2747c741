/*
 * Application subclass whose onCreate runs once per process: it stores itself in the static field
 * that getInstance returns, registers the activity lifecycle tracker, starts Firebase and Facebook
 * only when they are not already started, and sets the PayPal checkout config from the client id.
 * It also lazily creates one shared QBResRequestExecutor.
 */
package com.veltevio.xchangemall;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.paypal.checkout.PayPalCheckout;
import com.paypal.checkout.config.CheckoutConfig;
import com.veltevio.xchangemall.xchangemall.other.ActivityLifecycle;
import com.veltevio.xchangemall.xchangemall.other.PayPalConfig;
import com.veltevio.xchangemall.xchangemall.other.QBResRequestExecutor;

public class XchangemallApplication extends Application {

    private static XchangemallApplication instance;
    private QBResRequestExecutor requestExecutor;

    public static XchangemallApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ActivityLifecycle.init(this);
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(this);
        }
        PayPalCheckout.setConfig(new CheckoutConfig(this, PayPalConfig.PAYPAL_CLIENT_ID));
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(this);
        }
    }

    /**
     * Synchronized, so concurrent first calls still create only one executor; every later call
     * returns that same object.
     */
    public synchronized QBResRequestExecutor getQbResRequestExecutor() {
        return requestExecutor == null ? requestExecutor = new QBResRequestExecutor() : requestExecutor;
    }
}
