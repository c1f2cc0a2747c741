// Stand-in for PayPal's CreateOrder callback.
package com.paypal.checkout.createorder;

public interface CreateOrder {
    void create(CreateOrderActions createOrderActions);
}
