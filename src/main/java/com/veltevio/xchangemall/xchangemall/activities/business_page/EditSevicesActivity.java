/*
 * Lets the owner edit an existing services post. onCreate reads the post as a JSON string from the
 * launching Intent and fills the form, the media pager, the contact-by text and the shared
 * category id list, then places a map marker. Taps open a place search, a media chooser, a
 * full-screen hours dialog and an in-page contact-method panel. Their results are kept in fields:
 * item_lat/item_lng, UrimageArray, hoursArray with isHoursChecked, and selectedData with
 * contactByTv. Submit reads the form and those fields and passes them to editServices, which
 * builds multipart parts and queues a single Retrofit call whose reply either returns to
 * MainActivity or shows the server's message.
 */
package com.veltevio.xchangemall.xchangemall.activities.business_page;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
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
import com.veltevio.xchangemall.xchangemall.WebApis.EditServices;
import com.veltevio.xchangemall.xchangemall.activities.main.MainActivity;
import com.veltevio.xchangemall.xchangemall.adapter.MultipleSelectionCategory;
import com.veltevio.xchangemall.xchangemall.adapter.SliderAdapter2;
import com.veltevio.xchangemall.xchangemall.beans.Categories;
import com.veltevio.xchangemall.xchangemall.other.GeocodingLocation;
import com.veltevio.xchangemall.xchangemall.qb.models.Toaster;
import com.veltevio.xchangemall.xchangemall.storage.MySharedPref;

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

/**
 * All working state sits in instance fields that the callbacks write and submit reads. No instance
 * state is saved. onCreate rebuilds the form from post_detail each time it runs, so a place pick,
 * new media or saved hours are lost if the activity is recreated.
 */
public class EditSevicesActivity extends AppCompatActivity {
    /**
     * Request code for the media chooser. The place search uses the literal 23, so the two
     * branches in onActivityResult stay apart only while these values differ.
     */
    private static final int MEDIA_PICKER_REQUEST = 1;
    private CheckedTextView callTV, chatTV, vdoTV, textTV;
    /**
     * One slot per contact method, indexed like cctv: 0 Call, 1 Video, 2 Chat, 3 Text. The panel's
     * OK turns the true slots into selectedData in that index order. The CheckedTextView array in
     * the panel's cancel handler must use the same order.
     */
    private final boolean[] checkedItems = {false, false, false, false};
    /**
     * post_id, user_id and parentCat come from the post JSON and are sent back unchanged on
     * submit. selectedCat is the post's raw comma list of sub-category ids and is used only to
     * refill the shared idarray.
     */
    private String post_id, user_id, parentCat, selectedCat;
    private CircleIndicator indicator;
    private ViewPager mPager;
    private Button submitBtn, cancel_btn, ok_btn;
    private TextView tv_upload, inputLocationEditText, contactByTv, clickTV;
    private EditText et_contactName, et_phoneNumber, EditTextBusinessName, EditTextAbout, EditTextDescription, EditTextSocialMedia, EditTextWebsite;
    /**
     * Holds only media picked on this screen, and a valid pick replaces the whole list. The post's
     * stored media are shown in the pager but never added here, so they are not uploaded again.
     */
    private ArrayList<Uri> UrimageArray = new ArrayList<>();
    private LinearLayout contact_lay;
    /**
     * These flags mirror the checkedItems slots so each box's click listener can toggle.
     * openDialogBox sets them from selectedData, and every box listener flips box, slot and flag
     * together.
     */
    private boolean iscallSelected = false, isVdoselected = false, isChatSelected = false, istextSelected = false;
    /**
     * Labels in slot order. They are both what the panel saves into contact_by and what
     * openDialogBox and the cancel handler compare against, so a label changed here must match the
     * strings stored on posts.
     */
    private String[] cctv = {"Call", "Video", "Chat", "Text",};
    /**
     * Confirmed contact methods, as cctv strings. onCreate seeds it from the post's contact_by and
     * the panel's OK replaces it with a new list. openDialogBox and the cancel handler read it to
     * put the boxes back.
     */
    private ArrayList<String> selectedData = new ArrayList();
    private Marker mapMarker;
    private GoogleMap map;
    /**
     * Sent on submit through String.valueOf: 12.5 becomes "12.5", and a post without a place sends
     * "0.0". A place pick overwrites both fields.
     */
    private double item_lat, item_lng;
    private TextView pageTitleTV;
    private Spinner SpinnerCat;
    /**
     * The same list object is handed to NetworkClass.getListData and then wrapped by the spinner's
     * adapter. Replacing this field with a new list would detach it from the adapter.
     */
    private ArrayList<Categories> arrayList = new ArrayList<>();
    /**
     * Seven day objects, Monday first, built by addspinners. It is null until the hours dialog is
     * saved or canceled once. openHoursDialog also restores its views from this array, reading
     * each day by position.
     */
    private JSONArray hoursArray;
    /**
     * Set only by the hours dialog's save, and never cleared afterwards. While it is false,
     * editServices sends an empty hours field, whatever hoursArray holds.
     */
    private boolean isHoursChecked = false;


    /**
     * Wraps one picked Uri as a multipart part. Every part uses the field name feature_image[], so
     * several files reach the server under one repeated name. A Uri whose type the resolver does
     * not report gives a null MIME type. requireNonNull then throws, and editServices catches that
     * and stops the upload.
     */
    private static MultipartBody.Part prepareFilePart(Activity activity, Uri fileUri) {

        // getPath must give a real file path, because the body is read from that File and not from
        // the content stream.
        File file = new File(getPath(activity, fileUri));
        String mimeType = activity.getContentResolver().getType(fileUri);
        RequestBody requestFile = RequestBody.create(MediaType.parse(Objects.requireNonNull(mimeType)), file);
        System.out.println("----return file name ---- " + file.getName() + " , " + file.getPath());

        return MultipartBody.Part.createFormData("feature_image[]", file.getName(), requestFile);

    }

