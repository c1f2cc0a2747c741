/*
 * Collects a showcase post through a two-step form and uploads it as a multipart request. On the
 * first page, five checkboxes act as one choice: mListener stores the clicked box's id in
 * checkedId, and getCheckedItem turns that id into the server's type string and sets REQUEST_TYPE,
 * showing or hiding the upload and schedule rows. On the second page, the next button validates
 * the fields and then branches by type. Recorded and upcoming posts compress the picked video in
 * compressFile before calling saveShowCaseData. Audio posts send the picked Uri directly, and live
 * posts send no file at all. The picked Uri reaches filePath through onActivityResult, and the
 * category ids reach cat_ids through the overlay built in showCategeriesSnak; a successful
 * response either opens the broadcaster screen for live types or closes the form.
 */
package com.veltevio.xchangemall.xchangemall.activities.showcaseActivities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatSpinner;

import com.veltevio.xchangemall.xchangemall.Constants.ConstCategory;
import com.veltevio.xchangemall.xchangemall.Constants.NetworkClass;
import com.veltevio.xchangemall.xchangemall.Constants.VideoUtils;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.WebApis.ApiBase;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.ShowcaseSaveResponse;
import com.veltevio.xchangemall.xchangemall.adapter.MultipleSelectionCategory;
import com.veltevio.xchangemall.xchangemall.beans.Categories;
import com.veltevio.xchangemall.xchangemall.qb.CommonQbActivity;
import com.veltevio.xchangemall.xchangemall.qb.models.Toaster;
import com.veltevio.xchangemall.xchangemall.storage.MySharedPref;
import com.veltevio.xchangemall.xchangemall.videobroadcaster.LiveVideoBroadcasterActivity;
import com.mynameismidori.currencypicker.CurrencyPicker;
import com.vincent.videocompressor.VideoCompress;
import com.vincent.videocompressor.VideoController;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Several members used here are not declared in this class and come from CommonQbActivity: VIDEO,
 * outputDir, getLocale, currentUser and ShowShortToast.
 */
public class CreateShowCase extends CommonQbActivity {

    /**
     * onActivityResult matches this request code and shows the third page with a preview of the
     * captured video.
     */
    private static final int REQUEST_VIDEO_CAPTURE = 1;
    /**
     * Holds the category rows. NetworkClass.getListData fills this list and the overlay's adapter
     * reads the same instance, so the field is final and is never replaced.
     */
    final ArrayList<Categories> arrayList = new ArrayList<>();
    /**
     * The five post-type boxes, all sharing mListener so that they behave as a single-choice
     * group.
     */
    CheckBox[] chkArray;
    /**
     * Page state: 0 while the first page is shown, 1 after next has moved to the second page. Both
     * the next and back buttons branch on it.
     */
    int btn_click = 0;
    /**
     * View id of the last clicked type box. It stays at the int default of 0 until a box is
     * clicked, which is what the first-page check in the next button relies on.
     */
    int checkedId;
    private TextView tv_selected_cbname, currencyTV, catET;
    /**
     * Uri of the media picked through MEDIA_PICKER_REQUEST. It is null until something is picked,
     * and the recorded, audio and upcoming branches refuse to post while it is null.
     */
    private Uri filePath;
    private LinearLayout first_page, second_page, third_page, layout_start, layout_end,priceLayout;
    /**
     * Set from the compressor's cached file when compression succeeds.
     */
    private File compressedVideo = null;
    private Button btn_file, confirm_btn, cancel_button;
    private TextView head_upload, title_cat;
    /**
     * Starts as VIDEO and is overwritten by getCheckedItem with VIDEO or "audio". It decides which
     * picker opens, which label the file button gets, and which media type prepareFilePart sends.
     */
    private String REQUEST_TYPE = VIDEO;
    /**
     * Read from shared preferences in onCreate. When nothing is stored, the defaults "0", "0" and
     * "" are posted as they are.
     */
    private String latitude, longitude, city;
    private RelativeLayout catlog;
    private ListView cat_sub_list_view;
    private AppCompatSpinner priceSpinner;
     /**
      * Comma-separated category ids written by the overlay's confirm button. While it is empty,
      * the next button refuses to submit.
      */
     private String cat_ids = "";

    private static final int MEDIA_PICKER_REQUEST = 2;

