/*
 * Collects an event from a form, optionally prefilled from an Event passed in the intent, and
 * uploads it with up to four images or videos as one multipart request. onCreate binds the views
 * and click listeners. onActivityResult takes the place autocomplete and media chooser results,
 * storing coordinates in latitude and longitude and the picked URIs in UrimageArray.
 * createButtonClick validates the form and hands the strings to createEvent, which turns each URI
 * into a file part and enqueues the API call. On a status 1 response for a paid event, sendPayment
 * runs a PayPal checkout and reports the captured order using the eventDetail kept from that
 * response.
 */
package com.veltevio.xchangemall.xchangemall.activities.community;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.WebApis.ApiBase;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.CreateEventResponse;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model.EventDetail;
import com.veltevio.xchangemall.xchangemall.adapter.SliderAdapter2;
import com.veltevio.xchangemall.xchangemall.beans.Event;
import com.veltevio.xchangemall.xchangemall.other.GeocodingLocation;
import com.veltevio.xchangemall.xchangemall.qb.CommonQbActivity;
import com.veltevio.xchangemall.xchangemall.qb.models.Toaster;
import com.mynameismidori.currencypicker.CurrencyPicker;
import com.mynameismidori.currencypicker.CurrencyPickerListener;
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

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import me.relex.circleindicator.CircleIndicator;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateEventActivity extends CommonQbActivity {

    /**
     * Request code for the media chooser opened by the upload view; onActivityResult matches on it
     * to read the picked URIs.
     */
    private static final int MEDIA_PICKER_REQUEST = 2;
    private static final int PAYPAL_REQUEST_CODE = 3;
    private ViewPager mPager;
    private CircleIndicator indicator;
    private EditText priceEditText;
    private EditText et_eventName;
    private EditText et_decription;
    private EditText et_hostedBy;
    private EditText et_phoneNumber;
    private TextView currencyTV;
    private EditText tv_location;
    private TextView tv_stardate;
    private TextView tv_starttime;
    private TextView tv_enddate;
    private TextView tv_endtime;
    private TextView tv_upload;
    private AppCompatSpinner priceSpinner;
    private LinearLayout priceLayout;
    private ImageView btn_play;
    /**
     * Reassigned by prepareFilePart for every URI in turn, so after createEvent it holds only the
     * last file built.
     */
    private File file;
    private Uri filePath;
    /**
     * Set from the create response when its status is 1; the PayPal capture callback reads it, so
     * payment is reported only for an event the server returned.
     */
    EventDetail eventDetail = null;
    /**
     * Empty for a new event and copied from the edited event's file type otherwise; createEvent
     * sends it unchanged in the mimeType field.
     */
    String mimeType = "";
    /**
     * URIs of the currently picked media, replaced on each pick, shown in the pager and uploaded
     * as one part each by createEvent.
     */
    ArrayList<Uri> UrimageArray = new ArrayList<>();

    private static final int PLACE_PICKER_REQUEST = 1;
    /**
     * Both stay empty strings until a place is picked, so a form submitted without picking a place
     * sends empty coordinates.
     */
    private String latitude = "";
    private String longitude = "";
    /**
     * Taken from the edited event or from the "eventType" extra, otherwise 0; sent as the type
     * field.
     */
    private int type = 0;


    /**
     * Date pattern written into the date views; createButtonClick parses those strings with
     * "yyyy-MM-dd HH:mm", so the two must agree.
     */
    private String myFormat = "yyyy-MM-dd";
    private boolean isPlaying = false;
    /**
     * Locale.US keeps the formatted digits in ASCII whatever the device locale, so the text always
     * parses back.
     */
    private SimpleDateFormat dateFormatter =
            new SimpleDateFormat(myFormat, Locale.US);
    /**
     * Non-null only when an existing event is being edited; it switches off the media requirement
     * and supplies the event ID.
     */
    Event event;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_create_event);

        // Without extras, event stays null and type stays 0.
        Bundle extras = getIntent().getExtras();
        if (extras  !=  null) {
            event = (Event) extras.get("event");
            if (event!=null){
                type = event.getType();
            }else {
                // A missing "eventType" extra defaults to "0"; a non-numeric value makes parseInt
                // throw NumberFormatException.
                type =  Integer.parseInt(extras.getString("eventType","0"));
            }
        }
        mPager = (ViewPager) findViewById(R.id.pager);
        indicator = (CircleIndicator) findViewById(R.id.indicator);
        priceEditText = findViewById(R.id.priceEditText);
        priceLayout = findViewById(R.id.priceLayout);
        currencyTV = findViewById(R.id.currencyTV);
        tv_stardate = findViewById(R.id.textview_startdate);
        tv_starttime = findViewById(R.id.textview_starttime);
        tv_enddate = findViewById(R.id.textview_enddate);
        tv_endtime = findViewById(R.id.textview_endtime);
        et_eventName = findViewById(R.id.et_eventName);
        et_decription = findViewById(R.id.et_decription);
        et_hostedBy= findViewById(R.id.et_hostedBy);
        et_phoneNumber= findViewById(R.id.et_phoneNumber);
        tv_location = findViewById(R.id.tv_location);
        priceSpinner = findViewById(R.id.priceSpinner);
        TextView pageTitle = findViewById(R.id.pageTitleTV);
        ImageView backButton = findViewById(R.id.back_btn);
        tv_upload = findViewById(R.id.textview_upload);
        btn_play = findViewById(R.id.btn_play);
        Locale locale = Locale.getDefault();
        Log.d("IssuesEtc","the local is " + locale);
        // Currency.getInstance throws IllegalArgumentException for a locale without a country, so
        // such a locale shows USD, the currency of the event payments.
        Currency currency = Currency.getInstance(locale.getCountry().isEmpty() ? Locale.US : locale);
        // The three-letter ISO code for the locale's country, for example "GBP" for a locale with
        // country GB.
        String currencyStr = currency.getCurrencyCode();
        currency.getSymbol();
        currencyTV.setText(currencyStr);

        // Prefill expects start and end stored as "date time" with one space between, so index 0
        // is the date and index 1 the time; a value without a space would throw
        // ArrayIndexOutOfBoundsException.
        if(event!=null){
            et_eventName.setText(event.getEventName());
            tv_location.setText(event.getEventCity());
            et_hostedBy.setText(event.getHostedBy());
            et_phoneNumber.setText(event.getPhone());
            tv_stardate.setText(event.getStartDate().split(" ")[0]);
            tv_enddate.setText(event.getEndDate().split(" ")[0]);
            tv_starttime.setText(event.getStartDate().split(" ")[1]);
            tv_endtime.setText(event.getEndDate().split(" ")[1]);
            et_decription.setText(event.getEventDetail());
            mimeType = event.getFile_type();
            // isPaid 1 means free and 2 means paid, matching the priceSpinnerPos + 1 that
            // createEvent sends; other values fall back to free.
            switch (event.getIsPaid()){
                case 1:
                    priceSpinner.setSelection(0);
                    priceLayout.setVisibility(View.GONE);
                    break;
                case 2:
                    priceSpinner.setSelection(1);
                    priceLayout.setVisibility(View.VISIBLE);
                    // The stored price is "code amount", for example "USD 25", split into amount
                    // "25" and currency "USD".
                    priceEditText.setText(event.getEventPrice().split(" ")[1]);
                    currencyTV.setText(event.getEventPrice().split(" ")[0]);
                    break;
                    default:
                        priceSpinner.setSelection(0);
                        priceLayout.setVisibility(View.GONE);
                        break;
            }
        }

        pageTitle.setText("Create Event");

        backButton.setOnClickListener(v -> onBackPressed());
        tv_upload.setOnClickListener(v -> {
            Intent intent = new Intent();
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
                String[] mimetypes = {"image/*", "video/*"};
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
            startActivityForResult(Intent.createChooser(intent, "Select Files"), MEDIA_PICKER_REQUEST);

        });
        // One Calendar serves both date pickers, so the end date picker opens on whatever date was
        // chosen last.
        Calendar myCalendar = Calendar.getInstance();

        // A chosen currency is shown as code immediately followed by symbol, for example "EUR€",
        // and that whole text is later sent as the currency code; onCreate and prefill put the
        // code alone.
        currencyTV.setOnClickListener(v -> {
            final CurrencyPicker picker = CurrencyPicker.newInstance("Select Currency");  // dialog title
            picker.setListener(new CurrencyPickerListener() {
                @Override
                public void onSelectCurrency(String name, String code, String symbol, int flagDrawableResID) {
                    // A symbol reported as "0" is replaced with the rupee sign before display.
                    if (symbol.equals("0")){
                       symbol = "₹";
                    }
                    currencyTV.setText(code +symbol);
                    picker.dismiss();
                }
            });

            picker.show(getSupportFragmentManager(), "CURRENCY_PICKER");
        });

        tv_stardate.setOnClickListener(v -> updateTime(tv_stardate,myCalendar));
        tv_enddate.setOnClickListener(v -> updateTime(tv_enddate,myCalendar));
        tv_starttime.setOnClickListener(v -> setTimeToTextView(tv_starttime));
        tv_endtime.setOnClickListener(v -> setTimeToTextView(tv_endtime));

        // Position 1 is the paid option; only then is the price row visible and required by
        // createButtonClick.
        priceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 1){
                    priceLayout.setVisibility(View.VISIBLE);
                }else {
                    priceLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // PLACE_PICKER_REQUEST is the code openPlacePicker passes to startActivityForResult.
        if (requestCode == PLACE_PICKER_REQUEST) {
            if (requestCode == PLACE_PICKER_REQUEST) {
                if (resultCode == RESULT_OK) {
                    // The LAT_LNG field requested in openPlacePicker is what fills getLatLng here.
                    Place place = Autocomplete.getPlaceFromIntent(data);
                    Log.i("TAG", "Place: " + place.getName() + ", " + place.getId());
                    LatLng latLng = place.getLatLng();
                    // Coordinates are kept as decimal strings because createEvent sends them as
                    // plain text parts.
                    latitude = String.valueOf(latLng.latitude);
                    longitude = String.valueOf(latLng.longitude);
                    // The looked-up address replaces whatever the user typed in the location
                    // field.
                    String addr = GeocodingLocation.getAddressFromLatlng(latLng,
                            this,3);
                    tv_location.setText(addr);
                } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                    Status status = Autocomplete.getStatusFromIntent(data);
                    Log.i("TAG", status.getStatusMessage());
                    Toast.makeText(CreateEventActivity.this,"Location Error",Toast.LENGTH_LONG).show();
                } else if (resultCode == RESULT_CANCELED) {
                    // The user canceled the operation.
                    Toast.makeText(CreateEventActivity.this,"Location Error",Toast.LENGTH_LONG).show();

                }
            }
        }
        // The chooser result comes in one of three shapes: ClipData for several items, getData for
        // one, or a "MESSAGE" extra holding file paths that are turned into file URIs.
        if (requestCode == MEDIA_PICKER_REQUEST) {
            if (resultCode == RESULT_OK) {

                ArrayList<Uri> arrayList = new ArrayList<>();
                System.out.println("-------- result code ---------- " + resultCode);
                    if (data.getClipData() != null) {
                        // Each branch clears UrimageArray first, so a pick replaces the previous
                        // selection rather than adding to it, and a pick rejected below leaves no
                        // files selected.
                        UrimageArray.clear();
                        int countClipData = data.getClipData().getItemCount();
                        System.err.println("-------- data count ------- " + data.getClipData().getItemCount());
                        int currentImageSlect = 0;
                        while (currentImageSlect < countClipData) {
                            Uri imageUri = data.getClipData().getItemAt(currentImageSlect).getUri();
                            arrayList.add(imageUri);
                            currentImageSlect = currentImageSlect + 1;
                        }

                    } else if (data.getData() != null) {
                        UrimageArray.clear();
                        System.err.println("-------- data else if 2------- "
                                + data.getData());
                        arrayList.add(data.getData());
                    } else {
                        ArrayList<String> filePaths = data.getStringArrayListExtra("MESSAGE");
                        UrimageArray.clear();
                        for (String filePath : filePaths) {
                            System.err.println("-------- data else ------- " + filePath);
                            arrayList.add(Uri.fromFile(new File(filePath)));
                        }

                    }


                // Between one and four files are accepted; picking five, for example, shows the
                // limit toast and returns before anything is stored.
                if (arrayList.size() == 0) {
                    Toaster.longToast("Select Min 1 file to proceed");
                    return;
                }
                if (arrayList.size() > 4) {
                    Toaster.longToast("Maximum 4 files are allowed");
                    return;
                }
                for (int i = 0; i < arrayList.size(); i++) {
                    Uri uri = arrayList.get(i);
                    Log.e("Uri" + i, uri.toString());
                    UrimageArray.add(uri);
                }
                // A fresh adapter is built for every accepted pick, and the indicator is rebound
                // so its dots match the new page count.
                mPager.setAdapter(new SliderAdapter2(this, UrimageArray));
                mPager.setBackgroundColor(getResources().getColor(R.color.black));
                indicator.setViewPager(mPager);
            }
        }
    }

    /**
     * Opens a date picker at the shared calendar's date and writes the chosen day into the given
     * view as yyyy-MM-dd.
     */
    private void updateTime(TextView textEdit,Calendar myCalendar) {
        DatePickerDialog.OnDateSetListener date = (view, year, monthOfYear,
                                                   dayOfMonth) -> {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            textEdit.setText(dateFormatter.format(myCalendar.getTime()));
        };

        DatePickerDialog dialog =  new DatePickerDialog(CreateEventActivity.this, date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH));
        // The minimum is one second before now, so today stays selectable while earlier days are
        // disabled.
        dialog.getDatePicker().setMinDate(System.currentTimeMillis() -1000);
        dialog.show();
    }

    /**
     * Opens a 24-hour picker starting at 09:00 and writes zero-padded HH:mm, for example 7:05 as
     * "07:05", the form createButtonClick parses.
     */
    private void setTimeToTextView(TextView textEdit) {

        TimePickerDialog timePickerDialog = new TimePickerDialog(CreateEventActivity.this,
                (view, hourOfDay, minute) -> textEdit.setText(String.format("%02d:%02d", hourOfDay, minute)),
                9, 0,true);
        timePickerDialog.setTitle("Select Time");
        timePickerDialog.show();
    }

    /**
     * Starts the full-screen place autocomplete, initializing Places with the key from resources
     * only on first use; the chosen place returns to onActivityResult under PLACE_PICKER_REQUEST.
     */
    public void openPlacePicker(View v){

        // Initialize the SDK
        if (!Places.isInitialized())
        Places.initialize(getApplicationContext(), getString(R.string.api_map_key));
        List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.LAT_LNG, Place.Field.NAME);

        Intent intent = new Autocomplete.IntentBuilder(
                AutocompleteActivityMode.FULLSCREEN, fields)
                .build(this);

        // A failure to launch the autocomplete is only printed, leaving the location field as it
        // was.
        try {
            startActivityForResult(intent, PLACE_PICKER_REQUEST);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Validates the form in a fixed order, marking the first missing field and returning, then
     * passes everything to createEvent; an empty user_id shows the sign-in warning instead.
     */
    public void createButtonClick(View view) {
        if (user_id.length() == 0) {
            OpenWarning(CreateEventActivity.this);
        } else {
           String eventName = et_eventName.getText().toString();
            String location = tv_location.getText().toString();
            String hostedBy = et_hostedBy.getText().toString();
            String phoneNumber = et_phoneNumber.getText().toString();
            String price = priceEditText.getText().toString();
            String eventStartDate = tv_stardate.getText().toString();
            String startTime = tv_starttime.getText().toString();
            String endTime = tv_endtime.getText().toString();
            String eventEndDate = tv_enddate.getText().toString();
            String eventDescription = et_decription.getText().toString();
            // Media is required only when creating; an edited event may be submitted with no new
            // files.
            if (event == null) {
                if (UrimageArray == null || UrimageArray.size() == 0) {
                    ShowShortToast(CreateEventActivity.this,
                            "Select event picture or video for your event");
                    return;
                }
            }
            if (eventName.length() == 0) {
                et_eventName.setError("Enter Event name");
                return;
            }
            if (location.length() == 0) {
                tv_location.setError("Enter Location");
                return;
            }

            if (phoneNumber.length() == 0) {
                et_phoneNumber.setError("Enter Phone Number");
                return;
            }

            if (priceSpinner.getSelectedItemPosition() == 1 && price.length() == 0) {
                priceEditText.setError("Enter Event Price");
                return;
            }


            if (eventStartDate.length() == 0) {
                tv_stardate.setError("Enter Event Date");
                return;
            }
            if (startTime.length() == 0) {
                tv_starttime.setError("Enter Event Time");
                return;
            }
            // The end time is optional, but once given it needs an end date, and the combined end
            // must be strictly later than the start.
            if (endTime.length() > 0) {
                if (eventEndDate.length() == 0) {
                    tv_starttime.setError("Enter Event Time");
                    return;
                } else
                   try {
                       // times are picked in 24-hour format
                       SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

                       Date startDate = sdformat.parse(eventStartDate + " " + startTime);
                       Date eDate = sdformat.parse(eventEndDate + " " + endTime);

                       // Equal times are rejected too: a start and end of the same day at "10:00"
                       // give compareTo 0, which fails the check.
                       if (startDate.compareTo(eDate) >= 0) {
                           ShowShortToast(CreateEventActivity.this,
                                   "End date/time should be after Start date/time");
                           tv_endtime.setError("");
                           return;
                       }
                   }catch (Exception e){
                       e.printStackTrace();
                   }

            }


            // Clearing the date and time errors here removes marks left by earlier attempts, such
            // as the empty error set on the end time.
            if (eventDescription.length() == 0) {
                tv_endtime.setError(null);
                tv_enddate.setError(null);
                tv_stardate.setError(null);
                tv_starttime.setError(null);
                et_decription.setError("Enter Event Description");
                return;
            }

            // Holds either the bare code or the code plus symbol, depending on whether the
            // currency picker was used.
            String curSym = currencyTV.getText().toString();

            createEvent(eventName,location, hostedBy,
                    phoneNumber,eventStartDate,startTime,eventEndDate,endTime,eventDescription,
                    user_id,latitude,longitude, mimeType,type,price,priceSpinner.getSelectedItemPosition(),curSym);


        }
    }


    /**
     * Builds one "file[]" form part per URI, choosing the video or image path helper by whether
     * the URI text contains "video", as in a media store video URI.
     */
    private MultipartBody.Part prepareFilePart(Uri fileUri) {

        if (fileUri.toString().contains("video")) {
            file = new File(getVideoFilePath(fileUri, this));
        } else {
            file = new File(getImageFilePath(fileUri, this));
        }
        // The content resolver reports no type for a plain file URI; such a part is sent untyped.
        String fileMimeType = getContentResolver().getType(fileUri);
        // The content resolver reports no type for a plain file URI; such a part is sent untyped.
        RequestBody requestFile = RequestBody.create(fileMimeType == null ? null : MediaType.parse(fileMimeType), file);

        System.out.println("----return file name ---- " + file.getName() + " , " + file.getPath());
        return MultipartBody.Part.createFormData("file[]", file.getName(), requestFile);

    }

    /**
     * Sends the form as one multipart request, showing a non-cancelable progress dialog that is
     * dismissed on response or failure.
     */
    private void createEvent(String eventName,
                             String location, String hostedBy, String phoneNumber,
                             String eventStartDate, String startTime, String eventEndDate, String endTime,
                             String eventDescription, String userId, String latitude,
                             String longitude, String mimeType,int type,
                             String price, int priceSpinnerPos, String currencyCode) {

        ProgressDialog ringProgressDialog = ProgressDialog.show(CreateEventActivity.this,
                "Please wait ...", "Creating Event...", true);
        ringProgressDialog.setCancelable(false);

        List<MultipartBody.Part> parts = new ArrayList<>();

        // Every picked URI is resolved to a file on the calling thread before the request is
        // enqueued.
        for (Uri uri : UrimageArray) {
            parts.add(prepareFilePart(uri));
        }

        // Empty for a new event; when editing, the existing ID is sent so the request refers to
        // that event.
        String eventID = "";
        if (event!=null){
            eventID = event.getId();
        }

        // The device time zone ID, such as "Europe/Berlin", is sent with the dates and times so
        // they can be read in that zone.
        TimeZone tz = TimeZone.getDefault();
        System.out.println(eventName);
        System.out.println(location);
        System.out.println(hostedBy);
        System.out.println(phoneNumber);
        System.out.println(eventStartDate);
        System.out.println(startTime);
        System.out.println(eventEndDate);
        System.out.println(endTime);
        System.out.println(eventDescription);
        System.out.println(userId);
        System.out.println(latitude);
        System.out.println(longitude);
        System.out.println(mimeType);
        System.out.println(type);
        System.out.println(price);
        System.out.println(priceSpinnerPos + 1);
        System.out.println(tz.getID());


        RequestBody eventId_body = RequestBody.create(MediaType.parse("text/plane"), eventID);
        RequestBody eventName_body = RequestBody.create(MediaType.parse("text/plane"), eventName);
        RequestBody user_body = RequestBody.create(MediaType.parse("text/plane"), userId);
        RequestBody eventCity_body = RequestBody.create(MediaType.parse("text/plane"), location);
        RequestBody eventHostBy_body = RequestBody.create(MediaType.parse("text/plane"), hostedBy);
        RequestBody eventPhoneNumber_body = RequestBody.create(MediaType.parse("text/plane"), phoneNumber);
        RequestBody startDate_body = RequestBody.create(MediaType.parse("text/plane"), eventStartDate);
        RequestBody startTime_body = RequestBody.create(MediaType.parse("text/plane"), startTime);
        RequestBody endDate_body = RequestBody.create(MediaType.parse("text/plane"), eventEndDate);
        RequestBody endTime_body = RequestBody.create(MediaType.parse("text/plane"), endTime);
        RequestBody eventDetail_body = RequestBody.create(MediaType.parse("text/plane"), eventDescription);
        RequestBody type_body = RequestBody.create(MediaType.parse("text/plane"), String.valueOf(type));
        RequestBody latitude_body = RequestBody.create(MediaType.parse("text/plane"), latitude);
        RequestBody longitude_body = RequestBody.create(MediaType.parse("text/plane"), longitude);
        RequestBody timezone_body = RequestBody.create(MediaType.parse("text/plane"), tz.getID());
        // Spinner position plus one gives isPaid, 1 for free and 2 for paid, the same codes
        // onCreate reads when prefilling.
        RequestBody isPaid_body = RequestBody.create(MediaType.parse("text/plane"), String.valueOf(priceSpinnerPos + 1));
        RequestBody price_body = RequestBody.create(MediaType.parse("text/plane"), price);
        RequestBody mimeType_body = RequestBody.create(MediaType.parse("text/plane"), mimeType);
        RequestBody currencyCode_body = RequestBody.create(MediaType.parse("text/plane"), currencyCode);


        // Arguments are positional, so their order must match the createEvent parameters of the
        // API client; latitude and longitude sit before the description here.
        ApiBase.getClient().createEvent(parts, eventId_body, eventName_body, user_body,
                eventCity_body, eventHostBy_body, eventPhoneNumber_body, startDate_body,
                startTime_body, endDate_body, endTime_body, latitude_body,
                longitude_body, eventDetail_body, type_body, timezone_body,
                isPaid_body, price_body, mimeType_body, currencyCode_body).enqueue(new Callback<CreateEventResponse>() {
            @Override
            public void onResponse(Call<CreateEventResponse> call, Response<CreateEventResponse> response) {
                ringProgressDialog.dismiss();

                // Any body's message is shown, but only status 1 counts as success; a null body,
                // as for an error response, only closes the dialog.
                if (response.body() != null) {
                    ShowShortToast(CreateEventActivity.this, response.body().getMessage());
                    if (response.body().getStatus() == 1) {
                        CreateEventResponse createEventResponse = response.body();
                        eventDetail = createEventResponse.getResult();
                        System.out.println("--- event detail --- " + eventDetail);
                        System.out.println("--- feetype --- " + priceSpinnerPos);

                        // Position 1 is paid, so a PayPal checkout is started before the screen
                        // closes; a free event simply goes back.
                        if (priceSpinnerPos == 1) {
                            sendPayment(CreateEventActivity.this,"10");

                            finish();
                        } else {
                            onBackPressed();
                            finish();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<CreateEventResponse> call, Throwable t) {
                t.printStackTrace();
                ringProgressDialog.dismiss();
            }
        });

    }


    /**
     * Runs the PayPal checkout: the create callback builds a capture order, approval captures it,
     * and the capture result is reported to the server while cancel and error are only logged.
     */
    private void sendPayment(Activity context, String priceValue) {

        PayPalCheckout.start(createOrder -> {
            // 1. Create your order request
            ArrayList<PurchaseUnit> purchaseUnits = new ArrayList<>();
            // The order amount is the literal "10" in USD, the same amount and currency reported
            // afterwards by sendPaymentDetailToServer.
            purchaseUnits.add(new PurchaseUnit.Builder()
                    .amount(new Amount.Builder()
                            .currencyCode(CurrencyCode.USD)
                            .value("10")
                            .build())
                    .build());
            Order order = new Order(
                    OrderIntent.CAPTURE,
                    new AppContext.Builder()
                            .userAction(UserAction.PAY_NOW)
                            .build(),
                    purchaseUnits
            );
            // 2. Create order using the CreateOrder actions object.
            createOrder.create(order, (CreateOrderActions.OnOrderCreated) null);
        }, approval -> {
            // Capturing happens only after the buyer approves, and the resulting order ID is what
            // gets reported.
            approval.getOrderActions().capture(new OnCaptureComplete() {
                @Override
                public void onCaptureComplete(CaptureOrderResult result) {
                    System.out.println(result);
                    CaptureOrderResult.Success successResult = ((CaptureOrderResult.Success) result);
                    Log.i("CaptureOrder", String.format("CaptureOrderResult: %s", successResult.getOrderResponse().getId()));
                    String orderId = successResult.getOrderResponse().getId();

                    // The report carries the event ID, user ID and name from the create response,
                    // so it is skipped when no eventDetail was stored.
                    if (eventDetail != null) {
                        sendPaymentDetailToServer(orderId, "",
                                "Success", eventDetail.getEventID(),
                                eventDetail.getUserID(),
                                "add_event","10","USD", eventDetail.getEventName());
                    }
                }
            });
        }, () -> {
            // Buyer cancelled the PayPal experience.
            Log.d("OnCancel", "Buyer cancelled the PayPal experience.");
        }, errorInfo -> {
            // An error occurred
            Log.d("OnError", String.format("Error: %s", errorInfo));
        });
    }

}
