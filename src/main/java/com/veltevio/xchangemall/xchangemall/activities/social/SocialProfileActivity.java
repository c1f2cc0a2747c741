/*
 * Shows one user's social profile, fetched from the server for the "user_id" extra, and on the
 * viewer's own profile also allows editing it and uploading or deleting photos and videos.
 * onResume calls getUserSocialProfile, whose successful response is stored in socialProfile and
 * drawn by setUserProfile. setUserProfile rebuilds the shared photo and video lists, the profile
 * image or looping video, the contact buttons and the map. Uploads run from the media picker
 * through onActivityResult to addFile, and deleteMedia removes an item; both fetch the profile
 * again when the server answers with status 1. The contact buttons lead through onClick to chat,
 * call or message screens of the parent activity, and only the ones setUserProfile has enabled
 * respond.
 */
package com.veltevio.xchangemall.xchangemall.activities.social;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.WebApis.ApiBase;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.BaseResposeApi;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.SocialProfileResponse;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model.Media;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model.SocialProfile;
import com.veltevio.xchangemall.xchangemall.activities.common.FullVideoViewActivity;
import com.veltevio.xchangemall.xchangemall.activities.common.SliderActivity;
import com.veltevio.xchangemall.xchangemall.adapter.HLVAdapter;
import com.veltevio.xchangemall.xchangemall.other.FileUtils;
import com.veltevio.xchangemall.xchangemall.other.GeocodingLocation;
import com.veltevio.xchangemall.xchangemall.other.StretchVideoView;
import com.veltevio.xchangemall.xchangemall.qb.CommonQbActivity;
import com.veltevio.xchangemall.xchangemall.qb.models.ChatHelper;
import com.veltevio.xchangemall.xchangemall.qb.models.Toaster;
import com.veltevio.xchangemall.xchangemall.storage.MySharedPref;
import com.quickblox.users.model.QBUser;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Also serves as the click listener for the four contact buttons, but setCCTV attaches it only to
 * the buttons whose contact type the profile lists, so the other buttons do not react.
 */
public class SocialProfileActivity extends CommonQbActivity implements View.OnClickListener {
    /**
     * The four contact buttons start with their disabled images in onCreate and switch to the
     * active image only in setCCTV.
     */
    ImageView chat_btn;
    ImageView call_btn;
    ImageView vdo_btn;
    ImageView msg_btn;
    ImageView profileView;
    TextView aboutTV,locationName,socialLinktv;
    TextView nameTV,heightTv,smokeTv,alcoholTv,drugsTv,xchangeIdTv,bodyTypeTv,ethnicTv,ancestryTv,
            relationShipTv,lookinForTv,educationTv,occupationTv,ageTv;
    TextView photosTV,videosTV,edit_btn;
     RecyclerView mRecyclerView;
     RecyclerView mRecyclerView_vdo;
     RecyclerView.Adapter mAdapter;
     RecyclerView.Adapter mAdapter_vdo;
     RecyclerView.LayoutManager mLayoutManager;
     RecyclerView.LayoutManager mLayoutManager_vdo;
    ArrayList<String> alName;
    ArrayList<Integer> alImgVdo;

    /**
     * Shown in place of profileView when the profile photo URL ends in ".mp4" or ".wmv"; otherwise
     * Glide loads the URL into profileView.
     */
    private StretchVideoView vdoView;
    /**
     * userIdToCheck stays null when the intent has no extras, and then onResume never fetches a
     * profile. blockStatus defaults to "1" both here and when the extra is absent.
     */
    private String userIdToCheck, reqStatus, blockStatus="1";
    /**
     * Null until the first fetch with status 1; editSocialProfile ignores a null, and onClick
     * reads its user ID.
     */
    private SocialProfile socialProfile = null;
    /**
     * True when the requested user ID equals the signed-in user_id, ignoring case; it adds the
     * "Add" placeholders and the edit button.
     */
    private boolean isOwnProfile = false;
    /**
     * Both lists are handed to HLVAdapter and to the viewer activities as they are, so
     * setUserProfile clears and refills them in place on every fetch.
     */
    private ArrayList<Media> photosList = new ArrayList<>();
    private ArrayList<Media> videosList = new ArrayList<>();



