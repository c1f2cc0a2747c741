/*
 * Lets the user edit an existing job post and send the changes to the server. onCreate binds the
 * views and wires the listeners, then reads the post JSON from the "post_detail" extra into the
 * form, the media pager and the map, in that order. Place autocomplete, the media chooser, the
 * currency picker and the inline contact-method panel each update fields that the submit button
 * reads later. Among these fields are symbol, item_lat/item_lng, UrimageArray, selectedData and
 * the static MultipleSelectionCategory.idarray. Submit passes everything to the static editJob,
 * which builds a multipart request, enqueues it, and returns to MainActivity when the server
 * reports status "1".
 */
package com.veltevio.xchangemall.xchangemall.activities.job_Activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.widget.NestedScrollView;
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
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All screen state lives in instance fields that the anonymous listeners share, so any value a
 * listener sets is what submit reads later.
 */
public class EditJobsActivity extends AppCompatActivity {

    private LinearLayout contact_lay;
    /**
     * Slot i is on when the contact method cctv[i] is ticked: 0 Call, 1 Video, 2 Chat, 3 Text. The
     * OK button turns the ticked slots into selectedData.
     */
    private final boolean[] checkedItems = {false, false, false, false};
    private CheckedTextView callTV, vdoTV, chatTV, textTV;

    private Button submitBtn;
    private TextView tv_upload;
    /**
     * The order must match the checkedItems slots and the cases in openDialogBox, because OK maps
     * slot j to cctv[j].
     */
    private String[] cctv = {"Call", "Video", "Chat", "Text"};
    private CircleIndicator indicator;
    private ViewPager mPager;
    private NestedScrollView scrollview;
    /**
     * Holds the confirmed contact labels. onCreate seeds it from the post's contact_by, OK
     * replaces it, and openDialogBox reads it to pre-tick the boxes.
     */
    private ArrayList<String> selectedData = new ArrayList<>();
    /**
     * Backs the SpinnerCat adapter and is handed to getListData, so the spinner shows whatever
     * that list holds.
     */
    private ArrayList<Categories> arrayList = new ArrayList<>();
    private AppCompatSpinner SpinnerCat;
    private EditText EditTextJobDecs;
    private TextView pageTitleTV;
    private EditText EditTextJobRes;
    private EditText EditTextJobSkill;
    private EditText EditTextJobLoc;
    private TextView currencyTV;
    private EditText SalaryET;
    private AppCompatSpinner spinnerSalary, JopTypeSpinner;
    private EditText et_contactName;
    private TextView contactByTv;
    private EditText et_phoneNumber;
    private Button cancel_btn, ok_btn;
    /**
     * Request code for the media chooser. The place autocomplete uses the literal 23 instead.
     */
    private static final int MEDIA_PICKER_REQUEST = 1;
    /**
     * Holds only the media the user picked on this screen. It stays empty if nothing is picked;
     * editJob then sends no file parts and an image count of "0".
     */
    private ArrayList<Uri> UrimageArray = new ArrayList<>();
    private TextView inputLocationEditText;
    private GoogleMap map;
    private Marker mapMarker;
    /**
     * Sent as strings on submit. They start from the post JSON, and an autocomplete pick replaces
     * them. The map treats 0 as no location.
     */
    private double item_lat, item_lng;
    /**
     * post_id and user_id are taken from the post JSON and sent back unchanged. parentCat and
     * selectedCat also come from the post.
     */
    private String symbol, contect_by, selectedCat, parentCat, post_id, user_id;
    //checked contact box
    private boolean iscallSelected = false, isVdoselected = false, isChatSelected = false, istextSelected = false;

    /**
     * Builds one upload part from a picked URI. Every file goes under the same field name
     * "feature_image[]", so the server receives them as an array. If the resolver reports no MIME
     * type, requireNonNull throws, which stops the caller's upload.
     */
    private static MultipartBody.Part prepareFilePart(Activity activity, Uri fileUri) {
        // getPath looks up the file-system path for the URI, and the request body reads the file
        // from that path when the call is written.
        File file = new File(getPath(activity, fileUri));
        String mimeType = activity.getContentResolver().getType(fileUri);
        Objects.requireNonNull(mimeType);
        RequestBody requestFile = RequestBody.create(MediaType.parse(mimeType), file);
        System.out.println("----return file name ---- " + file.getName() + " , " + file.getPath());
        return MultipartBody.Part.createFormData("feature_image[]", file.getName(), requestFile);
    }

