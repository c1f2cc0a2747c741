// Stand-in for PayPal's OnCaptureComplete callback.
package com.paypal.checkout.order;

public interface OnCaptureComplete {
    void onCaptureComplete(CaptureOrderResult result);
}
