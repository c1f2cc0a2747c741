/*
 * Gathers string and integer constants, most of them numeric category ids held as strings,
 * lower-case key names, and push or status codes, plus one mutable static slot for a user object.
 * The values are plain literals. Callers compare the strings with equals and the ints with ==.
 * Several int codes reuse the same number in different groups, so a code only has meaning together
 * with the field it was read from.
 */
package com.veltevio.xchangemall.xchangemall.Constants;

import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model.User;

public class ConstCategory {

    /**
     * Root category ids are kept as numeric strings rather than ints, so they compare directly
     * with string ids without parsing; SERVICES_ROOT, for example, is the text "101", not the
     * number 101.
     */
    public static final String SOCIAL_ROOT = "100";
    public static final String PROPERTY_RENTAL_ROOT = "102";
    public static final String PROPERTY_SALE_ROOT = "272";
    public static final String COMMUNITY_ROOT = "106";
    public static final String SHOWCASE_ROOT = "105";
    public static final String APP_MALL_ROOT = "556";
    public static final String SERVICES_ROOT = "101";
    public static final String FORSALE_ROOT = "104";
    public static final String JOBS_ROOT = "103";

    public static final String MY_AVAILABILITY_ROOT = "279";
    public static final String NEWS_ROOT = "309";
    public static final String  BUDDIES_ROOT= "383";
    public static final String EVENTS_ROOT = "384";
    public static final String  GAMES_ROOT = "373";

    public static final String MEDIA_ROOT = "517";
    public static final String SHOPPING_ROOT = "519";
    public static final String TRAVEL_ROOT = "520";

    public static final String BUSINESS = "business";
    public static final String JOB = "job";
    public static final String FAVOURITES = "favourites";
    public static final String UPCOMING = "upcoming";
    public static final String USER_VIEWS = "views";
    public static final String USER_LIKES = "likes";
    public static final String USER_DISLIKES = "dislikes";

    public static final String USERNAME = "user_name";
    public static final String USERID = "user_id";
    public static final String FIRST_NAME = "first_name";
    public static final String PUSH_MESSAGE = "message";
    /**
     * The push type markers below mix word strings and digit strings; PUSH_TYPE_MESSAGE, for
     * example, is the text "6", so it has to be compared as a string and not as an int.
     */
    public static final String PUSH_TYPE = "CUSTOME_CHAT_PUSH";
    public static final String PUSH_TYPE_CALL = "CUSTOME_CALL_PUSH";
    public static final String PUSH_MESSAGE_TYPE_CALL = "push_type_call";
    public static final String PUSH_MESSAGE_TYPE = "message_type";
    public static final String PUSH_MESSAGE_TYPE_VOIP = "1";
    public static final String PUSH_TYPE_MESSAGE = "6";
    public static final String PUSH_TYPE_SOCIAL_REQ = "7";
    public static final String PUSH_TYPE_SOCIAL_REQ_CANCELLED = "8";
    public static final String PUSH_TYPE_SESSION_EXPIRE = "9";
    public static final String PUSH_TYPE_WEB_CALL = "call";
    public static final String PUSH_TYPE_WEB_CHAT = "chat";
    public static final String GENDER = "gender";
    public static final String USER_PROFILE_PIC = "user_profile_pic";
    /**
     * Social request codes overlap in value: SOCIAL_REQ_FRIENDS and SOCIAL_REQ_ACCEPT are both 1,
     * SOCIAL_REQ_SENT and SOCIAL_REQ_REJECT are both 2, and SOCIAL_REQ_RECEIVE and
     * SOCIAL_REQ_CANCEL are both 3, so a switch over these ints cannot hold two of them as
     * separate cases.
     */
    public static final int SOCIAL_REQ_NEW = 0;
    public static final int SOCIAL_REQ_FRIENDS = 1;
    public static final int SOCIAL_REQ_SENT = 2;
    public static final int SOCIAL_REQ_ACCEPT = 1;
    public static final int SOCIAL_REQ_REJECT = 2;
    public static final int SOCIAL_REQ_RECEIVE = 3;
    public static final int SOCIAL_REQ_CANCEL = 3;
    public static final int SOCIAL_REQ_UNFOLLOW = 4;
    /**
     * Block states use 1 to 4 without gaps: unblocked is 1, blocked is 2, blocked by the other
     * user is 3, and reported is 4.
     */
    public static final int USER_BLOCKED = 2;
    public static final int USER_REPRTED = 4;
    public static final int USER_UNBLOCKED = 1;
    public static final int BLOCKED_BY_USER = 3;
    public static final String EMAIL = "user_email";
    public static final String MESSAGE_TYPE = "type";
    public static final String MESSAGE = "message";
    public static final String MESSAGE_DIALOG_ID = "dialog_id";
    /**
     * MESSAGE_USER_ID has the same text as USERID, and MESSAGE has the same text as PUSH_MESSAGE,
     * so either name reads the same key.
     */
    public static final String MESSAGE_USER_ID = "user_id";
    public static final String IS_USER_LOGIN = "IS_USER_LOGIN";
    public static final String MAIN_CAT_KEY = "MainCatType";
    public static final String VIDEOS = "videos";
    public static final String PHOTOS= "photos";
    public static final String SOCIAL_USERID = "social_user_id";
    public static final String RECORDED_AUDIO = "recorded_audio";
    public static final String RECORDED_VIDEO = "recorded_video";
    public static final String LIVESTREAM_VIDEO = "live_streaming_video";
    public static final String LIVESTREAM_AUDIO = "live_streaming_audio";
    public static final String LOGINDATA = "loginData";
    public static final String MESSAGE_IOS_VOIP = "ios_voip";
    public static final String MESSAGE_VOIP_TYPE = "VOIPCall";
    public static final String SAVED_SOCIAL_INTEREST = "saved_social_interest";
    public static final String SAVED_SOCIAL_RELATIONSHIP = "saved_relationship";
    public static final String SAVED_SOCIAL_AGE_GROUP = "saved_age_group";
    public static final String SAVED_SOCIAL_ANCESTARY = "saved_ancestary";
    public static final String SAVED_SOCIAL_ETHENIC_GROUP = "saved_ethenic_group";


    /**
     * Shared static reference that is not final and starts as null; any code can replace it, and
     * readers see null until something assigns it.
     */
    public static User signinUser;
}
