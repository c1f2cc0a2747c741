/*
 * Collects card fields on screen but reads only the owner details and post id passed in by the
 * previous screen. onCreate parses those extras into the three fields. The pay button shows a
 * toast, forwards those fields to RatingActivity and closes this screen.
 */
package com.veltevio.xchangemall.xchangemall.activities.common;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltevio.xchangemall.xchangemall.Constants.NetworkClass;
import com.veltevio.xchangemall.xchangemall.R;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentActivity extends NetworkClass {

    /**
     * Set from the ownerDetails JSON extra. If that JSON fails to parse, they stay null and are
     * forwarded to RatingActivity as null extras.
     */
    String str_userid, str_post_id, str_username;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        ImageView back_arrowImage = findViewById(R.id.back_arrowImage);
        TextView cvv_header = findViewById(R.id.cvv_header);
        TextView details_header = findViewById(R.id.details_header);
        TextView paypal_header = findViewById(R.id.paypal_header);
        TextView accept_header = findViewById(R.id.accept_header);
        TextView number_header = findViewById(R.id.number_header);
        TextView expiry_header = findViewById(R.id.expiry_header);
        TextView name_header = findViewById(R.id.name_header);
        EditText cvvET = findViewById(R.id.cvvET);
        EditText cardnumET = findViewById(R.id.cardnumberET);
        EditText expiryET = findViewById(R.id.expiryET);
        EditText nameET = findViewById(R.id.nameET);
        Button pay_btn = findViewById(R.id.pay_btn);

        back_arrowImage.setOnClickListener(view -> {
            onBackPressed();
            finish();
        });

        // owner details and post id from the previous activity
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String userDetails = extras.getString("ownerDetails", "");
            // "0" marks a missing post id; for example, with no post_id extra the owner JSON's
            // "id" field is used instead.
            str_post_id = extras.getString("post_id", "0");
            try {
                // An empty ownerDetails string makes the JSONObject constructor throw, which the
                // catch below handles after printing the trace.
                JSONObject userObject = new JSONObject(userDetails);
                str_userid = userObject.getString("user_id");
                str_username = userObject.getString("first_name");

                if (str_post_id.equalsIgnoreCase("0")) {
                    str_post_id = userObject.getString("id");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            System.out.println("---- details on payment ---- ");
            System.out.println(userDetails);
        }

        pay_btn.setOnClickListener(view -> {
            ShowShortToast(getApplicationContext(), " Payment Done ! ");

            startActivity(new Intent(getApplicationContext(), RatingActivity.class).
                    putExtra("user_id", str_userid).putExtra("post_id",str_post_id).
                    putExtra("username",str_username));

            // finish removes this screen, so going back from the rating screen does not return to
            // the payment form.
            finish();
        });
    }

}
