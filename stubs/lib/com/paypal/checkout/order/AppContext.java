// Stand-in for PayPal's AppContext.
package com.paypal.checkout.order;

import com.paypal.checkout.createorder.UserAction;

/**
 * Holds the user action, set through a fluent builder.
 */
public class AppContext {
    final UserAction userAction;

    AppContext(UserAction userAction) {
        this.userAction = userAction;
    }

    public static class Builder {
        private UserAction userAction;

        public Builder userAction(UserAction userAction) {
            this.userAction = userAction;
            return this;
        }

        public AppContext build() {
            return new AppContext(userAction);
        }
    }
}
