/*
 * Handles the result of a PayPal order capture. On success it reports the captured order id to the
 * server through the network object held by the originating order callback, together with the
 * item, user, price and currency given at construction.
 */
package com.veltevio.xchangemall.xchangemall.Constants;

import android.util.Log;

import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.Post;
import com.paypal.checkout.order.CaptureOrderResult;
import com.paypal.checkout.order.OnCaptureComplete;

class PayPalCaptureListener implements OnCaptureComplete {
    final PayPalOrderCallback callback;
    final Post item;
    final String userId;
    final String currencyCode;
    final String price;

    PayPalCaptureListener(PayPalOrderCallback callback, Post item, String userId, String currencyCode, String price) {
        this.callback = callback;
        this.item = item;
        this.userId = userId;
        this.currencyCode = currencyCode;
        this.price = price;
    }

    @Override
    public void onCaptureComplete(CaptureOrderResult result) {
        System.out.println(result);
        // Any result other than Success ends here silently, so nothing is sent to the server.
        if (!(result instanceof CaptureOrderResult.Success)) {
            return;
        }
        CaptureOrderResult.Success payId= (CaptureOrderResult.Success) result;
        Log.i("CaptureOrder", String.format("CaptureOrderResult: %s", payId.getOrderResponse().getId()));

        String id = payId.getOrderResponse().getId();
        // The order id goes first and the second argument is an empty string; the status and type
        // are the fixed texts Success and Purchase.
        callback.networkClass.sendPaymentDetailToServer(id, "", "Success", item.getId(), userId, "Purchase", price, currencyCode, item.getTitle());
    }
}