    /**
     * Request code matched in onActivityResult to recognise the picker's result.
     */
    private int MEDIA_PICKER_REQUEST = 2;


    public void selectImageToUpload(String type) {
        Intent getPictureIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        // Intent.setType clears the data URI given to the constructor, so the picker is chosen by
        // MIME type alone.
        if (type.equalsIgnoreCase("videos"))
            getPictureIntent.setType("video/*");
        else
            getPictureIntent.setType("image/*");

        startActivityForResult(getPictureIntent, MEDIA_PICKER_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (null != data && requestCode == MEDIA_PICKER_REQUEST && data.getData() != null) {
                System.out.println("------ returened result from intent -----" + data.getData());
                File file = FileUtils.getFile(this, data.getData());
                String mime = FileUtils.getMimeType(file);
                System.out.println("------ mime type -----" + mime);
                if (mime != null) {
                    if (mime.startsWith(VIDEO)) {
                        onSelectVideo(data);
                    } else {
                        onSelectFromGalleryResult(data, mime);
                    }
                }
            }
        }
    }


    /**
     * Resolves the picked content Uri to a file path with the inherited getRealPathFromURI and
     * uploads that original file for the inherited user_id.
     */
    private void onSelectVideo(Intent data) {
        Uri contentURI = data.getData();
        System.err.println("-------- video uri --------- " + contentURI);
        String contentPath = getRealPathFromURI(contentURI, this);
        File originalFile = new File(contentPath);
        addFile(user_id, VIDEO, originalFile);
    }

