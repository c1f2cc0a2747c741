/*
 * Receives the server reply to a payment request and, when its status is 1, starts PayPal checkout
 * for the amount the server returned. The checkout creates a capture order. Approval hands control
 * to a PayPalCaptureListener built from this callback's fields, which later posts the payment
 * result through this callback's network object. Fields are set once in the constructor and only
 * read afterwards.
 */
package com.veltevio.xchangemall.xchangemall.Constants;

import android.app.ProgressDialog;
import android.util.Log;

import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.BaseResposeApi;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.Post;
import com.veltevio.xchangemall.xchangemall.qb.models.Toaster;
import com.paypal.checkout.PayPalCheckout;
import com.paypal.checkout.approve.Approval;
import com.paypal.checkout.createorder.CreateOrderActions;
import com.paypal.checkout.createorder.CurrencyCode;
import com.paypal.checkout.createorder.OrderIntent;
import com.paypal.checkout.createorder.UserAction;
import com.paypal.checkout.error.ErrorInfo;
import com.paypal.checkout.order.Amount;
import com.paypal.checkout.order.AppContext;
import com.paypal.checkout.order.Order;
import com.paypal.checkout.order.PurchaseUnit;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class PayPalOrderCallback implements Callback<BaseResposeApi> {
    final NetworkClass networkClass;
    final ProgressDialog ringProgressDialog;
    final String price;
    final Post item;
    final String userId;
    final String currencyCode;

    PayPalOrderCallback(NetworkClass networkClass, ProgressDialog ringProgressDialog, String price, Post item, String userId, String currencyCode) {
        this.networkClass = networkClass;
        this.ringProgressDialog = ringProgressDialog;
        this.price = price;
        this.item = item;
        this.userId = userId;
        this.currencyCode = currencyCode;
    }

    @Override
    public void onResponse(Call<BaseResposeApi> call, Response<BaseResposeApi> response) {
        // The progress dialog is dismissed before the body is checked, so it closes on every
        // response, including one with a null body.
        ringProgressDialog.dismiss();
        BaseResposeApi baseResposeApi = response.body();
        if (baseResposeApi == null) {
            return;
        }
        if (baseResposeApi.getStatus() == 1) {
            System.out.println("Curreny " + baseResposeApi.getResult());
            // The order amount is the server's result string, not the price field, and the
            // currency is fixed to USD; currencyCode and price only travel on to the capture
            // listener for the server record.
            PayPalCheckout.start(actions -> {
                ArrayList<PurchaseUnit> purchaseUnitList = new ArrayList<>();
                purchaseUnitList.add(
                        new PurchaseUnit.Builder()
                                .amount(
                                        new Amount.Builder()
                                                .currencyCode(CurrencyCode.USD)
                                                .value(baseResposeApi.getResult())
                                                .build()
                                )
                                .build()
                );
                actions.create(
                        new Order(
                                OrderIntent.CAPTURE,
                                new AppContext.Builder()
                                        .userAction(UserAction.PAY_NOW)
                                        .build(),
                                purchaseUnitList
                        ),
                        (CreateOrderActions.OnOrderCreated) null
                );
            }, (Approval approval) -> approval.getOrderActions().capture(new PayPalCaptureListener(this, item, userId, currencyCode, price)),
                    () -> Log.d("OnCancel", "Buyer cancelled the PayPal experience."),
                    (ErrorInfo errorInfo) -> Log.d("OnError", String.format("Error: %s", errorInfo))
            );
        } else {
            // Any status other than 1 shows the server's message as a short toast and starts no
            // checkout.
            Toaster.shortToast(baseResposeApi.getMessage());
        }
    }

    @Override
    public void onFailure(Call<BaseResposeApi> call, Throwable t) {
        // Network failures only log and close the dialog; the user gets no message.
        t.printStackTrace();
        ringProgressDialog.dismiss();
    }
}
