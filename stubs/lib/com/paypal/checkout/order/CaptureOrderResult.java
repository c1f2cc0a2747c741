// Stand-in for PayPal's CaptureOrderResult.
package com.paypal.checkout.order;

/**
 * Only Success exists; the SDK also has an Error case.
 */
public abstract class CaptureOrderResult {
    public static class OrderResponse {
        private final String id;

        OrderResponse(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    public static class Success extends CaptureOrderResult {
        private final OrderResponse orderResponse;

        Success(OrderResponse orderResponse) {
            this.orderResponse = orderResponse;
        }

        public OrderResponse getOrderResponse() {
            return orderResponse;
        }
    }
}
