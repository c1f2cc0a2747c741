// Stand-in for PayPal's OrderIntent.
package com.paypal.checkout.createorder;

public enum OrderIntent { CAPTURE }
