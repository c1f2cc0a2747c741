// Stand-in for PayPal's Order (0.x API): what is bought and how.
package com.paypal.checkout.order;

import com.paypal.checkout.createorder.OrderIntent;

import java.util.List;

public class Order {
    final OrderIntent intent;
    final AppContext appContext;
    final List<PurchaseUnit> purchaseUnits;

    public Order(OrderIntent intent, AppContext appContext, List<PurchaseUnit> purchaseUnits) {
        this.intent = intent;
        this.appContext = appContext;
        this.purchaseUnits = purchaseUnits;
    }
}