    /**
     * Decodes the pick into a Bitmap, saves it through getImageUri to a new Uri, resolves that Uri
     * to a path and uploads the saved copy rather than the picked file. An IOException leaves the
     * bitmap null, so nothing is uploaded and only a stack trace is printed.
     */
    private void onSelectFromGalleryResult(Intent data, String mime) {
        Bitmap bitmap = null;
        if (data != null) {
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (bitmap != null) {
            Uri tempUri = getImageUri(getApplicationContext(), bitmap);
            String filePath = getRealPathFromURI(tempUri, this);
            // The uploader ID here comes from shared preferences under "user_id", default "", not
            // from the inherited user_id field used by onSelectVideo.
            String userId = MySharedPref.getData(getApplicationContext(), "user_id", "");
            System.out.println("------ add file to server -----");
            System.out.println(mime);
            // For example a mime of "image/jpeg" sends filetype "image", which addFile turns into
            // the "photos" type.
            addFile(userId, mime.startsWith("image") ? "image" : VIDEO, new File(filePath));
        }
    }



    /**
     * Wraps the file as one multipart part named "file[0]", using fileType as the part's media
     * type and the file's own name as its filename.
     */
    private MultipartBody.Part prepareFilePart(File file, String fileType) {
        System.out.println("----------- file ------->> " + file);
        System.out.println("----------- file ------->> " + fileType);
        RequestBody requestFile = RequestBody.create(okhttp3.MediaType.parse(fileType), file);
        return MultipartBody.Part.createFormData("file[0]", file.getName(), requestFile);
    }



    /**
     * Uploads one file with the user ID, the constant action "2" and a media type as plain-text
     * parts, showing a blocking dialog until one of the callbacks dismisses it. On status 1 it
     * fetches the shown profile again, so the new item appears in the rebuilt lists.
     */
    private void addFile(String userid, String filetype, File originalFile) {
        System.out.println("-------------- add files ---------- "+filetype);
        System.out.println("--------------  files ---------- "+originalFile);

        // Not cancellable, so the user cannot leave the dialog; both onResponse and onFailure
        // dismiss it.
        final ProgressDialog ringProgressDialog = ProgressDialog.show(SocialProfileActivity.this, "Please wait ...", "Upload File...", true);
        ringProgressDialog.setCancelable(false);
        MultipartBody.Part file = prepareFilePart(originalFile, filetype);
        // Example: "image" gives "photos", a filetype containing the VIDEO constant gives
        // "videos", and anything else sends an empty type.
        String type = filetype.contains("image") ? "photos" : filetype.contains(VIDEO) ? "videos" : "";
        RequestBody userIdRB = RequestBody.create(MediaType.parse("text/plane"), userid);
        RequestBody typeRB = RequestBody.create(MediaType.parse("text/plane"), type);
        RequestBody action = RequestBody.create(MediaType.parse("text/plane"), "2");
        Call<BaseResposeApi> call = ApiBase.getClient().uploadMedia(file, userIdRB,action,typeRB);
        System.out.println("------- data request  ---- ");
        System.out.println(type);
        System.out.println(userid);
        System.out.println(file);

        call.enqueue(new retrofit2.Callback<BaseResposeApi>() {
            @Override
            public void onResponse(Call<BaseResposeApi> call, Response<BaseResposeApi> response) {
                ringProgressDialog.dismiss();
                System.out.println(response.body());
                // A null body, such as on an HTTP error, only closes the dialog.
                if (response.body() != null) {
                    System.out.println(response.body().getStatus());
                    // The server's message is shown whatever the status; only status 1 triggers
                    // the reload.
                    ShowShortToast(SocialProfileActivity.this,response.body().getMessage());
                    if (response.body().getStatus() == 1) {

                        System.out.println("--- status true-----");
                        System.out.println(response.body().getMessage());
                        System.out.println(response.body().getStatus());
                        getUserSocialProfile(userIdToCheck);

                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResposeApi> call, Throwable t) {
                t.printStackTrace();
                ringProgressDialog.dismiss();
            }
        });
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_profile);
        TextView pageTitleTV = (TextView) findViewById(R.id.pageTitleTV);
        ImageView back_btn = (ImageView) findViewById(R.id.back_btn);
        TextView showMoreLessTV = (TextView) findViewById(R.id.showmoreTV);
        LinearLayout more_layout = (LinearLayout) findViewById(R.id.optionalLayout);

         mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
         mRecyclerView_vdo = (RecyclerView) findViewById(R.id.recycler_view_vdo);

         call_btn = (ImageView) findViewById(R.id.call_btn);
         msg_btn = (ImageView) findViewById(R.id.msg_btn);
         vdo_btn = (ImageView) findViewById(R.id.vdo_btn);
         chat_btn = (ImageView) findViewById(R.id.chat_btn);
         locationName = (TextView) findViewById(R.id.locationName);
         vdoView = (StretchVideoView) findViewById(R.id.vdoView);
         profileView = (ImageView) findViewById(R.id.profileView);

         edit_btn = (TextView) findViewById(R.id.edit_btn);
         aboutTV = (TextView) findViewById(R.id.aboutTV);
         nameTV = (TextView) findViewById(R.id.nameTV);
         heightTv = (TextView) findViewById(R.id.heightTv);
         smokeTv = (TextView) findViewById(R.id.smokeTv);
         alcoholTv = (TextView) findViewById(R.id.alcoholTv);
         drugsTv = (TextView) findViewById(R.id.drugsTv);
         xchangeIdTv = (TextView) findViewById(R.id.xchangeIdTv);
         bodyTypeTv = (TextView) findViewById(R.id.bodyTypeTv);
         ethnicTv = (TextView) findViewById(R.id.ethnicTv);
         ancestryTv = (TextView) findViewById(R.id.ancestryTv);
         relationShipTv = (TextView) findViewById(R.id.relationShipTv);

         photosTV = (TextView) findViewById(R.id.photosTV);
         videosTV = (TextView) findViewById(R.id.videosTV);
         lookinForTv = (TextView) findViewById(R.id.lookinForTv);
         educationTv = (TextView) findViewById(R.id.educationTv);
         occupationTv = (TextView) findViewById(R.id.occupationTv);
         ageTv = (TextView) findViewById(R.id.ageTv);
         socialLinktv = (TextView) findViewById(R.id.socialLinktv);
        pageTitleTV.setText(R.string.social_profile);

        chat_btn.setImageResource(R.drawable.chat_disable);
        vdo_btn.setImageResource(R.drawable.video_disable);
        call_btn.setImageResource(R.drawable.call_disable);
        msg_btn.setImageResource(R.drawable.msg_disable);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView_vdo.setHasFixedSize(true);
        // alName and alImgVdo are filled here, and no other code in this class reads them.
        alName = new ArrayList<>(Arrays.asList("", "", "", "", ""));
        alImgVdo = new ArrayList<>(Arrays.asList(R.drawable.youtube_dummy2, R.drawable.youtube_dummy1, R.drawable.youtube_dummy2));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mRecyclerView.getContext(), DividerItemDecoration.VERTICAL);
        // requireNonNull throws at start-up if the divider drawable cannot be loaded.
        dividerItemDecoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(this, R.drawable.my_custom_divider)));
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        // One decoration instance is shared by both recycler views.
        mRecyclerView_vdo.addItemDecoration(dividerItemDecoration);
         mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);

         mLayoutManager_vdo = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView_vdo.setLayoutManager(mLayoutManager_vdo);

        final Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // A missing extra gives "" for the user ID and request status and "1" for the block
            // status.
            userIdToCheck = extras.getString("user_id", "");
            reqStatus = extras.getString("request_status", "");
            blockStatus = extras.getString("blockStatus", "1");
            System.out.println("---------- block status ----------- " + blockStatus);
            System.out.println("----------- useridtocheck -------- " + userIdToCheck);
            System.out.println("----------- user_id -------- " + user_id);
            if (userIdToCheck.equalsIgnoreCase(user_id)) {
                isOwnProfile = true;
                edit_btn.setVisibility(View.VISIBLE);
                edit_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // socialProfile is read when clicked, so before the first fetch succeeds
                        // the tap does nothing.
                        editSocialProfile(socialProfile);
                    }
                });
            } else {
                edit_btn.setVisibility(View.GONE);
            }
        }

        showMoreLessTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current label decides the direction: text equal to show_more reveals the
                // optional layout and switches to show_less, anything else hides it again.
                if (showMoreLessTV.getText().toString().equalsIgnoreCase(getResources().getString(R.string.show_more))) {
                    more_layout.setVisibility(View.VISIBLE);
                    showMoreLessTV.setText(R.string.show_less);
                    showMoreLessTV.setTextColor(getResources().getColor(R.color.colorPrimary));
                    showMoreLessTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_hidemore, 0);
                } else {
                    more_layout.setVisibility(View.GONE);
                    showMoreLessTV.setText(R.string.show_more);
                    showMoreLessTV.setTextColor(getResources().getColor(R.color.light_red));
                    showMoreLessTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_showmore, 0);

                }

            }
        });

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                SocialProfileActivity.this.finish();
            }
        });

        videosTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("-------------- vdoLIst.size---- "+videosList.size());
                // On the own profile index 0 is the "Add" placeholder, which is dropped. The
                // removal changes the shared list, and onResume fetches the profile again and
                // rebuilds it when the viewer closes.
                if (videosList.size() > (isOwnProfile ? 1 : 0)) {
                    if (isOwnProfile) videosList.remove(0);
                    startActivity(new Intent(SocialProfileActivity.this, FullVideoViewActivity.class)
                            .putParcelableArrayListExtra("videoList", videosList));
                }
            }
        });

        photosTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("-------------- photoList.size ---- "+photosList.size());

                // Same rule as the videos list: drop the placeholder before handing the photos to
                // the slider, and open it only when a photo exists.
                if (photosList.size() > (isOwnProfile ? 1 : 0)) {
                    if (isOwnProfile) photosList.remove(0);
                    startActivity(new Intent(SocialProfileActivity.this, SliderActivity.class)
                            .putParcelableArrayListExtra("photoList", photosList));
                }
            }
        });


    }

    /**
     * Opens the create-page screen prefilled with the loaded profile under the "social_profile"
     * extra; a null profile does nothing.
     */
    private void editSocialProfile(SocialProfile profile) {
        if (profile != null) {
            Intent intent = new Intent(this, CreateSocialPageActivity.class)
                    .putExtra("social_profile", profile);
            startActivity(intent);
        }
    }

    /**
     * Fetches the profile for userId behind a non-cancellable dialog that both callbacks dismiss.
     * Called from onResume, after a successful upload and after a successful delete, so each of
     * these redraws the whole screen.
     */
    private void getUserSocialProfile(String userId) {
        final ProgressDialog ringProgressDialog = ProgressDialog.show(this, "Please wait ...", "Fetching Social Profile...", true);
        ringProgressDialog.setCancelable(false);
        System.out.println(userId);
        System.out.println("----------------  get user social profile  " + userId + " ----------------");
        ApiBase.getClient().getSocialUsersDetail(userId).enqueue(new retrofit2.Callback<SocialProfileResponse>() {
            @Override
            public void onResponse(Call<SocialProfileResponse> call, Response<SocialProfileResponse> response) {
                ringProgressDialog.dismiss();
                System.out.println(response.body());
                SocialProfileResponse profileResponse = response.body();
                // A null body, such as on an HTTP error, leaves the screen unchanged.
                if (profileResponse == null) {
                    return;
                }
                System.out.println(profileResponse.getStatus());
                // Status 1 carries a profile to display. Any other status opens the create-page
                // screen in place of this one on the user's own profile; on another user's, it
                // leaves the screen unchanged apart from closing the dialog, as a null body or a
                // network failure do.
                if (profileResponse.getStatus()==1) {
                    socialProfile = profileResponse.getSocialProfile();
                    setUserProfile(socialProfile);
                } else if (isOwnProfile) {
                  startActivity(new Intent(SocialProfileActivity.this, CreateSocialPageActivity.class));
                  finish();
                }
            }

            @Override
            public void onFailure(Call<SocialProfileResponse> call, Throwable t) {
                ringProgressDialog.dismiss();
                t.printStackTrace();
            }
        });
    }

    /**
     * Fills every text field from the profile, then rebuilds both media lists, the profile media,
     * the contact buttons, the map and the two adapters, in that order.
     */
    private void setUserProfile(SocialProfile socialProfile) {
        System.out.println("-------- about me ----- "+socialProfile.getAbout());
        aboutTV.setText(socialProfile.getAbout());
        nameTV.setText(socialProfile.getFirstName());
        heightTv.setText(socialProfile.getHeight());
        smokeTv.setText(socialProfile.getSmoke());
        alcoholTv.setText(socialProfile.getAlcohol());
        drugsTv.setText(socialProfile.getRecreationalDrug());
        xchangeIdTv.setText(socialProfile.getUserId());
        bodyTypeTv.setText(socialProfile.getBodyType());
        ethnicTv.setText(socialProfile.getEthnicGroup());
        ancestryTv.setText(socialProfile.getAncestry());
        relationShipTv.setText(socialProfile.getRelationship());
        lookinForTv.setText(socialProfile.getLooking());
        educationTv.setText(socialProfile.getEducation());
        occupationTv.setText(socialProfile.getOccupation());
        ageTv.setText(socialProfile.getAge());
        socialLinktv.setText(socialProfile.getSocialLink());
        // Clearing before refilling keeps repeated fetches from stacking duplicate items or
        // placeholders.
        if (photosList.size() > 0) {
            photosList.clear();
        }
        // On the own profile the first item is the "Add" placeholder
        if (isOwnProfile) {
            photosList.add(new Media("0", "Add", ""));
        }
        photosList.addAll(socialProfile.getUserPhotos());

        if (videosList.size() > 0) {
            videosList.clear();
        }
        // Same placeholder rule as for photos, so on the own profile index 0 of each list is the
        // "Add" item that the viewer click handlers drop.
        if (isOwnProfile) {
            videosList.add(new Media("0", "Add", ""));
        }
        videosList.addAll(socialProfile.getUserVideos());

        System.out.println("------------ agespinner data =========== "+socialProfile.getAge());

        // The suffix test is case-sensitive, so a URL ending in ".MP4" takes the Glide branch.
        if (socialProfile.getProfilePhoto().endsWith(".mp4")||socialProfile.getProfilePhoto().endsWith(".wmv")) {
             vdoView.setVisibility(View.VISIBLE);
             profileView.setVisibility(View.GONE);
             setProfilrVideo(socialProfile.getProfilePhoto());
        } else {
            Glide.with(this)
                    .load(socialProfile.getProfilePhoto())
                    .into(profileView);
        }

        // Contact buttons are enabled for the own profile or a block status of "1" or "4", and
        // only when the request status is "1" and contactBy is non-empty. Example: contactBy
        // "Chat,Video" splits into two entries and activates the chat and video buttons.
        if (socialProfile.getUserId().equalsIgnoreCase(user_id)||blockStatus.equalsIgnoreCase("1")||blockStatus.equalsIgnoreCase("4")) {
            if (reqStatus.length() > 0 && reqStatus.equalsIgnoreCase("1") && socialProfile.getContactBy().length() > 0) {
                String[] dataArray;
                if (socialProfile.getContactBy().contains(",")) {
                    dataArray = socialProfile.getContactBy().split(",");
                } else {
                    dataArray = new String[]{socialProfile.getContactBy()};
                }
                for (String type : dataArray) {
                    setCCTV(type);
                }
            }
        }

        else {
            // In this branch all four buttons get their disabled images.
            chat_btn.setImageResource(R.drawable.chat_disable);
            call_btn.setImageResource(R.drawable.call_disable);
            vdo_btn.setImageResource(R.drawable.video_disable);
            msg_btn.setImageResource(R.drawable.msg_disable);
        }



        System.out.println("---------- lat lng------ ");
        System.out.println(socialProfile.getUserLatitude());
        System.out.println(socialProfile.getUserLongitude());
        // The map is drawn only when both coordinate strings are non-empty; they are parsed with
        // Double.parseDouble.
        if (socialProfile.getUserLatitude().length() > 0 && socialProfile.getUserLongitude().length() > 0) {
            forMapView(Double.parseDouble(socialProfile.getUserLatitude()), Double.parseDouble(socialProfile.getUserLongitude()));
        }
        // On the own profile the list holds at least the placeholder, so this branch is reached
        // only for another user with no photos.
        if (photosList.size() == 0) {
            photosTV.setText("Photos not available");
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
             // A new adapter is built on each fetch over the same shared list and ownership flag.
             mAdapter = new HLVAdapter(SocialProfileActivity.this, photosList, "photos",isOwnProfile);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
        if (videosList == null || videosList.size() == 0) {
            mRecyclerView_vdo.setVisibility(View.GONE);
            videosTV.setText("Videos not available");
        } else {
            mRecyclerView_vdo.setVisibility(View.VISIBLE);
             mAdapter_vdo = new HLVAdapter(SocialProfileActivity.this, videosList, "videos",isOwnProfile);
            mRecyclerView_vdo.setAdapter(mAdapter_vdo);
            mAdapter_vdo.notifyDataSetChanged();
        }

    }

    /**
     * Plays the profile video at videoUrl through an invisible MediaController anchored to the
     * view. It seeks to 100 ms before preparation, and the prepared listener sets looping and
     * starts playback.
     */
    private void setProfilrVideo(String videoUrl) {
        System.out.println("--------- profile video ------- " + videoUrl);

        try {
            // Hidden media controller anchored to the video view
                      MediaController mediacontroller = new MediaController(this);
                       mediacontroller.setVisibility(View.INVISIBLE);
                       mediacontroller.setAnchorView(vdoView);

            Uri video = Uri.parse(videoUrl);
            vdoView.setMediaController(mediacontroller);
            vdoView.setVideoURI(video);

            // seekTo takes milliseconds, so playback is placed 100 ms in.
            vdoView.seekTo(100);

        } catch (Exception e)

        {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }

        // Registered outside the try block, so the listener is set even when the setup above
        // throws.
        vdoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()

        {
            // Loop the profile video once it is ready
            public void onPrepared(MediaPlayer mp) {

                mp.setLooping(true);

                vdoView.start();
            }
        });


    }

    /**
     * Enables one contact button by exact, case-sensitive match of "Chat", "Call", "Video" or
     * "Text" and makes this activity its click listener. Any other value, such as " Call" with a
     * leading space, matches nothing and is ignored.
     */
    private void setCCTV(String type) {
        switch (type) {
            case "Chat":
                chat_btn.setImageResource(R.drawable.chat_new);
                chat_btn.setOnClickListener(this);
                break;
            case "Call":
                call_btn.setImageResource(R.drawable.call_new);
                call_btn.setOnClickListener(this);
                break;
            case "Video":
                vdo_btn.setImageResource(R.drawable.video_new);
                vdo_btn.setOnClickListener(this);
                break;
            case "Text":
                msg_btn.setImageResource(R.drawable.msg_new);
                msg_btn.setOnClickListener(this);
                break;
        }
    }

    /**
     * Waits for the map asynchronously, then places a marker at the point, sets the camera on it
     * and shows the reverse-geocoded address in locationName.
     */
    private void forMapView(double lat, double lang) {
        SupportMapFragment mapFrag = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFrag.getMapAsync(googleMap -> {
            googleMap.addMarker(new MarkerOptions().position(new LatLng(lat, lang)));
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(new LatLng(lat, lang)) // Sets the center of the map to the user's location
                    .tilt(45)                   // Sets the tilt of the camera to 45 degrees
                    .bearing(45)
                    .zoom(14.5f)
                    .build();                   // Creates a CameraPosition from the builder
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            // The geocoding call runs inside the map callback, after the camera has moved.
            final String address = GeocodingLocation.getAddressFromLatlng(new LatLng(lat, lang), this, 0);
            System.out.println("-------- your location for tv ----- " + address);
            locationName.setText(address);
        });
    }

    @Override
    public void onClick(View v) {
        System.out.println("---- calling userid ----- " + socialProfile.getUserId());
        QBUser opponent = dbManager.getUserByExternalId(socialProfile.getUserId());
        System.out.println("---- calling user----- " + opponent);
        if (opponent == null) {
            Toaster.longToast("User currently unavailable.");
        } else {
            switch (v.getId()) {
                case R.id.chat_btn:
                    // The private chat is opened with a list of two users, the opponent and the
                    // current user.
                    ArrayList<QBUser> users = new ArrayList<>();
                    users.add(opponent);
                    users.add(ChatHelper.getCurrentUser());
                    startPrivateChat(users);

                    break;
                case R.id.call_btn:
                    // The call button passes false and the video button passes true to the same
                    // inherited call method.
                    startCallWithUser(false, opponent);
                    break;
                case R.id.vdo_btn:
                    startCallWithUser(true, opponent);
                    break;
                case R.id.msg_btn:
                    System.out.println("********* msg btn click *******");
                    System.out.println(opponent.getExternalId());
                    // The message box gets the opponent's external ID and the signed-in user_id.
                    openMessageBox(this, opponent.getExternalId(), user_id);
                    break;
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (userIdToCheck != null) {
            getUserSocialProfile(userIdToCheck);
        }
    }

    /**
     * Asks the server to delete one media item of the signed-in user_id, sending its media ID and
     * list position. The server's message is shown as a toast, and status 1 reloads the profile so
     * the lists and adapters reflect the removal.
     */
    public void deleteMedia(Media media, final int position){
        System.out.println("-------------- delete media ---------- "+media.getMediaId());
        final ProgressDialog ringProgressDialog = ProgressDialog.show(this, "Please wait ...", "Deleting Media...", true);
        ringProgressDialog.setCancelable(false);
        ApiBase.getClient().deleteMedia(user_id,media.getMediaId(),position).enqueue(new retrofit2.Callback<BaseResposeApi>() {
            @Override
            public void onResponse(Call<BaseResposeApi> call, Response<BaseResposeApi> response) {
                ringProgressDialog.dismiss();
                System.out.println(response.body());
                if (response.body() != null) {
                    System.out.println(response.body().getStatus());
                    Toaster.shortToast(response.body().getMessage());
                    if (response.body().getStatus() == 1) {
                        System.out.println("--- status true-----");
                        System.out.println(response.body().getMessage());
                        System.out.println(response.body().getStatus());
                        getUserSocialProfile(userIdToCheck);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResposeApi> call, Throwable t) {
                t.printStackTrace();
                ringProgressDialog.dismiss();
            }
        });
    }
}
