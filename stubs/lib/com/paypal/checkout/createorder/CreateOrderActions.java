// Stand-in for PayPal's CreateOrderActions: keeps the order the app creates.
package com.paypal.checkout.createorder;

import com.paypal.checkout.order.Order;

public class CreateOrderActions {
    public interface OnOrderCreated {
        void onCreated(String orderId);
    }

    private Order order;

    public void create(Order order, OnOrderCreated onOrderCreated) {
        this.order = order;
        if (onOrderCreated != null) onOrderCreated.onCreated(null);
    }

    public Order getOrder() {
        return order;
    }
}
