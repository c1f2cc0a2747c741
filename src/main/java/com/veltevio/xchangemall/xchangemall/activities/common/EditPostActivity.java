/*
 * Loads an existing post from the "post_detail" JSON extra into an edit form, then lets the user
 * change its location, media, categories, contact methods and currency before sending everything
 * back as one multipart edit request. onCreate binds the views, wires the listeners and fills the
 * form, the media pager, the category count and the map. The pickers write into shared fields that
 * the submit button reads later: item_lat/item_lng for the place, UrimageArray for new media, the
 * static MultipleSelectionCategory.idarray for categories, and selectedData with checkedItems for
 * contact methods. Results from the place picker and the media chooser come back through
 * onActivityResult, keyed by request code. The static editPost method builds the parts, sends them
 * with Retrofit, and on success returns to MainActivity.
 */
package com.veltevio.xchangemall.xchangemall.activities.common;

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
import com.veltevio.xchangemall.xchangemall.Constants.NetworkClass;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.WebApis.ApiBase;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.PostResponse;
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
import java.util.TimeZone;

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

public class EditPostActivity extends AppCompatActivity  {

    /**
     * Request code for the media chooser. The place picker uses the literal 23, so the two codes
     * must stay different for onActivityResult to tell the results apart.
     */
    private static final int MEDIA_PICKER_REQUEST = 1;
    private ViewPager mPager;
    private CircleIndicator indicator;
    private Button submitBtn ,ok_btn , cancel_btn , cat_cancel_button , confirm_btn;
    private EditText priceEditText ,et_title , et_desc ,et_phoneNumber , et_contactName , et_dimens, et_condition;
    private TextView inputLocationEditText , textview_upload , contactByTv,tv_cat ,currencyTV, pageTitleTV;
    private Marker mapMarker;
    private GoogleMap map;
    private RelativeLayout catlog;
    /**
     * selectedCat starts as the post's comma-joined sub-category ids and is rewritten on category
     * confirm, but submit sends idarray rather than this string. parentCat selects which category
     * list loads and is also sent on submit. post_id and user_id stay null if the JSON read fails
     * before reaching them.
     */
    private String selectedCat , parentCat ,post_id , user_id;
    private ListView cat_sub_list_view;
    private LinearLayout contact_lay;
    /**
     * One slot per contact method, at index 0 Call, 1 Video, 2 Chat and 3 Text, in the same order
     * as cctv. The four boolean flags below mirror these slots and decide which way the next tap
     * toggles a box.
     */
    private final boolean[] checkedItems = {false, false, false, false};
    /**
     * Only media picked on this screen. It stays empty unless the user picks, and then submit
     * sends no file parts and a total_image of "0".
     */
    private ArrayList<Uri> UrimageArray = new ArrayList<>();
    private boolean iscallSelected = false , isVdoselected = false ,isChatSelected= false , istextSelected =false ;
    /**
     * These labels are written into contact_by, and openDialogBox matches them by exact text.
     * Their order must match the checkedItems indexes.
     */
    private String[] cctv = {"Call", "Video", "Chat", "Text"};
    /**
     * The confirmed contact labels. They are seeded from the post's contact_by and replaced on
     * every OK in the contact panel.
     */
    private ArrayList<String> selectedData = new ArrayList<>();
    /**
     * 0 stands for "no location" (see forMapView). The values come from the post JSON or from a
     * picked place, and are sent as String.valueOf, so no location is sent as "0.0".
     */
    private double item_lat ,item_lng;
    private CheckedTextView callTV, chatTV , vdoTV, textTV;
    /**
     * Backs the category list adapter. NetworkClass.getListData fills it for the parent category
     * each time the category overlay opens.
     */
    private ArrayList<Categories> arrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_post);
        // The view lookup must come first, because the listeners and the JSON fill below all
        // dereference the view fields.
        findViewByID();
        clickListner();


        //fetch data from intent
        String post_details = getIntent().getExtras().getString("post_detail",null);
        try {

            // Every key but the coordinates is read with getString, so any key absent from
            // post_detail throws JSONException. Everything after it in this block is then skipped.
            JSONObject jsonObject = new JSONObject(post_details);
            // A comma-joined id string such as "12,15". It is split into idarray below.
            selectedCat = jsonObject.getString("sub_category");
            String contact_by= jsonObject.getString("contact_by");
             parentCat = jsonObject.getString("parent_category");
             post_id = jsonObject.getString("id");
             user_id = jsonObject.getString("user_id");
            String title = jsonObject.getString("title");
            String description = jsonObject.getString("description");
            String contact_person = jsonObject.getString("contact_person");
            String curency_Code = jsonObject.getString("currency_code");
            String postprice = jsonObject.getString("postprice");
            String address = jsonObject.getString("address");
            String phone_no = jsonObject.getString("phone_no");
            String size = jsonObject.getString("size");
            String conditions = jsonObject.getString("conditions");
            String category = jsonObject.getString("category");
            // A post saved without a place has empty coordinates; they read as 0, the map's
            // "no location".
            item_lat = jsonObject.optDouble("latitude", 0);
            item_lng = jsonObject.optDouble("longitude", 0);

            tv_cat.setText(category);
            et_title.setText(title);
            pageTitleTV.setText(title);
            et_desc.setText(description);
            et_contactName.setText(contact_person);
            et_dimens.setText(size);
            et_condition.setText(conditions);
            et_phoneNumber.setText(phone_no);
            inputLocationEditText.setText(address);
            priceEditText.setText(postprice);
            currencyTV.setText(curency_Code);
            contactByTv.setText(contact_by);

            // For example, "Call,Chat" becomes ["Call","Chat"] in selectedData, and openDialogBox
            // later ticks those two boxes from that list.
            if (contact_by != null) {
                if (contact_by.length()> 0) {
                    getArrayFromString(contact_by, selectedData);
                }
            }
            // idarray is a static list on MultipleSelectionCategory and outlives this screen. It
            // is cleared before refilling, also for a post without ids, so ids from a previously
            // edited post or another screen are not carried over.
            if (MultipleSelectionCategory.idarray !=null) {
                if (MultipleSelectionCategory.idarray.size() > 0) {
                    MultipleSelectionCategory.idarray.clear();
                }
            }
            // For example, a post with "12,15" fills idarray with ["12","15"], and the label below
            // then reads "2 Categories" in place of the category text set earlier.
            if (selectedCat != null) {
                if (selectedCat.length() > 0 ) {
                    getArrayFromString(selectedCat, MultipleSelectionCategory.idarray);
                }
            }
            if (MultipleSelectionCategory.idarray != null ) {
                if (MultipleSelectionCategory.idarray.size() > 0) {
                    tv_cat.setText(MultipleSelectionCategory.idarray.size()+" Categories");
                }
            }

                // getJSONArray throws if "post_video" is missing, which also skips forMapView. For
                // each entry, "type" chooses whether the URL is read from "video" or "image".
                JSONArray jsonArray = jsonObject.getJSONArray("post_video");
                ArrayList<Uri> image_Array = new ArrayList<>();
                if (jsonArray != null) {
                    if (jsonArray.length() > 0) {
                        for (int i =0 ; i< jsonArray.length() ; i++) {
                            JSONObject img_media = jsonArray.getJSONObject(i);
                            String url = "";
                            if (img_media.getString("type").equalsIgnoreCase(NetworkClass.VIDEO)) {
                                url = img_media.getString("video");
                            } else {
                                url = img_media.getString("image");
                            }

                            // These server URLs are only displayed. They never enter UrimageArray,
                            // so existing media is not re-uploaded on submit.
                            image_Array.add(Uri.parse(url));
                            System.out.println("----- > image-- > ");
                            System.out.println(Uri.parse(url));
                        }
                    }
                }

                mPager.setAdapter(new SliderAdapter2(EditPostActivity.this,image_Array));
                mPager.setBackgroundColor(getResources().getColor(R.color.black));
                indicator.setViewPager(mPager);

            // Reached only when every JSON read above has succeeded. Otherwise map stays null and
            // no marker is placed.
            forMapView();

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Gets the map asynchronously. onMapReady stores it in map, which onActivityResult needs
     * before it can move the camera to a picked place. Any earlier marker is removed before the
     * new one is added.
     */
    private void forMapView() {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);

        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map = googleMap;
                if (mapMarker != null) {
                    mapMarker.remove();
                }

                LatLng latLng_loc;
                // If either coordinate is exactly 0, the marker goes to (0,0). For example, lat
                // 12.9 with lng 0 also lands on (0,0).
                if (item_lat != 0.0 && item_lng != 0.0) {
                    latLng_loc = new LatLng(item_lat, item_lng);
                } else {
                    latLng_loc = new LatLng(0.0, 0.0);
                }

                mapMarker = map.addMarker(new MarkerOptions().position(latLng_loc).title("Owner Location"));
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(latLng_loc)      // Sets the center of the map to the item location
                        .tilt(45)                   // Sets the tilt of the camera to 45 degrees
                        .bearing(45)             // Sets the orientation of the camera to north-east
                        .zoom(14.5f)                   // Sets the zoom
                        .build(); // Creates a CameraPosition from the builder
                map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                // Replaces the address text filled from the JSON with the reverse-geocoded address
                // of the marker position, including when that position is (0,0).
                String address = GeocodingLocation.getAddressFromLatlng(latLng_loc, getApplicationContext(), 1);
                inputLocationEditText.setText(address);
            }
        });

    }
    /**
     * Shows the category overlay with a new adapter over arrayList, then loads the list for
     * parent_cat. The cancel and confirm listeners are set again on each open, so each button
     * keeps only its latest listener.
     */
    private void ShowCategeriesSnak(String parent_cat) {

        catlog.setVisibility(View.VISIBLE);
        final MultipleSelectionCategory adapter = new MultipleSelectionCategory(arrayList, this);
        cat_sub_list_view.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        cat_sub_list_view.setAdapter(adapter);
        NetworkClass.getListData(parent_cat,arrayList,this,null);
        adapter.notifyDataSetChanged();

        cat_cancel_button.setOnClickListener(view -> {
            catlog.setVisibility(View.GONE);
        });
        confirm_btn.setOnClickListener(view -> {

            catlog.setVisibility(View.GONE);
            // Joins the static id list into a comma string. For example, ["12","15"] prints as
            // "[12, 15]" and becomes "12,15".
            selectedCat = MultipleSelectionCategory.idarray.toString().replace("[","").replace("]","").replace(", " ,",");
            int i = MultipleSelectionCategory.idarray.size();
            // "1 Category" uses the singular. Every other count, 0 included, uses "Categories".
            if (MultipleSelectionCategory.idarray.size() == 1) {
                tv_cat.setText(i + " Category");
            } else {
                tv_cat.setText(i + " Categories ");
            }
        });
    }
    /**
     * Builds one upload part per Uri. The file path comes from getPath and the MIME type from the
     * content resolver. A missing type makes requireNonNull throw, and editPost catches that. Each
     * part is sent under the form name "feature_image[]".
     */
    private static MultipartBody.Part prepareFilePart( Activity context ,Uri fileUri) {

        File file = new File(getPath(context ,fileUri));
        String fileType = context.getContentResolver().getType(fileUri);
        RequestBody requestFile = RequestBody.create(MediaType.parse(Objects.requireNonNull(fileType)),file);

        System.out.println("----return file name ---- "+file.getName()+" , "+file.getPath());
        return MultipartBody.Part.createFormData("feature_image[]", file.getName(), requestFile);
    }
    /**
     * Reads the MediaStore DATA column of the first row to get a file path. With an empty cursor,
     * moveToFirst returns false and getString throws, which also ends in editPost's catch.
     */
    private static String getPath(Activity context , Uri uri) {
        System.out.println("---- Uri creat event at getoath --- "+uri);
        final String[] imageProjection = {MediaStore.Images.Media.DATA};
        Cursor cursor;
        cursor = context.managedQuery(uri, imageProjection, null, null,null);
        // A file Uri or a provider may give no cursor: none is managed (an empty entry would fail
        // when the screen stops), and the lookup below throws to the upload's catch.
        if (cursor != null)
            context.startManagingCursor(cursor);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Static, so it depends only on its arguments and the given Activity. The progress dialog
     * cannot be cancelled, so every outcome must dismiss it: a file failure, a response, or a
     * network failure.
     */
    public static void editPost( Activity context, String user_id ,String post_id, String author_name, String title, String description,
                                  String price, String address, String post_phone_no,
                                  String latitude , String longitudes, ArrayList<String> sub_category,
                                  String parent_caregory ,ArrayList<Uri> feature_image_Array,
                                  String dimens, String condition , String contactBy , String currencyCode ) {

        ProgressDialog ringProgressDialog = ProgressDialog.show(context, "Please wait ...", "Uploading...", true);
        ringProgressDialog.setCancelable(false);
        List<MultipartBody.Part> imageFile_Array = new ArrayList<>();
        // A pick that gives no file path or type (a documents or cloud provider, a file Uri)
        // throws here: the upload is not sent and the user is told, with the dialog closed.
        try {
            for (Uri uri : feature_image_Array) {
                MultipartBody.Part file_part = prepareFilePart(context,uri);
                imageFile_Array.add(file_part);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ringProgressDialog.dismiss();
            Toaster.shortToast("File not supported by Xchange Mall");
            return;
        }
        // The same join as on category confirm. For example, ["3","7"] becomes "3,7". This is the
        // value sent as the category and saved on a response.
        String final_cat = sub_category.toString().replace("[","").replace("]","").replace(", " ,",");
        // The device's default zone ID is sent as its own part, not derived from the post.
        TimeZone tz = TimeZone.getDefault();
        System.out.println(author_name);
        System.out.println(tz);
        System.out.println(title);
        System.out.println(description);
        System.out.println(user_id);
        System.out.println(latitude);
        System.out.println(longitudes);
        System.out.println(price);
        System.out.println(address);
        System.out.println(post_phone_no);
        System.out.println(final_cat);
        System.out.println(parent_caregory);
        System.out.println(dimens);
        System.out.println(condition);

        // The number of newly picked files, sent as total_image alongside the same number of
        // feature_image[] parts.
        int count = feature_image_Array.size();
        RequestBody pos_id = RequestBody.create(MediaType.parse("text/plane"), post_id);
        RequestBody post_title = RequestBody.create(MediaType.parse("text/plane"), title);
        RequestBody poster_name = RequestBody.create(MediaType.parse("text/plane"), author_name);
        RequestBody post_price = RequestBody.create(MediaType.parse("text/plane"), price);

        RequestBody user = RequestBody.create(MediaType.parse("text/plane"), user_id);
        RequestBody body_contact_by = RequestBody.create(MediaType.parse("text/plane"), contactBy);
        RequestBody body_curency_by = RequestBody.create(MediaType.parse("text/plane"), currencyCode);

        RequestBody post_address = RequestBody.create(MediaType.parse("text/plane"), address);
        RequestBody post_phone = RequestBody.create(MediaType.parse("text/plane"), post_phone_no);
        RequestBody cat = RequestBody.create(MediaType.parse("text/plane"), final_cat);
        RequestBody parent_cat = RequestBody.create(MediaType.parse("text/plane"), parent_caregory);
        RequestBody size = RequestBody.create(MediaType.parse("text/plane"), dimens);
        RequestBody desc = RequestBody.create(MediaType.parse("text/plane"), description);
        RequestBody cond = RequestBody.create(MediaType.parse("text/plane"), condition);
        RequestBody lat = RequestBody.create(MediaType.parse("text/plane"), latitude);
        RequestBody lang = RequestBody.create(MediaType.parse("text/plane"), longitudes);
        RequestBody timeZone = RequestBody.create(MediaType.parse("text/plane"), tz.getID());
        RequestBody total_image = RequestBody.create(MediaType.parse("text/plane"), String.valueOf(count));

        // Retrofit binds these by position, so the argument order must match the parameter order
        // of the editPost declaration in the API interface.
        Call<PostResponse> call = ApiBase.getClient().editPost(imageFile_Array,body_contact_by, pos_id ,post_title,user,size,cond, body_curency_by,
                poster_name,parent_cat,cat,lat,lang,desc,post_phone,timeZone,post_address,post_price,total_image);
        // Asynchronous. Retrofit on Android runs these callbacks on the main thread, which the
        // dialog dismiss and the toasts rely on.
        call.enqueue(new Callback<PostResponse>() {
            @Override
            public void onResponse(Call<PostResponse> call, Response<PostResponse> response) {
                ringProgressDialog.dismiss();

                System.out.println(" --- response post --- "+response.body());
                    if (response.body() != null) {
                        // The category string is saved for any response that has a body, before
                        // the status is checked, so it is also saved when the server rejects the
                        // edit.
                        MySharedPref.saveData(context,"saved_cat_ForSale",final_cat);
                        PostResponse postResponse = response.body();
                        System.out.println(" --- response status --- "+postResponse.getStatus());
                        // Only status "1" counts as success. The user is sent to MainActivity with
                        // CLEAR_TOP and an EXIT extra. Any other status shows the server's message
                        // and stays on the form.
                        if (postResponse.getStatus().equalsIgnoreCase("1")) {
                            System.out.println("---- post added ----");

                            Toaster.longToast("Post Added " );
                            context.startActivity(new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("EXIT", true));

                        } else {
                            System.out.println("---- post status ---- 0");
                            Toaster.longToast( postResponse.getMessage() );
                        }

                    } else {
                        System.out.println("----response is null ----");
                    }

            }

            @Override
            public void onFailure(Call<PostResponse> call, Throwable t) {

                t.printStackTrace();
                ringProgressDialog.dismiss();
            }
        });

    }

    /**
     * Appends to the given list without clearing it, so callers must clear first if they want
     * replacement. No trimming is done: "Call, Chat" yields " Chat", which no contact case in
     * openDialogBox matches.
     */
    private void getArrayFromString(String str , ArrayList<String> array) {

            String[]  strArr ;
           if (str.contains(",")) {
               strArr = str.split(",");
           } else {
               strArr = new String[]{str};
           }
            for (String contact : strArr) {
                System.out.println("--- contact by ---- "+contact);
                array.add(contact);
            }
    }


    private void clickListner() {
        inputLocationEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Places must be initialized before an Autocomplete intent can be built. The check
                // keeps this to one initialization per process.
                if (!Places.isInitialized()) {
                    Places.initialize(getApplicationContext(), getString(R.string.api_map_key));
                }

                // Set the fields to specify which types of place data to
                // return after the user has made a selection.
                List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.LAT_LNG, Place.Field.NAME);

                // Start the autocomplete intent.
                Intent intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields)
                        .build(EditPostActivity.this);
                try {
                    // Request code 23 is matched in onActivityResult.
                    startActivityForResult(intent, 23);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        textview_upload.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // The wildcard type together with EXTRA_MIME_TYPES limits the choice to images and
            // videos. EXTRA_ALLOW_MULTIPLE makes multi-picks arrive as ClipData.
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});

            startActivityForResult(Intent.createChooser(intent, "Select Files"),MEDIA_PICKER_REQUEST);


        });
        // Everything is read from the current views at tap time. Categories come from the static
        // idarray and media from UrimageArray. The currency label is sent as is, so after a picker
        // choice it is a code plus symbol, such as "EUR€".
        submitBtn.setOnClickListener(view -> {
            String title= et_title.getText().toString();
            String desc = et_desc.getText().toString();
            String dimens = et_dimens.getText().toString();
            String condition = et_condition.getText().toString();
            String name = et_contactName.getText().toString();
            String ph_no = et_phoneNumber.getText().toString();
            String amount = priceEditText.getText().toString();
            String currency  = currencyTV.getText().toString();
            String address = inputLocationEditText.getText().toString();
            String contact_by = contactByTv.getText().toString();

            editPost(EditPostActivity.this, user_id, post_id, name ,title,desc,
                    amount ,address,ph_no ,String.valueOf(item_lat),String.valueOf(item_lng),
                    MultipleSelectionCategory.idarray, parentCat, UrimageArray,dimens,condition,contact_by,currency);

        });
        // Opens the contact-method panel, pre-ticked from the confirmed list.
        contactByTv.setOnClickListener(view -> {

            openDialogBox(view);
        });
        tv_cat.setOnClickListener(v -> {
            ShowCategeriesSnak(parentCat);
        });
        // The picker's symbol "0" is replaced by the fixed symbol in the code. The label becomes
        // code followed by symbol, and the whole label is sent as currency_code.
        currencyTV.setOnClickListener(v-> {
            CurrencyPicker picker = CurrencyPicker.newInstance("Select Currency");
            picker.setListener(new CurrencyPickerListener() {
                @Override
                public void onSelectCurrency(String name, String code, String symbol, int flagDrawableResID) {

                    String sym;
                    if (symbol.equals("0")) {
                        sym = "\u20B9";
                    } else {
                        sym = symbol;
                    }
                    currencyTV.setText(code + sym);
                    picker.dismiss();
                }
            });
            picker.show(getSupportFragmentManager(), "CURRENCY_PICKER");
        });
    }

    /**
     * Binds every view field once. The category overlay starts hidden, and the contact panel's
     * first visibility comes from the layout.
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
        textview_upload = findViewById(R.id.textview_upload);
        priceEditText = findViewById(R.id.priceEditText);
        et_title = findViewById(R.id.et_title);
        et_dimens = findViewById(R.id.et_dimens);
        et_condition = findViewById(R.id.et_condition);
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

        // Hidden until the category label is tapped, which opens it through ShowCategeriesSnak.
        catlog.setVisibility(View.GONE);

    }
    /**
     * Each open re-ticks the boxes for the confirmed labels. It only sets slots to true and never
     * clears them. The box, OK and cancel listeners are re-attached on each open, replacing the
     * previous ones.
     */
    private void openDialogBox(View view){
        if (selectedData != null) {

            System.out.println("************ selected data contact ******* "+selectedData.size());
            if (selectedData.size()>0) {

                for (int i=0;i<selectedData.size();i++) {//Loop the selected items
                    String selected_text = selectedData.get(i);//Selected item in this occurrence
                    // A label not among the four cases is skipped, so it ticks nothing.
                    switch (selected_text) {
                        case "Call":
                            checkedItems[0]= true;
                            iscallSelected = true;
                            callTV.setChecked(true);
                            break;
                        case "Video":
                            checkedItems[1]= true;
                            isVdoselected = true;
                            vdoTV.setChecked(true);
                            break;
                        case "Chat":
                            checkedItems[2]= true;
                            isChatSelected = true;
                            chatTV.setChecked(true);
                            break;
                        case "Text":
                            checkedItems[3]= true;
                            istextSelected = true;
                            textTV.setChecked(true);
                            break;
                    }
                }
            }
        }
        contact_lay.setVisibility(View.VISIBLE);
        // Hides the soft keyboard so it does not cover the panel.
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            System.out.println("************* imm is null ");
            imm.hideSoftInputFromWindow(contact_lay.getWindowToken(), 0);
        }
        //call
        callTV.setOnClickListener(view12 -> {
            if (!iscallSelected) {
                callTV.setChecked(true);
                checkedItems[0]= true;
                iscallSelected = true;
            } else {
                callTV.setChecked(false);
                checkedItems[0] = false;
                iscallSelected = false;
            }
        });
        // VDO
        vdoTV.setOnClickListener(v -> {

            if (!isVdoselected) {
                vdoTV.setChecked(true);
                checkedItems[1] = true;
                isVdoselected = true;
            } else {
                vdoTV.setChecked(false);
                checkedItems[1] = false;
                isVdoselected = false;
            }
        });
        //chat
        chatTV.setOnClickListener(v -> {
            if (!isChatSelected) {
                chatTV.setChecked(true);
                checkedItems[2] = true;
                isChatSelected = true;
            } else {
                chatTV.setChecked(false);
                checkedItems[2] = false;
                isChatSelected = false;
            }
        });
        //text
        textTV.setOnClickListener(v -> {
            if (!istextSelected) {
                textTV.setChecked(true);
                checkedItems[3] = true;
                istextSelected = true;
            } else {
                textTV.setChecked(false);
                checkedItems[3] = false;
                istextSelected = false;
            }
        });

        //code for ok button
        ok_btn.setOnClickListener(v -> {
            // Rebuilds the confirmed list from the slots in cctv order. For example, ticking Chat
            // then Call gives "Call,Chat". The same string goes to the label and to shared
            // preferences under "contact_by". With nothing ticked, the label becomes an empty
            // string.
            selectedData = new ArrayList<>();
            System.out.println("selected option *********");
            System.out.println( checkedItems.toString());

            selectedData.clear();
            for (int i = 0; i< checkedItems.length;i++) {
                if ( checkedItems[i]) {
                    selectedData.add(cctv[i]);
                }
            }
            String contact_array= selectedData.toString().replace("[","").replace("]","").replace(", ",",");

            System.out.println("************** selected contact option *******");
            System.out.println( selectedData);
            contactByTv.setText(contact_array);
            MySharedPref.saveData(EditPostActivity.this,"contact_by",contact_array);

            contact_lay.setVisibility(View.GONE);
        });
        // The first loop clears the slots of the confirmed labels. The loop after it then sees
        // only boxes ticked since the last OK. Those confirmed slots are set to true again the
        // next time openDialogBox runs.
        cancel_btn.setOnClickListener(view1 -> {
            contact_lay.setVisibility(View.GONE);
            System.out.println("** on cancel ******");
            // With an empty confirmed list, both loops are skipped and the panel just closes, so
            // boxes ticked since the last OK stay ticked.
            if (selectedData != null) {
                if (selectedData.size()>0) {
                    System.out.println( selectedData.size());
                    for (int i = 0; i< selectedData.size(); i++ ) {
                        if ( selectedData.get(i).equals("Call")) {
                            checkedItems[0]= false;
                        } else if ( selectedData.get(i).equals("Video")) {
                            checkedItems[1]= false;
                        } else if ( selectedData.get(i).equals("Chat")) {
                            checkedItems[2]= false;
                        } else if ( selectedData.get(i).equals("Text")) {
                            checkedItems[3]= false;
                        }
                    }
                    // A box still ticked here was ticked since the last OK: it is tapped off again
                    // (box, slot and flag), and the confirmed list is kept as it was.
                    for (int i = 0; i< checkedItems.length;i++) {
                        if ( checkedItems[i]) {
                            new CheckedTextView[]{callTV, vdoTV, chatTV, textTV}[i].performClick();
                        }
                    }
                    String contact= selectedData.toString().replace("[","").replace("]","").replace(", ",",");

                    System.out.println("************** selected contact option *******");
                    System.out.println( selectedData);
                    contactByTv.setText(contact);
                }

            } else {
                contact_lay.setVisibility(View.GONE);
                contactByTv.setText("Select");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 23 is the place picker's request code. This branch and the media branch below are
        // checked independently.
        if (requestCode == 23) {
            if (resultCode== RESULT_OK) {
                Place places = Autocomplete.getPlaceFromIntent(data);
                Log.i("TAG", "Place: " + places.getName() + ", " + places.getId());
                LatLng latLng = places.getLatLng();
                 item_lat = latLng.latitude;
                 item_lng = latLng.longitude;
                String address = GeocodingLocation.getAddressFromLatlng(latLng,this,1);
                // Two leading spaces are added to the address, and submit sends this label text,
                // spaces included.
                inputLocationEditText.setText("  "+address);

                // map is assigned in onMapReady. Until then (or when the post's JSON stopped the map
                // setup) the place is only kept in item_lat and item_lng, which onMapReady marks.
                if (map == null)
                    return;
                // Uses the same camera settings as onMapReady, centred on the picked place.
                mapMarker = map.addMarker(new MarkerOptions().position(new LatLng(latLng.latitude,latLng.longitude)));
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(new LatLng(latLng.latitude,latLng.longitude))      // Sets the center of the map to the chosen place
                        .tilt(45)                   // Sets the tilt of the camera to 45 degrees
                        .bearing(45)             // Sets the orientation of the camera to north-east
                        .zoom(14.5f)                   // Sets the zoom
                        .build(); // Creates a CameraPosition from the builder
                map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                Status status = Autocomplete.getStatusFromIntent(data);
                Log.i("TAG", status.getStatusMessage());
                Toast.makeText(this, "Location Error", Toast.LENGTH_LONG).show();
            } else if (resultCode == RESULT_CANCELED) {
                // The user canceled the operation.
                Toast.makeText(this, "Location Error", Toast.LENGTH_LONG).show();
            }
        }

        // A pick arrives in one of three shapes: ClipData for a multi-pick, getData for a single
        // item, or otherwise a "MESSAGE" extra holding file paths.
        if (requestCode == MEDIA_PICKER_REQUEST && resultCode == RESULT_OK) {
            ArrayList<Uri> mediaPaths = new ArrayList<>();
            System.out.println("-------- result code ---------- "+resultCode);
            if (data.getClipData() != null) {
                //if multi select
                int countClipData = data.getClipData().getItemCount();
                System.err.println("-------- data count ------- "+data.getClipData().getItemCount());
                for (int i=0; i < countClipData; i++)
                {
                    Uri imageUri = data.getClipData().getItemAt(i).getUri();
                    mediaPaths.add(imageUri);
                }
            }
            //Single select
            else if (data.getData() != null) {
                System.err.println("-------- data else if 2------- "+data.getData());
                mediaPaths.add(data.getData());
            }
            //Multiple select
            else {
                ArrayList<String> mPaths = data.getStringArrayListExtra("MESSAGE");
                for (String path : mPaths) {
                    System.err.println("-------- data else ------- "+path);
                    // Each path becomes a file Uri, which prepareFilePart then resolves through
                    // the content resolver.
                    mediaPaths.add(Uri.fromFile(new File(path)));
                }
            }

            // Between 1 and 4 files are accepted. UrimageArray, which the pager shows, is replaced
            // only after these checks, so a rejected pick keeps the earlier picks queued for
            // upload.
            if (mediaPaths.size() == 0) {
                Toaster.longToast("Select Min 1 file to proceed");
                return;
            }
            if (mediaPaths.size() >4) {
                Toaster.longToast("Maximum 4 files are allowed");
                return;
            }

            // For example, a pick of 3 files replaces any earlier picks. The pager then shows
            // those 3, and submit sends 3 parts with total_image "3".
            UrimageArray.clear();
            for (int i=0; i<mediaPaths.size();i++)
            {
                Uri imageUri = mediaPaths.get(i);
                Log.e("Uri"+i,imageUri.toString());
                UrimageArray.add(imageUri);
            }
//show media on Viewpager
            mPager.setAdapter(new SliderAdapter2(EditPostActivity.this,UrimageArray));
            mPager.setBackgroundColor(getResources().getColor(R.color.black));
            indicator.setViewPager(mPager);

        }
    }
}
