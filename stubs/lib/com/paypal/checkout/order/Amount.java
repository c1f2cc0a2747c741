// Stand-in for PayPal's Amount.
package com.paypal.checkout.order;

import com.paypal.checkout.createorder.CurrencyCode;

/**
 * Holds a currency code and an amount string, set through a fluent builder.
 */
public class Amount {
    final CurrencyCode currencyCode;
    final String value;

    Amount(CurrencyCode currencyCode, String value) {
        this.currencyCode = currencyCode;
        this.value = value;
    }

    public static class Builder {
        private CurrencyCode currencyCode;
        private String value;

        public Builder currencyCode(CurrencyCode currencyCode) {
            this.currencyCode = currencyCode;
            return this;
        }

        public Builder value(String value) {
            this.value = value;
            return this;
        }

        public Amount build() {
            return new Amount(currencyCode, value);
        }
    }
}
