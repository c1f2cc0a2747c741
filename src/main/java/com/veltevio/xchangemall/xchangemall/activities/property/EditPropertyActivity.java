/*
 * Lets a user edit an existing property listing. onCreate reads a JSON post from the launching
 * Intent, fills the form, shows the post's media in a pager and puts its coordinates on a map.
 * Taps open pickers for a place (request 23), media files (MEDIA_PICKER_REQUEST), categories,
 * currency and contact methods, and each picker writes back into fields that the submit handler
 * reads. Submit hands everything to the static editProperty, which builds multipart parts and
 * sends them asynchronously through ApiBase's client; on status "1" it stores the category ids in
 * shared preferences and returns to MainActivity. Sub-category ids live in
 * MultipleSelectionCategory's static idarray, which the category adapter and submit both use.
 */
package com.veltevio.xchangemall.xchangemall.activities.property;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.veltevio.xchangemall.xchangemall.Constants.ConstCategory;
import com.veltevio.xchangemall.xchangemall.Constants.NetworkClass;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.WebApis.ApiBase;
import com.veltevio.xchangemall.xchangemall.WebApis.EditResponse;
import com.veltevio.xchangemall.xchangemall.activities.main.MainActivity;
import com.veltevio.xchangemall.xchangemall.adapter.MultipleSelectionCategory;
import com.veltevio.xchangemall.xchangemall.adapter.SliderAdapter2;
import com.veltevio.xchangemall.xchangemall.beans.Categories;
import com.veltevio.xchangemall.xchangemall.other.GeocodingLocation;
import com.veltevio.xchangemall.xchangemall.qb.models.Toaster;
import com.veltevio.xchangemall.xchangemall.storage.MySharedPref;
import com.mynameismidori.currencypicker.CurrencyPicker;
import com.mynameismidori.currencypicker.CurrencyPickerListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import me.relex.circleindicator.CircleIndicator;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditPropertyActivity extends AppCompatActivity {

    private Button submitBtn;
    private TextView tv_cat, inputLocationEditText, currencyTV;
    /**
     * The four contact-method boxes, in the order Call, Video, Chat, Text, which is the same slot
     * order used by checkedItems and cctv.
     */
    private CheckedTextView callTV,chatTV,vdoTV,textTV;
    private GoogleMap map;
    private ListView cat_sub_list_view;
    private Marker mapMarker;
    private Button cat_cancel_button,confirm_btn,ok_btn,cancel_btn;
    /**
     * Slot i mirrors whether box i is ticked. The ok_btn handler turns the true slots into labels
     * by using the same index in cctv.
     */
    private final boolean[] checkedItems = {false,false,false, false};
    private EditText priceEditText, et_bathroom, et_bedroom, et_dimens, et_desc, et_contactName, et_phoneNumber;
    /**
     * selectedCat holds comma-joined sub-category ids. parentCat is the parent id that is sent
     * with the edit and that picks the preferences key on success. post_id and user_id come from
     * the post JSON and identify the record being edited.
     */
    private String selectedCat,parentCat,post_id,user_id;
    /**
     * Set from the post JSON, then overwritten by a place pick. They are sent as strings at
     * submit, and 0 stands for "no location" in onMapReady.
     */
    private double item_lat, item_lng;
    private TextView tv_upload, contactByTv, pageTitleTV;
    /**
     * Backing list for the category overlay's adapter. It is handed to NetworkClass.getListData
     * with the parent id each time the overlay opens.
     */
    private ArrayList<Categories> arrayList = new ArrayList<>();
    /**
     * Overlay that holds the category list and its cancel and confirm buttons; findViewByID hides
     * it at start.
     */
    private RelativeLayout catlog;
    private static final int MEDIA_PICKER_REQUEST = 1;
    /**
     * Media newly picked on this screen; only these Uris are uploaded. The post's existing media
     * shown in onCreate are not added here, so with no new pick the edit is sent without file
     * parts.
     */
    private ArrayList<Uri> UrimageArray = new ArrayList<>();
    private ViewPager mPager;
    private CircleIndicator indicator;
    private LinearLayout contact_lay;
    /**
     * These four flags track the same state as checkedItems, one per box, and the box click
     * handlers flip flag, slot and check mark together.
     */
    private boolean iscallSelected = false;
    private boolean isVdoselected = false;
    private boolean isChatSelected = false;
    private boolean istextSelected = false;

    /**
     * Labels for the four slots. They are also the exact strings that openDialogBox matches when
     * it reads the saved contact_by value.
     */
    private String[] cctv = {"Call", "Video","Chat","Text"};
    /**
     * Confirmed contact methods. onCreate loads them from contact_by, the OK button rebuilds them
     * from checkedItems, and cancel restores the screen to them.
     */
    private ArrayList<String> selectedData = new ArrayList<>();

    /**
     * Builds one file part under the form name "feature_image[]" for a picked Uri. A null MIME
     * type from the content resolver throws here, which stops the upload in editProperty.
     */
    private static MultipartBody.Part prepareFilePart(Activity context, Uri fileUri) {
        // The path comes from the MediaStore DATA column that getPath reads, so the part streams
        // the file from disk rather than through the content Uri.
        File file = new File(getPath(context, fileUri));
        String mimeType = context.getContentResolver().getType(fileUri);
        Objects.requireNonNull(mimeType);
        // The part's content type is whatever the resolver reports for the Uri, for example
        // "image/jpeg" for a photo, so each file keeps its own type.
        RequestBody requestFile = RequestBody.create(MediaType.parse(mimeType), file);
        System.out.println("----return file name ---- "+file.getName()+" , "+file.getPath());
        // Every part uses the same field name with "[]", so three picked files become three
        // entries under one array field on the server.
        return MultipartBody.Part.createFormData("feature_image[]", file.getName(), requestFile);
    }

    /**
     * Queries the Uri for its MediaStore DATA column and returns the first row's value, which is a
     * filesystem path. managedQuery ties the cursor to this activity's lifecycle.
     */
    private static String getPath(Activity context, Uri contentUri) {
        System.out.println("---- Uri creat event at getoath --- " + contentUri);
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.managedQuery(contentUri, proj, null, null, null);
        // A file Uri or a provider may give no cursor: none is managed (an empty entry would fail
        // when the screen stops), and the lookup below throws to the upload's catch.
        if (cursor != null)
            context.startManagingCursor(cursor);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        // On an empty cursor moveToFirst returns false and the getString that follows throws,
        // which editProperty's catch turns into the "not supported" toast.
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Static, so the caller passes the activity explicitly. The steps run in order: show the
     * dialog, build the file parts, wrap each text field in its own part, then enqueue the call.
     * Each path out of the method closes the dialog.
     */
    public static void editProperty(Activity context,
                                     String user_id,
                                     String id,
                                     String contact_person,
                                     String no_bathrooms,
                                     String description,
                                     String postPrice,
                                     String address,
                                     String phoneNo,
                                     String latitude,
                                     String longitude,
                                     ArrayList<String> category,
                                     String parent_category,
                                     ArrayList<Uri> images,
                                     String size,
                                     String noBedrooms,
                                     String contactBy,
                                     String currencyCode,
                                     String title) {
        // Indeterminate dialog that the user cannot dismiss. It is closed in the catch below, in
        // onResponse and in onFailure.
        final ProgressDialog ringProgressDialog = ProgressDialog.show(context,
                "Please wait ...", "Uploading...", true);
        ringProgressDialog.setCancelable(false);

        // With an empty images list the loop adds nothing, and the request carries only the text
        // parts.
        List<MultipartBody.Part> files = new ArrayList<>();
        // A pick that gives no cursor, file path or type (a documents or cloud provider, the
        // file-path list) throws here: the upload is not sent and the user is told, with the
        // dialog closed.
        try {
            for (Uri uri : images) {
                files.add(prepareFilePart(context, uri));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ringProgressDialog.dismiss();
            Toaster.shortToast("File not supported by Xchange Mall");
            return;
        }
        // Turns the list's printed form into a bare comma list. For example [12, 15] prints as
        // "[12, 15]", which becomes "12,15"; an empty list gives "".
        String categoryIds = category.toString().replace("[", "").replace("]", "").replace(", ", ",");
        System.out.println(contact_person);
        System.out.println(no_bathrooms);
        System.out.println(description);
        System.out.println(user_id);
        System.out.println(latitude);
        System.out.println(longitude);
        System.out.println(postPrice);
        System.out.println(address);
        System.out.println(phoneNo);
        System.out.println(categoryIds);
        System.out.println(parent_category);
        System.out.println(size);
        System.out.println(noBedrooms);

        // Each form value becomes its own RequestBody. The call below passes them positionally, so
        // their order follows the parameter order of editProperty on ApiBase's client.
        RequestBody postId = RequestBody.create(MediaType.parse("text/plane"), id);
        RequestBody numberBathroom = RequestBody.create(MediaType.parse("text/plane"), no_bathrooms);
        RequestBody contactPerson = RequestBody.create(MediaType.parse("text/plane"), contact_person);
        RequestBody price = RequestBody.create(MediaType.parse("text/plane"), postPrice);
        RequestBody post_user_id = RequestBody.create(MediaType.parse("text/plane"), user_id);
        RequestBody contact_by = RequestBody.create(MediaType.parse("text/plane"), contactBy);
        RequestBody currency_code = RequestBody.create(MediaType.parse("text/plane"), currencyCode);
        RequestBody add = RequestBody.create(MediaType.parse("text/plane"), address);
        RequestBody phoneNo1 = RequestBody.create(MediaType.parse("text/plane"), phoneNo);
        RequestBody category1 = RequestBody.create(MediaType.parse("text/plane"), categoryIds);
        RequestBody parentCategory = RequestBody.create(MediaType.parse("text/plane"), parent_category);
        RequestBody dimens = RequestBody.create(MediaType.parse("text/plane"), size);
        RequestBody description1 = RequestBody.create(MediaType.parse("text/plane"), description);
        RequestBody bedroom = RequestBody.create(MediaType.parse("text/plane"), noBedrooms);
        RequestBody lat = RequestBody.create(MediaType.parse("text/plane"), latitude);
        RequestBody long1 = RequestBody.create(MediaType.parse("text/plane"), longitude);
        RequestBody postTitle = RequestBody.create(MediaType.parse("text/plane"), title);


        Call<EditResponse> call =
                ApiBase.getClient().editProperty(files,
                                                    postId,
                                                    contact_by,
                                                    postTitle,
                                                    post_user_id,
                                                    dimens,
                                                    numberBathroom,
                                                    bedroom,
                                                    currency_code,
                                                    contactPerson,
                                                    parentCategory,
                                                    category1,
                                                    lat,
                                                    long1,
                                                    description1,
                                                    phoneNo1,
                                                    add,
                                                    price
                                                    );
        // enqueue sends the request off the main thread, and Retrofit on Android runs these
        // callbacks back on the main thread, so the toasts and startActivity calls below can touch
        // the UI.
        call.enqueue(new Callback<EditResponse>() {
            @Override
            public void onResponse(Call<EditResponse> call, Response<EditResponse> response) {
                ringProgressDialog.dismiss();

                System.out.println(" --- response post --- " + response.body());
                // Retrofit gives a null body for a non-success HTTP status; in that case only a
                // log line is written and the user sees no message.
                if (response.body() != null) {
                    EditResponse postResponse = response.body();
                    System.out.println(" --- response status --- " + postResponse.getStatus());

                    // The server marks success with status "1"; any other value shows the server's
                    // message and leaves the screen open.
                    if (postResponse.getStatus().equalsIgnoreCase("1")) {
                        // The rental root parent stores its ids under the rental key; every other
                        // parent, including any non-property one, stores them under the sale key.
                        if(parent_category.equalsIgnoreCase(ConstCategory.PROPERTY_RENTAL_ROOT)){
                            MySharedPref.saveData(context,"saved_cat_propertyForRental",categoryIds);
                        }else {
                            MySharedPref.saveData(context,"saved_cat_propertyForSale",categoryIds);
                        }
                        System.out.println("---- post added ----");
                        Toaster.longToast("Post Updated ");
                        // CLEAR_TOP removes the activities above MainActivity when MainActivity is
                        // already in the task, and the EXIT extra is passed along to it.
                        context.startActivity(new Intent(context, MainActivity.class).setFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("EXIT", true));
                    } else {
                        System.out.println("---- post status ---- 0");
                        Toaster.longToast(postResponse.getMessage());
                    }
                } else {
                    System.out.println("----response is null ----");
                }
            }

            @Override
            public void onFailure(Call<EditResponse> call, Throwable t) {
                t.printStackTrace();
                ringProgressDialog.dismiss();
            }
        });
    }

    /**
     * findViewByID has to run before clickListner, because the listeners are attached to the views
     * it assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_property);
        findViewByID();

        clickListner();

        Bundle bundle = getIntent().getExtras();
        // The post arrives as one JSON string under "post_detail".
        String data = bundle.getString("post_detail", null);

        try {
            // getString throws JSONException for any missing key. That jumps to the catch and
            // leaves the rest of the form, the pager and the map setup undone.
            JSONObject object = new JSONObject(data);
            selectedCat = object.getString("sub_category");
            String cantactBy =object.getString("contact_by");
            parentCat = object.getString("parent_category");
            post_id = object.getString("id");
            user_id = object.getString("user_id");
            String desc = object.getString("description");
            String contact_person = object.getString("contact_person");
            String currency_code = object.getString("currency_code");
            String title = object.getString("title");
            String postprice = object.getString("postprice");
            String address = object.getString("address");
            String phone_no = object.getString("phone_no");
            String size = object.getString("size");
            String rooms = object.getString("rooms_bedrooms");
            String bathroom = object.getString("bathrooms");
            String category = object.getString("category");
            // A post saved without a place has empty coordinates; they read as 0, the map's
            // "no location".
            item_lat = object.optDouble("latitude", 0);
            item_lng = object.optDouble("longitude", 0);

            // The category name is shown first. If the post has sub-category ids, the count set
            // below replaces it.
            tv_cat.setText(category);
            et_bathroom.setText(bathroom);
            pageTitleTV.setText(title);
            et_desc.setText(desc);
            et_contactName.setText(contact_person);
            et_dimens.setText(size);
            et_bedroom.setText(rooms);
            et_phoneNumber.setText(phone_no);
            inputLocationEditText.setText(address);
            priceEditText.setText(postprice);
            currencyTV.setText(currency_code);
            contactByTv.setText(cantactBy);

            // For example "Call,Chat" yields ["Call","Chat"] in selectedData, and openDialogBox
            // ticks those two boxes when the panel opens.
            if(cantactBy != null && cantactBy.length() > 0){
                getArrayFromString(cantactBy,selectedData);
            }

            // idarray is static and can still hold ids from another screen. It is cleared before
            // this post's sub_category ids are loaded, also when sub_category is empty, so no
            // earlier ids are counted below or submitted.
            if (MultipleSelectionCategory.idarray != null
                    && MultipleSelectionCategory.idarray.size() > 0){
                MultipleSelectionCategory.idarray.clear();
            }
            if(selectedCat != null && selectedCat.length() > 0){
                getArrayFromString(selectedCat,MultipleSelectionCategory.idarray);
            }

            // For example a sub_category of "4,9" gives two ids and the label "2 Categories".
            if (MultipleSelectionCategory.idarray != null
                    && MultipleSelectionCategory.idarray.size() > 0){
                tv_cat.setText(MultipleSelectionCategory.idarray.size()+" Categories");
            }

            // Each media entry names its type. Video entries take their address from "video" and
            // all others from "image". These are only displayed and are not uploaded again.
            JSONArray postVideo = object.getJSONArray("post_video");
            ArrayList<Uri> postImageList = new ArrayList<>();
            if(postVideo != null && postVideo.length() > 0){
                for (int index = 0; index < postVideo.length(); index++){
                    JSONObject imageObject = postVideo.getJSONObject(index);
                    String postImage;
                    String type = imageObject.getString("type");
                    if(type.equalsIgnoreCase(NetworkClass.VIDEO)) {
                        postImage = imageObject.getString("video");
                    }else {
                        postImage = imageObject.getString("image");
                    }
                    postImageList.add(Uri.parse(postImage));
                    System.out.println("----- > image-- > ");
                    System.out.println(Uri.parse(postImage));
                }
            }

            // The pager shows the post's existing media. A later media pick swaps in a new adapter
            // over UrimageArray.
            mPager.setAdapter(new SliderAdapter2(this, postImageList));
            mPager.setBackgroundColor(getResources().getColor(R.color.black));
            indicator.setViewPager(mPager);

            // Runs last, after item_lat and item_lng are set, because the map-ready callback reads
            // them when it places the marker.
            forMapView();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * getMapAsync returns at once and calls back later. The callback stores the map that
     * onActivityResult draws on, and it marks whatever item_lat and item_lng hold at that moment.
     */
    private void forMapView() {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);

        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map = googleMap;

                // Removes the marker that mapMarker refers to, so the marker added below replaces
                // it.
                if (mapMarker != null) {
                    mapMarker.remove();
                }
                LatLng latlng;
                // Both coordinates must be nonzero. For example lat 0 with lng 30 also falls back
                // to (0,0).
                if(item_lat != 0.0 && item_lng != 0.0){
                    latlng = new LatLng(item_lat, item_lng);
                }else {
                    latlng = new LatLng(0.0,0.0);
                }

                mapMarker = map.addMarker(new MarkerOptions().position(latlng).
                        title("Owner Location"));

                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(latlng) // Sets the center of the map to LatLng
                        .tilt(45) // Sets the tilt of the camera to 45 degrees
                        .bearing(45)
                        .zoom(14.5f) // Sets the zoom
                        .build();
                map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                // Reverse-geocodes the marker position and overwrites the address text that
                // onCreate copied from the JSON.
                String address = GeocodingLocation.getAddressFromLatlng(latlng,
                        getApplicationContext(), 1);
                inputLocationEditText.setText(address);
            }
        });
    }

    /**
     * Shows the category overlay over the sub-categories of cat_id and rebinds both of its buttons
     * on every open.
     */
    private void ShowCategeriesSnak(String cat_id) {
        catlog.setVisibility(View.VISIBLE);
        MultipleSelectionCategory adapter = new MultipleSelectionCategory(arrayList, this);
        cat_sub_list_view.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        cat_sub_list_view.setAdapter(adapter);

        // arrayList is passed in with the parent id for NetworkClass.getListData to work on. The
        // notify after it redraws the adapter over whatever the list holds at that point.
        NetworkClass.getListData(cat_id, arrayList, this, null);

        adapter.notifyDataSetChanged();


        // Cancel only hides the overlay and leaves selectedCat and the label as they were.
        cat_cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                catlog.setVisibility(View.GONE);
            }
        });

        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                catlog.setVisibility(View.GONE);
                // Joins the ids the same way editProperty does, for example [3, 7] becomes "3,7".
                // Submit itself reads idarray directly.
                selectedCat = MultipleSelectionCategory.idarray.toString().
                        replace("[", "").
                        replace("]", "").
                        replace(", ", ",");
                int size = MultipleSelectionCategory.idarray.size();
                // One id gives "1 Category"; any other count, zero included, uses the plural
                // label.
                if(MultipleSelectionCategory.idarray.size() == 1){
                    tv_cat.setText(size+" Category");
                }else {
                    tv_cat.setText(size+" Categories ");
                }
            }
        });

    }

    /**
     * Splits a comma list and appends the pieces to array without clearing it first. For example
     * "Call,Text" adds two entries and "Call" adds one. Pieces are not trimmed, so "Call, Chat"
     * adds " Chat" with its leading space.
     */
    private void getArrayFromString(String selectedCat, ArrayList<String> array){
        String[] list;

        if(selectedCat.contains(",")){
            list = selectedCat.split(",");
        }else {
            list = new String[]{selectedCat};
        }

        for(String contactBy:list){
            System.out.println("--- contact by ---- "+ contactBy);
            array.add(contactBy);
        }
    }

    /**
     * Wires every tap on the form: place search, media pick, submit, contact methods, categories
     * and currency.
     */
    private void clickListner() {
        inputLocationEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Initialize the SDK
                if (!Places.isInitialized()) {
                    // The Places SDK is initialised once per process, with the key from resources,
                    // before its first autocomplete.
                    Places.initialize(getApplicationContext(), getString(R.string.api_map_key));
                }

                // Set the fields to specify which types of place data to return.
                List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.LAT_LNG, Place.Field.NAME);

                // Start the autocomplete intent.
                Intent intent = new Autocomplete.IntentBuilder(
                        AutocompleteActivityMode.FULLSCREEN, fields)
                        .build(EditPropertyActivity.this);
                try {
                    // Request code 23 is the code that onActivityResult matches for this result.
                    startActivityForResult(intent, 23);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        tv_upload.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            String[] mimetypes = {"image/*", "video/*"};
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
            startActivityForResult(Intent.createChooser(intent, "Select Files"), MEDIA_PICKER_REQUEST);
        });

        // Submit sends the fields' current text. Coordinates go as String.valueOf, for example
        // 12.5 becomes "12.5" and an unset 0 becomes "0.0". Categories go as the shared idarray
        // list.
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String bathRoom = et_bathroom.getText().toString();
                String desc = et_desc.getText().toString();
                String dimen = et_dimens.getText().toString();
                String bedroom = et_bedroom.getText().toString();
                String contactName = et_contactName.getText().toString();
                String phoneNo = et_phoneNumber.getText().toString();
                String price = priceEditText.getText().toString();
                String currencyCode = currencyTV.getText().toString();
                String address = inputLocationEditText.getText().toString();
                String contactBy = contactByTv.getText().toString();
                String title = pageTitleTV.getText().toString();

                editProperty(EditPropertyActivity.this,
                                user_id,
                                post_id,
                                contactName,
                                bathRoom,
                                desc,
                        price,
                                address,
                                phoneNo,
                                String.valueOf(item_lat),
                                String.valueOf(item_lng),
                        MultipleSelectionCategory.idarray,
                        parentCat,
                        UrimageArray,
                                dimen,
                                bedroom,
                                contactBy,
                                currencyCode,
                                title
                );
            }
        });

        // Opens the contact-method panel, which is seeded from selectedData.
        contactByTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDialogBox(view);
            }
        });

        // Opens the category overlay for the post's parent category.
        tv_cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowCategeriesSnak(parentCat);
            }
        });

        currencyTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final CurrencyPicker picker = CurrencyPicker.newInstance("Select Currency"); // dialog title
                picker.setListener(new CurrencyPickerListener() {
                    @Override
                    public void onSelectCurrency(String name, String code, String symbol, int flagDrawableResID) {
                        // A symbol of "0" is shown as ₹. The label joins code and symbol, for
                        // example "USD" and "$" become "USD$", and submit sends that whole text as
                        // the currency code.
                        if(symbol.equals("0")){
                            symbol = "₹";
                        }
                        currencyTV.setText(code + symbol);
                        picker.dismiss();
                    }
                });

                picker.show(getSupportFragmentManager(), "CURRENCY_PICKER");
            }
        });

    }

    /**
     * Must run after setContentView, since every lookup searches the inflated layout.
     */
    private void findViewByID() {
        submitBtn = findViewById(R.id.submitBtn);
        catlog = findViewById(R.id.catlog);
        cat_sub_list_view = findViewById(R.id.cat_sub_list_view);
        pageTitleTV = findViewById(R.id.pageTitleTV);


        mPager = findViewById(R.id.pager);
        indicator = findViewById(R.id.indicator);
        contactByTv = findViewById(R.id.contactByTv);
        tv_cat = findViewById(R.id.tv_cat);
        currencyTV = findViewById(R.id.currencyTV);
        inputLocationEditText = findViewById(R.id.inputLocationEditText);
        tv_upload = findViewById(R.id.textview_upload);
        priceEditText = findViewById(R.id.priceEditText);
        et_bathroom = findViewById(R.id.et_bathroom);
        et_dimens = findViewById(R.id.et_dimens);
        et_bedroom = findViewById(R.id.et_bedroom);
        et_desc = findViewById(R.id.et_desc);
        et_contactName = findViewById(R.id.contactNameEditText);
        et_phoneNumber = findViewById(R.id.et_phoneNumber);
        contactByTv = findViewById(R.id.contactByTv);
        ok_btn = findViewById(R.id.ok_btn);
        cancel_btn = findViewById(R.id.cancel_btn);
        cat_cancel_button = findViewById(R.id.cancel_button);
        confirm_btn = findViewById(R.id.confirm_btn);
        contact_lay = findViewById(R.id.contact_lay);
        callTV = findViewById(R.id.callTV);
        chatTV = findViewById(R.id.chatTV);
        vdoTV = findViewById(R.id.vdoTV);
        textTV = findViewById(R.id.textTV);

        //Hide the category picker
        catlog.setVisibility(View.GONE);
    }

    /**
     * Ticks the boxes listed in selectedData, shows the panel, hides the keyboard and rebinds
     * every button in the panel. It only sets checks; the cancel and box handlers clear them.
     */
    private void openDialogBox(View view) {
        if(selectedData != null){
            System.out.println("************ selected data contact ******* "+selectedData.size());
            if(selectedData.size() > 0){
                for(int i=0;i<selectedData.size();i++){
                    String option = selectedData.get(i);
                    // Labels other than the four in cctv, such as " Chat" with a space, match no
                    // case and leave the boxes untouched.
                    switch (option) {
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
        }
        contact_lay.setVisibility(View.VISIBLE);
        // Hides the soft keyboard using the panel's window token, so the keyboard does not cover
        // the panel.
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        if(imm != null) {
            System.out.println("************* imm is null ");
            imm.hideSoftInputFromWindow(contact_lay.getWindowToken(), 0);
        }

        // Each box handler flips its check mark, its checkedItems slot and its flag together, so
        // the three stay in step for the OK and cancel handlers.
        callTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!iscallSelected){
                    callTV.setChecked(true);
                    checkedItems[0] = true;
                    iscallSelected = true;
                }else {
                    callTV.setChecked(false);
                    checkedItems[0] = false;
                    iscallSelected = false;
                }
            }
        });

        vdoTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!isVdoselected){
                    vdoTV.setChecked(true);
                    checkedItems[1] = true;
                    isVdoselected = true;
                }else {
                    vdoTV.setChecked(false);
                    checkedItems[1] = false;
                    isVdoselected = false;
                }
            }
        });

        chatTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!isChatSelected){
                    chatTV.setChecked(true);
                    checkedItems[2] = true;
                    isChatSelected = true;
                }else {
                    chatTV.setChecked(false);
                    checkedItems[2] = false;
                    isChatSelected = false;
                }
            }
        });

        textTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!istextSelected){
                    textTV.setChecked(true);
                    checkedItems[3] = true;
                    istextSelected = true;
                }else {
                    textTV.setChecked(false);
                    checkedItems[3] = false;
                    istextSelected = false;
                }
            }
        });

        // Rebuilds the confirmed list from the slots in cctv order. For example slots
        // {true,false,true,false} give ["Call","Chat"], shown and saved under the "contact_by"
        // preference as "Call,Chat".
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedData = new ArrayList<>();
                System.out.println("selected option *********");
                System.out.println(checkedItems.toString());
                selectedData.clear();
                for(int i=0;i<checkedItems.length;i++){
                    if(checkedItems[i]){
                        selectedData.add(cctv[i]);
                    }
                }

                String formatted = selectedData.toString()
                        .replace("[", "")
                        .replace("]", "")
                        .replace(", ", ",");

                System.out.println("************** selected contact option *******");
                System.out.println(selectedData);
                contactByTv.setText(formatted);
                MySharedPref.saveData(EditPropertyActivity.this, "contact_by", formatted);
                contact_lay.setVisibility(View.GONE);
            }
        });

        // Cancel first clears the slots of the confirmed labels. After that, only boxes ticked
        // since the last OK still have true slots.
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contact_lay.setVisibility(View.GONE);
                System.out.println("** on cancel ******");
                if(selectedData != null){
                    if(selectedData.size() > 0){
                        System.out.println(selectedData.size());
                        for(int i=0;i<selectedData.size();i++){
                            if(selectedData.get(i).equals("Call")){
                                checkedItems[0] = false;
                            }else if(selectedData.get(i).equals("Video")){
                                checkedItems[1] = false;
                            }else if(selectedData.get(i).equals("Chat")){
                                checkedItems[2] = false;
                            }else if(selectedData.get(i).equals("Text")){
                                checkedItems[3] = false;
                            }
                        }
                        // A box still ticked here was ticked since the last OK: it is tapped off
                        // again (box, slot and flag), and the confirmed list is kept as it was.
                        for(int i=0;i<checkedItems.length;i++){
                            if(checkedItems[i]){
                                new CheckedTextView[]{callTV, vdoTV, chatTV, textTV}[i].performClick();
                            }
                        }
                        // The label goes back to the confirmed list, for example "Call,Chat",
                        // whatever was ticked while the panel was open.
                        String formatted = selectedData.toString()
                                .replace("[", "")
                                .replace("]", "")
                                .replace(", ", ",");

                        System.out.println("************** selected contact option *******");
                        System.out.println(selectedData);
                        contactByTv.setText(formatted);
                    }
                }else {
                    contact_lay.setVisibility(View.GONE);
                    contactByTv.setText("Select");
                }
            }
        });
    }

    /**
     * Handles two request codes: 23 for a place search and MEDIA_PICKER_REQUEST for media.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 23 is the place autocomplete. This branch uses map once onMapReady has run.
        if (requestCode == 23) {
            if (resultCode == RESULT_OK) {
                // The place carries the three fields requested in clickListner.
                Place place = Autocomplete.getPlaceFromIntent(data);
                Log.i("TAG", "Place: " + place.getName() + ", " + place.getId());
                LatLng latLng = place.getLatLng();
                item_lat = latLng.latitude;
                item_lng = latLng.longitude;
                // The address is derived from the coordinates, and the text put in the field, two
                // leading spaces included, is what submit sends as the address.
                String add = GeocodingLocation.getAddressFromLatlng(latLng, this, 1);
                inputLocationEditText.setText("  " + add);
                // map is assigned in onMapReady. Until then (or when the post's JSON stopped the map
                // setup) the place is only kept in item_lat and item_lng, which onMapReady marks.
                if (map == null)
                    return;
                // mapMarker now refers to this new marker, and the camera moves to the picked
                // place using the same tilt, bearing and zoom as onMapReady.
                mapMarker = map.addMarker(new MarkerOptions().position(new LatLng(latLng.latitude, latLng.longitude)));
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(new LatLng(latLng.latitude, latLng.longitude)) // Sets the center of the map to LatLng
                        .tilt(45) // Sets the tilt of the camera to 45 degrees
                        .bearing(45)
                        .zoom(14.5f) // Sets the zoom
                        .build(); // Creates a CameraPosition from the builder
                map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                // An autocomplete error logs the status message and shows a toast.
                Status status = Autocomplete.getStatusFromIntent(data);
                Log.i("TAG", status.getStatusMessage());
                Toast.makeText(this, "Location Error", Toast.LENGTH_LONG).show();

            } else if (resultCode == RESULT_CANCELED) {
                // A cancelled search shows the same toast as an error, and item_lat and item_lng
                // keep their values.
                Toast.makeText(this, "Location Error", Toast.LENGTH_LONG).show();

            }
        }

        // A result arrives in one of three shapes: ClipData for a multi-select, a single data Uri,
        // or a "MESSAGE" extra listing file paths. Earlier picks are replaced only once the count
        // check passes, so a rejected selection keeps them (and the pager's list) as they were.
        if (requestCode == MEDIA_PICKER_REQUEST && resultCode == Activity.RESULT_OK) {
            ArrayList<Uri> Uris = new ArrayList<>();
            System.out.println("-------- result code ---------- "+resultCode);
            // A multi-select fills ClipData; for example three picked files give three Uris in
            // pick order.
            if (data.getClipData() != null) {
                int count = data.getClipData().getItemCount();
                System.err.println("-------- data count ------- "+data.getClipData().getItemCount());
                for (int i = 0; i < count; i++) {
                    Uris.add(data.getClipData().getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                System.err.println("-------- data else if 2------- "+data.getData());
                Uris.add(data.getData());
            } else {
                // Each path in the "MESSAGE" list is turned into a file Uri.
                ArrayList<String> filesUrisList = data.getStringArrayListExtra("MESSAGE");
                for (String pathUri : filesUrisList) {
                    System.err.println("-------- data else ------- "+pathUri);
                    Uris.add(Uri.fromFile(new File(pathUri)));
                }
            }
            // Accepts 1 to 4 files. For example, 5 picked gives a toast and nothing is changed, and
            // the pager keeps its previous adapter.
            if(Uris.size() == 0) {
                Toaster.longToast("Select Min 1 file to proceed");
                return;
            }
            else if(Uris.size()>4){
                Toaster.longToast("Maximum 4 files are allowed");
                return;
            }
            // The earlier picks are replaced and not added to, so the upload holds only this
            // selection.
            UrimageArray.clear();
            for (int image = 0; image < Uris.size(); image++) {
                Uri uri = Uris.get(image);
                Log.e("Uri" + image, uri.toString());
                UrimageArray.add(uri);
            }
            // The pager now shows only the new picks, and the post's existing media drop out of
            // view.
            mPager.setAdapter(new SliderAdapter2(EditPropertyActivity.this,UrimageArray));
            mPager.setBackgroundColor(getResources().getColor(R.color.black));
            indicator.setViewPager(mPager);
            return;
        }
    }

}