    /**
     * Opens the category overlay, binds a new adapter to arrayList and starts the category load.
     * It then installs the cancel and confirm handlers; each call replaces the handlers from the
     * previous opening.
     */
    private void showCategeriesSnak() {
        // idarray is static on the adapter class, so the selections would survive between openings
        // unless they are cleared here.
        MultipleSelectionCategory.idarray.clear();
        catlog.setVisibility(View.VISIBLE);
        title_cat.setText(getResources().getString(R.string.showcase));
        MultipleSelectionCategory categoryAdapter = new MultipleSelectionCategory(arrayList, this);
        cat_sub_list_view.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        cat_sub_list_view.setAdapter(categoryAdapter);
        // Fills the shared arrayList with the showcase root categories. The adapter bound just
        // above reads the same list.
        NetworkClass.getListData(ConstCategory.SHOWCASE_ROOT, arrayList, this, null);
        categoryAdapter.notifyDataSetChanged();
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                catlog.setVisibility(View.GONE);
            }
        });

        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Accepts one to three selected categories. With none, or with four or more, the
                // overlay stays open and shows a toast.
                if (MultipleSelectionCategory.idarray.size() > 0 && MultipleSelectionCategory.idarray.size() <= 3) {
                    catlog.setVisibility(View.GONE);
                    // Turns the list's bracketed text into plain ids. For example, a list printing
                    // as "[4, 9, 12]" becomes "4,9,12", which is the form posted as category_id.
                    cat_ids = MultipleSelectionCategory.idarray.toString().replace("[", "").replace("]", "").replace(", ", ",");
                    // Shows only the count, for example "2 Categories", not the category names.
                    catET.setText(MultipleSelectionCategory.idarray.size() + " Categories");
                } else {
                    Toaster.shortToast("Select upto 3 categories");
                }

            }
        });

    }

    /**
     * Binds the views, reads the stored location and wires every listener. Nothing is sent from
     * here; submission happens in the next button's second press.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_show_case);
        // One calendar is shared by both date fields, so the second date picker opens on whatever
        // date was chosen last in either field.
        final Calendar myCalendar = Calendar.getInstance();


        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        ImageView backBtn = findViewById(R.id.back_btn);
        ImageView cancel_btn = findViewById(R.id.cancel_btn);
        final EditText postTitleET = findViewById(R.id.postTitleET);
        final EditText priceET = findViewById(R.id.priceET);
        final TextView startDateET = findViewById(R.id.startDateET);
        final TextView startTimeET = findViewById(R.id.startTimeET);
        final TextView endDateET = findViewById(R.id.endDateET);
        final TextView endTimeET = findViewById(R.id.endTimeET);
        currencyTV = findViewById(R.id.currencyTV);
        final EditText postDescET = findViewById(R.id.postDescET);
        final EditText nameET = findViewById(R.id.nameET);
        tv_selected_cbname = findViewById(R.id.selected_cbname);
        layout_start = findViewById(R.id.layout_start);
        btn_file = findViewById(R.id.btn_file);
         head_upload = findViewById(R.id.head_upload);
        layout_end = findViewById(R.id.layout_end);
        final EditText phoneEt = findViewById(R.id.phoneET);
        Button nextBtn = findViewById(R.id.next_btn);
        first_page = findViewById(R.id.first_page);
        second_page = findViewById(R.id.second_page);
        third_page = findViewById(R.id.third_page);
        catlog = findViewById(R.id.catlog);

        cancel_button = findViewById(R.id.cancel_button);
        confirm_btn = findViewById(R.id.confirm_btn);
        title_cat = findViewById(R.id.title_cat);
        cat_sub_list_view = findViewById(R.id.cat_sub_list_view);

        catET = findViewById(R.id.catET);

        priceSpinner = findViewById(R.id.priceSpinner);
        priceLayout =    findViewById(R.id.priceLayout);

        // The location values are captured once at creation and passed to every later save call.
        latitude = MySharedPref.getData(this, "userLat", "0");
        longitude = MySharedPref.getData(this, "userLong", "0");
        city = MySharedPref.getData(this, "currentCity", "");

        // All five boxes get the same listener, so one click checks that box and clears the other
        // four.
        chkArray = new CheckBox[5];
        chkArray[0] = findViewById(R.id.CB_live_video);
        chkArray[0].setOnClickListener(mListener);
        chkArray[1] = findViewById(R.id.CB_vdo);
        chkArray[1].setOnClickListener(mListener);
        chkArray[2] = findViewById(R.id.CB_live_audio);
        chkArray[2].setOnClickListener(mListener);
        chkArray[3] = findViewById(R.id.CB_upcoming);
        chkArray[3].setOnClickListener(mListener);
        chkArray[4] = findViewById(R.id.CB_audio);
        chkArray[4].setOnClickListener(mListener);

        btn_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This pick intent is built on every click but is only launched in the non-audio
                // branch.
                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
                if (REQUEST_TYPE.equalsIgnoreCase("audio")) {
                    Intent audio_intenet = new Intent();
                    audio_intenet.setType("audio/*");
                    audio_intenet.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(audio_intenet, "Select Audio "), MEDIA_PICKER_REQUEST);
                } else {
                    intent.setType("*/*");
                    startActivityForResult(intent, MEDIA_PICKER_REQUEST);
                }
            }
        });

        // Start and end time fields both open a 24-hour time picker that writes HH:mm into the
        // field.
        startTimeET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTimeToTextView(startTimeET);
            }
        });

        endTimeET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTimeToTextView(endTimeET);
            }
        });

        // Start and end date fields both go through updateTime with the shared calendar.
        startDateET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateTime(startDateET, myCalendar);
            }
        });

        endDateET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateTime(endDateET, myCalendar);
            }
        });

        // The picked currency code is written into currencyTV. saveShowCaseData reads this text
        // directly when it builds the currency part.
        currencyTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final CurrencyPicker picker = CurrencyPicker.newInstance("Select Currency");  // dialog title
                picker.setListener((name, code, symbol, flagResId) -> {
                    currencyTV.setText(code);  // Get currency code
                    picker.dismiss();
                });
                picker.show(getSupportFragmentManager(), "CURRENCY_PICKER");
            }
        });

        // First press moves from type selection to the details page. Later presses validate and
        // submit according to the chosen type.
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (btn_click == 0) {

                    // A checkedId of 0 means no type box has been clicked yet.
                    if (checkedId == 0) {
                        ShowShortToast(CreateShowCase.this, "Please select category");
                    } else {
                        btn_click = 1;
                        // Shows the upload and schedule rows first, and getCheckedItem then hides
                        // the ones the chosen type does not use. In the reverse order, rows hidden
                        // for a live type would be shown again.
                        layout_start.setVisibility(View.VISIBLE);
                        layout_end.setVisibility(View.VISIBLE);
                        btn_file.setVisibility(View.VISIBLE);
                        head_upload.setVisibility(View.VISIBLE);
                        getCheckedItem(checkedId);
                        second_page.setVisibility(View.VISIBLE);
                        first_page.setVisibility(View.GONE);
                    }
                } else {
                    // The type is mapped again on each submit, so REQUEST_TYPE and the type string
                    // match the box that is checked now, even if the user went back and picked
                    // another one.
                    final String selected_item = getCheckedItem(checkedId);
                    final String title = postTitleET.getText().toString();
                    final String desc = postDescET.getText().toString();
                    final String phone = phoneEt.getText().toString();
                    final String name = nameET.getText().toString();
                    final String startdate = startDateET.getText().toString();
                    final String starttime = startTimeET.getText().toString();
                    final String enddate = endDateET.getText().toString();
                    final String endtime = endTimeET.getText().toString();
                    String price = priceET.getText().toString();
                    String currency = currencyTV.getText().toString();

                    // Checks run in this order: title, description, price and currency when the
                    // price row is visible, categories, then name. Only the first failing field
                    // gets an error and focus, and the method returns.
                    if (title.length() == 0) {
                        postTitleET.setError("Title can't be blank");
                        postTitleET.requestFocus();
                        return;
                    } else if (desc.length() == 0) {
                        postDescET.setError("Description can't be blank");
                        postDescET.requestFocus();
                        return;
                    }
                    // The price row is visible only after spinner position 1 is chosen. Otherwise
                    // the price is forced to "0.00", and the currency text is sent as it is.
                    if(priceLayout.getVisibility() == View.VISIBLE){
                        if(price.length() == 0){
                            priceET.setError("Price can't be blank");
                            priceET.requestFocus();
                            return;
                        }
                        else if(currency.length()==0){
                            currencyTV.setError("Select currency");
                            currencyTV.requestFocus();
                            return;
                        }
                    }
                    else {
                        price="0.00";
                    }

                    if(cat_ids.length()==0){
                        catET.setError("Select Category ");
                        catET.requestFocus();
                        return;
                    }
                    else if(name.length()==0){
                        nameET.setError("Name can't be blank");
                        nameET.requestFocus();
                        return;
                    }


                    // Dispatches on the checked box's view id. Each branch decides whether a file
                    // is needed and whether it goes through compression.
                    switch (checkedId) {

                        // A recorded video is resolved to a file path and compressed, and the
                        // upload starts from the compressor's success callback. Any exception is
                        // only printed, and the form stays open.
                        case R.id.CB_vdo:
                            // request type is video as valued in REQUEST_TYPE variable, file is the recorded video
                            if (filePath == null) {
                                ShowShortToast(CreateShowCase.this, "Select video for your post");
                            } else {

                                try {
                                    final String videoPath = VideoUtils.getFilePath(CreateShowCase.this, filePath);

                                    // compressFile takes no category argument. Its success
                                    // callback reads the cat_ids field at the moment compression
                                    // finishes.
                                    compressFile(videoPath, REQUEST_TYPE, selected_item, title, desc, phone, "", name, "", "", "", "", latitude, longitude, city,price);

                                } catch (Exception e) {
                                    e.printStackTrace();

                                }
                            }
                            break;
                        case R.id.CB_audio:
                            if (filePath == null) {
                                ShowShortToast(CreateShowCase.this, "Select audio for your post");
                            } else {
                                System.out.println("----------- file path ------- " + filePath);

                                if (!filePath.toString().endsWith("mp3") && !"content".equals(filePath.getScheme())) {
                                    String filePathStr = filePath.getPath();
                                    filePath = Uri.parse(filePathStr);

                                    System.out.println("----------- file path str ------- " + filePathStr);
                                    System.out.println("----------- file path uri ------- " + filePath);
                                }
                                // Audio is uploaded without compression. prepareFilePart resolves
                                // it through getAudioPath, because REQUEST_TYPE is "audio" here.
                                saveShowCaseData(filePath, REQUEST_TYPE, selected_item, title, desc, phone, "", name, "", "", "", "", cat_ids, latitude, longitude, city,price);
                            }
                            break;
                        // Upcoming needs all four schedule fields and a promo video. The dates and
                        // times are posted as the pickers formatted them, yyyy-MM-dd and HH:mm.
                        case R.id.CB_upcoming:

                            if (startdate.length() == 0) {
                                startDateET.setError("Start Date can't be blank");
                                startDateET.requestFocus();
                                return;
                            } else if (starttime.length() == 0) {
                                startTimeET.setError("Start Time can't be blank");
                                startTimeET.requestFocus();
                                return;
                            } else if (enddate.length() == 0) {

                                endDateET.setError("End Date can't be blank");
                                endDateET.requestFocus();
                                return;
                            } else if (endtime.length() == 0) {
                                endTimeET.setError("End Time can't be blank");
                                endTimeET.requestFocus();
                                return;
                            } else if (filePath == null) {
                                ShowShortToast(CreateShowCase.this, "Select promo video for your upcoming streaming");

                            } else {
                                try {
                                    final String videoPath = VideoUtils.getFilePath(CreateShowCase.this, filePath);

                                    compressFile(videoPath, REQUEST_TYPE, selected_item, title, desc, phone, "", name, startdate, starttime, enddate, endtime, latitude, longitude, city,price);
                                } catch (Exception e) {
                                    e.printStackTrace();

                                }
                            }
                            break;

                        // Live types post a null Uri, so no file part is built. Streaming begins
                        // in the response handler once the server returns a post id.
                        case R.id.CB_live_video:
                            saveShowCaseData(null, REQUEST_TYPE, selected_item, title, desc, phone, "", name, "", "", "", "", cat_ids, latitude, longitude, city,price);
                            break;

                        case R.id.CB_live_audio:
                            saveShowCaseData(null, REQUEST_TYPE, selected_item, title, desc, phone, "", name, "", "", "", "", cat_ids, latitude, longitude, city,price);
                            break;
                    }
                }
            }
        });

        // On the details page, back returns to type selection and resets btn_click, keeping what
        // was typed. On the first page it leaves the activity.
        backBtn.setOnClickListener(view -> {
            if (btn_click == 0) {
                onBackPressed();
                overridePendingTransition(R.anim.push_down_out, R.anim.push_down_out);

            } else {
                second_page.setVisibility(View.GONE);
                first_page.setVisibility(View.VISIBLE);
                btn_click = 0;

            }
        });

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                overridePendingTransition(R.anim.push_down_out, R.anim.push_down_out);
            }
        });

        // Opens the category overlay. showCategeriesSnak clears any earlier selection each time.
        catET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                catlog.setVisibility(View.VISIBLE);
                showCategeriesSnak();
            }
        });


        priceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Position 1 shows the price row and any other position hides it. A hidden row
                // makes the submit post "0.00".
                if(position==1){
                    priceLayout.setVisibility(View.VISIBLE);
                }else{
                    priceLayout.setVisibility(View.GONE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Looks up the MediaStore DATA column for the Uri through managedQuery, which ties the cursor
     * to the activity lifecycle. It returns the first row's value, or null when the query returns
     * no cursor.
     */
    @SuppressWarnings("deprecation")
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        if (cursor != null) {
            startManagingCursor(cursor);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } else
            return null;
    }

    // Returns the file path of the picked audio
    private String getAudioPath(Uri uri) {
        // Of these columns, only DATA is read below.
        String[] projection = {
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media._ID,
        };

        // A Uri with no scheme, or a file scheme, already holds a path, so it is returned without
        // a content query. This is the shape produced by the Uri rewrite in the audio branch.
        if (uri.getScheme() == null || uri.getScheme().equals("file")) {
            return uri.getPath();
        }
        // For content Uris, the path comes from the DATA column of the first row. A null cursor
        // yields null, and prepareFilePart then fails when it builds the File and returns null.
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);

        if (cursor != null) {

            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } else
            return null;
    }

    /**
     * Builds the "recorded_file" multipart part. For VIDEO, the Uri's string is used directly as a
     * file path. That matches the Uri.parse(path) built in compressFile, where "/dir/VID_x.mp4"
     * round-trips unchanged. For any other type, the file comes from getAudioPath and is sent as
     * "audio/mp3". When the file can't be found, it toasts and returns null.
     */
    private MultipartBody.Part prepareFilePart(Uri videoPath) {
        File file = null;
        String mediaType = "";
        try {
            if (REQUEST_TYPE.equalsIgnoreCase(VIDEO)) {
                file = new File(videoPath.toString());
                mediaType = "video/mp4";
            } else {
                // new File(null) throws a NullPointerException. When getAudioPath finds nothing,
                // that exception lands in the catch below, which makes this method return null.
                file = new File(getAudioPath(videoPath));
                mediaType = "audio/mp3";
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toaster.shortToast("File not supported by Xchange Mall");
            return null;
        }

        // The file contents are read when the request body is written during the call, not at this
        // point.
        RequestBody requestFile = RequestBody.create(MediaType.parse(mediaType), file);
        return MultipartBody.Part.createFormData("recorded_file", file.getName(), requestFile);
    }

    /**
     * Shows a non-cancelable progress dialog, builds the optional file part and the text parts,
     * and posts them asynchronously. The dialog is dismissed on each exit: a null file part, a
     * response, or a failure.
     */
    private void saveShowCaseData(Uri videoPath, String req_type, String selected_item, String title, String desc, String phone, String ext, String name, String startdate, String starttime, String enddate, String endtime, String category_ids, String latitude, String longitude, String city,String price) {


        final ProgressDialog ringProgressDialog = ProgressDialog.show(this, "Please wait ...", "Saving Data...", true);
        ringProgressDialog.setCancelable(false);

        List<MultipartBody.Part> fileParts = null;


        // With a null Uri (the live types), no file part list is built and fileParts stays null.
        if (videoPath != null) {

            fileParts = new ArrayList<>();
            MultipartBody.Part filePart = prepareFilePart(videoPath);
            // A file that can't be found is not posted: the dialog closes and the form stays open.
            if (filePart == null) {
                ringProgressDialog.dismiss();
                return;
            }
            fileParts.add(filePart);
        }

        // Normalises the price to have a decimal point. For example, "25" becomes "25.00", while
        // "25.5" and "0.00" are sent unchanged because they already contain a dot.
        if(!price.contains(".")){
            price = price+".00";
        }

        // Each form field becomes its own text part. The external id comes from the current user,
        // and the language is always "English".
        RequestBody type = RequestBody.create(MediaType.parse("text/plane"), selected_item);
        RequestBody ext_id = RequestBody.create(MediaType.parse("text/plane"), currentUser.getExternalId());
        RequestBody content = RequestBody.create(MediaType.parse("text/plane"), title);
        RequestBody comments = RequestBody.create(MediaType.parse("text/plane"), desc);
        RequestBody whatsapp_no = RequestBody.create(MediaType.parse("text/plane"), phone);
        RequestBody tag = RequestBody.create(MediaType.parse("text/plane"), req_type);
        RequestBody expire_at = RequestBody.create(MediaType.parse("text/plane"), ext);
        RequestBody stream_name = RequestBody.create(MediaType.parse("text/plane"), name);
        RequestBody language = RequestBody.create(MediaType.parse("text/plane"), "English");
        RequestBody start_date = RequestBody.create(MediaType.parse("text/plane"), startdate);
        RequestBody start_time = RequestBody.create(MediaType.parse("text/plane"), starttime);
        RequestBody end_date = RequestBody.create(MediaType.parse("text/plane"), enddate);
        RequestBody end_time = RequestBody.create(MediaType.parse("text/plane"), endtime);
        RequestBody category_id = RequestBody.create(MediaType.parse("text/plane"), category_ids);

        RequestBody lat = RequestBody.create(MediaType.parse("text/plane"), latitude);
        RequestBody lng = RequestBody.create(MediaType.parse("text/plane"), longitude);
        RequestBody city1 = RequestBody.create(MediaType.parse("text/plane"), city);
        RequestBody postPrice = RequestBody.create(MediaType.parse("text/plane"), price);
        // The currency is taken from the view at send time rather than from a parameter.
        RequestBody currency = RequestBody.create(MediaType.parse("text/plane"), currencyTV.getText().toString());


        // Console output of every posted value, for tracing the request.
        System.out.println(" ----- location at post ----------- " + latitude+" / "+longitude);


        System.out.println(selected_item);
        System.out.println(title);
        System.out.println(desc);
        System.out.println(phone);
        System.out.println(req_type);
        System.out.println(ext);
        System.out.println(name);
        System.out.println(startdate);
        System.out.println(starttime);
        System.out.println(enddate);
        System.out.println(endtime);
        System.out.println(category_ids);
        System.out.println(city);
        System.out.println(price);
        System.out.println(currencyTV.getText().toString());

        // fileParts is null for live posts and holds one "recorded_file" part otherwise.
        Call<ShowcaseSaveResponse> call = ApiBase.getClient().saveShowCaseData(fileParts, type, ext_id, content, comments, whatsapp_no, tag, expire_at, stream_name, language, start_date, start_time, end_date, end_time, category_id, lat, lng, city1, postPrice, currency);

        call.enqueue(new Callback<ShowcaseSaveResponse>() {
            @Override
            public void onResponse(Call<ShowcaseSaveResponse> call, Response<ShowcaseSaveResponse> response) {
                final ShowcaseSaveResponse pojoResponse = response.body();
                ringProgressDialog.dismiss();

                // Success means a body with status 1. A null body or any other status shows an
                // error toast and leaves the form open for another try.
                if (pojoResponse != null && pojoResponse.getStatus() == 1) {
                    String postId = String.valueOf(pojoResponse.getPostId());
                    // Live types continue in the broadcaster screen, which receives the new post
                    // id and the request type as extras.
                    if (selected_item.equalsIgnoreCase("live_streaming_video") || selected_item.equalsIgnoreCase("live_streaming_audio")) {
                        startActivity(new Intent(CreateShowCase.this, LiveVideoBroadcasterActivity.class)
                                .putExtra("post_id", postId)
                                .putExtra("tag", req_type));
                        finish();
                    } else {
                        Toaster.shortToast("Successfully posted !");
                        // Other types show a confirmation, then go back and finish the activity.
                        onBackPressed();
                        finish();
                    }
                } else
                    Toaster.shortToast("Sever error,Try Again");
            }

            @Override
            public void onFailure(Call<ShowcaseSaveResponse> call, Throwable t) {
                // A network failure only closes the dialog and prints the trace, so the user sees
                // no message.
                t.printStackTrace();
                ringProgressDialog.dismiss();
            }
        });

    }

    /**
     * Makes the boxes behave like radio buttons. A CheckBox toggles itself before this listener
     * runs, so clicking a box that was already checked first unchecks it, and the loop then checks
     * it again.
     */
    private View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            checkedId = id;

            for (CheckBox checkBox : chkArray) {
                int cbId = checkBox.getId();
                if (cbId == id) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            }
        }
    };

    /**
     * Compresses the video into outputDir under a name built from the pattern "VID_" +
     * yyyyMMdd_HHmmss + ".mp4". On success, it passes that destination path as a Uri to
     * saveShowCaseData.
     */
    private void compressFile(final String videoPath, final String req_type, final String selected_item, final String title, final String desc, final String phone, final String ext, final String name, final String startdate, final String starttime, final String enddate, final String endtime, final String latitude, final String longitude, final String city,final String price) {
        String destPath = outputDir + File.separator + "VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss", getLocale()).format(new Date()) + ".mp4";

        final ProgressDialog ringProgressDialog = ProgressDialog.show(this, "Please wait ...", "Saving Data...", true);
        ringProgressDialog.setCancelable(false);
        // onStart and onProgress both call show() on the dialog that is already showing, so it
        // stays up until success or failure.
        VideoCompress.compressVideoLow(videoPath, destPath, new VideoCompress.CompressListener() {
            @Override
            public void onStart() {
                //Start Compress
                ringProgressDialog.show();
                Log.e("Showcase Video Compression", "Compressing...\nStart at: " + new SimpleDateFormat("HH:mm:ss", getLocale()).format(new Date()));
            }

            @Override
            public void onSuccess() {
                //Finish successfully
                Log.e("Showcase Video Compression", "\nCompress Success!" + "\nEnd at: " + new SimpleDateFormat("HH:mm:ss", getLocale()).format(new Date()));
                // This dialog closes before saveShowCaseData opens its own, so the user sees two
                // waits in a row.
                ringProgressDialog.dismiss();

                // The upload below uses destPath, not this cached file.
                compressedVideo = VideoController.cachedFile;

                Log.i("VideoCompressor", "Path: " + destPath);
                // A plain path parses to a Uri whose toString is the same path. This is the form
                // that prepareFilePart expects for VIDEO.
                Uri uri = Uri.parse(destPath);
                saveShowCaseData(uri, req_type, selected_item, title, desc, phone, ext, name, startdate, starttime, enddate, endtime, cat_ids, latitude, longitude, city,price);
            }

            @Override
            public void onFail() {
                //Failed
                Log.e("ChatActivity Video Compression", "\nCompress Failed!");
                // On failure nothing is posted and no message is shown, and the form stays as it
                // was.
                ringProgressDialog.dismiss();
            }

            @Override
            public void onProgress(float percent) {
                //Progress
                ringProgressDialog.show();
            }
        });
    }

    /**
     * Handles two request codes: a captured video, which is shown on the third page, and a picked
     * file, which is stored for upload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_VIDEO_CAPTURE && resultCode == RESULT_OK) {
            Uri videoUri = intent.getData();
            third_page.setVisibility(View.VISIBLE);
            second_page.setVisibility(View.GONE);
            first_page.setVisibility(View.GONE);
            VideoView vdo_view_layout = findViewById(R.id.vdo_view);
            vdo_view_layout.setVideoURI(videoUri);
        } else if (requestCode == MEDIA_PICKER_REQUEST && resultCode == RESULT_OK) {

            // A picker that returns RESULT_OK without an intent leaves filePath unchanged.
            if (intent == null) {
                return;
            }
            // The stored Uri is used later by whichever submit branch runs. Picking again replaces
            // it.
            filePath = intent.getData();

            System.out.println(" -------------- audio for upload --------- " + filePath);
            // The label is fixed text chosen by the current REQUEST_TYPE, not the picked file's
            // real name.
            if (REQUEST_TYPE.equalsIgnoreCase("audio")) {
                btn_file.setText("AUD_GALLERY.mp3");
            } else {
                btn_file.setText("VID_GALLERY.mp4");
            }
        }
    }

    /**
     * Maps a type box id to the server type string, sets REQUEST_TYPE and adjusts which rows are
     * visible. For any other id, such as 0, it returns "" and changes nothing.
     */
    private String getCheckedItem(int checked) {
        String selected = "";
        switch (checked) {
            case R.id.CB_live_video:
                // Live video needs no file or schedule, so the upload button, its heading and both
                // date rows are hidden.
                REQUEST_TYPE = VIDEO;
                selected = "live_streaming_video";
                btn_file.setVisibility(View.GONE);
                head_upload.setVisibility(View.GONE);
                layout_start.setVisibility(View.GONE);
                layout_end.setVisibility(View.GONE);
                tv_selected_cbname.setText(R.string.live_streaming_video);
                tv_selected_cbname.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_stream, 0, 0, 0);
                break;
            // Recorded video keeps the upload button that the next button has just shown and hides
            // only the schedule rows.
            case R.id.CB_vdo:
                layout_start.setVisibility(View.GONE);
                layout_end.setVisibility(View.GONE);
                REQUEST_TYPE = VIDEO;
                selected = "recorded_video";
                tv_selected_cbname.setText(R.string.recorded_video);
                tv_selected_cbname.setCompoundDrawablesWithIntrinsicBounds(R.drawable.video_rec, 0, 0, 0);
                break;
            case R.id.CB_audio:
                layout_start.setVisibility(View.GONE);
                layout_end.setVisibility(View.GONE);
                // Audio sets REQUEST_TYPE to "audio". That switches the picker to the audio
                // chooser and makes prepareFilePart send the file as audio.
                REQUEST_TYPE = "audio";
                selected = "recorded_audio";
                tv_selected_cbname.setText(R.string.recorded_audio);
                tv_selected_cbname.setCompoundDrawablesWithIntrinsicBounds(R.drawable.audio_rec, 0, 0, 0);
                break;
            // Upcoming is the only type that keeps the start and end rows visible. It still uses
            // the video path for its promo file.
            case R.id.CB_upcoming:
                layout_start.setVisibility(View.VISIBLE);
                layout_end.setVisibility(View.VISIBLE);
                REQUEST_TYPE = VIDEO;
                selected = "upcoming";
                tv_selected_cbname.setText(R.string.upcoming);
                tv_selected_cbname.setCompoundDrawablesWithIntrinsicBounds(R.drawable.upcoming, 0, 0, 0);

                break;
            case R.id.CB_live_audio:
                // Live audio also sets "audio", but its upload button is hidden, so that setting
                // does not affect picking here.
                REQUEST_TYPE = "audio";
                selected = "live_streaming_audio";
                btn_file.setVisibility(View.GONE);
                head_upload.setVisibility(View.GONE);
                layout_start.setVisibility(View.GONE);
                layout_end.setVisibility(View.GONE);
                tv_selected_cbname.setText(R.string.live_streaming_audio);

                tv_selected_cbname.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_audio, 0, 0, 0);
                break;
        }
        return selected;
    }
    /**
     * Opens a date picker seeded from the shared calendar and writes the chosen date as yyyy-MM-dd
     * in the US locale. monthOfYear is zero-based, so index 2 is written as 03.
     */
    private void updateTime(final TextView textEdit, final Calendar myCalendar) {

        final SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(year, monthOfYear, dayOfMonth);
                textEdit.setText(dateFormatter.format(myCalendar.getTime()));
            }

        };
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, dateSetListener, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH));
        // The earliest selectable day is today, so past dates cannot be picked.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }

    /**
     * Opens a 24-hour time picker starting at 09:00 and writes a zero-padded value. For example,
     * hour 7 and minute 5 become "07:05".
     */
    private void setTimeToTextView(final TextView textEdit) {
        int HOUR = 9;
        TimePickerDialog mTimePicker = new TimePickerDialog(CreateShowCase.this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {

                textEdit.setText(String.format("%02d:%02d", selectedHour, selectedMinute));
            }
        }, HOUR, 00, true);
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();
    }
}