    // getting path from URI
    private static String getPath(Activity activity, Uri uri) {
        // Queries the MediaStore DATA column for the URI and returns the first row's value. That
        // value is a file path, which prepareFilePart opens as a File.
        System.out.println("---- Uri creat event at getoath --- " + uri);
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = activity.managedQuery(uri, projection, null, null, null);
        // A file Uri or a provider may give no cursor: none is managed (an empty entry would fail
        // when the screen stops), and the lookup below throws to the upload's catch.
        if (cursor != null)
            activity.startManagingCursor(cursor);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        // When the cursor has no rows, moveToFirst returns false and the read below fails. The
        // failure reaches the catch in editJob.
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Static so it only needs an Activity for the dialog, the content resolver and navigation. It
     * turns each new media URI into a "feature_image[]" part and each text value into its own
     * RequestBody. It then enqueues ApiBase's editJobs call. The callback runs later, after this
     * method has returned, and decides whether the user is sent back to MainActivity.
     */
    public static void editJob(Activity activity, String userId,
                               String post_id, String contact_person,
                               String sub_category, String description,
                               String salary_as_per, String address,
                               String phoneNumber, String latitude,
                               String longitude, ArrayList<String> categoryId,
                               String parentCat, ArrayList<Uri> imagepath,
                               String job_responsibilities, String experience_skills,
                               String jobtype, String contactby, String currency_code) {

        // The dialog is modal and cannot be cancelled. Every exit closes it: the catch below,
        // onResponse and onFailure.
        ProgressDialog dialog = ProgressDialog.show(activity, "Please wait ...", "Uploading...", true);
        dialog.setCancelable(false);
        List<MultipartBody.Part> images = new ArrayList<>();
        // The try wraps the whole loop. A URI that gives no file path or type (a documents or
        // cloud provider, a file Uri) throws: then nothing is uploaded and the user is told, with
        // the dialog closed.
        try {
            for (Uri uri : imagepath) {
                images.add(prepareFilePart(activity, uri));
            }
        } catch (Exception e) {
            e.printStackTrace();
            dialog.dismiss();
            Toaster.shortToast("File not supported by Xchange Mall");
            return;
        }

        // Joins the id list into a comma string. For example, [12, 15] prints as "[12, 15]" and
        // becomes "12,15"; an empty list gives "".
        String sub_cat_id = categoryId.toString().replace("[", "").
                replace("]", "").
                replace(", ", ",");

        // The default zone's ID, e.g. "Asia/Kolkata", is sent below as time_zone.
        TimeZone tz = TimeZone.getDefault();
        System.out.println(contact_person);
        System.out.println(tz);
        System.out.println(sub_category);
        System.out.println(description);
        System.out.println(userId);
        System.out.println(latitude);
        System.out.println(longitude);
        System.out.println(salary_as_per);
        System.out.println(address);
        System.out.println(phoneNumber);
        System.out.println(sub_cat_id);
        System.out.println(parentCat);
        System.out.println(job_responsibilities);
        System.out.println(experience_skills);
        System.out.println(jobtype);
        // Counts the URIs passed in, each of which has its part above.
        int imageCount = imagepath.size();
        // Every text value becomes a separate multipart part with the same media type string. Each
        // part is paired with its server field name by the editJobs declaration in ApiBase.
        RequestBody id = RequestBody.create(MediaType.parse("text/plane"), post_id);
        RequestBody sub_category_id = RequestBody.create(MediaType.parse("text/plane"), sub_category);
        RequestBody contact_per = RequestBody.create(MediaType.parse("text/plane"), contact_person);
        RequestBody per_sal = RequestBody.create(MediaType.parse("text/plane"), salary_as_per);
        RequestBody user_id = RequestBody.create(MediaType.parse("text/plane"), userId);
        RequestBody contact_by = RequestBody.create(MediaType.parse("text/plane"), contactby);
        RequestBody salary_as_CURRENCY = RequestBody.create(MediaType.parse("text/plane"), currency_code);
        RequestBody Address = RequestBody.create(MediaType.parse("text/plane"), address);
        RequestBody phone_no = RequestBody.create(MediaType.parse("text/plane"), phoneNumber);
        RequestBody sub_cat_ids = RequestBody.create(MediaType.parse("text/plane"), sub_cat_id);
        RequestBody parent_id = RequestBody.create(MediaType.parse("text/plane"), parentCat);
        RequestBody job_responsibility = RequestBody.create(MediaType.parse("text/plane"), job_responsibilities);
        RequestBody desc = RequestBody.create(MediaType.parse("text/plane"), description);
        RequestBody skill_experience = RequestBody.create(MediaType.parse("text/plane"), experience_skills);
        RequestBody job_type = RequestBody.create(MediaType.parse("text/plane"), jobtype);
        // per_sal and salary both carry salary_as_per. The server therefore gets the same joined
        // salary string, e.g. "₹2500/ Month", in two fields.
        RequestBody salary = RequestBody.create(MediaType.parse("text/plane"), salary_as_per);
        RequestBody lati = RequestBody.create(MediaType.parse("text/plane"), latitude);
        RequestBody longi = RequestBody.create(MediaType.parse("text/plane"), longitude);
        RequestBody time_zone = RequestBody.create(MediaType.parse("text/plane"), tz.getID());
        // The file count as text, e.g. "3" for three picks or "0" when the user picked nothing.
        RequestBody imageSize = RequestBody.create(MediaType.parse("text/plane"), String.valueOf(imageCount));


        // The arguments are positional, so their order must match the parameters of editJobs in
        // ApiBase.
        ApiBase.getClient()
                .editJobs(
                        images, contact_by, id, sub_category_id,
                        user_id, job_responsibility, skill_experience,
                        job_type, salary, salary_as_CURRENCY,
                        contact_per, parent_id, sub_cat_ids,
                        lati, longi, desc, phone_no, time_zone,
                        Address, per_sal, imageSize

                ).enqueue(new Callback<PostResponse>() {
            @Override
            public void onResponse(Call<PostResponse> call, Response<PostResponse> response) {
                // The dialog is dismissed before the body is checked, so it closes even when the
                // body is null.
                dialog.dismiss();
                System.out.println(" --- response post --- " + response.body());
                if (response.body() != null) {
                    // The joined sub category ids are stored under "saved_cat_Jobs" for any
                    // non-null body, before the status is checked. They are stored even when the
                    // server rejects the edit.
                    MySharedPref.saveData(activity, "saved_cat_Jobs", sub_cat_id);
                    PostResponse DetailResponse = response.body();
                    System.out.println(" --- response status --- " + DetailResponse.getStatus());
                    // The string "1", compared case-insensitively, marks success. Any other status
                    // shows the server's message and keeps the user on this screen.
                    if (DetailResponse.getStatus().equalsIgnoreCase("1")) {
                        System.out.println("---- post added ----");
                        Toaster.longToast("Post Added ");
                        // With FLAG_ACTIVITY_CLEAR_TOP, if MainActivity is already in the task,
                        // the activities above it, this one included, are finished and
                        // MainActivity receives the intent with the EXIT extra.
                        activity.startActivity(new Intent(activity, MainActivity.class)
                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .putExtra("EXIT", true));
                    } else {
                        System.out.println("---- post status ---- 0");
                        Toaster.longToast(DetailResponse.getMessage());
                    }
                } else {
                    // Retrofit gives a null body for non-2xx responses. Here that case is only
                    // logged, so the user sees just the dialog closing.
                    System.out.println("----response is null ----");
                }

            }

            @Override
            public void onFailure(Call<PostResponse> call, Throwable t) {
                // A network or conversion failure closes the dialog without any message to the
                // user.
                t.printStackTrace();
                dialog.dismiss();
            }
        });
    }


    /**
     * Called from onCreate after findViewById, so every view referenced here is already bound.
     */
    private void clickListner() {
        inputLocationEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Initialize Places.
                if (!Places.isInitialized()) {
                    // Places must be initialized before the autocomplete intent is built. The
                    // check skips initializing again on later taps. The key comes from a string
                    // resource.
                    Places.initialize(getApplicationContext(), getString(R.string.api_map_key));
                }
                // Only ID, LAT_LNG and NAME are requested. onActivityResult reads exactly these
                // from the returned Place.
                List<com.google.android.libraries.places.api.model.Place.Field> fields = Arrays.asList(
                        com.google.android.libraries.places.api.model.Place.Field.ID,
                        com.google.android.libraries.places.api.model.Place.Field.LAT_LNG,
                        Place.Field.NAME);
                Intent intent = new Autocomplete.IntentBuilder(
                        AutocompleteActivityMode.FULLSCREEN, fields)
                        .build(EditJobsActivity.this);
                try {
                    // The result comes back to onActivityResult under request code 23.
                    startActivityForResult(intent, 23);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        tv_upload.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            String[] mimeTypes = {"image/*", "video/*"};
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            startActivityForResult(Intent.createChooser(intent, "Select Files"), MEDIA_PICKER_REQUEST);
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are read at tap time, so the sent values are whatever the form shows
                // now. For fields the user has not touched, that is the text onCreate filled in.
                String selected = SpinnerCat.getSelectedItem().toString();
                String jobDes = EditTextJobDecs.getText().toString();
                String jobRes = EditTextJobRes.getText().toString();
                String jobSkill = EditTextJobSkill.getText().toString();
                String contactPerson = et_contactName.getText().toString();
                String phone = et_phoneNumber.getText().toString();
                String salary_as_per = spinnerSalary.getSelectedItem().toString();
                // Despite its name, rupee holds currencyTV's text, which is a currency code such
                // as "INR". It is sent as currency_code, while symbol is used only inside the
                // salary string.
                String rupee = currencyTV.getText().toString();
                String address = inputLocationEditText.getText().toString();
                // The text is the joined labels, e.g. "Call,Chat", either from the panel's OK
                // button or as loaded from the post.
                String contact_by = contactByTv.getText().toString();
                String job_type = JopTypeSpinner.getSelectedItem().toString();
                String salary = SalaryET.getText().toString();
                String salary_by = "";
                // Position 0 of the salary spinner means no salary, and then an empty string is
                // sent. Otherwise the parts are joined as they are, e.g. "₹" + "2500" + "/ Month"
                // gives "₹2500/ Month"; symbol is the picked currency's, else the post's.
                if (spinnerSalary.getSelectedItemPosition() != 0)
                    salary_by = symbol + salary + salary_as_per;
                // idarray is the static shared list, sent as the sub category ids. The coordinates
                // go through String.valueOf, so 12.97 becomes "12.97" and no location becomes
                // "0.0".
                editJob(EditJobsActivity.this, user_id, post_id,
                        contactPerson, selected, jobDes, salary_by,
                        address, phone, String.valueOf(item_lat), String.valueOf(item_lng),
                        MultipleSelectionCategory.idarray, parentCat,
                        UrimageArray, jobRes, jobSkill, job_type, contact_by, rupee);
            }
        });
        // Opens the inline contact-method panel rather than a separate dialog.
        contactByTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDialogBox(view);
            }
        });
        currencyTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker is a dialog fragment. It is shown below through the support fragment
                // manager and closes itself from the listener.
                final CurrencyPicker picker = CurrencyPicker.newInstance("Select Currency");  // dialog title

                picker.setListener(new CurrencyPickerListener() {
                    @Override
                    public void onSelectCurrency(String name, String code, String symbol, int drawableId) {
                        // The parameter symbol hides the field, so the field is named through
                        // EditJobsActivity.this. A reported "0" stands for "₹".
                        EditJobsActivity.this.symbol = symbol.equals("0") ? "₹" : symbol;
                        // currencyTV shows the code, e.g. "INR", and submit sends that code. The
                        // symbol stored above only prefixes the salary.
                        currencyTV.setText(code);
                        picker.dismiss();
                    }
                });

                picker.show(getSupportFragmentManager(), "CURRENCY_PICKER");
            }
        });
    }

    /**
     * Shows the contact panel with boxes pre-ticked from selectedData and attaches the toggle, OK
     * and cancel listeners. Each call sets new listeners, which replace the old ones, so every
     * view keeps exactly one listener.
     */
    private void openDialogBox(View view) {
        if (selectedData != null) {
            System.out.println("************ selected data contact *******"+" "+selectedData.size());

            // Each confirmed label ticks its box and sets the matching slot and flag. A label that
            // matches no case is ignored.
            if (selectedData.size() > 0) {
                for (int i = 0; i < selectedData.size(); i++) {
                    // The cases compare exact, case-sensitive strings, so stored labels must match
                    // the cctv spellings.
                    switch (selectedData.get(i)) {
                        case "Call":
                            checkedItems[0] = true;
                            iscallSelected = true;
                            callTV.setChecked(true);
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
                        case "Video":
                            checkedItems[1] = true;
                            isVdoselected = true;
                            vdoTV.setChecked(true);
                            break;
                    }
                }
            }
        }
        // The panel is shown in place, and the keyboard is hidden using the panel's window token
        // so it does not cover the boxes.
        contact_lay.setVisibility(View.VISIBLE);
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            System.out.println("************* imm is null ");
            imm.hideSoftInputFromWindow(contact_lay.getWindowToken(), 0);
        }
        // Each toggle keeps three things in step: the view's check mark, its checkedItems slot and
        // its boolean flag. The flag decides which way the toggle goes.
        callTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
            public void onClick(View view) {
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
            public void onClick(View view) {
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
            public void onClick(View view) {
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


        // The labels are rebuilt in cctv order, not the order of the clicks. For example, ticking
        // Chat and then Call gives [Call, Chat], which is shown as "Call,Chat".
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedData = new ArrayList<>();
                System.out.println("selected option *********");
                System.out.println(checkedItems.toString());
                selectedData.clear();
                for (int j = 0; j < checkedItems.length; ++j) {
                    if (checkedItems[j]) {
                        selectedData.add(cctv[j]);
                    }
                }
                String contact_by = selectedData.toString().
                        replace("[", "").
                        replace("]", "").
                        replace(", ", ",");
                System.out.println("************** selected contact option *******");
                System.out.println(selectedData);

                contactByTv.setText(contact_by);
                contact_lay.setVisibility(View.GONE);
            }
        });

        // Hides the panel and writes the last confirmed list back to contactByTv. The checkedItems
        // slots of those confirmed labels are switched off.
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                        // Joined the same way as on OK, e.g. [Call, Text] becomes "Call,Text".
                        contect_by = selectedData.toString().
                                replace("[", "").
                                replace("]", "").
                                replace(", ", ",");
                        System.out.println("************** selected contact option *******");
                        System.out.println(selectedData);
                        contactByTv.setText(contect_by);
                    }
                }else {
                    contact_lay.setVisibility(View.GONE);
                    contactByTv.setText("Select");
                }
            }
        });
    }

    private void loadSpinner() {
        // arrayList and the static idarray are handed to getListData, and the same arrayList
        // instance backs the adapter below.
        NetworkClass.getListData(ConstCategory.JOBS_ROOT, arrayList, EditJobsActivity.this, MultipleSelectionCategory.idarray);
        ArrayAdapter<Categories> adapter = new ArrayAdapter<Categories>(EditJobsActivity.this, android.R.layout.simple_spinner_item, arrayList);

        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SpinnerCat.setAdapter(adapter);
    }

    /**
     * Appends to the given list without clearing it. Callers pass a non-empty string; an empty
     * string would add one empty item.
     */
    private void getArrayFromString(String data, ArrayList<String> spliteditem) {
        // "Call,Chat" splits into "Call" and "Chat", and a string with no comma is kept as a
        // single item. Trailing empty pieces are dropped by split.
        String[] selectedItem = data.contains(",") ? data.split(",") : new String[]{data};
        for (String item : selectedItem) {
            System.out.println("--- contact by ---- " + item);
            spliteditem.add(item);
        }
    }

    /**
     * The order matters: views are bound before the listeners and the spinner use them. The post
     * is read before forMapView, so onMapReady sees the post's coordinates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_jobs);
        findViewById();
        clickListner();
        loadSpinner();
        // The extra holds the whole post as a JSON string. If the extra is missing, the value is
        // null, the JSONObject constructor throws, and the form stays empty.
        String post_detail = getIntent().getExtras().getString("post_detail", null);
        try {

            // getString and getJSONArray throw for an absent key. The first missing key jumps to
            // the catch, and every field after it stays unset.
            JSONObject detailObject = new JSONObject(post_detail);
            // A post saved without a place has empty coordinates; they read as 0, the map's
            // "no location".
            item_lat = detailObject.optDouble("latitude", 0);
            item_lng = detailObject.optDouble("longitude", 0);
            // Each entry has a "type" field plus a "video" or "image" URL, and the pager below
            // reads them.
            JSONArray video_url = detailObject.getJSONArray("post_video");
            // A comma-separated id list, e.g. "12,15", that is loaded into idarray below.
            selectedCat = detailObject.getString("sub_category");
            // Stored in the same joined form that the panel's OK button produces, e.g.
            // "Call,Text".
            contect_by = detailObject.getString("contact_by");
            parentCat = detailObject.getString("parent_category");
            post_id = detailObject.getString("id");
            user_id = detailObject.getString("user_id");
            String description = detailObject.getString("description");
            String contactPersontext = detailObject.getString("contact_person");
            String currency_code = detailObject.getString("currency_code");
            String experienceSkills = detailObject.getString("experience_skills");
            String address = detailObject.getString("address");
            String phoneNo = detailObject.getString("phone_no");
            String title = detailObject.getString("title");
            String jobResponsibility = detailObject.getString("job_responsibilities");
            String jobType = detailObject.getString("jobtype");
            String category = detailObject.getString("category");
            String salaryAsPer = detailObject.getString("salary_as_per");
            item_lat = detailObject.optDouble("latitude", 0);
            item_lng = detailObject.optDouble("longitude", 0);
            // The post's currency symbol stands for a salary added later; a stored salary brings
            // its own below.
            symbol = detailObject.optString("currency_symbol", null);
            // Expects "<one-char symbol><amount>/<unit>", e.g. "₹2500/ Month" splits to "₹2500"
            // and " Month", and substring(1) leaves "2500"; the unit spinner is set at the entry
            // the text ends with ("/ Month"), so an untouched spinner sends the salary back. An
            // empty salary_as_per (a job saved with "No salary") gives [""], which is left out.
            String[] salary = salaryAsPer.split("/");
            if (salary[0].length() > 0) {
                symbol = salary[0].substring(0, 1);
                SalaryET.setText(salary[0].substring(1));
                for (int i = 1; i < spinnerSalary.getCount(); i++)
                    if (salaryAsPer.endsWith(spinnerSalary.getItemAtPosition(i).toString()))
                        spinnerSalary.setSelection(i);
            }

            // jobtype is stored as the spinner position, so "2" selects the third entry. A
            // non-numeric value throws into the catch, so the fields filled after this line stay
            // empty.
            JopTypeSpinner.setSelection(Integer.parseInt(jobType));
            pageTitleTV.setText(title);
            EditTextJobDecs.setText(description);
            et_contactName.setText(contactPersontext);
            EditTextJobSkill.setText(experienceSkills);
            EditTextJobRes.setText(jobResponsibility);
            et_phoneNumber.setText(phoneNo);
            inputLocationEditText.setText(address);
            currencyTV.setText(currency_code);
            // Shown as stored. Submit sends this text unchanged unless the panel's OK or cancel
            // replaces it.
            contactByTv.setText(contect_by);
            if (contect_by != null && contect_by.length() > 0) {
                getArrayFromString(contect_by, selectedData);
            }
            // The shared idarray is replaced by the post's sub categories (none for a post without
            // them), which submit then sends unless the list changes before that.
            if (MultipleSelectionCategory.idarray != null && MultipleSelectionCategory.idarray.size() > 0)
                MultipleSelectionCategory.idarray.clear();
            // Fills idarray from the post, e.g. "12,15" gives ["12","15"].
            if (selectedCat != null && selectedCat.length() > 0) {
                getArrayFromString(selectedCat, MultipleSelectionCategory.idarray);
            }

            if (MultipleSelectionCategory.idarray != null && MultipleSelectionCategory.idarray.size() > 0) {
                // The spinner lists arrayList, so the category is selected at its position there.
                for (int i = 0; i < arrayList.size(); i++)
                    if (arrayList.get(i).getId().equals(category))
                        SpinnerCat.setSelection(i);
            }

            // The post's existing media are only shown here. They are not added to UrimageArray,
            // so they are not uploaded again.
            ArrayList<Uri> url = new ArrayList<>();
            if (video_url != null && video_url.length() > 0) {
                for (int i = 0; i < video_url.length(); i++) {
                    JSONObject object = video_url.getJSONObject(i);
                    // Items whose type equals NetworkClass.VIDEO use the "video" URL; all other
                    // types use "image".
                    String uri = object.getString("type").equalsIgnoreCase(NetworkClass.VIDEO) ? object.getString("video") : object.getString("image");
                    url.add(Uri.parse(uri));
                    System.out.println("----- > image-- > ");
                    System.out.println(Uri.parse(uri));
                }
            }
            // The pager first shows the post's remote media. A new pick in onActivityResult
            // replaces the adapter.
            mPager.setAdapter(new SliderAdapter2(EditJobsActivity.this, url));
            mPager.setBackgroundColor(EditJobsActivity.this.getResources().getColor(R.color.black));
            indicator.setViewPager(mPager);

        } catch (Exception e) {
            // A JSON or parse error only logs. The map below is still set up, using whatever
            // coordinates were read before the error.
            e.printStackTrace();
        }
        // Runs after the post is read, so onMapReady can place the marker at item_lat and
        // item_lng.
        forMapView();
    }

    private void forMapView() {
        // The fragment comes from the layout. getMapAsync calls back once the map is ready.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map = googleMap;
                // Removes any earlier marker so the map shows a single marker for the location.
                if (mapMarker != null) {
                    mapMarker.remove();
                }
                LatLng choordinates;
                // If either coordinate is 0, the post is treated as having no location, and the
                // marker goes to 0,0.
                if (item_lat != 0 && item_lng != 0)
                    choordinates = new LatLng(item_lat, item_lng);
                else
                    choordinates = new LatLng(0, 0);
                // The marker reference is kept in mapMarker so that a later call can remove it.
                mapMarker = map.addMarker(new MarkerOptions().position(choordinates).title("Owner Location"));
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(choordinates) // Sets the center of the map to the item location
                        .tilt(45) // Sets the tilt of the camera to 45 degrees
                        .bearing(45) // Sets the bearing of the camera to 45 degrees
                        .zoom(14.5f) // Sets the zoom
                        .build(); // Creates a CameraPosition from the builder
                map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                // The reverse-geocoded address replaces the address text onCreate set, and submit
                // sends this new text as the address.
                String address = GeocodingLocation.getAddressFromLatlng(choordinates, getApplicationContext(), 1);
                inputLocationEditText.setText(address);
            }
        });
    }

    /**
     * This no-argument helper sits beside Activity's findViewById(int), which each line here
     * calls. It must run before any listener setup.
     */
    private void findViewById() {
        scrollview = findViewById(R.id.scrollView);
        pageTitleTV = findViewById(R.id.pageTitleTV);
        mPager = findViewById(R.id.pager);
        indicator = findViewById(R.id.indicator);
        SpinnerCat = findViewById(R.id.SpinnerCat);
        spinnerSalary = findViewById(R.id.spinnerSalary);
        JopTypeSpinner = findViewById(R.id.JopTypeSpinner);
        inputLocationEditText = findViewById(R.id.inputLocationEditText);
        submitBtn = findViewById(R.id.submitBtn);
        tv_upload = findViewById(R.id.textview_upload);
        currencyTV = findViewById(R.id.currencyTV);
        et_contactName = findViewById(R.id.contactNameEditText);
        EditTextJobDecs = findViewById(R.id.EditTextBusinessName);
        EditTextJobRes = findViewById(R.id.EditTextAbout);
        EditTextJobSkill = findViewById(R.id.EditTextDescription);
        EditTextJobLoc = findViewById(R.id.EditTextSocialMedia);
        SalaryET = findViewById(R.id.SalaryET);
        contact_lay = findViewById(R.id.contact_lay);
        callTV = findViewById(R.id.callTV);
        chatTV = findViewById(R.id.chatTV);
        vdoTV = findViewById(R.id.vdoTV);
        textTV = findViewById(R.id.textTV);
        et_phoneNumber = findViewById(R.id.et_phoneNumber);
        contactByTv = findViewById(R.id.contactByTv);
        ok_btn = findViewById(R.id.ok_btn);
        cancel_btn = findViewById(R.id.cancel_btn);
        contact_lay = (LinearLayout) findViewById(R.id.contact_lay);

        // On Done, the location field hides the keyboard, scrolls to the bottom and keeps focus.
        // It returns true to consume the action; other actions return false and get the default
        // handling.
        EditTextJobLoc.setOnEditorActionListener((v, keyCode, event) -> {
            if (keyCode == EditorInfo.IME_ACTION_DONE) {
                System.out.println("=========== action done ==========");
                InputMethodManager inputMethodManager =
                        (InputMethodManager) getSystemService(
                                Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(
                        EditTextJobLoc.getWindowToken(), 0);
                scrollview.fullScroll(View.FOCUS_DOWN);
                EditTextJobLoc.requestFocus();
                EditTextJobLoc.setCursorVisible(true);
                return true;
            }

            return false;
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // 23 matches the request started from the location field's click listener.
        if (requestCode == 23) {
            if (resultCode == RESULT_OK) {
                // Get the user's selected place from the Intent.
                com.google.android.libraries.places.api.model.Place place = Autocomplete.getPlaceFromIntent(data);
                Log.i("TAG", "Place: " + place.getName() + ", " + place.getId());
                // LAT_LNG was among the requested fields, so the place carries coordinates. They
                // replace the post's item_lat and item_lng, which submit sends.
                LatLng latLng = place.getLatLng();
                item_lat = latLng.latitude;
                item_lng = latLng.longitude;
                String address = GeocodingLocation.getAddressFromLatlng(latLng, EditJobsActivity.this, 1);

                // The two leading spaces become part of the address text that submit sends.
                inputLocationEditText.setText("  " + address);
                // map is assigned in onMapReady. Until then the place is only kept in item_lat and
                // item_lng, which onMapReady marks.
                if (map == null)
                    return;
                // The earlier marker stays on the map; only the mapMarker reference moves to the
                // new one.
                mapMarker = map.addMarker(new MarkerOptions().position(new LatLng(latLng.latitude, latLng.longitude)));
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(new LatLng(latLng.latitude, latLng.longitude)) // Sets the center of the map to the selected place
                        .tilt(45) // Sets the tilt of the camera to 45 degrees
                        .bearing(45) // Sets the bearing of the camera to 45 degrees
                        .zoom(14.5f) // Sets the zoom
                        .build(); // Creates a CameraPosition from the builder
                map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                // RESULT_ERROR carries a Status whose message is logged. The user only sees a
                // generic toast.
                Status status = Autocomplete.getStatusFromIntent(data);
                Log.i("TAG", status.getStatusMessage());
                Toast.makeText(EditJobsActivity.this, "Location Error", Toast.LENGTH_LONG).show();
            } else if (resultCode == RESULT_CANCELED) {
                // The user canceled the operation.
                Toast.makeText(EditJobsActivity.this, "Location Error", Toast.LENGTH_LONG).show();
            }
        }

        // Handles the chooser started by tv_upload with MEDIA_PICKER_REQUEST; cancelled picks are
        // ignored.
        if (requestCode == MEDIA_PICKER_REQUEST && resultCode == RESULT_OK) {
            ArrayList<Uri> dataSources = new ArrayList<>();
            System.out.println("-------- result code ---------- " + resultCode);
            // A multiple pick arrives as ClipData, with one URI per item.
            if (data.getClipData() != null) {
                int count = data.getClipData().getItemCount();
                System.err.println("-------- data count ------- " + data.getClipData().getItemCount());
                for (int i = 0; i < count; i++) {
                    Uri imageUri = data.getClipData().getItemAt(i).getUri();
                    dataSources.add(imageUri);
                }
            } else if (data.getData() != null) {
                System.err.println("-------- data else if 2------- " + data.getData());
                Uri uri = data.getData();
                dataSources.add(uri);
            } else {
                // Otherwise a "MESSAGE" list of file paths is read, and each path is wrapped as a
                // file URI.
                ArrayList<String> mPaths = new ArrayList<>();
                mPaths = data.getStringArrayListExtra("MESSAGE");
                for (String path : mPaths) {
                    System.err.println("-------- data else ------- " + path);
                    File file = new File(path);
                    dataSources.add(Uri.fromFile(file));
                }
            }

            // From 1 to 4 files are accepted. In every other case the method returns without
            // changing the pager or the earlier picks, which the pager shows.
            if (dataSources.size() == 0) {
                Toaster.longToast("Select Min 1 file to proceed");
                return;
            }

            if (dataSources.size() > 4) {
                Toaster.longToast("Maximum 4 files are allowed");
                return;
            }

            // A valid pick replaces the earlier picks rather than adding to them, so at most 4
            // files are ever uploaded.
            UrimageArray.clear();
            for (int j = 0; j < dataSources.size(); j++) {
                Uri imageUri = dataSources.get(j);
                Log.e("Uri" + j, imageUri.toString());
                UrimageArray.add(imageUri);
            }

            // The pager now shows the new picks instead of the post's existing media.
            mPager.setAdapter(new SliderAdapter2(EditJobsActivity.this, UrimageArray));
            mPager.setBackgroundColor(EditJobsActivity.this.getResources().getColor(R.color.black));
            indicator.setViewPager(mPager);
        }
    }
}