    /**
     * Resolves a content Uri to a file path through the MediaStore DATA column. managedQuery ties
     * the cursor to the activity's lifecycle. The result of moveToFirst is not checked, so a
     * cursor with no rows throws on getString. The upload's catch turns that into the "File not
     * supported" toast.
     */
    private static String getPath(Activity activity, Uri uri) {
        System.out.println("---- Uri creat event at getoath --- " + uri);
        String[] projection = {MediaStore.Images.Media.DATA};
        @SuppressWarnings("deprecation")
        Cursor cursor = activity.managedQuery(uri, projection, null, null, null);
        // A file Uri or a provider may give no cursor: none is managed (an empty entry would fail
        // when the screen stops), and the lookup below throws to the upload's catch.
        if (cursor != null)
            activity.startManagingCursor(cursor);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Called on the main thread by the submit button. It shows a non-cancelable progress dialog,
     * builds file parts (stopping at the first Uri that fails) and flattens the category list.
     * Then it wraps each value as its own text part and queues the call. The dialog is dismissed
     * on each way out: the catch, onResponse and onFailure. Any new early return added here must
     * dismiss it too.
     */
    private void editServices(final Activity context, String userid, String postId, String contactName, String description, String businessName, String aboutBuss,
                              String mobile, String latt, String lngg, ArrayList<String> category_id, String parentCat, ArrayList<Uri> path,
                              String socialLink, String webLink, String contact_by, String address) {


        // The modal dialog also blocks further taps on the submit button until it is dismissed, so
        // one tap queues one request.
        final ProgressDialog progressDoalog = ProgressDialog.show(context, "Please wait ...", "Uploading...", true);
        progressDoalog.setCancelable(false);

        List<MultipartBody.Part> files = new ArrayList<>();

        // Every URI is resolved and turned into a part on the calling thread before the request is
        // queued. UrimageArray holds only media picked on this screen, so without a new pick the
        // file list is empty. A pick that gives no file path or type (a documents or cloud
        // provider, a file Uri) throws here: the upload is not sent and the user is told, with
        // the dialog closed.
        try {
            for (Uri uri : path) {
                files.add(prepareFilePart(context, uri));
            }
        } catch (Exception e) {
            e.printStackTrace();
            progressDoalog.dismiss();
            Toaster.shortToast("File not supported by Xchange Mall");
            return;
        }

        // Flattens the id list into a comma list. For example, [12, 15] prints as "[12, 15]", and
        // the three replacements leave "12,15". An empty list gives "". Ids that themselves
        // contain brackets or ", " would be changed as well.
        String category_ids = category_id.toString();
        category_ids = category_ids.replace("[", "");
        category_ids = category_ids.replace("]", "");
        category_ids = category_ids.replace(", ", ",");
        // A final copy lets the callback store the exact ids sent, and it is stored only when the
        // server reports success.
        final String savedCategoryIds = category_ids;

//        Array of hours of operation json
        String houseOfOperation = "";
        // Hours are sent only after a save in the dialog. A cancel before any save fills
        // hoursArray but leaves this string empty.
        if (isHoursChecked) {
            houseOfOperation = hoursArray.toString();
        }
        System.out.println("houseOfOperation  : " + houseOfOperation);


        System.out.println(contactName);
        System.out.println(businessName);
        System.out.println(description);
        System.out.println(userid);
        System.out.println(latt);
        System.out.println(lngg);
        System.out.println(aboutBuss);
        System.out.println(postId);
        System.out.println(mobile);
        System.out.println(category_ids);
        System.out.println(parentCat);
        System.out.println(socialLink);
        System.out.println(webLink);

        // Each of the fifteen values becomes its own part, built the same way. Empty strings still
        // produce parts, so every field reaches the server on each submit.
        RequestBody postId_rb = RequestBody.create(MediaType.parse("text/plane"), postId);
        RequestBody business_name_rb = RequestBody.create(MediaType.parse("text/plane"), businessName);
        RequestBody about_business_rb = RequestBody.create(MediaType.parse("text/plane"), aboutBuss);
        RequestBody user_id_rb = RequestBody.create(MediaType.parse("text/plane"), userid);
        RequestBody contactBy_rb = RequestBody.create(MediaType.parse("text/plane"), contact_by);
        RequestBody social_media_link_rb = RequestBody.create(MediaType.parse("text/plane"), socialLink);
        RequestBody address_rb = RequestBody.create(MediaType.parse("text/plane"), address);
        RequestBody mobile_rb = RequestBody.create(MediaType.parse("text/plane"), mobile);
        RequestBody categories_id_rb = RequestBody.create(MediaType.parse("text/plane"), category_ids);
        RequestBody parent_category_rb = RequestBody.create(MediaType.parse("text/plane"), parentCat);
        RequestBody website_link_rb = RequestBody.create(MediaType.parse("text/plane"), webLink);
        RequestBody description_rb = RequestBody.create(MediaType.parse("text/plane"), description);
        RequestBody lat_rb = RequestBody.create(MediaType.parse("text/plane"), latt);
        RequestBody lng_rb = RequestBody.create(MediaType.parse("text/plane"), lngg);
        RequestBody hours_of_operation_rb = RequestBody.create(MediaType.parse("text/plane"), houseOfOperation);

        // Arguments must follow the parameter order of the editService interface method, which
        // differs from the order the bodies are built in above. The file list goes first, and any
        // reordering there has to be matched here.
        Call<EditServices> call = ApiBase.getClient().editService(files, postId_rb, business_name_rb, user_id_rb,
                about_business_rb, social_media_link_rb, website_link_rb, parent_category_rb, categories_id_rb, lat_rb, lng_rb, description_rb, address_rb, hours_of_operation_rb, contactBy_rb, mobile_rb);

        // Retrofit on Android delivers these callbacks on the main thread, so the dialog, toasts
        // and startActivity are called directly.
        call.enqueue(new Callback<EditServices>() {
            @Override
            public void onResponse(Call<EditServices> call, Response<EditServices> response) {
                progressDoalog.dismiss();
                System.out.println(" --- response post --- " + response.body());

                // Retrofit gives a null body for an unsuccessful HTTP status. Then only the dialog
                // closes: no message is shown and the form stays filled.
                if (response.body() != null) {
                    EditServices editServices = response.body();
                    System.out.println(" --- response status --- " + editServices.getStatus());
                    // Status "1" is success. The submitted ids are stored under
                    // saved_cat_Services, and MainActivity is started with CLEAR_TOP and an EXIT
                    // extra. If MainActivity is already in the task, CLEAR_TOP closes the
                    // activities above it, this screen included.
                    if (editServices.getStatus().equalsIgnoreCase("1")) {
                        MySharedPref.saveData(context, "saved_cat_Services", savedCategoryIds);
                        System.out.println("---- post added ----");
                        Toaster.longToast("Post Updated ");
                        context.startActivity(new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("EXIT", true));

                    } else {
                        System.out.println("---- post status ---- 0");
                        // Any other status shows the server's message text and keeps the user on
                        // the form to retry.
                        Toaster.longToast(editServices.getMessage());
                    }
                } else {
                    System.out.println("----response is null ----");

                }
            }

            @Override
            public void onFailure(Call<EditServices> call, Throwable t) {
                t.printStackTrace();
                progressDoalog.dismiss();
            }
        });

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_services);
        findViewByID();
        clickListner();
        loadSpinner();

        // The post arrives as a JSON object string under post_detail, and every key read below is
        // required except the two coordinates.
        String post_detail = getIntent().getExtras().getString("post_detail", null);

        try {
            JSONObject jsonObject = new JSONObject(post_detail);

            selectedCat = jsonObject.getString("sub_category");
            String contact_by = jsonObject.getString("contact_by");
            parentCat = jsonObject.getString("parent_category");
            post_id = jsonObject.getString("id");
            user_id = jsonObject.getString("user_id");
            String post_desc = jsonObject.getString("description");
            String contact_name = jsonObject.getString("contact_person");
            String business_nm = jsonObject.getString("business_name");
            String about_business = jsonObject.getString("about_business");
            String social_link = jsonObject.getString("social_media_link");
            String address = jsonObject.getString("address");
            String website = jsonObject.getString("website_link");
            String phone_no = jsonObject.getString("phone_no");
            // Coordinates arrive as strings and are parsed here; empty ones (a post saved without
            // a place) read as 0. They stay the source for the marker and for the lat/lng sent on
            // submit until a place is picked.
            item_lat = jsonObject.optDouble("latitude", 0);
            item_lng = jsonObject.optDouble("longitude", 0);

            et_contactName.setText(contact_name);
            et_phoneNumber.setText(phone_no);
            inputLocationEditText.setText(address);
            EditTextAbout.setText(about_business);
            EditTextBusinessName.setText(business_nm);
            EditTextDescription.setText(post_desc);
            EditTextSocialMedia.setText(social_link);
            EditTextWebsite.setText(website);
            contactByTv.setText(contact_by);

            // contact_by is a comma list such as "Call,Text". It seeds selectedData, which
            // openDialogBox later turns back into ticked boxes.
            if (contact_by != null && contact_by.length() > 0) {
                getArrayFromString(contact_by, selectedData);
            }

            // idarray is a static list reached through MultipleSelectionCategory. Clearing it
            // first, also for a post without ids, keeps ids left by another screen out of this
            // post's ids, and submit sends whatever it holds.
            if (MultipleSelectionCategory.idarray != null && MultipleSelectionCategory.idarray.size() > 0) {
                MultipleSelectionCategory.idarray.clear();
            }
            if (selectedCat != null && selectedCat.length() > 0) {
                getArrayFromString(selectedCat, MultipleSelectionCategory.idarray);
            }


            // post_video holds the post's stored media. Each entry's type decides whether its
            // video or image field becomes the Uri. An entry with any other type value falls to
            // image.
            JSONArray post_video = jsonObject.getJSONArray("post_video");

            ArrayList<Uri> uriArrayList = new ArrayList<>();

            if (post_video != null && post_video.length() > 0) {
                for (int i = 0; i < post_video.length(); i++) {
                    JSONObject jsonObject1 = post_video.getJSONObject(i);
                    String img_name;
                    if (jsonObject1.getString("type").equalsIgnoreCase(NetworkClass.VIDEO)) {
                        img_name = jsonObject1.getString("video");
                    } else {
                        img_name = jsonObject1.getString("image");
                    }

                    // These Uris feed only the pager, so the stored media stay on the server
                    // untouched unless the server replaces them when new files arrive.
                    uriArrayList.add(Uri.parse(img_name));

                    System.out.println("----- > image-- > ");
                    System.out.println(Uri.parse(img_name));
                }
            }

            // The pager, its indicator and the map are set up only when every field above parsed.
            // The pager starts with the stored media until a new pick replaces its adapter.
            mPager.setAdapter(new SliderAdapter2(this, uriArrayList));
            mPager.setBackgroundColor(getResources().getColor(R.color.black));
            indicator.setViewPager(mPager);
            forMapView();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * getMapAsync returns at once, and its callback runs later on the main thread. map stays null
     * until then, which is why onActivityResult checks it. The marker uses item_lat/item_lng as
     * they are when the callback runs, so a place picked before the map loads is still shown.
     */
    private void forMapView() {
        SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        supportMapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                //when map is loaded

                map = googleMap;
                if (mapMarker != null) {
                    mapMarker.remove();
                }

                LatLng latLng;
                // Both coordinates must be non-zero to be used. One zero, as in 0 and 30, makes
                // the point 0,0, the same as a post saved without a place.
                if (item_lat != 0 && item_lng != 0) {
                    latLng = new LatLng(item_lat, item_lng);
                } else {
                    latLng = new LatLng(0, 0);
                }

                mapMarker = map.addMarker(new MarkerOptions()
                        .position(latLng)
                        .title("Owner Location"));

                // Tilt 45, bearing 45 and zoom 14.5 are repeated in onActivityResult. Change both
                // places together to keep the view consistent after a pick.
                CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng)
                        .tilt(45)
                        .bearing(45)
                        .zoom(14.5f).build();
                map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                // Whatever the reverse lookup returns replaces the address text set from the post.
                // That text is what submit sends as address.
                String address = GeocodingLocation.getAddressFromLatlng(latLng, getApplicationContext(), 1);
                inputLocationEditText.setText(address);
            }

        });

    }


    /**
     * Appends the comma-separated parts of simpleString to list1 without clearing it or trimming
     * spaces. "Call,Text" adds Call and Text. "Call, Text" adds Call and " Text", which matches no
     * case in openDialogBox. String.split drops trailing empty parts, so "Call," adds only Call.
     * Callers pass only non-empty strings.
     */
    private void getArrayFromString(String simpleString, ArrayList<String> list1) {
        String[] spliteArray = null;

        // A string without a comma becomes a one-item array. This gives the same result split
        // would, so both branches add each part once.
        if (simpleString.contains(",")) {
            spliteArray = simpleString.split(",");
        } else {
            spliteArray = new String[]{simpleString};

        }

        for (String str : spliteArray) {
            System.out.println("--- contact by ---- " + str);
            list1.add(str);
        }
    }


    /**
     * Passes arrayList and the services root key to NetworkClass.getListData, then wraps that same
     * list object in an ArrayAdapter. The adapter keeps the reference and shows each Categories
     * item through its toString.
     */
    private void loadSpinner() {

        //Adding data to the arraylist
        NetworkClass.getListData(ConstCategory.SERVICES_ROOT, arrayList, this, null);
        //Creating the ArrayAdapter instance having the category list

        ArrayAdapter aa = new ArrayAdapter(this, android.R.layout.simple_spinner_item, arrayList);
        // The dropdown layout is set separately from the closed-state layout above. Both are
        // platform layouts with a single TextView, which ArrayAdapter fills with each item's text.
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //Setting the ArrayAdapter data on the Spinner
        SpinnerCat.setAdapter(aa);

    }


    /**
     * Builds a new full-screen dialog on every open, so its views start from the layout's
     * defaults. The last hoursArray is then written back into them at the end. Each day gets an
     * open/closed switch, a second time row (shown by add, hidden by the close icon) and four time
     * fields that each open a 12-hour picker. Save and cancel both read the views back through
     * addspinners.
     */
    private void openHoursDialog() {
        Dialog hoursDialog = new Dialog(this, R.style.Theme_AppCompat_Dialog);
        hoursDialog.setContentView(R.layout.hours_dialog);
        // Not cancelable: back and outside taps do nothing. Save or cancel is the only way out,
        // and both rebuild or keep hoursArray.
        hoursDialog.setCancelable(false);
        hoursDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT); //Controlling width and height.
        // The transparent window background lets the layout's own background show at full-screen
        // size instead of the dialog theme's frame.
        hoursDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        hoursDialog.show();

        // This local cancel_btn hides the activity field of the same name. The listener set below
        // goes on the dialog's button, not on the contact panel's.
        TextView cancel_btn = hoursDialog.findViewById(R.id.cancel_btn);
        TextView save_btn = hoursDialog.findViewById(R.id.save_btn);


        //        monday
        LinearLayout open1_layMonday = hoursDialog.findViewById(R.id.monday_open1);
        LinearLayout close1_layMonday = hoursDialog.findViewById(R.id.monday_close1);
        LinearLayout open2_layMonday = hoursDialog.findViewById(R.id.monday_open2);
        LinearLayout close2_layMonday = hoursDialog.findViewById(R.id.monday_close2);
        LinearLayout monday_layout = hoursDialog.findViewById(R.id.monday_layout);
        ImageView image_close = hoursDialog.findViewById(R.id.monday_close);
        TextView addBtnMonday = hoursDialog.findViewById(R.id.add1);
        TextView monday_closed_tv = hoursDialog.findViewById(R.id.tv1);
        TextView openTv1Monday = hoursDialog.findViewById(R.id.monday_openTV1);
        TextView closeTv1Monday = hoursDialog.findViewById(R.id.monday_closeTv1);
        TextView openTv2Monday = hoursDialog.findViewById(R.id.monday_openTv2);
        TextView closeTv2Monday = hoursDialog.findViewById(R.id.monday_closeTv2);
        TableRow row2Monday = hoursDialog.findViewById(R.id.monday_row2);
        SwitchCompat switchMonday = hoursDialog.findViewById(R.id.switchMonday);
        // Switch on means open: it shows the day's time rows and hides the Closed label. Off hides
        // the rows and shows the closed string. addspinners reads this switch directly, so its
        // state alone decides whether a day is saved as open.
        switchMonday.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked == true) {
                monday_layout.setVisibility(View.VISIBLE);
                monday_closed_tv.setVisibility(View.GONE);
            } else {
                monday_layout.setVisibility(View.GONE);
                monday_closed_tv.setVisibility(View.VISIBLE);
                monday_closed_tv.setText(R.string.closed);
            }
        });

        // The close icon hides the second row and shows add again, and add does the reverse.
        // addspinners saves the second pair only while this row is visible; otherwise both second
        // times become closed.
        image_close.setOnClickListener(v -> {
            row2Monday.setVisibility(View.GONE);
            addBtnMonday.setVisibility(View.VISIBLE);
        });
        addBtnMonday.setOnClickListener(v -> {
            row2Monday.setVisibility(View.VISIBLE);
            addBtnMonday.setVisibility(View.GONE);
        });


