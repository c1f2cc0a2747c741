// Stand-in for PayPal's OrderActions: captures an approved order.
package com.paypal.checkout.order;

public class OrderActions {
    private final String orderId;

    OrderActions(String orderId) {
        this.orderId = orderId;
    }

    public void capture(OnCaptureComplete onCaptureComplete) {
        onCaptureComplete.onCaptureComplete(new CaptureOrderResult.Success(new CaptureOrderResult.OrderResponse(orderId)));
    }
}
