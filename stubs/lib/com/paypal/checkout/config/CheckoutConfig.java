// Stand-in for PayPal's CheckoutConfig: the app's client id.
package com.paypal.checkout.config;

import android.app.Application;

public class CheckoutConfig {
    private final String clientId;

    public CheckoutConfig(Application application, String clientId) {
        this.clientId = clientId;
    }
}