//        Monday
        open1_layMonday.setOnClickListener(v -> {
            // Opening-time pickers start at 9:00 and closing-time pickers at 17:00, in 12-hour
            // mode, whatever the field already shows. The chosen time is written through getTime,
            // so 17:00 appears as "5:00 PM".
            TimePickerDialog picker = new TimePickerDialog(EditSevicesActivity.this, (view, hourOfDay, minute) -> {
                String time = getTime(hourOfDay, minute);
                openTv1Monday.setText(time);
            }, 9, 0, false);
            picker.setTitle("Select Time");
            picker.show();
        });

        close1_layMonday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog picker = new TimePickerDialog(EditSevicesActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker tp, int sHour, int sMinute) {
                        String time = getTime(sHour, sMinute);
                        closeTv1Monday.setText(time);
                    }
                }, 17, 0, false);
                picker.setTitle("Select Time");
                picker.show();
            }
        });

        open2_layMonday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog picker = new TimePickerDialog(EditSevicesActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker tp, int sHour, int sMinute) {
                        String time = getTime(sHour, sMinute);
                        openTv2Monday.setText(time);
                    }
                }, 9, 0, false);
                picker.setTitle("Select Time");
                picker.show();
            }
        });

        close2_layMonday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog picker = new TimePickerDialog(EditSevicesActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker tp, int sHour, int sMinute) {
                        String time = getTime(sHour, sMinute);
                        closeTv2Monday.setText(time);
                    }
                }, 17, 0, false);
                picker.setTitle("Select Time");
                picker.show();
            }
        });


        //        tuesday
        LinearLayout open1_layTue = hoursDialog.findViewById(R.id.tuesday_open1);
        LinearLayout close1_layTue = hoursDialog.findViewById(R.id.tuesday_close1);
        LinearLayout open2_layTue = hoursDialog.findViewById(R.id.tuesday_open2);
        LinearLayout close2_layTue = hoursDialog.findViewById(R.id.tuesday_close2);
        LinearLayout tuesday_layout = hoursDialog.findViewById(R.id.tuesday_layout);
        ImageView tuesday_cancel = hoursDialog.findViewById(R.id.tuesday_close);
        TextView tuesday_addBtn = hoursDialog.findViewById(R.id.add2);
        TextView tuesday_closed_tv = hoursDialog.findViewById(R.id.tv2);
        TextView tuesday_openTv1 = hoursDialog.findViewById(R.id.tuesday_openTV1);
        TextView tuesday_closeTv1 = hoursDialog.findViewById(R.id.tuesday_closeTv1);
        TextView tuesday_openTv2 = hoursDialog.findViewById(R.id.tuesday_openTv2);
        TextView tuesday_closeTv2 = hoursDialog.findViewById(R.id.tuesday_closeTv2);
        TableRow tuesday_row2 = hoursDialog.findViewById(R.id.tuesday_row2);
        SwitchCompat switchTuesday = hoursDialog.findViewById(R.id.switchTuesday);
        switchTuesday.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked == true) {
                tuesday_layout.setVisibility(View.VISIBLE);
                tuesday_closed_tv.setVisibility(View.GONE);
            } else {
                tuesday_layout.setVisibility(View.GONE);
                tuesday_closed_tv.setVisibility(View.VISIBLE);
                tuesday_closed_tv.setText(R.string.closed);
            }
        });
        tuesday_cancel.setOnClickListener(v -> {
            tuesday_row2.setVisibility(View.GONE);
            tuesday_addBtn.setVisibility(View.VISIBLE);
        });


