/*
 * Shows the signed-in user's profile along with the contact methods they accept (call, video, chat
 * and text), and lets them change those methods. onCreate reads the user id from shared
 * preferences and wires the views. It then fetches the profile, which setData renders, and centres
 * a map on coordinates kept in preferences. Each method's choice is held in three places that
 * change together: a slot in checkedItems, a boolean flag, and the tick of a CheckedTextView;
 * selectedData holds the last confirmed list. The panel opened by edit contact seeds those three
 * from selectedData, and OK joins the ticked slots into a comma-separated string. That string is
 * posted, saved and then rendered again from the server's reply.
 */
package com.veltevio.xchangemall.xchangemall.activities.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.WebApis.ApiBase;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.LoginResponse;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model.Media;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model.User;
import com.veltevio.xchangemall.xchangemall.adapter.HLVAdapter;
import com.veltevio.xchangemall.xchangemall.other.GeocodingLocation;
import com.veltevio.xchangemall.xchangemall.qb.CommonQbActivity;
import com.veltevio.xchangemall.xchangemall.qb.models.Toaster;
import com.veltevio.xchangemall.xchangemall.storage.MySharedPref;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyAvailabliltyActivity extends CommonQbActivity {

    private Activity activity;
    private TextView useridtext, editContact, locationTV, socialTV,
            GenderText, DateText, OccupationText, WorkPlaceText, InterestText,
            EducationText, phoneNumberText, EmailText, AboutMeText;
    private LinearLayout optionalLayout;
    private TextView showmoreTV;
    private ImageView vdo_btn, call_btn, msg_btn, chat_btn;
    /**
     * These are static, and initComponent reassigns them, so they point at the views of the most
     * recently created instance of this screen.
     */
    public static TextView tvUserName, edit_video;
    private TextView tvUserEdit;
    public static CircleImageView profile_image;
    String profile_photo;
    private Button cancel_btn, next_btn, ok_btn;
    /**
     * Static; it is set only from the reply to a successful contact-method update, and then
     * rendered through setData.
     */
    public static User signinUser;
    private LinearLayout contact_lay;
    /**
     * Profile loaded by getUserProfile; it stays null if the request fails, returns no body or
     * reports status 0.
     */
    private User user;
    private HLVAdapter mAdapter, mAdapter_vdo;
    private RecyclerView mRecyclerView, mRecyclerView_vdo;
    private LinearLayoutManager mLayoutManager, mLayoutManager_vdo;
    private GoogleMap mMap;
    Marker mapMarker;
    /**
     * One field serves both network calls; the dialog is non-cancelable, so every callback,
     * success or failure, dismisses it.
     */
    ProgressDialog ringProgressDialog;
    private TextView dob_statusTV, mobile_statusTV, email_statustV;

    private CheckedTextView callTV, vdoTV, chatTV, textTV;
    /**
     * These flags mirror which boxes are ticked. Each toggle listener reads its flag to decide
     * whether a tap ticks or unticks, so flag, box and slot must always change together.
     */
    private boolean isCallSelected, isChatSelected
            , isMsgSelected;
    /**
     * The slot order is Call, Video, Chat, Text, matching cctv index by index; OK turns every true
     * slot into the name at the same index of cctv.
     */
    final boolean checkedItems[] = {false, false, false, false};
    String[] cctv = {"Call", "Video", "Chat", "Text"};
    /**
     * Last confirmed method names, for example [Call, Chat]. It stays null until setData runs, and
     * while null, openDialogBox skips seeding and Cancel only hides the panel.
     */
    private ArrayList<String> selectedData;
    private ArrayList<Media> photosList = new ArrayList<>();
    private ArrayList<Media> vdosList = new ArrayList<>();
    private boolean isVideoSelected = false;
    private String contactBy = "";
    private ArrayList<String> alContactBy = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_availability);
        activity = this;
        // initComponent must run first: it finds the views and reads user_id, which getUserProfile
        // sends and initListner's handlers use.
        initComponent();
        // This call is asynchronous, so the profile views stay empty until the reply reaches
        // setData.
        getUserProfile(user_id);
        forMapView();
        initListner();
    }

    /**
     * Sends the chosen methods as the last argument, with user_id first and thirteen empty strings
     * in between. On status 1 the returned user goes to signinUser and is rendered again, so the
     * screen shows what the server stored.
     */
    private void PostUserUpdatedDetailToServer(String sendContactBy) {

        ringProgressDialog = ProgressDialog.show(this,
                "Please wait ...", "Updating", true);
        ringProgressDialog.setCancelable(false);

        Call<LoginResponse> call = ApiBase.getClient().updateUserProfile(user_id, "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                sendContactBy);

        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(@NonNull Call<LoginResponse> call,
                                   @NonNull Response<LoginResponse> response) {

                ringProgressDialog.dismiss();
                final LoginResponse loginResponse = response.body();
                // An HTTP error gives no body: told as a failed call is.
                if (loginResponse == null) {
                    ShowShortToast(getApplicationContext(), getResources().getString(R.string.server_warning));
                    return;
                }
                // Only status 1 counts as success; any other value shows the server's message
                // instead.
                if (loginResponse.getStatus() == 1) {
                    signinUser = loginResponse.getUser();
                    setData(signinUser);
                } else {
                    ShowShortToast(getApplicationContext(),
                            loginResponse.getMessage());
                }
            }

            @Override
            public void onFailure(@NonNull Call<LoginResponse> call, Throwable t) {
                ringProgressDialog.dismiss();
                t.printStackTrace();
                ShowShortToast(getApplicationContext(), getResources().getString(R.string.server_warning));
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initComponent() {
        // This is an empty string when no id is saved, and that empty id is then sent by
        // getUserProfile.
        user_id = MySharedPref.getData(Objects.requireNonNull(activity), "user_id", "");
        edit_video = findViewById(R.id.edit_video);
        profile_image = findViewById(R.id.profile_image);
        tvUserName = findViewById(R.id.UserProfileName);
        TextView profile_title = findViewById(R.id.profile_title);
        profile_title.setText("My Availability");

        vdo_btn = findViewById(R.id.vdo_btn);
        call_btn = findViewById(R.id.call_btn);
        msg_btn = findViewById(R.id.msg_btn);
        chat_btn = findViewById(R.id.chat_btn);

        showmoreTV = findViewById(R.id.showmoreTV);

        GenderText = findViewById(R.id.GenderText);
        useridtext = findViewById(R.id.useridtext);
        DateText = findViewById(R.id.DateText);
        OccupationText = findViewById(R.id.OccupationText);
        WorkPlaceText = findViewById(R.id.WorkPlaceText);
        InterestText = findViewById(R.id.InterestText);
        EducationText = findViewById(R.id.EducationText);
        phoneNumberText = findViewById(R.id.phoneNumberText);
        EmailText = findViewById(R.id.EmailText);
        AboutMeText = findViewById(R.id.AboutMeText);
        optionalLayout = findViewById(R.id.optionalLayout);
        locationTV = findViewById(R.id.locationName);
        socialTV = findViewById(R.id.socialTV);

        mRecyclerView = findViewById(R.id.recycler_view);

        mRecyclerView_vdo = findViewById(R.id.recycler_view_vdo);

        // Fixed size lets each list skip relayout of the RecyclerView itself when only its items
        // change.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView_vdo.setHasFixedSize(true);

        // Both lists share one decoration instance, which draws the custom divider drawable;
        // requireNonNull fails fast if that drawable cannot be loaded.
        DividerItemDecoration itemDecorator = new DividerItemDecoration(mRecyclerView.getContext(),
                DividerItemDecoration.VERTICAL);
        Drawable customDivider = ContextCompat.getDrawable(this.activity, R.drawable.my_custom_divider);
        itemDecorator.setDrawable(Objects.requireNonNull(customDivider));
        mRecyclerView.addItemDecoration(itemDecorator);
        mRecyclerView_vdo.addItemDecoration(itemDecorator);

        // Both lists scroll horizontally, and each needs its own LinearLayoutManager because a
        // layout manager can be attached to only one RecyclerView.
        mLayoutManager = new LinearLayoutManager(this.activity, RecyclerView.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mLayoutManager_vdo = new LinearLayoutManager(this.activity, RecyclerView.HORIZONTAL, false);
        mRecyclerView_vdo.setLayoutManager(mLayoutManager_vdo);

        editContact = findViewById(R.id.edit_contact);
        next_btn = findViewById(R.id.next_btn);
        ok_btn = findViewById(R.id.ok_btn);
        cancel_btn = findViewById(R.id.cancel_btn);
        contact_lay = findViewById(R.id.contact_lay);

        callTV = findViewById(R.id.callTV);
        chatTV = findViewById(R.id.chatTV);
        vdoTV = findViewById(R.id.vdoTV);
        textTV = findViewById(R.id.textTV);
    }

    private void initListner() {

        // The edit contact view is the only way in; openDialogBox seeds and shows the contact
        // panel and installs its handlers each time.
        editContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialogBox();
            }
        });

        // The toggle reads its state back from the label, comparing it ignoring case with "Show
        // More" and "Show Less". It only works while the show_more and show_less strings carry
        // that text; otherwise a tap matches neither branch and does nothing.
        showmoreTV.setOnClickListener(v -> {
            if (showmoreTV.getText().toString().equalsIgnoreCase("Show More")) {
                optionalLayout.setVisibility(View.VISIBLE);
                showmoreTV.setText(R.string.show_less);
                showmoreTV.setTextColor(activity.getResources().getColor(R.color.colorPrimary));

                showmoreTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_hidemore, 0);

            } else if (showmoreTV.getText().toString().equalsIgnoreCase("Show Less")) {
                optionalLayout.setVisibility(View.GONE);
                showmoreTV.setText(R.string.show_more);
                showmoreTV.setTextColor(activity.getResources().getColor(R.color.light_red));
                showmoreTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_showmore, 0);

            }
        });

    }

    /**
     * Fetches the profile for userId behind a blocking dialog. Status 0 shows the server message
     * as a long toast, and any other status stores the user and renders it. A missing body only
     * dismisses the dialog, and a failed call shows a short toast.
     */
    @Override
    public void getUserProfile(String userId) {

        ringProgressDialog = ProgressDialog.show(activity,
                "Please wait ...", "Updating", true);
        ringProgressDialog.setCancelable(false);

        Call<LoginResponse> call = ApiBase.getClient().getUserProfile(userId);

        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(@NonNull Call<LoginResponse> call,
                                   @NonNull Response<LoginResponse> response) {
                ringProgressDialog.dismiss();
                LoginResponse loginResponse = response.body();

                if (loginResponse != null) {
                    if (loginResponse.getStatus() == 0) {
                        Toaster.longToast(loginResponse.getMessage());
                    } else {
                        user = loginResponse.getUser();
                        setData(user);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<LoginResponse> call, Throwable t) {
                ringProgressDialog.dismiss();
                Toaster.shortToast("User data not available");
            }
        });
    }

    /**
     * Fills every profile view from one user; both getUserProfile and the update reply call it.
     * The profile photo and the contact-by string are dereferenced here, so both must be non-null.
     */
    private void setData(User user) {
        profile_photo = user.getProfilePhoto();
        tvUserName.setText(user.getFirstName() + " " + user.getLastName());
        // A photo equal to either default path shows the bundled placeholder; any other value is
        // loaded from that path with Glide.
        if (!profile_photo.
                equals(ApiBase.DEFAULT_PATH) && !profile_photo.equals(ApiBase.DEFAULT_PATH_s3)) {
            Glide.with(getApplicationContext())
                    .load(profile_photo)
                    .into(profile_image);
        } else {
            profile_image.setImageResource(R.drawable.profile);
        }

        // The regex splits on commas together with any spaces around them, so "Call , Text" gives
        // [Call, Text]. An empty string gives a single empty entry, which leaves every method
        // showing its disabled icon.
        List<String> alContact =
                Arrays.asList(user.getContactBy().split("\\s*,\\s*"));
        if (alContact != null) {
            // The saved methods are what the contact panel opens with ticked.
            selectedData = new ArrayList<>(alContact);
            // Names are matched exactly and case-sensitively, and the flags set here decide what
            // the first tap on each box does in the panel.
            if (alContact.contains("Call")) {
                isCallSelected = true;
                call_btn.setImageResource(R.drawable.call_new);
            } else {
                isCallSelected = false;
                call_btn.setImageResource(R.drawable.call_disable);
            }

            if (alContact.contains("Text")) {
                isMsgSelected = true;
                msg_btn.setImageResource(R.drawable.msg_new);
            } else {
                isMsgSelected = false;
                msg_btn.setImageResource(R.drawable.msg_disable);
            }

            if (alContact.contains("Chat")) {
                isChatSelected = true;
                chat_btn.setImageResource(R.drawable.chat_new);
            } else {
                isChatSelected = false;
                chat_btn.setImageResource(R.drawable.chat_disable);
            }


            if (alContact.contains("Video")) {
                isVideoSelected = true;
                vdo_btn.setImageResource(R.drawable.video_new);
            } else {
                isVideoSelected = false;
                vdo_btn.setImageResource(R.drawable.video_disable);
            }

        }

        useridtext.setText(user.getId());
        GenderText.setText(user.getGender());
        WorkPlaceText.setText(user.getWorkPlace());
        InterestText.setText(user.getInterest());
        EducationText.setText(user.getEducation());
        phoneNumberText.setText(user.getUserPhone());
        EmailText.setText(user.getUserEmail());
        DateText.setText(user.getDob());
        OccupationText.setText(user.getOccupation());
        AboutMeText.setText(user.getDesc());
        socialTV.setText(user.getSocialLink());


        // Both lists are cleared and rebuilt on every render, so a second setData after an update
        // does not duplicate items.
        if (photosList.size() > 0) {
            photosList.clear();
        }
        // Media("0","Add","") always sits at position 0 ahead of the user's items, so the user's
        // item n appears at adapter position n + 1.
        photosList.add(new Media("0", "Add", ""));
        photosList.addAll(user.getUserPhotos());
        if (vdosList.size() > 0) {
            vdosList.clear();
        }
        vdosList.add(new Media("0", "Add", ""));
        vdosList.addAll(user.getUserVideos());

        mRecyclerView.setVisibility(View.VISIBLE);
        // A new adapter is built over the rebuilt list on every render, passed "photos" here and
        // "videos" for the second list.
        mAdapter = new HLVAdapter(this.activity, photosList, "photos", true);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        mRecyclerView_vdo.setVisibility(View.VISIBLE);
        mAdapter_vdo = new HLVAdapter(this.activity, vdosList, "videos", true);
        mRecyclerView_vdo.setAdapter(mAdapter_vdo);
        mAdapter_vdo.notifyDataSetChanged();


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void forMapView() {

        SupportMapFragment mapFragment = (SupportMapFragment)
                getSupportFragmentManager().findFragmentById(R.id.map);

        // The lambda runs once the map is ready. findFragmentById must find the map fragment in
        // the layout, or getMapAsync is called on null.
        mapFragment.getMapAsync(googleMap -> {

            this.mMap = googleMap;

            // Removing the earlier marker keeps a single marker on the map.
            if (mapMarker != null)
                mapMarker.remove();

            // Coordinates are stored as strings in preferences. Missing values default to "0",
            // placing the marker at 0,0, and a non-numeric value makes parseDouble throw.
            double lat = Double.parseDouble(MySharedPref.getData(
                    Objects.requireNonNull(activity).getBaseContext(), "userLat", "0"));
            double lng = Double.parseDouble(MySharedPref.getData(
                    activity.getBaseContext(), "userLong", "0"));

            LatLng currentLocation = new LatLng(lat, lng);

            mapMarker = mMap.addMarker(new MarkerOptions().position(currentLocation).title("Your Location"));

            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(currentLocation)      // Sets the center of the map to current location
                    .tilt(45)                   // Sets the tilt of the camera to 45 degrees
                    .bearing(45)                // Sets the orientation of the camera to 45 degrees
                    .zoom(14.5f)                   // Sets the zoom
                    .build();                   // Creates a CameraPosition from the builder

            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

            //Get address from location
            String address = GeocodingLocation.getAddressFromLatlng(currentLocation, activity.getBaseContext(), 1);
            locationTV.setText(address);

        });
    }

    /**
     * Opens the contact panel. It first ticks every method in selectedData, then hides the
     * keyboard, and installs a fresh handler on each box and on OK and Cancel. setOnClickListener
     * replaces the previous handler, so reopening never stacks handlers.
     */
    private void openDialogBox() {

        System.out.println("************ selected data contact ******* " + selectedData);
        // Seeding only ever ticks. A method missing from selectedData keeps whatever box, slot and
        // flag it already had.
        if (selectedData != null) {
            System.out.println("************ selected data contact ******* " + selectedData.size());
            if (selectedData.size() > 0) {
                for (int i = 0; i < selectedData.size(); i++) {
                    // Each name maps to the slot of the same name in cctv. A name outside the
                    // four, such as the empty entry from an empty contact string, matches no case
                    // and changes nothing.
                    switch (selectedData.get(i)) {
                        case "Call":
                            checkedItems[0] = true;
                            isCallSelected = true;
                            callTV.setChecked(true);

                            break;
                        case "Video":
                            checkedItems[1] = true;
                            isVideoSelected = true;
                            vdoTV.setChecked(true);

                            break;
                        case "Text":
                            checkedItems[3] = true;
                            isMsgSelected = true;
                            textTV.setChecked(true);
                            break;
                        case "Chat":
                            checkedItems[2] = true;
                            isChatSelected = true;
                            chatTV.setChecked(true);
                            break;
                    }
                }
            }
        }

        contact_lay.setVisibility(View.VISIBLE);

        InputMethodManager imm = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (null != imm) {
            System.out.println("************* imm is null ");
            // The keyboard is hidden using the panel's window token, and only when the input
            // service is available.
            imm.hideSoftInputFromWindow(contact_lay.getWindowToken(), 0);
        }
        //call button implementation
        callTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips box, slot and flag as one. A box ticked by seeding has its flag
                // true, so its first tap unticks it.
                if (!isCallSelected) {
                    callTV.setChecked(true);
                    checkedItems[0] = true;
                    isCallSelected = true;
                } else {
                    callTV.setChecked(false);
                    checkedItems[0] = false;
                    isCallSelected = false;
                }
            }
        });

        //video call button implementation
        vdoTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isVideoSelected) {
                    vdoTV.setChecked(true);
                    checkedItems[1] = true;
                    isVideoSelected = true;
                } else {
                    vdoTV.setChecked(false);
                    checkedItems[1] = false;
                    isVideoSelected = false;
                }
            }
        });

        //chat button implementation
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

        //text button implementation
        textTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isMsgSelected) {
                    textTV.setChecked(true);
                    checkedItems[3] = true;
                    isMsgSelected = true;
                } else {
                    textTV.setChecked(false);
                    checkedItems[3] = false;
                    isMsgSelected = false;
                }
            }
        });

        // Confirms the panel: it rebuilds selectedData from the slots, posts the result, saves it
        // under "contact_by" in preferences and hides the panel.
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedData = new ArrayList<>();
                String selectedOptions = "";

                System.out.println("selected option *********");
                System.out.println(checkedItems.toString());

                selectedData.clear();
                // Names are collected in slot order, not in tap order; for example, slots {true,
                // false, true, false} give [Call, Chat].
                for (int i = 0; i < checkedItems.length; i++) {
                    if (checkedItems[i])
                        selectedData.add(cctv[i]);
                }

                // The list's text form is turned into a comma-separated string: "[Call, Chat]"
                // becomes "Call,Chat", and no ticked slots give "".
                selectedOptions = selectedData.toString().
                        replace("[", "")
                        .replace("]", "")
                        .replace(", ", ",");

                System.out.println("************** selected contact option *******");
                System.out.println(selectedOptions);
                // The request is asynchronous, so the value below is saved to preferences at once,
                // before the server replies, and selectedData already holds the new list.
                PostUserUpdatedDetailToServer(selectedOptions);

                MySharedPref.saveData(MyAvailabliltyActivity.this, "contact_by", selectedOptions);

                contact_lay.setVisibility(View.GONE);
            }
        });

        // Cancel hides the panel. When an earlier selection exists, it also clears the slots for
        // the listed methods, unticks the boxes ticked since, and sends that selection again.
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel is hidden first, whatever follows.
                contact_lay.setVisibility(View.GONE);
                System.out.println("** on cancel ******");

                if (selectedData != null) {
                    if (selectedData.size() > 0) {
                        System.out.println(selectedData.size());
                        // Clearing the listed slots first leaves only the slots ticked after the
                        // last OK still set. For example, with selectedData [Call] and both Call
                        // and Chat ticked, only slot 2 remains, so only Chat is clicked off below.
                        for (int i = 0; i < selectedData.size(); i++) {
                            if (selectedData.get(i).equals("Call")) {
                                checkedItems[0] = false;
                            } else if (selectedData.get(i).equals("Video")) {
                                checkedItems[1] = false;
                            } else if (selectedData.get(i).equals("Chat")) {
                                checkedItems[2] = false;
                            } else if (selectedData.get(i).equals("Text")) {
                                checkedItems[3] = false;
                            }
                        }

                        String selectedOptions = "";
                        // A box still ticked here was ticked since the last OK: it is tapped off
                        // again (box, slot and flag), and the confirmed list is kept as it was.
                        for (int i = 0; i < checkedItems.length; i++) {
                            // performClick runs the handler that openDialogBox installed; with the
                            // flag true, it unticks the box and clears the slot and flag. The
                            // array order callTV, vdoTV, chatTV, textTV matches slots 0 to 3.
                            if (checkedItems[i])
                                new CheckedTextView[]{callTV, vdoTV, chatTV, textTV}[i].performClick();
                        }

                        // The confirmed list is sent again, unchanged, joined the same way as in
                        // OK, for example "Call,Chat".
                        selectedOptions = selectedData.toString().
                                replace("[", "")
                                .replace("]", "")
                                .replace(", ", ",");

                        System.out.println("************** selected contact option *******" + selectedOptions);
                        PostUserUpdatedDetailToServer(selectedOptions);
                    }
                } else {
                    // With no confirmed list yet, there is nothing to restore or send, so the
                    // panel is only hidden.
                    contact_lay.setVisibility(View.GONE);
                }
            }
        });
    }


}
