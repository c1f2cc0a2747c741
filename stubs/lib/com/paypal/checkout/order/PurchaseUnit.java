// Stand-in for PayPal's PurchaseUnit.
package com.paypal.checkout.order;

/**
 * Wraps one Amount, set through a fluent builder.
 */
public class PurchaseUnit {
    final Amount amount;

    PurchaseUnit(Amount amount) {
        this.amount = amount;
    }

    public static class Builder {
        private Amount amount;

        public Builder amount(Amount amount) {
            this.amount = amount;
            return this;
        }

        public PurchaseUnit build() {
            return new PurchaseUnit(amount);
        }
    }
}