//        on click of button
        tuesday_addBtn.setOnClickListener(v -> {
            tuesday_row2.setVisibility(View.VISIBLE);
            tuesday_addBtn.setVisibility(View.GONE);
        });


//      tuesday
        open1_layTue.setOnClickListener(v -> {
            TimePickerDialog picker = new TimePickerDialog(EditSevicesActivity.this, (view, hourOfDay, minute) -> {
                String time = getTime(hourOfDay, minute);
                tuesday_openTv1.setText(time);
            }, 9, 0, false);
            picker.setTitle("Select Time");
            picker.show();
        });

        close1_layTue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog picker = new TimePickerDialog(EditSevicesActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker tp, int sHour, int sMinute) {
                        String time = getTime(sHour, sMinute);
                        tuesday_closeTv1.setText(time);
                    }
                }, 17, 0, false);
                picker.setTitle("Select Time");
                picker.show();
            }
        });

        open2_layTue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog picker = new TimePickerDialog(EditSevicesActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker tp, int sHour, int sMinute) {
                        String time = getTime(sHour, sMinute);
                        tuesday_openTv2.setText(time);
                    }
                }, 9, 0, false);
                picker.setTitle("Select Time");
                picker.show();
            }
        });

        close2_layTue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog picker = new TimePickerDialog(EditSevicesActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker tp, int sHour, int sMinute) {
                        String time = getTime(sHour, sMinute);
                        tuesday_closeTv2.setText(time);
                    }
                }, 17, 0, false);
                picker.setTitle("Select Time");
                picker.show();
            }
        });


        //        wednesday
        LinearLayout open1_layWed = hoursDialog.findViewById(R.id.wed_open1);
        LinearLayout close1_layWed = hoursDialog.findViewById(R.id.wed_close1);
        LinearLayout open2_layWed = hoursDialog.findViewById(R.id.wed_open2);
        LinearLayout close2_layWed = hoursDialog.findViewById(R.id.wed_close2);
        LinearLayout wed_layout = hoursDialog.findViewById(R.id.wed_layout);
        ImageView wed_cancel = hoursDialog.findViewById(R.id.wed_close);
        TextView wed_addBtn = hoursDialog.findViewById(R.id.add3);
        TextView wed_closed_tv = hoursDialog.findViewById(R.id.tv3);
        TextView wed_openTv1 = hoursDialog.findViewById(R.id.wed_openTV1);
        TextView wed_closeTv1 = hoursDialog.findViewById(R.id.wed_closeTv1);
        TextView wed_openTv2 = hoursDialog.findViewById(R.id.wed_openTv2);
        TextView wed_closeTv2 = hoursDialog.findViewById(R.id.wed_closeTv2);
        TableRow wed_row2 = hoursDialog.findViewById(R.id.wed_row2);
        SwitchCompat switchWed = hoursDialog.findViewById(R.id.switchWed);
        switchWed.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked == true) {
                wed_layout.setVisibility(View.VISIBLE);
                wed_closed_tv.setVisibility(View.GONE);
            } else {
                wed_layout.setVisibility(View.GONE);
                wed_closed_tv.setVisibility(View.VISIBLE);
                wed_closed_tv.setText(R.string.closed);
            }
        });
        wed_cancel.setOnClickListener(v -> {
            wed_row2.setVisibility(View.GONE);
            wed_addBtn.setVisibility(View.VISIBLE);
        });


//        on click of button
        wed_addBtn.setOnClickListener(v -> {
            wed_row2.setVisibility(View.VISIBLE);
            wed_addBtn.setVisibility(View.GONE);
        });


//        wednesday
        open1_layWed.setOnClickListener(v -> {
            TimePickerDialog picker = new TimePickerDialog(EditSevicesActivity.this, (view, hourOfDay, minute) -> {
                String time = getTime(hourOfDay, minute);
                wed_openTv1.setText(time);
            }, 9, 0, false);
            picker.setTitle("Select Time");
            picker.show();
        });

        close1_layWed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog picker = new TimePickerDialog(EditSevicesActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker tp, int sHour, int sMinute) {
                        String time = getTime(sHour, sMinute);
                        wed_closeTv1.setText(time);
                    }
                }, 17, 0, false);
                picker.setTitle("Select Time");
                picker.show();
            }
        });

        open2_layWed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog picker = new TimePickerDialog(EditSevicesActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker tp, int sHour, int sMinute) {
                        String time = getTime(sHour, sMinute);
                        wed_openTv2.setText(time);
                    }
                }, 9, 0, false);
                picker.setTitle("Select Time");
                picker.show();
            }
        });

        close2_layWed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog picker = new TimePickerDialog(EditSevicesActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker tp, int sHour, int sMinute) {
                        String time = getTime(sHour, sMinute);
                        wed_closeTv2.setText(time);
                    }
                }, 17, 0, false);
                picker.setTitle("Select Time");
                picker.show();
            }
        });


        //        thursday
        LinearLayout open1_layThur = hoursDialog.findViewById(R.id.thur_open1);
        LinearLayout close1_layThur = hoursDialog.findViewById(R.id.thur_close1);
        LinearLayout open2_layThur = hoursDialog.findViewById(R.id.thur_open2);
        LinearLayout close2_layThur = hoursDialog.findViewById(R.id.thur_close2);
        LinearLayout thur_layout = hoursDialog.findViewById(R.id.thur_layout);
        ImageView thur_cancel = hoursDialog.findViewById(R.id.thur_close);
        TextView thur_addBtn = hoursDialog.findViewById(R.id.add4);
        TextView thur_closed_tv = hoursDialog.findViewById(R.id.tv4);
        TextView thur_openTv1 = hoursDialog.findViewById(R.id.thur_openTV1);
        TextView thur_closeTv1 = hoursDialog.findViewById(R.id.thur_closeTv1);
        TextView thur_openTv2 = hoursDialog.findViewById(R.id.thur_openTv2);
        TextView thur_closeTv2 = hoursDialog.findViewById(R.id.thur_closeTv2);
        TableRow thursday_row2 = hoursDialog.findViewById(R.id.thur_row2);
        SwitchCompat switchThur = hoursDialog.findViewById(R.id.switchThur);
        switchThur.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked == true) {
                thur_layout.setVisibility(View.VISIBLE);
                thur_closed_tv.setVisibility(View.GONE);
            } else {
                thur_layout.setVisibility(View.GONE);
                thur_closed_tv.setVisibility(View.VISIBLE);
                thur_closed_tv.setText(R.string.closed);
            }
        });
        thur_cancel.setOnClickListener(v -> {
            thursday_row2.setVisibility(View.GONE);
            thur_addBtn.setVisibility(View.VISIBLE);
        });


//        on click of button
        thur_addBtn.setOnClickListener(v -> {
            thursday_row2.setVisibility(View.VISIBLE);
            thur_addBtn.setVisibility(View.GONE);
        });

