/*
 * Collects a user's social profile in a form, checks it, and posts it to the server. When a
 * profile arrives in the launching intent, the form is filled from it first. onCreate binds the
 * views, reads cached user values from MySharedPref, shows one of three interest spinners based on
 * the saved gender, and installs the click handlers. setContactBy keeps four checkbox flags in
 * step with the shared contactByList and writes a comma-joined label string into contactByTv. On
 * submit, createSocialProfile sends the fields; when the server returns status 1 and price
 * position 1 is chosen, sendPayment runs a PayPal capture and reports the order.
 */
package com.veltevio.xchangemall.xchangemall.activities.social;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputEditText;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.WebApis.ApiBase;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.CreateProfileResposeApi;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model.SocialProfile;
import com.veltevio.xchangemall.xchangemall.other.SpinnerTextView;
import com.veltevio.xchangemall.xchangemall.qb.CommonQbActivity;
import com.veltevio.xchangemall.xchangemall.qb.models.Toaster;
import com.veltevio.xchangemall.xchangemall.storage.MySharedPref;
import com.mukesh.countrypicker.fragments.CountryPicker;
import com.mukesh.countrypicker.interfaces.CountryPickerListener;
import com.paypal.checkout.PayPalCheckout;
import com.paypal.checkout.createorder.CreateOrderActions;
import com.paypal.checkout.createorder.CurrencyCode;
import com.paypal.checkout.createorder.OrderIntent;
import com.paypal.checkout.createorder.UserAction;
import com.paypal.checkout.order.Amount;
import com.paypal.checkout.order.AppContext;
import com.paypal.checkout.order.CaptureOrderResult;
import com.paypal.checkout.order.Order;
import com.paypal.checkout.order.OnCaptureComplete;
import com.paypal.checkout.order.PurchaseUnit;

import java.util.ArrayList;
import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The state shared by the handlers is gender, contactByList and the four contact-option flags.
 * user_id, user_name and user_image are used but not declared here, so they come from
 * CommonQbActivity.
 */
public class CreateSocialPageActivity extends CommonQbActivity {

