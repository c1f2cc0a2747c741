// Stand-in for PayPal's OnCancel callback.
package com.paypal.checkout.cancel;

public interface OnCancel {
    void onCancel();
}