//        on click listener of open1_close1 thursday
        open1_layThur.setOnClickListener(v -> {
            TimePickerDialog picker = new TimePickerDialog(EditSevicesActivity.this, (view, hourOfDay, minute) -> {
                String time = getTime(hourOfDay, minute);
                thur_openTv1.setText(time);
            }, 9, 0, false);
            picker.setTitle("Select Time");
            picker.show();
        });

        close1_layThur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog picker = new TimePickerDialog(EditSevicesActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker tp, int sHour, int sMinute) {
                        String time = getTime(sHour, sMinute);
                        thur_closeTv1.setText(time);
                    }
                }, 17, 0, false);
                picker.setTitle("Select Time");
                picker.show();
            }
        });

        open2_layThur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog picker = new TimePickerDialog(EditSevicesActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker tp, int sHour, int sMinute) {
                        String time = getTime(sHour, sMinute);
                        thur_openTv2.setText(time);
                    }
                }, 9, 0, false);
                picker.setTitle("Select Time");
                picker.show();
            }
        });

        close2_layThur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog picker = new TimePickerDialog(EditSevicesActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker tp, int sHour, int sMinute) {
                        String time = getTime(sHour, sMinute);
                        thur_closeTv2.setText(time);
                    }
                }, 17, 0, false);
                picker.setTitle("Select Time");
                picker.show();
            }
        });


        //        Friday
        LinearLayout open1_layFri = hoursDialog.findViewById(R.id.friday_open1);
        LinearLayout close1_layFri = hoursDialog.findViewById(R.id.friday_close1);
        LinearLayout open2_layFri = hoursDialog.findViewById(R.id.friday_open2);
        LinearLayout close2_layFri = hoursDialog.findViewById(R.id.friday_close2);
        LinearLayout friday_layout = hoursDialog.findViewById(R.id.friday_layout);
        ImageView fri_cancel = hoursDialog.findViewById(R.id.friday_close);
        TextView fri_addBtn = hoursDialog.findViewById(R.id.add5);
        TextView fri_closed_tv = hoursDialog.findViewById(R.id.tv5);
        TextView fri_openTv1 = hoursDialog.findViewById(R.id.friday_openTV1);
        TextView fri_closeTv1 = hoursDialog.findViewById(R.id.friday_closeTv1);
        TextView fri_openTv2 = hoursDialog.findViewById(R.id.friday_openTv2);
        TextView fri_closeTv2 = hoursDialog.findViewById(R.id.friday_closeTv2);
        TableRow friday_row2 = hoursDialog.findViewById(R.id.friday_row2);
        SwitchCompat switchFri = hoursDialog.findViewById(R.id.switchFriday);
        switchFri.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked == true) {
                friday_layout.setVisibility(View.VISIBLE);
                fri_closed_tv.setVisibility(View.GONE);
            } else {
                friday_layout.setVisibility(View.GONE);
                fri_closed_tv.setVisibility(View.VISIBLE);
                fri_closed_tv.setText(R.string.closed);
            }
        });
        fri_cancel.setOnClickListener(v -> {
            friday_row2.setVisibility(View.GONE);
            fri_addBtn.setVisibility(View.VISIBLE);
        });


//        on click of button
        fri_addBtn.setOnClickListener(v -> {
            friday_row2.setVisibility(View.VISIBLE);
            fri_addBtn.setVisibility(View.GONE);
        });


//        Friday
        open1_layFri.setOnClickListener(v -> {
            TimePickerDialog picker = new TimePickerDialog(EditSevicesActivity.this, (view, hourOfDay, minute) -> {
                String time = getTime(hourOfDay, minute);
                fri_openTv1.setText(time);
            }, 9, 0, false);
            picker.setTitle("Select Time");
            picker.show();
        });

        close1_layFri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog picker = new TimePickerDialog(EditSevicesActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker tp, int sHour, int sMinute) {
                        String time = getTime(sHour, sMinute);
                        fri_closeTv1.setText(time);
                    }
                }, 17, 0, false);
                picker.setTitle("Select Time");
                picker.show();
            }
        });

        open2_layFri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog picker = new TimePickerDialog(EditSevicesActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker tp, int sHour, int sMinute) {
                        String time = getTime(sHour, sMinute);
                        fri_openTv2.setText(time);
                    }
                }, 9, 0, false);
                picker.setTitle("Select Time");
                picker.show();
            }
        });

        close2_layFri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog picker = new TimePickerDialog(EditSevicesActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker tp, int sHour, int sMinute) {
                        String time = getTime(sHour, sMinute);
                        fri_closeTv2.setText(time);
                    }
                }, 17, 0, false);
                picker.setTitle("Select Time");
                picker.show();
            }
        });


        //        Saturday
        LinearLayout open1_laySat = hoursDialog.findViewById(R.id.sat_open1);
        LinearLayout close1_laySat = hoursDialog.findViewById(R.id.sat_close1);
        LinearLayout open2_laySat = hoursDialog.findViewById(R.id.sat_open2);
        LinearLayout close2_laySat = hoursDialog.findViewById(R.id.sat_close2);
        LinearLayout sat_layout = hoursDialog.findViewById(R.id.sat_layout);
        ImageView sat_cancel = hoursDialog.findViewById(R.id.sat_close);
        TextView sat_addBtn = hoursDialog.findViewById(R.id.add6);
        TextView sat_closed_tv = hoursDialog.findViewById(R.id.tv6);
        TextView sat_openTv1 = hoursDialog.findViewById(R.id.sat_openTV1);
        TextView sat_closeTv1 = hoursDialog.findViewById(R.id.sat_closeTv1);
        TextView sat_openTv2 = hoursDialog.findViewById(R.id.sat_openTv2);
        TextView sat_closeTv2 = hoursDialog.findViewById(R.id.sat_closeTv2);
        TableRow sat_row2 = hoursDialog.findViewById(R.id.sat_row2);
        SwitchCompat switchSat = hoursDialog.findViewById(R.id.switchSat);
        switchSat.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked == true) {
                sat_layout.setVisibility(View.VISIBLE);
                sat_closed_tv.setVisibility(View.GONE);
            } else {
                sat_layout.setVisibility(View.GONE);
                sat_closed_tv.setVisibility(View.VISIBLE);
                sat_closed_tv.setText(R.string.closed);
            }
        });
        sat_cancel.setOnClickListener(v -> {
            sat_row2.setVisibility(View.GONE);
            sat_addBtn.setVisibility(View.VISIBLE);
        });


//        on click of button
        sat_addBtn.setOnClickListener(v -> {
            sat_row2.setVisibility(View.VISIBLE);
            sat_addBtn.setVisibility(View.GONE);
        });


//        saturday
        open1_laySat.setOnClickListener(v -> {
            TimePickerDialog picker = new TimePickerDialog(EditSevicesActivity.this, (view, hourOfDay, minute) -> {
                String time = getTime(hourOfDay, minute);
                sat_openTv1.setText(time);
            }, 9, 0, false);
            picker.setTitle("Select Time");
            picker.show();
        });

        close1_laySat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog picker = new TimePickerDialog(EditSevicesActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker tp, int sHour, int sMinute) {
                        String time = getTime(sHour, sMinute);
                        sat_closeTv1.setText(time);
                    }
                }, 17, 0, false);
                picker.setTitle("Select Time");
                picker.show();
            }
        });

        open2_laySat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog picker = new TimePickerDialog(EditSevicesActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker tp, int sHour, int sMinute) {
                        String time = getTime(sHour, sMinute);
                        sat_openTv2.setText(time);
                    }
                }, 9, 0, false);
                picker.setTitle("Select Time");
                picker.show();
            }
        });

        close2_laySat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog picker = new TimePickerDialog(EditSevicesActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker tp, int sHour, int sMinute) {
                        String time = getTime(sHour, sMinute);
                        sat_closeTv2.setText(time);
                    }
                }, 17, 0, false);
                picker.setTitle("Select Time");
                picker.show();
            }
        });


        //        sunday
        LinearLayout open1_laySun = hoursDialog.findViewById(R.id.sunday_open1);
        LinearLayout close1_laySun = hoursDialog.findViewById(R.id.sunday_close1);
        LinearLayout open2_laySun = hoursDialog.findViewById(R.id.sunday_open2);
        LinearLayout close2_laySun = hoursDialog.findViewById(R.id.sunday_close2);
        LinearLayout sun_layout = hoursDialog.findViewById(R.id.sunday_layout);
        ImageView sun_cancel = hoursDialog.findViewById(R.id.sunday_close);
        TextView sun_addBtn = hoursDialog.findViewById(R.id.add7);
        TextView sun_closed_tv = hoursDialog.findViewById(R.id.tv7);
        TextView sun_openTv1 = hoursDialog.findViewById(R.id.sunday_openTV1);
        TextView sun_closeTv1 = hoursDialog.findViewById(R.id.sunday_closeTv1);
        TextView sun_openTv2 = hoursDialog.findViewById(R.id.sunday_openTv2);
        TextView sun_closeTv2 = hoursDialog.findViewById(R.id.sunday_closeTv2);
        TableRow sunday_row2 = hoursDialog.findViewById(R.id.sunday_row2);
        SwitchCompat switchSunday = hoursDialog.findViewById(R.id.switchSunday);
        switchSunday.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked == true) {
                sun_layout.setVisibility(View.VISIBLE);
                sun_closed_tv.setVisibility(View.GONE);
            } else {
                sun_layout.setVisibility(View.GONE);
                sun_closed_tv.setVisibility(View.VISIBLE);
                sun_closed_tv.setText(R.string.closed);
            }
        });
        sun_cancel.setOnClickListener(v -> {
            sunday_row2.setVisibility(View.GONE);
            sun_addBtn.setVisibility(View.VISIBLE);
        });


