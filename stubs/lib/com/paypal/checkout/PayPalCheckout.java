// Stand-in for PayPal's checkout SDK entry point (com.paypal.checkout:android-sdk): builds the order the app
// creates, but the buyer's checkout cannot run here, so no payment is ever approved; OnError tells why.
package com.paypal.checkout;

import com.paypal.checkout.approve.OnApprove;
import com.paypal.checkout.cancel.OnCancel;
import com.paypal.checkout.config.CheckoutConfig;
import com.paypal.checkout.createorder.CreateOrder;
import com.paypal.checkout.createorder.CreateOrderActions;
import com.paypal.checkout.error.ErrorInfo;
import com.paypal.checkout.error.OnError;

public final class PayPalCheckout {
    private static CheckoutConfig config;

    public static void setConfig(CheckoutConfig checkoutConfig) {
        config = checkoutConfig;
    }

    public static void start(CreateOrder createOrder, OnApprove onApprove, OnCancel onCancel, OnError onError) {
        if (config == null) {
            onError.onError(new ErrorInfo("PayPalCheckout.setConfig was not called"));
            return;
        }
        CreateOrderActions actions = new CreateOrderActions();
        createOrder.create(actions);
        if (actions.getOrder() == null) {
            onError.onError(new ErrorInfo("no order was created"));
            return;
        }
        onError.onError(new ErrorInfo("PayPal checkout is not available on this device; order not approved"));
    }
}