    private LinearLayout contactLayout;
    private TextView contactByTv, ancestaryTv, tv_name;
    private Button cancel_btn, ok_btn;
    /**
     * These are the four contact options in the pop-up panel. Each one is toggled by its own
     * handler, which setContactBy installs.
     */
    private CheckedTextView chatTV, vdoTV, callTV, textTV;
    private SpinnerTextView feetSpinner, inchesSpinner, smokespinner, alcoholSpinner,
            drugsSpinner, bodyTypeSpinner, ethenicSpinner, relationShipSpinner,
            interestSpinner, men_spinner, women_spinner, ageGroupSpinner, priceSpinner;
    private ImageView  profileView;
    private TextInputEditText userIdEt, aboutEt, socialLinkEt, educationEt, occupationEt;
    private SocialProfile social_profile;
    private static final int PAYPAL_REQUEST_CODE = 1;
    /**
     * The indices 0 to 3 match the order of cctv (Call, Video, Chat, Text). The OK and Cancel
     * handlers rebuild the contact list from this array, so the two must stay aligned.
     */
    final boolean[] checkedItems = {false, false, false, false};
    /**
     * Each flag mirrors one entry of checkedItems. A toggle handler reads it to decide whether a
     * tap should check or uncheck its option.
     */
    boolean iscallSelected = false;
    boolean isVdoselected = false;
    boolean isChatSelected = false;
    boolean istextSelected = false;
    /**
     * These labels are used both to read a saved contact-by string and to build a new one, so
     * their spelling must match what setUserData splits out.
     */
    String[] cctv = {"Call", "Video", "Chat", "Text"};
    /**
     * setUserData fills this list from an existing profile and hands it to setContactBy, whose OK
     * handler rewrites it in place. It therefore holds the last confirmed choice between openings
     * of the panel.
     */
    private ArrayList<String> contactByList = new ArrayList<>();
    /**
     * This is read once in onCreate and defaults to "male" when nothing is saved. It chooses which
     * interest spinner is shown, read on submit and filled in setUserData.
     */
    private String gender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_social_page);

        contactLayout = findViewById(R.id.contact_lay);
        contactByTv = findViewById(R.id.contactByTv);
        ancestaryTv = findViewById(R.id.ancestaryTv);
        socialLinkEt = findViewById(R.id.socialLinkEt);
        aboutEt = findViewById(R.id.aboutEt);
        occupationEt = findViewById(R.id.occupationEt);
        educationEt = findViewById(R.id.educationEt);
        userIdEt = findViewById(R.id.userIdEt);
        feetSpinner = findViewById(R.id.feetSpinner);
        inchesSpinner = findViewById(R.id.inchesSpinner);
        smokespinner = findViewById(R.id.smokespinner);
        alcoholSpinner = findViewById(R.id.alcoholSpinner);
        drugsSpinner = findViewById(R.id.drugsSpinner);
        bodyTypeSpinner = findViewById(R.id.bodyTypeSpinner);
        ethenicSpinner = findViewById(R.id.ethenicSpinner);
        relationShipSpinner = findViewById(R.id.relationShipSpinner);
        interestSpinner = findViewById(R.id.interestSpinner);
        men_spinner = findViewById(R.id.men_interestSpinner);
        women_spinner = findViewById(R.id.women_interestSpinner);
        ageGroupSpinner = findViewById(R.id.ageGroupSpinner);
        priceSpinner = findViewById(R.id.priceSpinner);
        ok_btn = findViewById(R.id.ok_btn);
        cancel_btn = findViewById(R.id.cancel_btn);
        callTV = findViewById(R.id.callTV);
        chatTV = findViewById(R.id.chatTV);
        vdoTV = findViewById(R.id.vdoTV);
        textTV = findViewById(R.id.textTV);
        tv_name = findViewById(R.id.tv_name);
        Button createBtn = findViewById(R.id.btn_create);
        TextView locationTv = findViewById(R.id.tv_location);
        TextView pageTitleTv = findViewById(R.id.pageTitleTV);
        TextView showmoreTV = findViewById(R.id.tvShowMore);
        final LinearLayout extraFieldLayout = findViewById(R.id.extraFieldLayout);
        ImageView backBtn = findViewById(R.id.back_btn);
        profileView = findViewById(R.id.profileView);

        // Each cached value falls back to the given default when its key was never saved.
        String city = MySharedPref.getData(getApplicationContext(), "currentCity", "");
        user_name = MySharedPref.getData(getApplicationContext(), "first_name", "");
        user_image = MySharedPref.getData(getApplicationContext(), "user_profile_pic", "");
        gender = MySharedPref.getData(getApplicationContext(), "gender", "male");
        pageTitleTv.setText(R.string.edit_social_profile);
        locationTv.setText(city);
        userIdEt.setText(user_id);
        tv_name.setText(user_name);
        // Glide loads the cached picture asynchronously into profileView. setUserData may later
        // replace it with the profile's own photo.
        Glide.with(this).load(user_image).into(profileView);

        System.out.println("------------ saved user gender------------ ");
        System.out.println(gender);

        // Only one interest spinner is made visible. The same three-way gender test appears again
        // in the submit handler and in setUserData, so all three places must keep the same
        // branches.
        if (gender.equalsIgnoreCase("male")) {
            men_spinner.setVisibility(View.VISIBLE);
        }
        else if (gender.equalsIgnoreCase("female")){
            women_spinner.setVisibility(View.VISIBLE);
        }
        else {
            interestSpinner.setVisibility(View.VISIBLE);
        }

        // When the intent carries a SocialProfile extra, the screen works as an edit form and is
        // prefilled. Without it, only the cached name, city, id and picture are shown.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            social_profile = (SocialProfile) extras.get("social_profile");
        }

        if (social_profile != null) {
            setUserData(social_profile);
        }

        // The submit handler reads every field as text, then checks the fields in a fixed order.
        // It stops at the first failure, so only one problem is reported at a time.
        createBtn.setOnClickListener(v -> {

            String about = aboutEt.getText().toString();
            String contact_by = contactByTv.getText().toString();
            String ancestry = ancestaryTv.getText().toString();
            String social_link = socialLinkEt.getText().toString();
            String occupation = occupationEt.getText().toString();
            String education = educationEt.getText().toString();
            String userId = userIdEt.getText().toString();

            String feet = feetSpinner.getText().toString();
            String inches = inchesSpinner.getText().toString();
            String smoke = smokespinner.getText().toString();
            String alcohol = alcoholSpinner.getText().toString();
            String drugs = drugsSpinner.getText().toString();
            String bodyType = bodyTypeSpinner.getText().toString();
            String ethenic = ethenicSpinner.getText().toString();
            String relationShip = relationShipSpinner.getText().toString();
            String price = priceSpinner.getText().toString();
            String age = ageGroupSpinner.getText().toString();

            // The interest value is taken from whichever spinner the gender test in onCreate made
            // visible.
            String interest;
            if (gender.equalsIgnoreCase("male")) {
                interest = men_spinner.getText().toString();
            }
            else if (gender.equalsIgnoreCase("female")){
                interest = women_spinner.getText().toString();
            }
            else {
                interest = interestSpinner.getText().toString();
            }
            System.out.println("------------ selected height ------ "+feet +": "+ inches);

            // A spinner counts as unset when its text is empty or still equals the R.string.select
            // placeholder, ignoring case. Each branch clears the previous field's error mark and
            // sets its own, so as the user fixes fields from top to bottom the mark moves forward.
            if (TextUtils.isEmpty(about)) {
                aboutEt.setError("All fields are mandatory.");
                aboutEt.requestFocus();
                return;
            } else if (TextUtils.isEmpty(contact_by)) {
                contactByTv.setError("Select plateform to contact");
                contactByTv.requestFocus();
                return;
            } else if (TextUtils.isEmpty(feet) ||
                    feet.equalsIgnoreCase(getResources().getString(R.string.select))) {
                contactByTv.setError(null);
                ShowShortToast(this, "Select Your Height");
                return;
            } else if (TextUtils.isEmpty(inches) ||
                    inches.equalsIgnoreCase(getResources().getString(R.string.select))) {
                feetSpinner.setError(null);
                inchesSpinner.setError("");
                ShowShortToast(this, "Select Your Height");
                return;
            } else if (TextUtils.isEmpty(smoke) ||
                    smoke.equalsIgnoreCase(getResources().getString(R.string.select))) {
                inchesSpinner.setError(null);
                smokespinner.setError("");
                ShowShortToast(this, "All fields are mandatory.");
                return;
            } else if (TextUtils.isEmpty(smoke) ||
                    smoke.equalsIgnoreCase(getResources().getString(R.string.select))) {
                inchesSpinner.setError(null);
                smokespinner.setError("");
                ShowShortToast(this, "All fields are mandatory.");
                return;
            } else if (TextUtils.isEmpty(alcohol) ||
                    alcohol.equalsIgnoreCase(getResources().getString(R.string.select))) {
                smokespinner.setError(null);
                alcoholSpinner.setError("");
                ShowShortToast(this, "All fields are mandatory.");
                return;
            } else if (TextUtils.isEmpty(drugs) ||
                    drugs.equalsIgnoreCase(getResources().getString(R.string.select))) {
                alcoholSpinner.setError(null);
                drugsSpinner.setError("");
                ShowShortToast(this, "All fields are mandatory.");
                return;
            } else if (TextUtils.isEmpty(bodyType) ||
                    bodyType.equalsIgnoreCase(getResources().getString(R.string.select))) {
                drugsSpinner.setError(null);
                bodyTypeSpinner.setError("");
                ShowShortToast(this, "All fields are mandatory.");
                return;
            } else if (TextUtils.isEmpty(ethenic) ||
                    ethenic.equalsIgnoreCase(getResources().getString(R.string.select))) {
                bodyTypeSpinner.setError(null);
                ethenicSpinner.setError("");
                ShowShortToast(this, "All fields are mandatory.");
                return;
            } else if (TextUtils.isEmpty(relationShip) ||
                    relationShip.equalsIgnoreCase(getResources().getString(R.string.select))) {
                ethenicSpinner.setError(null);
                relationShipSpinner.setError("");
                ShowShortToast(this, "All fields are mandatory.");
                return;
            } else if (TextUtils.isEmpty(interest) ||
                    interest.equalsIgnoreCase(getResources().getString(R.string.select))) {
                relationShipSpinner.setError(null);
                interestSpinner.setError("");
                ShowShortToast(this, "All fields are mandatory.");
                return;
            }

            // Ancestry is optional, so an unpicked country never blocks submission.
            if (TextUtils.isEmpty(ancestry)) {
                ancestry = "";
            }
            // Education and occupation are required. They are checked only after the whole spinner
            // chain above has passed.
            if (TextUtils.isEmpty(education)) {
                educationEt.setError("Enter education");
                return;
            }

            if (TextUtils.isEmpty(occupation)) {
                occupationEt.setError("Enter occupation");
                return;
            }

            // The age group and price spinners use the same placeholder rule as the earlier
            // spinners.
            if (TextUtils.isEmpty(age) ||
                    age.equalsIgnoreCase(getResources().getString(R.string.select))) {
                ageGroupSpinner.setError("");
                ShowShortToast(this, "All fields are mandatory.");
                return;
            }

            if (TextUtils.isEmpty(price) ||
                    price.equalsIgnoreCase(getResources().getString(R.string.select))) {
                ageGroupSpinner.setError(null);
                priceSpinner.setError("");
                ShowShortToast(this, "All fields are mandatory.");
                return;
            }

            // The social link is the last required field. Passing this check leads straight to the
            // server call.
            if (TextUtils.isEmpty(social_link)) {
                priceSpinner.setError(null);
                socialLinkEt.setError("Enter social link");
                return;
            }

            // Feet and inches are joined with one space, so "5" and "7" become "5 7", which
            // setUserData splits back apart. The inherited user_id is passed as the social_user_id
            // argument, separately from the editable userId field.
            createSocialProfile(userId, contact_by, feet + " " + inches, smoke, alcohol,
                    drugs, bodyType, ethenic, ancestry, relationShip, interest,
                    education, occupation, age, price, social_link, user_id, about);

        });

        // The panel opens pre-checked from contactByList. Each opening installs its handlers
        // again.
        contactByTv.setOnClickListener(v -> setContactBy(contactByList));

        ancestaryTv.setOnClickListener(v -> {

            // Only the chosen country's name is kept. The code, dial code and flag the picker
            // supplies are ignored.
            final CountryPicker picker = CountryPicker.newInstance("Select Ancestary");
            picker.show(getSupportFragmentManager(), "COUNTRY_PICKER");
            picker.setListener(new CountryPickerListener() {
                @Override
                public void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID) {
                    ancestaryTv.setText(name);
                    picker.dismiss();
                }
            });
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });

        // The label text doubles as the toggle state: matching show_more expands the extra fields,
        // and matching show_less collapses them. Text matching neither string leaves everything
        // unchanged.
        showmoreTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (showmoreTV.getText().toString().equalsIgnoreCase(getResources().getString(R.string.show_more))) {
                    extraFieldLayout.setVisibility(View.VISIBLE);
                    showmoreTV.setText(R.string.show_less);
                    showmoreTV.setTextColor(getResources().getColor(R.color.colorPrimary));
                    showmoreTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_hidemore, 0);
                } else if (showmoreTV.getText().toString().equalsIgnoreCase(getResources().getString(R.string.show_less))) {
                    extraFieldLayout.setVisibility(View.GONE);
                    showmoreTV.setText(R.string.show_more);
                    showmoreTV.setTextColor(getResources().getColor(R.color.light_red));
                    showmoreTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_showmore, 0);
                }
            }
        });

    }

    /**
     * Starts a PayPal checkout for one purchase unit of 9.95 USD, with capture intent and a
     * pay-now action. An approval is captured and reported to the server; a cancel or an error is
     * only logged.
     */
    private void sendPayment() {
        PayPalCheckout.start(actions -> {
            ArrayList<PurchaseUnit> purchaseUnitList = new ArrayList<>();
            purchaseUnitList.add(
                    new PurchaseUnit.Builder()
                            .amount(
                                    new Amount.Builder()
                                            .currencyCode(CurrencyCode.USD)
                                            .value("9.95")
                                            .build()
                            )
                            .build()
            );

            Order order = new Order(
                    OrderIntent.CAPTURE,
                    new AppContext.Builder()
                            .userAction(UserAction.PAY_NOW)
                            .build(),
                    purchaseUnitList
            );

            actions.create(order, (CreateOrderActions.OnOrderCreated) null);
        }, approval -> approval.getOrderActions().capture(new OnCaptureComplete() {
            @Override
            public void onCaptureComplete(CaptureOrderResult result) {
                System.out.println(result);
                CaptureOrderResult.Success success = (CaptureOrderResult.Success) result;
                Log.i("CaptureOrder", String.format("CaptureOrderResult: %s", success.getOrderResponse().getId()));
                String order_id = success.getOrderResponse().getId();
                // createSocialProfile saves this id just before it calls sendPayment, so it is
                // normally present here. Otherwise the default empty string is sent.
                String social_like_id = MySharedPref.getData(CreateSocialPageActivity.this, "social_user_id", "");
                sendPaymentDetailToServer(order_id, "", "Success", social_like_id, user_id, "social_like", "9.95", "USD", "");
            }
        }), () -> {
            // On Cancel
            Log.d("OnCancel", "Buyer cancelled the PayPal experience.");
        }, errorInfo -> {
            // On Error
            Log.d("OnError", String.format("Error: %s", errorInfo));
        });
    }

    /**
     * Copies a server profile into the form. The interest value goes to the spinner chosen by
     * gender, the contact-by text is split into contactByList, and the height text is split into
     * the two height spinners.
     */
    private void setUserData(SocialProfile profile) {

        ageGroupSpinner.setText(profile.getAge());
        smokespinner.setText(profile.getSmoke());
        alcoholSpinner.setText(profile.getAlcohol());
        drugsSpinner.setText(profile.getRecreationalDrug());
        bodyTypeSpinner.setText(profile.getBodyType());
        ethenicSpinner.setText(profile.getEthnicGroup());
        relationShipSpinner.setText(profile.getRelationship());
        contactByTv.setText(profile.getContactBy());
        tv_name.setText(profile.getFirstName());
        userIdEt.setText(profile.getUserId());
        ancestaryTv.setText(profile.getAncestry());
        educationEt.setText(profile.getEducation());
        occupationEt.setText(profile.getOccupation());
        socialLinkEt.setText(profile.getSocialLink());
        aboutEt.setText(profile.getAbout());
        priceSpinner.setText(profile.getPrice());

        Glide.with(this).load(profile.getProfilePhoto()).into(profileView);

        // This must use the same gender branches as onCreate, so that the value lands in the
        // spinner that is actually visible.
        if (gender.equalsIgnoreCase("male")) {
            men_spinner.setText(profile.getLooking());
        }
        else if (gender.equalsIgnoreCase("female")){
            women_spinner.setText(profile.getLooking());
        }
        else {
            interestSpinner.setText(profile.getLooking());
        }

        System.out.println(" ------------ contact by -- "+ profile.getContactBy());
        // A value such as "Call,Chat" splits into "Call" and "Chat". A value without a comma, such
        // as "Video", becomes a single entry. The entries are appended to contactByList, which
        // setContactBy later turns into checked boxes.
        if (profile.getContactBy().length() > 0) {

            String[] separated;
            if (profile.getContactBy().contains(",")){
                separated = profile.getContactBy().split(",");
            }else {
                separated = new String[1];
                System.out.println(" ------------ contact by array  -- "+ separated[0]);

                separated[0] = profile.getContactBy();
                System.out.println(" ------------ contact by array  2-- "+ separated[0]);
            }
            Collections.addAll(contactByList, separated);
        }

        // A height is stored as feet and inches joined by a space. "5 7" gives "5" and "7". With
        // more parts they are read as pairs, so "5 ft 7 in" gives "5ft" and "7in", and "5 ft 7"
        // gives "5ft" and "7".
        String selected_height = profile.getHeight();
        // A height with no space in it leaves both height spinners showing their current text.
        if (selected_height != null && selected_height.contains(" ")) {
            String[] height = selected_height.split(" ");
            if (height.length > 2) {
                feetSpinner.setText(height[0]+height[1]);
                inchesSpinner.setText(height.length > 3 ? height[2]+height[3] : height[2]);
            }
            else {
                feetSpinner.setText(height[0]);
                inchesSpinner.setText(height[1]);
            }
        }

    }

    /**
     * Shows the contact panel, checks the options named in selectedData, and binds the four
     * toggles plus OK and Cancel. selectedData is the contactByList object itself, so changes made
     * here persist for the next opening and for submit.
     */
    private void setContactBy(ArrayList<String> selectedData) {

        System.out.println("------- selected data ------- " + selectedData.size());
        if (selectedData.size() > 0) {
            for (int i = 0; i < selectedData.size(); i++) {

                // Matching is exact and case-sensitive. The OK handler writes labels joined by ","
                // with no space, so a value saved from this screen splits back into matching
                // labels. Unknown labels are skipped.
                switch (selectedData.get(i)) {
                    case "Call":
                        checkedItems[0] = true;
                        iscallSelected = true;
                        callTV.setChecked(true);
                        break;
                    case "Video":
                        checkedItems[1] = true;
                        isVdoselected = true;
                        vdoTV.setChecked(true);
                        break;
                    case "Chat":
                        checkedItems[2] = true;
                        isChatSelected = true;
                        chatTV.setChecked(true);
                        break;
                    case "Text":
                        checkedItems[3] = true;
                        istextSelected = true;
                        textTV.setChecked(true);
                        break;
                }
            }
        }

        // The soft keyboard is hidden using the panel's window token, so it does not cover the
        // options.
        contactLayout.setVisibility(View.VISIBLE);
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(contactLayout.getWindowToken(), 0);
        }

        // Each toggle updates the checkbox view, its checkedItems entry and its flag together. The
        // flag alone decides which way the tap goes.
        callTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!iscallSelected) {

                    callTV.setChecked(true);
                    checkedItems[0] = true;
                    iscallSelected = true;

                } else {
                    callTV.setChecked(false);
                    checkedItems[0] = false;
                    iscallSelected = false;
                }
            }
        });

        vdoTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isVdoselected) {
                    vdoTV.setChecked(true);
                    checkedItems[1] = true;
                    isVdoselected = true;
                } else {
                    vdoTV.setChecked(false);
                    checkedItems[1] = false;
                    isVdoselected = false;
                }
            }
        });

        chatTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isChatSelected) {
                    chatTV.setChecked(true);
                    checkedItems[2] = true;
                    isChatSelected = true;
                } else {
                    chatTV.setChecked(false);
                    checkedItems[2] = false;
                    isChatSelected = false;
                }
            }
        });

        textTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!istextSelected) {
                    textTV.setChecked(true);
                    checkedItems[3] = true;
                    istextSelected = true;
                } else {
                    textTV.setChecked(false);
                    checkedItems[3] = false;
                    istextSelected = false;
                }
            }
        });

        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The list is rebuilt in cctv order from the checked entries. For example, Call
                // and Text checked give the list [Call, Text], which prints as "[Call, Text]" and
                // is trimmed to "Call,Text". If nothing is checked, the text becomes empty, and
                // the submit check then rejects it.
                selectedData.clear();
                for (int i = 0; i < checkedItems.length; i++) {
                    if (checkedItems[i]) selectedData.add(cctv[i]);
                }

                String contact_by = selectedData.toString().replace("[","").replace("]","").replace(", ",",");
                contactByTv.setText(contact_by);
                // The joined string is also cached under "contact_by", in addition to being shown
                // in contactByTv.
                MySharedPref.saveData(CreateSocialPageActivity.this, "contact_by", contact_by);

                contactLayout.setVisibility(View.GONE);
            }
        });

        // Cancel hides the panel. It clears the checkedItems entries named in selectedData and
        // then appends any options still checked. For example, with [Call] confirmed and Video
        // tapped, the array goes from true, true, false, false to false, true, false, false, so
        // selectedData becomes [Call, Video] and the text shows "Call,Video". The checkbox views
        // and the flags are not touched here.
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                contactLayout.setVisibility(View.GONE);

                // With an empty selectedData, Cancel only hides the panel.
                if (selectedData.size() > 0) {
                    for (int i = 0; i < selectedData.size(); i++) {

                        switch (selectedData.get(i)) {
                            case "Call":
                                checkedItems[0] = false;
                                break;
                            case "Video":
                                checkedItems[1] = false;
                                break;
                            case "Chat":
                                checkedItems[2] = false;
                                break;
                            case "Text":
                                checkedItems[3] = false;
                                break;
                        }
                    }

                    for (int i = 0; i < checkedItems.length; i++) {
                        if (checkedItems[i]) selectedData.add(cctv[i]);
                    }

                    String contact_by = selectedData.toString().replace("[","").replace("]","").replace(", ",",");
                    contactByTv.setText(contact_by);
                }
            }
        });
    }

    /**
     * Shows a progress dialog that the user cannot dismiss, turns the interest label into a
     * number, and sends every field in one asynchronous Retrofit call. The callbacks then decide
     * whether to pay, close the screen, or stay on it.
     */
    private void createSocialProfile(String userId, String contact_by, String height, String smoke, String alcohol, String drugs,
                                     String bodyType, String ethenic, String ancestry, String relationShip, String interest, String education,
                                     String occupation,
                                     String age, String price, String social_link,
                                     String social_user_id, String about) {

        final ProgressDialog ringProgressDialog = ProgressDialog.show(this, "Please wait ...", "Create Social Profile...", true);
        ringProgressDialog.setCancelable(false);

        System.out.println(userId);
        System.out.println(contact_by);
        System.out.println(about);
        System.out.println(height);
        System.out.println(smoke);
        System.out.println(alcohol);
        System.out.println(drugs);
        System.out.println(bodyType);
        System.out.println(ethenic);
        System.out.println(ancestry);
        System.out.println(relationShip);
        System.out.println(interest);
        System.out.println(price);
        System.out.println(social_link);
        System.out.println(education);
        System.out.println(occupation);
        System.out.println(age);
        System.out.println(social_user_id);
        // The label is matched ignoring case against five fixed texts, giving 1 to 5. For example,
        // "A Man interested in Women" gives 2. Any other text, including the placeholder, sends 0.
        int new_interse = 0;

        if (interest.equalsIgnoreCase("A Woman interested in Men")) {
            new_interse = 1;
        }
       else if (interest.equalsIgnoreCase("A Man interested in Women")) {
            new_interse = 2;
        }
       else if (interest.equalsIgnoreCase("A Woman interested in Women")) {
            new_interse = 3;
        }
       else if (interest.equalsIgnoreCase("A Man interested in Men")) {
            new_interse = 4;
        }
       else if (interest.equalsIgnoreCase("A Bisexual interested in Men and Woman")) {
            new_interse = 5;
        }

        System.out.println(" --------- interest ---------- " + new_interse);

        // enqueue runs the request in the background. On Android, Retrofit delivers onResponse and
        // onFailure on the main thread, so the views can be touched there.
        ApiBase.getClient().createSocialProfileServer(userId, contact_by, height, smoke, alcohol, drugs,
                bodyType, ethenic, ancestry, relationShip, new_interse, education,
                occupation,
                age, price, social_link, social_user_id, about).enqueue(new Callback<CreateProfileResposeApi>() {
            @Override
            public void onResponse(Call<CreateProfileResposeApi> call, Response<CreateProfileResposeApi> response) {

                // The dialog is dismissed before anything else in both callbacks, so it closes on
                // every outcome. A null body returns quietly and leaves the form open.
                ringProgressDialog.dismiss();
                CreateProfileResposeApi api = response.body();
                if (api == null) return;

                System.out.println("-------------- create social response -------------------");
                System.out.println(response);

                // The server's message is shown whatever the status. Only status 1 goes on to save
                // the id and then pay or close.
                Toaster.shortToast(api.getMessage());
                if (api.getStatus() == 1) {
                    // The returned id is stored under "social_user_id", where sendPayment's
                    // capture callback reads it.
                    MySharedPref.saveData(CreateSocialPageActivity.this, "social_user_id",
                            String.valueOf(api.getSocialUserId()));
                    // Price position 1 starts the payment, and the screen stays open while it
                    // runs. Any other position closes the screen straight away.
                    if (priceSpinner.getSelectedItemPosition() == 1) {
                        sendPayment();
                    } else {
                        onBackPressed();
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<CreateProfileResposeApi> call, Throwable t) {
                // On a network failure, only the stack trace is printed. The form keeps its
                // values, so the user can submit again.
                ringProgressDialog.dismiss();
                t.printStackTrace();
            }
        });
    }
}
