// Stand-in for PayPal's Approval: a buyer's approval of an order (never given by this stand-in).
package com.paypal.checkout.approve;

import com.paypal.checkout.order.OrderActions;

public class Approval {
    private final OrderActions orderActions;

    Approval(OrderActions orderActions) {
        this.orderActions = orderActions;
    }

    public OrderActions getOrderActions() {
        return orderActions;
    }
}