//        on click of button
        sun_addBtn.setOnClickListener(v -> {
            sunday_row2.setVisibility(View.VISIBLE);
            sun_addBtn.setVisibility(View.GONE);
        });


//        sunday
        open1_laySun.setOnClickListener(v -> {
            TimePickerDialog picker = new TimePickerDialog(EditSevicesActivity.this, (view, hourOfDay, minute) -> {
                String time = getTime(hourOfDay, minute);
                sun_openTv1.setText(time);
            }, 9, 0, false);
            picker.setTitle("Select Time");
            picker.show();
        });

        close1_laySun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog picker = new TimePickerDialog(EditSevicesActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker tp, int sHour, int sMinute) {
                        String time = getTime(sHour, sMinute);
                        sun_closeTv1.setText(time);
                    }
                }, 17, 0, false);
                picker.setTitle("Select Time");
                picker.show();
            }
        });

        open2_laySun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog picker = new TimePickerDialog(EditSevicesActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker tp, int sHour, int sMinute) {
                        String time = getTime(sHour, sMinute);
                        sun_openTv2.setText(time);
                    }
                }, 9, 0, false);
                picker.setTitle("Select Time");
                picker.show();
            }
        });

        close2_laySun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog picker = new TimePickerDialog(EditSevicesActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker tp, int sHour, int sMinute) {
                        String time = getTime(sHour, sMinute);
                        sun_closeTv2.setText(time);
                    }
                }, 17, 0, false);
                picker.setTitle("Select Time");
                picker.show();
            }
        });


        // isHoursChecked is set before the array is built. Once set, nothing here clears it, so
        // every later submit sends hours.
        save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isHoursChecked = true;
                initializeHours();
                hoursDialog.dismiss();
            }

            // Replaces hoursArray with a fresh array and adds the days Monday to Sunday in that
            // order. The restore block reads index 0 as Monday. Times are read from the fields as
            // displayed, so an untouched field sends the layout's default text.
            private void initializeHours() {

                hoursArray = new JSONArray();

                addspinners("Monday", openTv1Monday.getText().toString(), closeTv1Monday.getText().toString(),
                        hoursArray, switchMonday, row2Monday, openTv2Monday.getText().toString(), closeTv2Monday.getText().toString());

                addspinners("Tuesday", tuesday_openTv1.getText().toString(), tuesday_closeTv1.getText().toString(),
                        hoursArray, switchTuesday, tuesday_row2, tuesday_openTv2.getText().toString(), tuesday_closeTv2.getText().toString());

                addspinners("Wednesday", wed_openTv1.getText().toString(), wed_closeTv1.getText().toString(),
                        hoursArray, switchWed, wed_row2, wed_openTv2.getText().toString(), wed_closeTv2.getText().toString());

                addspinners("Thursday", thur_openTv1.getText().toString(), thur_closeTv1.getText().toString(),
                        hoursArray, switchThur, thursday_row2, thur_openTv2.getText().toString(), thur_closeTv2.getText().toString());

                addspinners("Friday", fri_openTv1.getText().toString(), fri_closeTv1.getText().toString(),
                        hoursArray, switchFri, friday_row2, fri_openTv2.getText().toString(), fri_closeTv2.getText().toString());

                addspinners("Saturday", sat_openTv1.getText().toString(), sat_closeTv1.getText().toString(),
                        hoursArray, switchSat, sat_row2, sat_openTv2.getText().toString(), sat_closeTv2.getText().toString());

                addspinners("Sunday", sun_openTv1.getText().toString(), sun_closeTv1.getText().toString(),
                        hoursArray, switchSunday, sunday_row2, sun_openTv2.getText().toString(), sun_closeTv2.getText().toString());

            }
        });

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once hours were saved, cancel leaves them as saved: they are what is sent and
                // what the next open restores.
                if (isHoursChecked) {
                    hoursDialog.dismiss();
                    return;
                }
                // Before any save, cancel rebuilds hoursArray from the dialog's current state but
                // leaves isHoursChecked unchanged. Those hours are restored on the next open, yet
                // they are sent only after a save.
                hoursArray = new JSONArray();
                // Same seven calls and order as initializeHours, so the saved and canceled arrays
                // share one shape that the restore block can read.
                addspinners("Monday", openTv1Monday.getText().toString(), closeTv1Monday.getText().toString(),
                        hoursArray, switchMonday, row2Monday, openTv2Monday.getText().toString(), closeTv2Monday.getText().toString());

                addspinners("Tuesday", tuesday_openTv1.getText().toString(), tuesday_closeTv1.getText().toString(),
                        hoursArray, switchTuesday, tuesday_row2, tuesday_openTv2.getText().toString(), tuesday_closeTv2.getText().toString());

                addspinners("Wednesday", wed_openTv1.getText().toString(), wed_closeTv1.getText().toString(),
                        hoursArray, switchWed, wed_row2, wed_openTv2.getText().toString(), wed_closeTv2.getText().toString());

                addspinners("Thursday", thur_openTv1.getText().toString(), thur_closeTv1.getText().toString(),
                        hoursArray, switchThur, thursday_row2, thur_openTv2.getText().toString(), thur_closeTv2.getText().toString());

                addspinners("Friday", fri_openTv1.getText().toString(), fri_closeTv1.getText().toString(),
                        hoursArray, switchFri, friday_row2, fri_openTv2.getText().toString(), fri_closeTv2.getText().toString());

                addspinners("Saturday", sat_openTv1.getText().toString(), sat_closeTv1.getText().toString(),
                        hoursArray, switchSat, sat_row2, sat_openTv2.getText().toString(), sat_closeTv2.getText().toString());

                addspinners("Sunday", sun_openTv1.getText().toString(), sun_closeTv1.getText().toString(),
                        hoursArray, switchSunday, sunday_row2, sun_openTv2.getText().toString(), sun_closeTv2.getText().toString());

                hoursDialog.dismiss();
            }
        });


        // Runs after every listener is attached, which matters: setChecked(false) on a closed day
        // fires the switch listener, and that hides the day's rows and shows the Closed label.
        // Days are read by position 0 to 6, so the array needs seven Monday-first entries. A
        // shorter one throws at the missing index, and the catch leaves later days at their layout
        // defaults.
        if (hoursArray != null && hoursArray.length() > 0) {

            System.out.println("------- hoursArray ---------");
            System.out.println(hoursArray);

            try {
                JSONObject jsonObject = hoursArray.getJSONObject(0);
                String openTime = jsonObject.getString("open_time");
                String closeTime = jsonObject.getString("close_time");
                String openTime2 = jsonObject.getString("open_time2");
                String closeTime2 = jsonObject.getString("close_time2");

                // A closed open_time marks a closed day, as addspinners writes it. For {open_time:
                // 9:00 AM, close_time: 5:00 PM, open_time2: closed}, the first row is filled and
                // the second row is hidden.
                if (!openTime.equalsIgnoreCase("closed")) {
                    openTv1Monday.setText(openTime);
                    closeTv1Monday.setText(closeTime);

                    System.out.println("----- opentime 2 for " + openTime2.length());
                    if (!openTime2.equalsIgnoreCase("closed")) {
                        row2Monday.setVisibility(View.VISIBLE);
                        openTv2Monday.setText(openTime2);
                        closeTv2Monday.setText(closeTime2);
                    } else {
                        row2Monday.setVisibility(View.GONE);
                    }
                } else {
                    // Only the switch is turned off here. The time fields keep their layout text,
                    // which a later reopening of the switch shows again.
                    switchMonday.setChecked(false);
                }

                jsonObject = hoursArray.getJSONObject(1);
                openTime = jsonObject.getString("open_time");
                closeTime = jsonObject.getString("close_time");
                openTime2 = jsonObject.getString("open_time2");
                closeTime2 = jsonObject.getString("close_time2");

                if (!openTime.equalsIgnoreCase("closed")) {

                    tuesday_openTv1.setText(openTime);
                    tuesday_closeTv1.setText(closeTime);

                    System.out.println("----- opentime 2 for " + openTime2.length());
                    if (!openTime2.equalsIgnoreCase("closed")) {
                        tuesday_row2.setVisibility(View.VISIBLE);
                        tuesday_openTv2.setText(openTime2);
                        tuesday_closeTv2.setText(closeTime2);
                    } else {
                        tuesday_row2.setVisibility(View.GONE);
                    }
                } else {
                    switchTuesday.setChecked(false);
                }

                jsonObject = hoursArray.getJSONObject(2);
                openTime = jsonObject.getString("open_time");
                closeTime = jsonObject.getString("close_time");
                openTime2 = jsonObject.getString("open_time2");
                closeTime2 = jsonObject.getString("close_time2");

                if (!openTime.equalsIgnoreCase("closed")) {
                    wed_openTv1.setText(openTime);
                    wed_closeTv1.setText(closeTime);

                    System.out.println("----- opentime 2 for " + openTime2.length());
                    if (!openTime2.equalsIgnoreCase("closed")) {
                        wed_row2.setVisibility(View.VISIBLE);
                        wed_openTv2.setText(openTime2);
                        wed_closeTv2.setText(closeTime2);
                    } else {
                        wed_row2.setVisibility(View.GONE);
                    }
                } else {
                    switchWed.setChecked(false);
                }

                jsonObject = hoursArray.getJSONObject(3);
                openTime = jsonObject.getString("open_time");
                closeTime = jsonObject.getString("close_time");
                openTime2 = jsonObject.getString("open_time2");
                closeTime2 = jsonObject.getString("close_time2");

                if (!openTime.equalsIgnoreCase("closed")) {
                    thur_openTv1.setText(openTime);
                    thur_closeTv1.setText(closeTime);

                    System.out.println("----- opentime 2 for " + openTime2.length());
                    if (!openTime2.equalsIgnoreCase("closed")) {
                        thursday_row2.setVisibility(View.VISIBLE);
                        thur_openTv2.setText(openTime2);
                        thur_closeTv2.setText(closeTime2);
                    } else {
                        thursday_row2.setVisibility(View.GONE);
                    }
                } else {
                    switchThur.setChecked(false);
                }

                jsonObject = hoursArray.getJSONObject(4);
                openTime = jsonObject.getString("open_time");
                closeTime = jsonObject.getString("close_time");
                openTime2 = jsonObject.getString("open_time2");
                closeTime2 = jsonObject.getString("close_time2");

                if (!openTime.equalsIgnoreCase("closed")) {
                    fri_openTv1.setText(openTime);
                    fri_closeTv1.setText(closeTime);

                    System.out.println("----- opentime 2 for " + openTime2.length());
                    if (!openTime2.equalsIgnoreCase("closed")) {
                        friday_row2.setVisibility(View.VISIBLE);
                        fri_openTv2.setText(openTime2);
                        fri_closeTv2.setText(closeTime2);
                    } else {
                        friday_row2.setVisibility(View.GONE);
                    }
                } else {
                    switchFri.setChecked(false);
                }

                jsonObject = hoursArray.getJSONObject(5);
                openTime = jsonObject.getString("open_time");
                closeTime = jsonObject.getString("close_time");
                openTime2 = jsonObject.getString("open_time2");
                closeTime2 = jsonObject.getString("close_time2");

                if (!openTime.equalsIgnoreCase("closed")) {
                    sat_openTv1.setText(openTime);
                    sat_closeTv1.setText(closeTime);

                    System.out.println("----- opentime 2 for " + openTime2.length());
                    if (!openTime2.equalsIgnoreCase("closed")) {
                        sat_row2.setVisibility(View.VISIBLE);
                        sat_openTv2.setText(openTime2);
                        sat_closeTv2.setText(closeTime2);
                    } else {
                        sat_row2.setVisibility(View.GONE);
                    }
                } else {
                    switchSat.setChecked(false);
                }

                jsonObject = hoursArray.getJSONObject(6);
                openTime = jsonObject.getString("open_time");
                closeTime = jsonObject.getString("close_time");
                openTime2 = jsonObject.getString("open_time2");
                closeTime2 = jsonObject.getString("close_time2");

                if (!openTime.equalsIgnoreCase("closed")) {
                    sun_openTv1.setText(openTime);
                    sun_closeTv1.setText(closeTime);

                    System.out.println("----- opentime 2 for " + openTime2.length());
                    if (!openTime2.equalsIgnoreCase("closed")) {
                        sunday_row2.setVisibility(View.VISIBLE);
                        sun_openTv2.setText(openTime2);
                        sun_closeTv2.setText(closeTime2);
                    } else {
                        sunday_row2.setVisibility(View.GONE);
                    }
                } else {
                    switchSunday.setChecked(false);
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Appends one day object to the given array; the parameter hides the field of the same name.
     * An open day with one row gives {days: Monday, open_time: 9:00 AM, close_time: 5:00 PM,
     * open_time2: closed, close_time2: closed, office_status: open}. A put failure is only
     * printed, so that day is skipped and each later day moves down one index.
     */
    private void addspinners(String day, String openTime, String closeTime, JSONArray hoursArray, SwitchCompat switch_closed, TableRow row2,
                             String openTime2, String closeTime2) {
        try {
            JSONObject jsonObject = new JSONObject();
            // A checked switch means the day is open. This matches the dialog's switch listener,
            // where checked shows the time rows.
            if (switch_closed.isChecked()) {

                if (row2.getVisibility() == View.VISIBLE) {
                    jsonObject.put("open_time2", openTime2);
                    jsonObject.put("close_time2", closeTime2);
                } else {
                    jsonObject.put("open_time2", "closed");
                    jsonObject.put("close_time2", "closed");
                }

                jsonObject.put("days", day);
                jsonObject.put("open_time", openTime);
                jsonObject.put("close_time", closeTime);
                jsonObject.put("office_status", "open");
            } else {
//                close
                jsonObject.put("days", day);
                // A closed day writes closed into all four time keys. The restore block tests only
                // open_time for it.
                jsonObject.put("open_time", "closed");
                jsonObject.put("close_time", "closed");
                jsonObject.put("open_time2", "closed");
                jsonObject.put("close_time2", "closed");
                jsonObject.put("office_status", "closed");
            }

            hoursArray.put(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers the screen's taps. It must run after findViewByID, because each view used here has
     * to be assigned already.
     */
    private void clickListner() {
        clickTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openHoursDialog();
            }
        });



        inputLocationEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Places must be initialized before an Autocomplete intent is built. The key comes
                // from the api_map_key string resource, and the check avoids initializing again on
                // later taps.
                if (!Places.isInitialized()) {
                    Places.initialize(getApplicationContext(), getString(R.string.api_map_key));
                }
                // Only ID, LAT_LNG and NAME are requested, so the returned Place carries just
                // these. The address text comes from a separate reverse lookup on the coordinates.
                List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.LAT_LNG,
                        Place.Field.NAME);

//                intent to getAddress from map
                Intent intent = new Autocomplete.IntentBuilder(
                        AutocompleteActivityMode.FULLSCREEN, fields).build(EditSevicesActivity.this);
                try {
                    // 23 is the request code onActivityResult matches for the place result. Both
                    // places must change together.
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
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
            startActivityForResult(Intent.createChooser(intent, "Select Files"), MEDIA_PICKER_REQUEST);

        });

        // Reads the form at tap time. Coordinates come from item_lat/item_lng (the post's values
        // or the last picked place), categories from the shared idarray, and files only from
        // UrimageArray.
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String con_nm = et_contactName.getText().toString();
                String busi_name = EditTextBusinessName.getText().toString();
                String about_busi = EditTextAbout.getText().toString();
                String desc = EditTextDescription.getText().toString();
                String social_link = EditTextSocialMedia.getText().toString();
                String website = EditTextWebsite.getText().toString();
                String phone_no = et_phoneNumber.getText().toString();
                // contactByTv's text is sent as contact_by. The server gets whatever the panel's
                // OK or cancel last wrote there, or the post's own value.
                String bycontact = contactByTv.getText().toString();
                String address = inputLocationEditText.getText().toString();

                editServices(EditSevicesActivity.this, user_id, post_id, con_nm, desc, busi_name, about_busi, phone_no, String.valueOf(item_lat),
                        String.valueOf(item_lng), MultipleSelectionCategory.idarray, parentCat, UrimageArray, social_link, website, bycontact, address);
            }
        });


        // The panel is reopened on every tap, and each opening replaces the panel's listeners.
        contactByTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialogBox(v);
            }
        });

    }

    /**
     * Binds the views of the activity layout. The contact panel's boxes and its ok and cancel
     * buttons also come from this layout; the hours dialog's views are looked up on the dialog in
     * openHoursDialog.
     */
    private void findViewByID() {
        submitBtn = findViewById(R.id.submitBtn);
        pageTitleTV = findViewById(R.id.pageTitleTV);
        mPager = findViewById(R.id.pager);
        indicator = (CircleIndicator) findViewById(R.id.indicator);
        contactByTv = findViewById(R.id.contactByTv);
        inputLocationEditText = findViewById(R.id.inputLocationEditText);
        tv_upload = findViewById(R.id.textview_upload);
        et_contactName = findViewById(R.id.contactNameEditText);
        et_phoneNumber = findViewById(R.id.et_phoneNumber);
        contactByTv = findViewById(R.id.contactByTv);
        ok_btn = findViewById(R.id.ok_btn);
        cancel_btn = findViewById(R.id.cancel_btn);
        contact_lay = findViewById(R.id.contact_lay);
        callTV = findViewById(R.id.callTV);
        chatTV = findViewById(R.id.chatTV);
        vdoTV = findViewById(R.id.vdoTV);
        textTV = findViewById(R.id.textTV);
        SpinnerCat = findViewById(R.id.SpinnerCat);
        clickTV = findViewById(R.id.clickTV);
        EditTextBusinessName = findViewById(R.id.EditTextBusinessName);
        EditTextAbout = findViewById(R.id.EditTextAbout);
        EditTextDescription = findViewById(R.id.EditTextDescription);
        EditTextSocialMedia = findViewById(R.id.EditTextSocialMedia);
        EditTextWebsite = findViewById(R.id.EditTextWebsite);

    }

    /**
     * Turns a 24-hour picker time into 12-hour text. 0:05 gives "12:05 AM", 9:00 gives "9:00 AM",
     * 12:00 gives "12:00 PM" and 13:30 gives "1:30 PM". Minutes below 10 get a leading zero; hours
     * do not. The text is stored in hoursArray exactly as shown.
     */
    public String getTime(int hr, int min) {
        String AM_PM = "AM";
        if (hr > 12) {
            hr -= 12;
            AM_PM = "PM";
        } else if (hr == 0) {
            hr += 12;
        } else if (hr == 12) {
            AM_PM = "PM";
        } else {
            AM_PM = "AM";
        }
        String mn = min < 10 ? "0" + min : String.valueOf(min);
        return hr + ":" + mn + " " + AM_PM;
    }


    /**
     * Shows the in-page contact panel. It first ticks the box, slot and flag of each entry in
     * selectedData; boxes for methods not listed are not unticked here. Each call sets new click
     * listeners on the four boxes and both buttons, replacing the previous ones, so repeated
     * openings do not stack handlers.
     */
    private void openDialogBox(View view) {

        if (selectedData != null) {
            System.out.println("************ selected data contact ******* " + selectedData.size());
            if (selectedData.size() > 0) {
                for (int i = 0; i < selectedData.size(); i++) {
                    String selected = selectedData.get(i);
                    // Unknown labels, such as one with a leading space, match no case and leave
                    // every box as it was.
                    switch (selected) {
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

        // Hides the keyboard so it does not cover the panel that has just been shown.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            System.out.println("************* imm is null ");
            imm.hideSoftInputFromWindow(contact_lay.getWindowToken(), 0);
        }


        callTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap flips the box, its slot and its flag together. The panel's OK reads
                // only the slots, so all three must stay in step.
                if (iscallSelected == false) {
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
                if (isVdoselected == false) {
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

                // chat cannot be switched on here
                if (isChatSelected == false) {
                    chatTV.setChecked(false);
                    checkedItems[2] = false;
                    isChatSelected = false;
                }
            }
        });

        textTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (istextSelected == false) {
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


//        on clicking the save btn
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new list replaces selectedData rather than changing the old one. Slots {true,
                // false, false, true} give [Call, Text], which is shown and saved as "Call,Text".
                // With no slot set, the text becomes empty.
                selectedData = new ArrayList();
                System.out.println("selected option *********");
                System.out.println(checkedItems.toString());

                selectedData.clear();
                for (int i = 0; i < checkedItems.length; i++) {
                    if (checkedItems[i]) {
                        selectedData.add(cctv[i]);
                    }
                }

                String s = selectedData.toString();
                s = s.replace("[", "");
                s = s.replace("]", "");
                s = s.replace(", ", ",");
                System.out.println("************** selected contact option *******");
                System.out.println(selectedData);
                contactByTv.setText(s);
                // Also stored under contact_by in MySharedPref. Submit still sends contactByTv's
                // text, which holds the same value.
                MySharedPref.saveData(EditSevicesActivity.this, "contact_by", s);
                contact_lay.setVisibility(View.GONE);
            }
        });


//        on clicking of cancel btn
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the panel, then clears the slots of the confirmed methods. Their boxes and
                // flags stay ticked, and the next openDialogBox sets the slots again from
                // selectedData. With nothing confirmed, the panel is only hidden, and boxes ticked
                // since stay ticked for a later OK.
                contact_lay.setVisibility(View.GONE);
                System.out.println("** on cancel ******");
                if (selectedData != null) {
                    if (selectedData.size() > 0) {
                        System.out.println(selectedData.size());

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
                        // A box still ticked here was ticked since the last OK: it is tapped off
                        // again (box, slot and flag), and the confirmed list is kept as it was.
                        for (int i = 0; i < checkedItems.length; i++) {
                            if (checkedItems[i]) {
                                new CheckedTextView[]{callTV, vdoTV, chatTV, textTV}[i].performClick();
                            }
                        }

                        // The confirmed list is written back unchanged, in the same comma form OK
                        // uses.
                        String s = selectedData.toString();
                        s = s.replace("[", "");
                        s = s.replace("]", "");
                        s = s.replace(", ", ",");
                        System.out.println("************** selected contact option *******");
                        System.out.println(selectedData);
                        contactByTv.setText(s);
                    }
                } else {
                    contact_lay.setVisibility(View.GONE);
                    contactByTv.setText("Select");
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes are checked in the same call, and each branch tests its own code.
        if (requestCode == 23) {
            if (resultCode == RESULT_OK) {
                // getPlaceFromIntent reads the Place from the data Intent returned with RESULT_OK.
                Place place = Autocomplete.getPlaceFromIntent(data);
                Log.i("TAG", "Place: " + place.getName() + ", " + place.getId());

// if user has selected address than we will get the location details and store it get address.
                LatLng latLng = place.getLatLng();
                // The picked coordinates replace the post's and are sent on every later submit,
                // even if the map is not ready yet.
                item_lat = latLng.latitude;
                item_lng = latLng.longitude;
                String address = GeocodingLocation.getAddressFromLatlng(latLng, this, 1);

                // The two leading spaces become part of the address text that submit sends.
                inputLocationEditText.setText("  " + address);

                if (mapMarker != null) {
                    mapMarker.remove();
                }
                // map is assigned in onMapReady. Until then (or when the post's JSON stopped the map
                // setup) the place is only kept in item_lat and item_lng, which onMapReady marks.
                if (map == null)
                    return;
                mapMarker = map.addMarker(new MarkerOptions().position(new LatLng(latLng.latitude, latLng.longitude)));

                CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(latLng.latitude, latLng.longitude))
                        .tilt(45)
                        .bearing(45)
                        .zoom(14.5f).build();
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

        if (requestCode == MEDIA_PICKER_REQUEST) {
            if (resultCode == RESULT_OK) {
                ArrayList<Uri> selectedMediaPaths = new ArrayList<>();
                System.out.println("-------- result code ---------- " + resultCode);
                // A multi-select pick arrives as ClipData and a single pick in getData. Otherwise,
                // file paths are read from a MESSAGE string list and wrapped as file Uris.
                if (data.getClipData() != null) {
                    int count = data.getClipData().getItemCount();
                    System.err.println("-------- data count ------- " + data.getClipData().getItemCount());
                    for (int i = 0; i < count; i++) {
                        selectedMediaPaths.add(data.getClipData().getItemAt(i).getUri());
                    }

                } else if (data.getData() != null) {
                    System.err.println("-------- data else if 2------- " + data.getData());
                    selectedMediaPaths.add(data.getData());
                } else {

                    ArrayList<String> list = data.getStringArrayListExtra("MESSAGE");
                    for (String path : list) {
                        System.err.println("-------- data else ------- " + path);
                        selectedMediaPaths.add(Uri.fromFile(new File(path)));
                    }

                }

                // From 1 to 4 files are accepted. Outside that range nothing is changed, and the
                // earlier picks (the pager's list) stay.
                if (selectedMediaPaths.size() == 0) {
                    Toaster.longToast("Select Min 1 file to proceed");
                    return;
                }
                if (selectedMediaPaths.size() > 4) {
                    Toaster.longToast("Maximum 4 files are allowed");
                    return;
                }

                // This replaces rather than appends: a second valid pick drops the first, so the
                // upload holds only the latest pick.
                UrimageArray.clear();
                for (int iCount = 0; iCount < selectedMediaPaths.size(); iCount++) {
                    Uri model = selectedMediaPaths.get(iCount);
                    Log.e("Uri" + iCount, model.toString());
                    UrimageArray.add(model);
                }

                // The pager now shows only the new picks. The post's stored media set up in
                // onCreate are no longer shown.
                mPager.setAdapter(new SliderAdapter2(this, UrimageArray));
                mPager.setBackgroundColor(getResources().getColor(R.color.black));
                indicator.setViewPager(mPager);
            }
        }
    }


}
