// Stand-in for PayPal's OnError callback.
package com.paypal.checkout.error;

public interface OnError {
    void onError(ErrorInfo errorInfo);
}
