// Stand-in for PayPal's OnApprove callback.
package com.paypal.checkout.approve;

public interface OnApprove {
    void onApprove(Approval approval);
}
