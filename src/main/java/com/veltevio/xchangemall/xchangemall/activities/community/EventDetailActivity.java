/*
 * Shows one event passed in through the launching intent, lets the user pick attending members and
 * either pays the event fee or saves their attendance. onCreate fills the text views from the
 * intent's Event, starts an asynchronous detail request that loads the media slider, and places
 * the event on a map. Members come back from the user selection screen through onActivityResult
 * into selectedUsers, which both the button handler and the payment callback read. On the paid
 * path the chain is sendPayment, then sendPaymentDetail, then saveEventAttandence. The free path
 * calls saveEventAttandence directly. Each server call shows a non-cancelable progress dialog that
 * its callback dismisses.
 */
package com.veltevio.xchangemall.xchangemall.activities.community;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.WebApis.ApiBase;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.BaseResposeApi;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.EventDetailResponse;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.ResposeApi;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model.Video;
import com.veltevio.xchangemall.xchangemall.adapter.SliderAdapter;
import com.veltevio.xchangemall.xchangemall.adapter.TagAdapter;
import com.veltevio.xchangemall.xchangemall.beans.Event;
import com.veltevio.xchangemall.xchangemall.other.GeocodingLocation;
import com.veltevio.xchangemall.xchangemall.qb.CommonQbActivity;
import com.veltevio.xchangemall.xchangemall.qb.models.QbDialogUtils;
import com.veltevio.xchangemall.xchangemall.qb.models.Toaster;
import com.paypal.checkout.PayPalCheckout;
import com.paypal.checkout.createorder.CreateOrderActions;
import com.paypal.checkout.createorder.CurrencyCode;
import com.paypal.checkout.createorder.OrderIntent;
import com.paypal.checkout.createorder.UserAction;
import com.paypal.checkout.order.Amount;
import com.paypal.checkout.order.AppContext;
import com.paypal.checkout.order.CaptureOrderResult;
import com.paypal.checkout.order.OnCaptureComplete;
import com.paypal.checkout.order.Order;
import com.paypal.checkout.order.PurchaseUnit;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EventDetailActivity extends CommonQbActivity {
    /**
     * Read from the "isMine" extra; when true, the attendance and save controls are hidden, so the
     * owner only views the event.
     */
    private boolean isMine = false;
    private ViewPager mPager;
    private CircleIndicator indicator;
    private VideoView vv_Full;
    private ArrayList<Uri> imageSet = new ArrayList<Uri>();
    private Event event;
    private GridView userGridView;
    private TextView et_memberAttending;
    private AppCompatSpinner spinner_attendence;
    /**
     * Starts empty and is replaced by the list returned from the selection screen; an empty list
     * blocks the save button, and its size is sent as the attending count.
     */
    private ArrayList<QBUser> selectedUsers = new ArrayList<>();
    private ProgressBar tv_loading;
    private boolean isPlaying = false;
    /**
     * 0.0 is the default and is treated by the map callback as "no position", together with
     * item_lng.
     */
    private double item_lat = 0.0;
    private double item_lng = 0.0;

    /**
     * Slider content for the pager; it stays empty unless the detail response carries at least one
     * video.
     */
    private ArrayList<Video> alVideo = new ArrayList<Video>();

    /**
     * Views are looked up once here and kept in fields only when a later callback (detail load,
     * selection result, button click) needs them; the rest stay local.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_detail2);
        // Both extras must be present before the views are filled; a missing "event_obj" leaves
        // the screen without data and without a save handler.
        isMine = getIntent().getBooleanExtra("isMine", false);
        event = (Event) getIntent().getSerializableExtra("event_obj");

        ImageView backBtn = findViewById(R.id.back_btn);
        TextView pageTitle = findViewById(R.id.pageTitleTV);
        TextView event_description = findViewById(R.id.event_description);
        TextView textview_eventname = findViewById(R.id.textview_eventname);
        TextView textview_eventdate = findViewById(R.id.textview_eventdate);
        TextView textview_eventenddate = findViewById(R.id.textview_eventenddate);
        TextView textview_hostName = findViewById(R.id.textview_hostName);
        TextView textview_contact = findViewById(R.id.textview_contact);
        TextView event_loc = findViewById(R.id.event_loc);
        TextView tv_attending = findViewById(R.id.tv_attending);
        TextView tv_going = findViewById(R.id.tv_going);
        TextView event_price = findViewById(R.id.event_price);
        Button btn_saveEvent = findViewById(R.id.btn_saveEvent);
        mPager = findViewById(R.id.pager);
        indicator = (CircleIndicator) findViewById(R.id.indicator);
        userGridView = findViewById(R.id.userGridView);
        vv_Full = findViewById(R.id.vv_Full);
        et_memberAttending = findViewById(R.id.et_memberAttending);
        spinner_attendence = findViewById(R.id.spinner_going);
        tv_loading = findViewById(R.id.tv_loading);



        // Hiding happens before any data is bound, so the owner's view never shows the attendance
        // inputs even briefly.
        if (isMine) {
            btn_saveEvent.setVisibility(View.GONE);
            spinner_attendence.setVisibility(View.GONE);
            et_memberAttending.setVisibility(View.GONE);
            tv_going.setVisibility(View.GONE);
            tv_attending.setVisibility(View.GONE);
        }

        // Everything that needs the event, including the network fetch, the map and the button
        // listener, lives inside this check, so a null event yields an empty page with only the
        // back button working.
        if (event != null) {
            System.out.println("EVENT DETAIL : " + event.getId());
            // The request is asynchronous: the text views below are filled at once from the intent
            // object, and only the media pager waits for the server reply.
            getEventDetail(event.getId());
            String eventStartDate = changeDateFormat(event.getStartDate(), "MMM dd yyyy hh:mm:aa");
            String eventEndDate = changeDateFormat(event.getEndDate(), "MMM dd yyyy hh:mm:aa");

            pageTitle.setText(event.getEventName());
            textview_eventname.setText(event.getEventName());
            textview_eventdate.setText(eventStartDate);
            event_description.setText(event.getEventDetail());
            textview_eventname.setText(event.getEventName());
            event_loc.setText(event.getEventCity());
            textview_contact.setText(event.getPhone());
            textview_eventenddate.setText(eventEndDate);
            textview_hostName.setText(event.getHostedBy());

            // isPaid 1 is shown as free with a Save button; any other value shows the fee and a
            // Pay button, though only value 2 actually starts a payment on click.
            if (event.getIsPaid() == 1) {
                event_price.setText("Free");
                btn_saveEvent.setText("Save");
            } else {
                btn_saveEvent.setText("Pay");
                event_price.setText("Fee: " + event.getEventPrice());
            }

            // Copied into fields before setMapVIew because the map-ready callback runs later and
            // reads the fields, not the event.
            this.item_lat = event.getEventLatitude();
            this.item_lng = event.getEventLongitude();

            setMapVIew();


            //Send payment or save attendance
            btn_saveEvent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The spinner's selected label is sent as-is as the attendance status string.
                    String attendanceStatus = spinner_attendence.getSelectedItem().toString();
                    int memberAttending = selectedUsers.size();

                    // Stops both paths until at least one member has been chosen through the
                    // selection screen; the error is shown on the member field.
                    if (memberAttending == 0) {
                        et_memberAttending.setError("Enter members");
                        return;
                    }

                    // Payment path: attendance is saved only later, from sendPaymentDetail, after
                    // the server confirms the payment record.
                    if (event.getIsPaid() == 2) {


                        String memberIdList = QbDialogUtils.getUserExternalIds(selectedUsers).toString();

                        sendPayment(event);

                    } else {
                        //save attendence
                        String memberIdList = QbDialogUtils.getUserExternalIds(selectedUsers).toString();
                        // Drops the first and last characters of the text form and replaces ", "
                        // with ",", so "[12, 34]" becomes "12,34" as the server's member list.
                        memberIdList = memberIdList.substring(1, memberIdList.length() - 1).replace(", ", ",");
                        System.out.println(memberIdList);
                        System.out.println("" + memberAttending);
                        System.out.println(attendanceStatus);
                        saveEventAttandence(event.getId(), attendanceStatus, String.valueOf(memberAttending), memberIdList);
                    }
                }
            });
        }

        //Back button click
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });


        //open user selection screen
        et_memberAttending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 32 must match the check in onActivityResult, or the selected
                // members are never picked up.
                SelectUserActivity.startForResult(EventDetailActivity.this, 32);
            }
        });


    }

    private static final int PAYPAL_REQUEST_CODE = 1;

    /**
     * Starts the PayPal Checkout flow for the event price in USD; the success path continues
     * asynchronously into sendPaymentDetail, so this method returns before any payment is done.
     */
    private void sendPayment(Event event) {

        // The four lambdas are, in order, order creation, buyer approval, buyer cancel and error;
        // cancel and error only log, leaving the screen as it was.
        PayPalCheckout.start(
                createOrder -> {
                    ArrayList<PurchaseUnit> purchaseUnits = new ArrayList<>();
                    purchaseUnits.add(
                            new PurchaseUnit.Builder()
                                    .amount(
                                            new Amount.Builder()
                                                    .currencyCode(CurrencyCode.USD)
                                                    .value(event.getEventPrice())
                                                    .build()
                                    )
                                    .build()
                    );

                    // A capture-intent order with a pay-now action and a single purchase unit
                    // whose amount is the event price string.
                    Order order = new Order(
                            OrderIntent.CAPTURE,
                            new AppContext.Builder()
                                    .userAction(UserAction.PAY_NOW)
                                    .build(),
                            purchaseUnits
                    );
                    createOrder.create(order, (CreateOrderActions.OnOrderCreated) null);
                },
                approval -> {
                    // Capture runs only after the buyer approves; the result is cast to the
                    // success type and its order id becomes the transaction id, with an empty
                    // payer id and a fixed "Success" status sent to the server.
                    approval.getOrderActions().capture(new OnCaptureComplete() {
                        @Override
                        public void onCaptureComplete(CaptureOrderResult result) {
                            System.out.println(result);


                            CaptureOrderResult.Success success = (CaptureOrderResult.Success) result;
                            Log.i("CaptureOrder", String.format("CaptureOrderResult: %s", success.getOrderResponse().getId()));
                            String orderTrnId = success.getOrderResponse().getId();
                            String payerId = "";
                            String paymentStatus = "Success";

                            if (event != null) {
                                sendPaymentDetail(orderTrnId, payerId, paymentStatus, event.getId(), user_id, "event_attend",
                                        event.getEventPrice(), "USD", event.getEventName());
                            }


                        }
                    });
                },
                () -> {
                    // Optional: Notify the buyer that they canceled before finishing the PayPal flow
                    Log.d("OnCancel", "Buyer cancelled the PayPal experience.");
                },
                errorInfo -> {
                    Log.d("OnError", String.format("Error: %s", errorInfo));
                }
        );


    }

    /**
     * Sets the member grid's height to fit all rows, based on the first item's measured height
     * plus 20 pixels of spacing per row.
     */
    public void setHorizontalGridView() {
        ListAdapter gridViewAdapter = userGridView.getAdapter();
        int columns = userGridView.getNumColumns();

        if (gridViewAdapter == null) {
            // pre-condition
            return;
        }

        int totalItems = gridViewAdapter.getCount();

        if (totalItems == 0) {
            return;
        }

        // Only item 0 is measured, so all items are assumed to be the same height as the first.
        View listItem = gridViewAdapter.getView(0, null, userGridView);
        listItem.measure(0, 0);
        // height of one row plus spacing between rows
        int totalHeight = listItem.getMeasuredHeight() + 20;

        if (totalItems > columns) {
            // Integer division happens before the float conversion: 7 items in 3 columns gives
            // rows = 2.0, remainder 1 adds a row, so the height becomes (itemHeight + 20) * 3;
            // with 3 items or fewer it stays one row.
            float rows = totalItems / columns;
            // a partly filled last row still takes a full row
            totalHeight *= (int) (totalItems % columns != 0 ? rows + 1.0F : rows);
        }

        ViewGroup.LayoutParams params = userGridView.getLayoutParams();
        params.height = totalHeight;
        userGridView.setLayoutParams(params);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Matches the request code used when opening SelectUserActivity; cancelled results keep
        // the previous selection and grid.
        if (requestCode == 32 && resultCode == RESULT_OK) {
            selectedUsers = (ArrayList<QBUser>) data.getSerializableExtra("qb_users");

            TagAdapter tagAdapter = new TagAdapter(this, selectedUsers);
            userGridView.setAdapter(tagAdapter);
            setHorizontalGridView();
        }

    }


    /**
     * Records a completed payment on the server and, only when it reports status 1, saves
     * attendance with the current member selection and spinner value.
     */
    final void sendPaymentDetail(String orderTrnId, String payerId, String paymentStatus, String eventId, String user_id,
                                 String trn_type, String trn_amt, String currency_code, String trn_remark) {
        final ProgressDialog ringProgressDialog = ProgressDialog.show(EventDetailActivity.this, "Processing Payment ...", "", true);
        ringProgressDialog.setCancelable(false);
        // eventId is passed in two argument positions, and trn_amt is the event price string as
        // given to the PayPal order.
        Call<ResposeApi> call = ApiBase.getClient().savePaymentStatus(eventId, user_id, trn_type, orderTrnId, currency_code,
                trn_amt, trn_remark, eventId, payerId, paymentStatus);

        System.out.println(eventId);
        System.out.println(user_id);
        System.out.println(trn_type);
        System.out.println(orderTrnId);
        System.out.println(currency_code);
        System.out.println(trn_amt);
        System.out.println(trn_remark);
        System.out.println(payerId);
        System.out.println(paymentStatus);

        call.enqueue(new Callback<ResposeApi>() {
            @Override
            public void onResponse(Call<ResposeApi> call, Response<ResposeApi> response) {
                ringProgressDialog.dismiss();
                System.out.println(" --- response payment --- " + String.valueOf(response.body()));

                if (response.body() != null) {
                    ResposeApi resposeApi = response.body();

                    System.out.println(" --- response status --- " + String.valueOf(resposeApi.getStatus()));

                    // The member list and attendance status are read again here rather than passed
                    // in, so they reflect the UI state at the moment the server answers.
                    if (resposeApi.getStatus() == 1) {
                        //if status is success save attendence
                        System.out.println("---- payment success ---- ");
                        Toaster.shortToast("Payment Successful");

                        String memberIdList = QbDialogUtils.getUserExternalIds(selectedUsers).toString();
                        memberIdList = memberIdList.substring(1, memberIdList.length() - 1).replace(", ", ",");
                        String attendanceStatus = spinner_attendence.getSelectedItem().toString();
                        int itemCount = selectedUsers.size();

                        System.out.println("------------- selected member for event --------- ");
                        System.out.println(memberIdList);
                        //save member
                        saveEventAttandence(event.getId(), attendanceStatus, String.valueOf(itemCount), memberIdList);
                    } else {
                        // A non-1 status shows the server's message; a null body only logs, and
                        // the user sees nothing after the dialog closes.
                        System.out.println("---- post status ---- 0");
                        Toaster.longToast(resposeApi.getMessage());

                    }

                } else {
                    System.out.println("----response is null ----");
                }
            }

            @Override
            public void onFailure(Call<ResposeApi> call, Throwable t) {
                t.printStackTrace();
                System.out.println(" --- response payment --- fail");
                ringProgressDialog.dismiss();
            }
        });
    }


    /**
     * Posts the attendance with the inherited user_id; on status 1 the screen closes, otherwise it
     * stays open after showing the server message.
     */
    private void saveEventAttandence(String eventId, String attendanceStatus, String memberAttending, String memberIdList) {
        final ProgressDialog ringProgressDialog = ProgressDialog.show(EventDetailActivity.this, "Please wait ...", "", true);
        ringProgressDialog.setCancelable(false);

        System.out.println(memberIdList);

        Call<BaseResposeApi> call = ApiBase.getClient().saveEventAttendence(eventId, user_id, attendanceStatus, memberAttending, memberIdList);

        call.enqueue(new Callback<BaseResposeApi>() {
            @Override
            public void onResponse(Call<BaseResposeApi> call, Response<BaseResposeApi> response) {
                ringProgressDialog.dismiss();
                System.out.println(String.valueOf(response.body()));

                // A null body throws inside this block and is caught, so the dialog is already
                // dismissed and the screen just stays as it is.
                try {
                    BaseResposeApi resposeApi = response.body();
                    int status = resposeApi.getStatus();
                    ShowShortToast(EventDetailActivity.this, resposeApi.getMessage());

                    // Success leaves the screen, which on the paid path is the last step of the
                    // payment chain.
                    if (status == 1) {
                        onBackPressed();
                        finish();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BaseResposeApi> call, Throwable t) {
                ringProgressDialog.dismiss();
                t.printStackTrace();
            }
        });
    }

    /**
     * Fetches the event detail for the current user_id and, on status 1, binds the returned videos
     * to the pager with a black background and its circle indicator.
     */
    private void getEventDetail(String eventId) {
        final ProgressDialog ringProgressDialog = ProgressDialog.show(EventDetailActivity.this, "Please wait ...", "", true);
        ringProgressDialog.setCancelable(false);

        System.out.println(eventId + ", " + user_id);

        Call<EventDetailResponse> call = ApiBase.getClient().getEventDetail(user_id, eventId);

        call.enqueue(new Callback<EventDetailResponse>() {
            @Override
            public void onResponse(Call<EventDetailResponse> call, Response<EventDetailResponse> response) {
                ringProgressDialog.dismiss();
                System.out.println("EVENT DETAIL : " + String.valueOf(response.body()));

                try {
                    EventDetailResponse resposeApi = response.body();
                    int status = resposeApi.getStatus();
                    ShowShortToast(EventDetailActivity.this, resposeApi.getMessage());

                    if (status == 1) {
                        imageSet.clear();
                        // Replaces the slider list only when the response has at least one video;
                        // otherwise the pager gets the existing list, which is empty on first
                        // load.
                        if (resposeApi.getResult().getVideo() != null && resposeApi.getResult().getVideo().size() > 0) {
                            alVideo = resposeApi.getResult().getVideo();
                        }
                        mPager.setAdapter(new SliderAdapter(EventDetailActivity.this, alVideo));
                        mPager.setBackgroundColor(EventDetailActivity.this.getResources().getColor(R.color.black));
                        indicator.setViewPager(mPager);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<EventDetailResponse> call, Throwable t) {
                ringProgressDialog.dismiss();
                t.printStackTrace();
            }
        });
    }

    /**
     * Looks up the map fragment from the layout and waits for the map asynchronously, reading
     * item_lat and item_lng only once the map is ready.
     */
    void setMapVIew() {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);

        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                LatLng currentPlace;
                // Both coordinates must be non-zero; if either is 0.0 the marker goes to (0, 0),
                // so an event on the equator or prime meridian also lands there.
                if (item_lat != 0.0 && item_lng != 0.0) {
                    currentPlace = new LatLng(item_lat, item_lng);
                } else {
                    currentPlace = new LatLng(0.0, 0.0);
                }

                // One marker, a tilted camera at zoom 14.5 centered on the place, then a
                // reverse-geocoding call for the same point with the value 1 as its third
                // argument.
                googleMap.addMarker(new MarkerOptions().position(currentPlace).title("Event Location"));
                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                        .target(currentPlace)      // Sets the center of the map to the event location
                        .tilt(45)                   // Sets the tilt of the camera to 45 degrees
                        .bearing(45)               // Sets the orientation of the camera to north-east
                        .zoom(14.5f)                   // Sets the zoom
                        .build()));

                //Getting the name of the place from coordinated of the location
                GeocodingLocation.getAddressFromLatlng(currentPlace, getApplicationContext(), 1);
            }
        });
    }

}
