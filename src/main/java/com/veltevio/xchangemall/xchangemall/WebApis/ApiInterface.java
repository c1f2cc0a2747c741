/*
 * Declares, as a Retrofit service interface, every request the app makes to its backend. Most
 * methods post URL-encoded form fields, several post multipart bodies that carry files beside text
 * parts, and one issues a GET to an external search service. Each method only builds a Call:
 * nothing is sent until a caller runs execute() or enqueue(), and the reply body is decoded into
 * the declared response type by the converter of the Retrofit instance that made the
 * implementation. No state lives here, so ids such as user_id, post_id, stream_id, event_id and
 * the quickblox id must be passed on every call.
 */
package com.veltevio.xchangemall.xchangemall.WebApis;

import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.AppMallResponse;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.BaseResposeApi;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.CallLogsResponse;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.CreateEventResponse;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.CreateProfileResposeApi;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.CustomSearchResponse;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.EventCountsResponse;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.EventDetailResponse;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.LanguageResponse;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.LiveStreamListResponse;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.LocationResponse;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.LoginResponse;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.MessageResponse;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.PostDetailResponse;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.PostResponse;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.ResposeApi;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.SearchResponse;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.ShowcaseSaveResponse;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.SocialProfileResponse;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.SocialUserListResponse;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.StreamCommentResponse;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.StreamEventResponse;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.StreamResponse;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.SubLocationResponse;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.TopicListResponse;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.TravelResponse;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.UserResponse;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ApiInterface {

    /**
     * Sends the credentials, the device's coordinates and its push details in one form body. The
     * coordinates are doubles, so they go out in Java's double text: 22.5 becomes "22.5", but
     * 0.0001 becomes "1.0E-4", in scientific notation. The reply is a LoginResponse, the same type
     * used by socialLogin, getUserProfile and updateUserProfile, so one handler type fits all
     * four.
     */
    @FormUrlEncoded
    @POST("Webservice/login")
    Call<LoginResponse> loginUser(@Field("user_email") String user_email,
                                  @Field("user_pwd") String user_pwd,
                                  @Field("user_longitude") double user_longitude,
                                  @Field("user_latitude") double user_latitude,
                                  @Field("user_device_token") String user_device_token,
                                  @Field("user_device_id") String user_device_id,
                                  @Field("user_device_type") String user_device_type
    );

    /*send app mall  to list*/
    @FormUrlEncoded
    @POST("Webservice/add_user_fav_appMall")
    Call<BaseResposeApi> addAppMallToFav(@Field("user_id") String userId,
                                         @Field("am_url") String amUrl,
                                         @Field("am_cat_id") String am_cat_id,
                                         @Field("cat_type") int cat_type,
                                         @Field("other_category") String other_category
    );

    /**
     * cat_type is an int, so it is always present.
     */
    @FormUrlEncoded
    @POST("Webservice/add_user_fav_travel")
    Call<BaseResposeApi> addTravelToFav(@Field("user_id") String userId,
                                        @Field("tr_url") String trUrl,
                                        @Field("tr_cat_id") String tr_cat_id,
                                        @Field("cat_type") int cat_type,
                                        @Field("other_category") String other_category
    );

    /**
     * Login through an external account: first and last name, picture, social id and user_type
     * stand where loginUser has a password. A String argument passed as null is dropped from the
     * form rather than sent empty, so a missing last name simply does not appear. The two double
     * coordinates are always sent, as "0.0" when the caller passes zero.
     */
    @FormUrlEncoded
    @POST("Webservice/social_login")
    Call<LoginResponse> socialLogin(@Field("first_name") String first_name,
                                    @Field("last_name") String last_name,
                                    @Field("user_email") String user_email,
                                    @Field("user_pic") String user_pic,
                                    @Field("user_social_id") String user_social_id,
                                    @Field("user_device_token") String user_device_token,
                                    @Field("user_device_id") String user_device_id,
                                    @Field("user_device_type") String user_device_type,
                                    @Field("user_type") String user_type,
                                    @Field("user_longitude") double user_longitude,
                                    @Field("user_latitude") double user_latitude
    );

    /*update user's quickblox id in App*/
    @FormUrlEncoded
    @POST("Webservice/update_information")
    Call<BaseResposeApi> updateUserInfo(@Field("user_id") String user_id,
                                        @Field("quickblox_id") String quickblox_id,
                                        @Field("user_email") String user_email
    );

    /**
     * The form has a single user_id field, decoded reply type LocationResponse. A null user_id is
     * omitted, so the request then goes out with no fields at all rather than failing on the
     * device.
     */
    @FormUrlEncoded
    @POST("Webservice/news_location")
    Call<LocationResponse> getLocationList(@Field("user_id") String user_id);

    /**
     * Asks for sub-locations by location_id alone. No user id is part of the request, so two users
     * asking for the same location_id send identical bodies.
     */
    @FormUrlEncoded
    @POST("Webservice/get_sublocation")
    Call<SubLocationResponse> getSubLocationList(@Field("location_id") String location_id);

    /*find post in category*/
    @FormUrlEncoded
    @POST("Webservice/search_post")
    Call<SearchResponse> loadPostData(@Field("user_id") String user_id,
                                      @Field("val") String val,
                                      @Field("type") String type,
                                      @Field("sortby") String sortby,
                                      @Field("price_min") String price_min,
                                      @Field("price_max") String price_max,
                                      @Field("country") String country,
                                      @Field("city") String city,
                                      @Field("pcat_id") String pcat_id,
                                      @Field("latitude") String latitude,
                                      @Field("longitude") String longitude,
                                      @Field("cat_id") String cat_id
    );

    /*get details of particular post */
    @FormUrlEncoded
    @POST("Webservice/get_post_details")
    Call<PostDetailResponse> getPostDetail(@Field("user_id") String user_id,
                                           @Field("post_id") String post_id
    );

    /*find app mall category*/
    @FormUrlEncoded
    @POST("Webservice/appMall_list")
    Call<AppMallResponse> getAppMallList(@Field("user_id") String user_id,
                                         @Field("cat_id") String cat_id,
                                         @Field("search_val") String search_val,
                                         @Field("language_id") String language_id
    );

    /*find travel category*/
    @FormUrlEncoded
    @POST("Webservice/travel")
    Call<TravelResponse> getTravelSiteList(@Field("user_id") String user_id,
                                           @Field("cat_id") String cat_id,
                                           @Field("location_id") String location_id,
                                           @Field("sub_loc_id") String sub_loc_id,
                                           @Field("tr_link_id") String tr_link_id,
                                           @Field("check_status") String check_status,
                                           @Field("val") String val,
                                           @Field("pcat_id") String pcat_id
    );

    /**
     * Marks an existing catalog entry, named by am_id, with an int check_status; addAppMallToFav
     * instead posts a URL together with category fields. Because check_status is a primitive, it
     * is always written, so the caller has to choose a value on every call.
     */
    @FormUrlEncoded
    @POST("Webservice/add_favorite_appMall")
    Call<BaseResposeApi> sendAppMallURLToFav(@Field("user_id") String user_id,
                                             @Field("am_id") String am_id,
                                             @Field("check_status") int check_status
    );

    /**
     * Travel counterpart of sendAppMallURLToFav, keyed by tr_id instead of am_id and posting to
     * its own path. check_status is a primitive int, so it is always present in the form.
     */
    @FormUrlEncoded
    @POST("Webservice/add_favorite_travel")
    Call<BaseResposeApi> sendTravelURLToFav(@Field("user_id") String user_id,
                                            @Field("tr_id") String tr_id,
                                            @Field("check_status") int check_status
    );

    /*send user id to api*/
    @FormUrlEncoded
    @POST("Webservice/get_profile")
    Call<LoginResponse> getUserProfile(@Field("user_id") String user_id
    );

    /**
     * The parameters run longitude first, then latitude, the reverse of the usual pair order. Both
     * are doubles, so swapped arguments still compile and are sent under the wrong field names
     * without any error on the device.
     */
    @FormUrlEncoded
    @POST("Webservice/updateUserLocation")
    Call<BaseResposeApi> updateUserLocation(@Field("user_id") String user_id,
                                            @Field("longitude") double longitude,
                                            @Field("latitude") double latitude
    );

    /**
     * Sends up to fifteen text fields, all Strings, so any passed as null is dropped and only the
     * rest reach the server. The three hide_status values and contact_by travel as text too. The
     * multipart profile-picture method in this interface posts to this same path but decodes a
     * UserResponse, whereas this one decodes a LoginResponse.
     */
    @FormUrlEncoded
    @POST("Webservice/update_profile")
    Call<LoginResponse> updateUserProfile(@Field("user_id") String user_id,
                                          @Field("name") String name,
                                          @Field("gender") String gender,
                                          @Field("dob") String dob,
                                          @Field("occupation") String occupation,
                                          @Field("work_place") String work_place,
                                          @Field("interest") String interest,
                                          @Field("education") String education,
                                          @Field("user_phone") String user_phone,
                                          @Field("social_link") String social_link,
                                          @Field("about_me") String about_me,
                                          @Field("email_hide_status") String email_hide_status,
                                          @Field("phone_hide_status") String phone_hide_status,
                                          @Field("dob_hide_status") String dob_hide_status,
                                          @Field("contact_by") String contact_by
    );

    /**
     * The quickblox id is an int here, while updateUserInfo sends it as a String and exitTopic as
     * a boxed Integer. As a primitive it is always written, so a caller without an id still sends
     * a number, for example "0".
     */
    @FormUrlEncoded
    @POST("Webservice/update_quickblox")
    Call<BaseResposeApi> sendQbIdToServer(@Field("user_id") String user_id,
                                          @Field("quickblox_id") int quickblox_id
    );

    /**
     * Carries only user_id; the outcome comes back in the shared BaseResposeApi type. Device token
     * and device id are not part of this request.
     */
    @FormUrlEncoded
    @POST("Webservice/logout")
    Call<BaseResposeApi> logoutUser(@Field("user_id") String user_id
    );

    /**
     * The form key is user_name, not the user_email key that loginUser uses, so the caller's value
     * must match what this field expects. A null argument leaves the form with no fields.
     */
    @FormUrlEncoded
    @POST("Webservice/forget_password")
    Call<BaseResposeApi> forgotPassword(@Field("user_name") String user_name
    );

    /*upload the media in app*/
    @Multipart
    @POST("Webservice/update_profile")
    Call<UserResponse> updateProfilePic(
            @Part MultipartBody.Part ProfileImage,
            @Part("upload_type") RequestBody upload_type,
            @Part("user_id") RequestBody userId

    );


    /*upload the media in app*/
    @Multipart
    @POST("Webservice/upload_media")
    Call<BaseResposeApi> uploadMedia(
            @Part MultipartBody.Part ThumbNail,
            @Part("user_id") RequestBody userId,
            @Part("profile_type") RequestBody profile_type,
            @Part("request_type") RequestBody request_type

    );

    /**
     * media_id is text and may be omitted when null, but media_type is a primitive int and so
     * always appears in the form. The int goes out as its decimal text, for example 2 becomes "2".
     */
    @FormUrlEncoded
    @POST("Webservice/delete_media")
    Call<BaseResposeApi> deleteMedia(
            @Field("user_id") String user_id,
            @Field("media_id") String media_id,
            @Field("media_type") int media_type

    );

    /**
     * Sends the push token and device type, but no device id, unlike the login calls. The reply is
     * decoded as ResposeApi rather than the BaseResposeApi that most methods here use, so handlers
     * for the two differ.
     */
    @FormUrlEncoded
    @POST("webservice/updateDiviceToken")
    Call<ResposeApi> updateDeviceToken(
            @Field("user_id") String user_id,
            @Field("user_device_token") String user_device_token,
            @Field("user_device_type") String user_device_type

    );

    /*upload the media in app*/
    @Multipart
    @POST("Webservice/add_property")
    Call<PostResponse> addProperty(
            @Part List<MultipartBody.Part> property,
            @Part("contact_by")RequestBody contact_by,
            @Part("title") RequestBody title,
            @Part("user_id") RequestBody userId,
            @Part("size") RequestBody size,
            @Part("cat_friendly") RequestBody cat_frinedly,
            @Part("dog_friendly") RequestBody dog_frinedly,
            @Part("bathrooms") RequestBody bathrooms,
            @Part("rooms_bedrooms") RequestBody rooms_bedrooms,
            @Part("currency_code") RequestBody currency_code,
            @Part("contact_person") RequestBody contact_person,
            @Part("parent_category") RequestBody parent_category,
            @Part("category") RequestBody category,
            @Part("lng") RequestBody lng,
            @Part("latitude") RequestBody latitude,
            @Part("longitude") RequestBody longitude,
            @Part("description") RequestBody description,
            @Part("phone_no") RequestBody phone_no,
            @Part("timezone") RequestBody timezone,
            @Part("address") RequestBody address,
            @Part("price") RequestBody price,
            @Part("video_count") RequestBody video_count,
            @Part("post_option_1") RequestBody post_option_1,
            @Part("post_option_2") RequestBody post_option_2,
            @Part("post_option_3") RequestBody post_option_3,
            @Part("post_option_4") RequestBody post_option_4

    );

    /*upload the media in app*/
    @Multipart
    @POST("Webservice/add_business_post")
    Call<PostResponse> addService(
            @Part List<MultipartBody.Part> business,
            @Part("contact_by")RequestBody contact_by,
            @Part("business_name") RequestBody title,
            @Part("user_id") RequestBody userId,
            @Part("about_business") RequestBody about_business,
            @Part("social_media_link") RequestBody social_media_link,
            @Part("currency_code") RequestBody currency_code,
            @Part("website_link") RequestBody website_link,
            @Part("parent_category") RequestBody parent_category,
            @Part("category") RequestBody category,
            @Part("lng") RequestBody lng,
            @Part("latitude") RequestBody latitude,
            @Part("longitude") RequestBody longitude,
            @Part("description") RequestBody description,
            @Part("timezone") RequestBody timezone,
            @Part("address") RequestBody address,
            @Part("hours_of_operation") RequestBody hours_of_operation,
            @Part("video_count") RequestBody video_count,
            @Part("post_option_1") RequestBody post_option_1,
            @Part("post_option_2") RequestBody post_option_2,
            @Part("post_option_3") RequestBody post_option_3,
            @Part("post_option_4") RequestBody post_option_4

    );

    /*upload the media in app*/
    @Multipart
    @POST("Webservice/addpost")
    Call<PostResponse> addPost(
            @Part List<MultipartBody.Part> post,
            @Part("contact_by")RequestBody contact_by,
            @Part("title") RequestBody title,
            @Part("user_id") RequestBody userId,
            @Part("size") RequestBody size,
            @Part("conditions") RequestBody conditions,
            @Part("currency_code") RequestBody currency_code,
            @Part("contact_person") RequestBody contact_person,
            @Part("parent_category") RequestBody parent_category,
            @Part("category") RequestBody category,
            @Part("lng") RequestBody lng,
            @Part("latitude") RequestBody latitude,
            @Part("longitude") RequestBody longitude,
            @Part("description") RequestBody description,
            @Part("phone_no") RequestBody phone_no,
            @Part("timezone") RequestBody timezone,
            @Part("address") RequestBody address,
            @Part("price") RequestBody price,
            @Part("video_count") RequestBody video_count,
            @Part("post_option_1") RequestBody post_option_1,
            @Part("post_option_2") RequestBody post_option_2,
            @Part("post_option_3") RequestBody post_option_3,
            @Part("post_option_4") RequestBody post_option_4

    );

    /*upload the media in app*/
    @Multipart
    @POST("Webservice/job_post")
    Call<PostResponse> addJobs(
            @Part List<MultipartBody.Part> post,
            @Part("contact_by")RequestBody contact_by,
            @Part("title") RequestBody title,
            @Part("user_id") RequestBody userId,
            @Part("job_responsibilities") RequestBody job_responsibilities,
            @Part("experience_skills") RequestBody experience_skills,
            @Part("job_type") RequestBody job_type,
            @Part("contact_person") RequestBody contact_person,
            @Part("parent_category") RequestBody parent_category,
            @Part("category") RequestBody category,
            @Part("lng") RequestBody lng,
            @Part("latitude") RequestBody latitude,
            @Part("longitude") RequestBody longitude,
            @Part("description") RequestBody description,
            @Part("phone_no") RequestBody phone_no,
            @Part("timezone") RequestBody timezone,
            @Part("address") RequestBody address,
            @Part("salary_as_per") RequestBody salary_as_per,
            @Part("currency_code") RequestBody currency_code,
            @Part("video_count") RequestBody video_count,
            @Part("post_option_1") RequestBody post_option_1,
            @Part("post_option_2") RequestBody post_option_2,
            @Part("post_option_3") RequestBody post_option_3,
            @Part("post_option_4") RequestBody post_option_4

    );

    /*upload the media in app*/
    @Multipart
    @POST("Webservice/edit_property")
    Call<EditResponse> editProperty(
            @Part List<MultipartBody.Part> property,
            @Part("post_id")RequestBody post_id,
            @Part("contact_by")RequestBody contact_by,
            @Part("title") RequestBody title,
            @Part("user_id") RequestBody userId,
            @Part("size") RequestBody size,
            @Part("bathrooms") RequestBody bathrooms,
            @Part("rooms_bedrooms") RequestBody rooms_bedrooms,
            @Part("currency_code") RequestBody currency_code,
            @Part("contact_person") RequestBody contact_person,
            @Part("parent_category") RequestBody parent_category,
            @Part("category") RequestBody category,
            @Part("latitude") RequestBody latitude,
            @Part("longitude") RequestBody longitude,
            @Part("description") RequestBody description,
            @Part("phone_no") RequestBody phone_no,
            @Part("address") RequestBody address,
            @Part("price") RequestBody price

    );

    /*upload the media in app*/
    @Multipart
    @POST("Webservice/edit_business_post ")
    Call<EditServices> editService(
            @Part List<MultipartBody.Part> service,
            @Part("post_id")RequestBody post_id,
            @Part("business_name") RequestBody title,
            @Part("user_id") RequestBody userId,
            @Part("about_business") RequestBody about_business,
            @Part("social_media_link") RequestBody social_media_link,
            @Part("website_link") RequestBody website_link,
            @Part("parent_category") RequestBody parent_category,
            @Part("category") RequestBody category,
            @Part("latitude") RequestBody latitude,
            @Part("longitude") RequestBody longitude,
            @Part("description") RequestBody description,
            @Part("address") RequestBody address,
            @Part("hours_of_operation") RequestBody hours_of_operation,
            @Part("contact_by") RequestBody contact_by,
            @Part("phone_no") RequestBody phone_no

    );

    /*upload the media in app*/
    @Multipart
    @POST("Webservice/editpost")
    Call<PostResponse> editPost(
            @Part List<MultipartBody.Part> post,
            @Part("contact_by")RequestBody contact_by,
            @Part("post_id") RequestBody post_id,
            @Part("title") RequestBody title,
            @Part("user_id") RequestBody userId,
            @Part("size") RequestBody size,
            @Part("conditions") RequestBody conditions,
            @Part("currency_code") RequestBody currency_code,
            @Part("contact_person") RequestBody contact_person,
            @Part("parent_category") RequestBody parent_category,
            @Part("category") RequestBody category,
            @Part("latitude") RequestBody latitude,
            @Part("longitude") RequestBody longitude,
            @Part("description") RequestBody description,
            @Part("phone_no") RequestBody phone_no,
            @Part("timezone") RequestBody timezone,
            @Part("address") RequestBody address,
            @Part("price") RequestBody price,
            @Part("video_count") RequestBody video_count

    );

    /*upload the media in app*/
    @Multipart
    @POST("Webservice/edit_job_post")
    Call<PostResponse> editJobs(
            @Part List<MultipartBody.Part> job,
            @Part("contact_by")RequestBody contact_by,
            @Part("post_id") RequestBody post_id,
            @Part("title") RequestBody title,
            @Part("user_id") RequestBody userId,
            @Part("job_responsibilities") RequestBody job_responsibilities,
            @Part("experience_skills") RequestBody experience_skills,
            @Part("job_type") RequestBody job_type,
            @Part("salary_as_per") RequestBody salary_as_per,
            @Part("currency_code") RequestBody currency_code,
            @Part("contact_person") RequestBody contact_person,
            @Part("parent_category") RequestBody parent_category,
            @Part("category") RequestBody category,
            @Part("latitude") RequestBody latitude,
            @Part("longitude") RequestBody longitude,
            @Part("description") RequestBody description,
            @Part("phone_no") RequestBody phone_no,
            @Part("timezone") RequestBody timezone,
            @Part("address") RequestBody address,
            @Part("price") RequestBody price,
            @Part("video_count") RequestBody video_count

    );

    /**
     * request_type is an int and is always written first in the form; user_id follows and is
     * dropped when null. The messages come back as a MessageResponse.
     */
    @FormUrlEncoded
    @POST("webservice/get_messages")
    Call<MessageResponse> getUserMessages(@Field("request_type") int request_type,
                                          @Field("user_id") String user_id
    );

    /**
     * Both amount and currency are Strings, so the caller's formatting reaches the server
     * unchanged: "10.50" is sent as "10.50", unlike the double fields elsewhere, which pass
     * through Java's number formatting. No user id is part of this request.
     */
    @FormUrlEncoded
    @POST("Webservice/currency_change")
    Call<BaseResposeApi> currencyChange(@Field("amount") String amount,
                                        @Field("currency") String currency
    );


    /**
     * user_id is a boxed Integer, so a null id is omitted from the form instead of causing an
     * unboxing error; sendNotificationToWebUser takes the same key as a primitive int, which is
     * always sent. The other five fields are Strings, each dropped when null.
     */
    @FormUrlEncoded
    @POST("Webservice/sendMessageNotification")
    Call<BaseResposeApi> sendPush(@Field("user_id") Integer user_id,
                                  @Field("sender_user_id") String sender_user_id,
                                  @Field("message") String message,
                                  @Field("type") String type,
                                  @Field("user_name") String user_name,
                                  @Field("dialog_id") String dialog_id
    );


    /**
     * Sends only user_id and decodes a LanguageResponse; a null user_id leaves the form empty.
     */
    @FormUrlEncoded
    @POST("Webservice/languageList")
    Call<LanguageResponse> getLanguageList(@Field("user_id") String user_id
    );

    /*add data to stream server*/
    @FormUrlEncoded
    @POST("Streaming/createStreaming")
    Call<StreamResponse> createSocialBroadcast(@Field("user_id") String user_id,
                                               @Field("stream_name") String stream_id,
                                               @Field("source") String source,
                                               @Field("post_id") String post_id
    );


    /*add data to stream server*/
    @FormUrlEncoded
    @POST("Streaming/endStreaming")
    Call<BaseResposeApi> endBroadcast(@Field("stream_id") String stream_id
    );

    /**
     * Combines paging, filters and position in one form. lastTime, type and most_recent are
     * primitive ints and latitude and longitude are doubles, so those five keys appear on every
     * call. The five Strings are dropped when null: passing null for search_text and post_city,
     * for example, sends eight fields instead of ten.
     */
    @FormUrlEncoded
    @POST("Streaming/getLiveStreamingData")
    Call<LiveStreamListResponse> getLiveStreamingData(@Field("request_type") String request_type,
                                                      @Field("user_id") String user_id,
                                                      @Field("lastTime") int lastTime,
                                                      @Field("type") int type,
                                                      @Field("search_text") String search_text,
                                                      @Field("showcase_categories") String showcase_categories,
                                                      @Field("most_recent") int most_recent,
                                                      @Field("latitude") double latitude,
                                                      @Field("longitude") double longitude,
                                                      @Field("post_city") String post_city
    );

    /**
     * Deletes by the user_id and stream_id pair under the Streaming path; deletePost removes posts
     * through a separate Webservice path keyed by post_id.
     */
    @FormUrlEncoded
    @POST("Streaming/deleteposts")
    Call<BaseResposeApi> deleteShowcasePost(@Field("user_id") String user_id,
                                            @Field("stream_id") String stream_id
    );

    /**
     * The time marker here is a String under the key last_time, whereas getLiveStreamingData sends
     * an int under lastTime. The two values are therefore formatted and named independently by
     * their callers.
     */
    @FormUrlEncoded
    @POST("Streaming/getStreamComments")
    Call<StreamCommentResponse> getComment(@Field("stream_id") String stream_id,
                                           @Field("last_time") String last_time
    );

    /*add data to stream server*/
    @FormUrlEncoded
    @POST("Streaming/events")
    Call<StreamEventResponse> sendCommentToServer(@Field("event") String event,
                                                  @Field("user_id") String user_id,
                                                  @Field("stream_id") String stream_id,
                                                  @Field("comments") String comments
    );

    /*add data to stream server*/
    @FormUrlEncoded
    @POST("Streaming/events")
    Call<StreamEventResponse> sendEventsToStreaming(@Field("event") String event,
                                                    @Field("user_id") String user_id,
                                                    @Field("stream_id") String stream_id,
                                                    @Field("status") int status
    );

    /*add data to stream server*/
    @FormUrlEncoded
    @POST("Streaming/reportspam")
    Call<BaseResposeApi> reportStream(@Field("streamId") String streamId,
                                      @Field("user_id") String user_id
    );

    /**
     * user_id is a primitive int, so it is always written, while the opponent id and dialog id are
     * Strings that vanish when null. The path sits under Notification, separate from the
     * Webservice and Streaming groups.
     */
    @FormUrlEncoded
    @POST("Notification/sendChatCallMessage")
    Call<BaseResposeApi> sendNotificationToWebUser(@Field("user_id") int user_id,
                                                   @Field("opponent_user_id") String opponent_user_id,
                                                   @Field("dialog_id") String dialog_id,
                                                   @Field("type") String type
    );

    /**
     * One user_id in, one SocialProfileResponse out; a null id sends a form with no fields.
     */
    @FormUrlEncoded
    @POST("Webservice/getSocialUsersDetail")
    Call<SocialProfileResponse> getSocialUsersDetail(@Field("user_id") String user_id
    );

    /**
     * All seven filters are Strings, so a filter the caller leaves null is not sent at all. For
     * example, passing only user_id and search writes two keys and leaves out the other five. The
     * reply type SocialUserListResponse is shared with getAllSocialRequest.
     */
    @FormUrlEncoded
    @POST("Webservice/getAllSocialUser")
    Call<SocialUserListResponse> getAllSocialUserList(@Field("user_id") String user_id,
                                                      @Field("ancestry") String ancestry,
                                                      @Field("age") String age,
                                                      @Field("relationship") String relationship,
                                                      @Field("ethnic_group") String ethnic_group,
                                                      @Field("looking") String looking,
                                                      @Field("search") String search
    );

    /**
     * The form keys postUserID and UserID are mixed-case literals and are written exactly as
     * shown. Each of the three Strings is omitted when null.
     */
    @FormUrlEncoded
    @POST("Webservice/saveMessage")
    Call<BaseResposeApi> sendTextMessage(@Field("message") String message,
                                         @Field("postUserID") String postUserID,
                                         @Field("UserID") String UserID
    );

    /**
     * Looks topics up by the int quickblox id rather than by user_id; the int is always written,
     * as decimal text.
     */
    @FormUrlEncoded
    @POST("Webservice/getTopicListByUser")
    Call<TopicListResponse> getTopicByUserId(@Field("quickblox_id") int quickblox_id
    );


    /*create social profile*/
    @FormUrlEncoded
    @POST("Webservice/createSocialProfile")
    Call<CreateProfileResposeApi> createSocialProfileServer(@Field("user_id") String user_id,
                                                            @Field("contact_by") String contact_by,
                                                            @Field("height") String height,
                                                            @Field("smoke") String smoke,
                                                            @Field("alcohol") String alcohol,
                                                            @Field("recreational_drug") String recreational_drug,
                                                            @Field("body_type") String body_type,
                                                            @Field("ethnic_group") String ethnic_group,
                                                            @Field("ancestry") String ancestry,
                                                            @Field("relationship") String relationship,
                                                            @Field("looking") int looking,
                                                            @Field("education") String education,
                                                            @Field("occupation") String occupation,
                                                            @Field("age") String age,
                                                            @Field("price") String price,
                                                            @Field("social_link") String social_link,
                                                            @Field("social_user_id") String social_user_id,
                                                            @Field("about") String about
    );

    /*upload the media in app*/
    @Multipart
    @POST("Streaming/saveShowcase")
    Call<ShowcaseSaveResponse> saveShowCaseData(
            @Part List<MultipartBody.Part> post,
            @Part("act")RequestBody act,
            @Part("user_id") RequestBody user_id,
            @Part("post_title") RequestBody post_title,
            @Part("post_description") RequestBody post_description,
            @Part("phone_number") RequestBody phone_number,
            @Part("request_type") RequestBody request_type,
            @Part("extension") RequestBody extension,
            @Part("contact_name") RequestBody contact_name,
            @Part("language") RequestBody language,
            @Part("start_date") RequestBody start_date,
            @Part("start_time") RequestBody start_time,
            @Part("end_date") RequestBody end_date,
            @Part("end_time") RequestBody end_time,
            @Part("showcase_categories") RequestBody showcase_categories,
            @Part("latitude") RequestBody latitude,
            @Part("longitude") RequestBody longitude,
            @Part("post_city") RequestBody post_city,
            @Part("price") RequestBody price,
            @Part("currency") RequestBody currency

    );

    /*upload the media in app*/
    @Multipart
    @POST("Webservice/addEvent")
    Call<CreateEventResponse> createEvent(
            @Part List<MultipartBody.Part> post,
            @Part("event_id")RequestBody event_id,
            @Part("eventName") RequestBody eventName,
            @Part("user_id") RequestBody user_id,
            @Part("location") RequestBody location,
            @Part("hostedBy") RequestBody hostedBy,
            @Part("phoneNo") RequestBody phoneNo,
            @Part("startDate") RequestBody startDate,
            @Part("startTime") RequestBody startTime,
            @Part("endDate") RequestBody endDate,
            @Part("endTime") RequestBody endTime,
            @Part("latitude") RequestBody latitude,
            @Part("longitude") RequestBody longitude,
            @Part("description") RequestBody description,
            @Part("type") RequestBody type,
            @Part("timezone") RequestBody timezone,
            @Part("fee_type") RequestBody fee_type,
            @Part("eventAmount") RequestBody eventAmount,
            @Part("source_type") RequestBody source_type,
            @Part("currency") RequestBody currency

    );

    /**
     * The annotation holds a full address, so Retrofit sends this request to that host instead of
     * the base URL, with the fixed query parameters kept and q and start appended after them.
     * start is a primitive int and always present, so a first page is requested by passing an
     * explicit number. The reply is decoded into CustomSearchResponse by the same converter used
     * for every other call.
     */
    @GET("https://www.googleapis.com/customsearch/v1?key=YOUR_API_KEY&cx=YOUR_SEARCH_ENGINE_ID")
    Call<CustomSearchResponse> getResult(@Query("q") String query,@Query("start") int last_count);

    /*get Live Stream event */
    @FormUrlEncoded
    @POST("Streaming/getStreamCounts")
    Call<EventCountsResponse> getEventsCount(@Field("stream_id") String stream_id
    );

    /**
     * Posts a sender id and a receiver id under Webservice/getSocialUserRequest. Both are Strings,
     * so a null on either side drops that key from the form.
     */
    @FormUrlEncoded
    @POST("Webservice/getSocialUserRequest")
    Call<BaseResposeApi> sendRequest(@Field("request_sender_id") String request_sender_id,
                                     @Field("request_receiver_id") String request_receiver_id

    );

    /**
     * Returns a SocialUserListResponse, the same type as getAllSocialUserList, so both lists can
     * be handled by the same parsing and display code.
     */
    @FormUrlEncoded
    @POST("Webservice/requestFriendsUserid")
    Call<SocialUserListResponse> getAllSocialRequest(@Field("user_id") String user_id

    );

    /**
     * request_status is a primitive int and so always appears; the request id and opponent id are
     * Strings and are omitted when null. The int is sent as its decimal text, for example 1
     * becomes "1".
     */
    @FormUrlEncoded
    @POST("Webservice/friendRequestAcceptandReject")
    Call<BaseResposeApi> acceptRejectRequest(@Field("freind_request_id") String freind_request_id,
                                             @Field("request_status") int request_status,
                                             @Field("opponent_id") String opponent_id

    );

    /**
     * All five values, including member and users, are plain Strings, so any list the caller wants
     * to send must already be joined into one text value before this call.
     */
    @FormUrlEncoded
    @POST("Webservice/EventAttendance")
    Call<BaseResposeApi> saveEventAttendence(@Field("eventID") String eventID,
                                             @Field("user_id") String user_id,
                                             @Field("type") String type,
                                             @Field("member") String member,
                                             @Field("users") String users

    );


    /**
     * The path is getEvents, but the reply type is EventDetailResponse and the form carries both
     * user_id and event_id. A null event_id drops that key and leaves only user_id.
     */
    @FormUrlEncoded
    @POST("Webservice/getEvents")
    Call<EventDetailResponse> getEventDetail(@Field("user_id") String user_id,
                                             @Field("event_id") String event_id
    );

    /**
     * Deletes by the user_id and event_id pair and decodes ResposeApi, not the BaseResposeApi used
     * by deletePost and deleteShowcasePost.
     */
    @FormUrlEncoded
    @POST("Webservice/delete_event")
    Call<ResposeApi> deleteEvent(@Field("user_id") String user_id,
                                 @Field("event_id") String event_id

    );

    /**
     * The path begins with a slash, so Retrofit resolves it from the root of the base URL's host
     * and ignores any path segments the base URL carries. All ten payment values, the amount among
     * them, are Strings and are sent exactly as the caller formats them; any passed as null is
     * dropped.
     */
    @FormUrlEncoded
    @POST("/paypal/paymentSuccess")
    Call<ResposeApi> savePaymentStatus(@Field("postId") String postId,
                                       @Field("userId") String userId,
                                       @Field("requestType") String requestType,
                                       @Field("txnId") String txnId,
                                       @Field("currency") String currency,
                                       @Field("paymentGross") String paymentGross,
                                       @Field("itemName") String itemName,
                                       @Field("itemNumber") String itemNumber,
                                       @Field("paymentDate") String paymentDate,
                                       @Field("paymentStatus") String paymentStatus


    );

    /**
     * status is a primitive int, so the same call serves both values the caller may pass. The
     * blocker and blocked ids are Strings and are omitted when null.
     */
    @FormUrlEncoded
    @POST("Webservice/blockSocialUser")
    Call<BaseResposeApi> blockUser(@Field("blocker_id") String blocker_id,
                                     @Field("social_user_id") String social_user_id,
                                                            @Field("status") int status
    );

    /**
     * Takes the quickblox id as a primitive int, like getTopicByUserId, so a caller always sends a
     * number, and decodes a CallLogsResponse.
     */
    @FormUrlEncoded
    @POST("Webservice/getCallLogs")
    Call<CallLogsResponse> getCallLogs(@Field("quickblox_id") int quickblox_id
    );

    /**
     * Removes a post by the user_id and post_id pair through the Webservice group. Both are
     * Strings, so a null on either side drops that key from the form.
     */
    @FormUrlEncoded
    @POST("Webservice/delete_post")
    Call<BaseResposeApi> deletePost(@Field("user_id") String user_id,
                                            @Field("post_id") String post_id
    );

    /*delete the topic */
    @FormUrlEncoded
    @POST("Webservice/exit_db_subgroup_dialog")
    Call<BaseResposeApi> exitTopic(@Field("user_id") String user_id,
                                            @Field("quickblox_id") Integer quickblox_id,
                                            @Field("dialog_id") String dialog_id
    );

    /**
     * rate is a primitive int and always present; the three ids are Strings. For example, a rating
     * of 4 is written as "4" alongside whichever ids are non-null.
     */
    @FormUrlEncoded
    @POST("Webservice/post_ratings")
    Call<BaseResposeApi> ratePost(@Field("parent_category_id") String parent_category_id,
                                  @Field("post_id") String post_id,
                                  @Field("user_id") String user_id,
                                  @Field("rate") int rate
    );
}
