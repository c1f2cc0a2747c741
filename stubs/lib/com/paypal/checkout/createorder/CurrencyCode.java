// Stand-in for PayPal's CurrencyCode.
package com.paypal.checkout.createorder;

public enum CurrencyCode { USD }
