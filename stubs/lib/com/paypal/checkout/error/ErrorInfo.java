// Stand-in for PayPal's ErrorInfo.
package com.paypal.checkout.error;

/**
 * Carries only a reason, unlike the SDK's ErrorInfo, which has more fields.
 */
public class ErrorInfo {
    private final String reason;

    public ErrorInfo(String reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        return "ErrorInfo(reason=" + reason + ")";
    }
}
