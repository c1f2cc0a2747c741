// Stand-in for PayPal's UserAction.
package com.paypal.checkout.createorder;

public enum UserAction { PAY_NOW }
