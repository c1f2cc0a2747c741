/*
 * Holds the PayPal client id as a constant for other code to read.
 */
package com.veltevio.xchangemall.xchangemall.other;

public class PayPalConfig {
    public static final String PAYPAL_CLIENT_ID = "YOUR_PAYPAL_CLIENT_ID";
}
