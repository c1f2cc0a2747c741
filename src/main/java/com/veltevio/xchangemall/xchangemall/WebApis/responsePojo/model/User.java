/*
 * Holds one user record as the JSON response mapper builds it and carries that record between
 * Android components as a Parcel. Gson fills the annotated fields by matching each JSON key to the
 * name in its SerializedName annotation. The Parcel constructor and writeToParcel move the same 59
 * strings and then the two media lists, in one fixed order, so a record written by one survives
 * being read back by the other. Every field is read-only from outside except the one with a
 * setter.
 */
package com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Implementing Parcelable lets a User travel in an Intent or Bundle; the Parcel carries only
 * values and no identity, so the receiving side gets a new User object.
 */
public class User implements Parcelable
{
	

/**
 * The key in SerializedName, not the Java field name, decides which JSON property fills the field.
 * Every field here also carries Expose, so a Gson built with excludeFieldsWithoutExposeAnnotation
 * still reads and writes all of them.
 */
@SerializedName("id")
@Expose
private String id;
@SerializedName("user_type")
@Expose
private String userType;
@SerializedName("first_name")
@Expose
private String firstName;
@SerializedName("last_name")
@Expose
private String lastName;
@SerializedName("gender")
@Expose
private String gender;
@SerializedName("upload_profile_type")
@Expose
private String uploadProfileType;
@SerializedName("profile_photo")
@Expose
private String profilePhoto;
@SerializedName("profile_video")
@Expose
private String profileVideo;
@SerializedName("user_name")
@Expose
private String userName;
@SerializedName("user_phone")
@Expose
private String userPhone;
@SerializedName("user_email")
@Expose
private String userEmail;
@SerializedName("password")
@Expose
private String password;
@SerializedName("user_country")
@Expose
private String userCountry;
@SerializedName("user_state")
@Expose
private String userState;
@SerializedName("user_city")
@Expose
private String userCity;
@SerializedName("user_social_id")
@Expose
private String userSocialId;
@SerializedName("remember_me_key")
@Expose
private String rememberMeKey;
@SerializedName("recovery_key")
@Expose
private String recoveryKey;
@SerializedName("confirmation_key")
@Expose
private String confirmationKey;
/**
 * Flags such as this one are typed as String, so callers compare text rather than booleans. Gson's
 * string adapter also accepts a JSON number or boolean here and stores its text form.
 */
@SerializedName("confirmed")
@Expose
private String confirmed;
@SerializedName("confirmed_date")
@Expose
private String confirmedDate;
@SerializedName("contact_by")
@Expose
private String contactBy;
@SerializedName("status")
@Expose
private String status;
@SerializedName("banned")
@Expose
private String banned;
@SerializedName("banned_date")
@Expose
private String bannedDate;
@SerializedName("banned_till")
@Expose
private String bannedTill;
/**
 * This coordinate pair and the one under "latitude" and "longitude" further down come from
 * different JSON keys. Neither is derived from the other, so they can disagree or be null on their
 * own.
 */
@SerializedName("user_longitude")
@Expose
private String userLongitude;
@SerializedName("user_latitude")
@Expose
private String userLatitude;
@SerializedName("user_address")
@Expose
private String userAddress;
@SerializedName("verify_code")
@Expose
private String verifyCode;
@SerializedName("numeric_code")
@Expose
private String numericCode;
@SerializedName("login_type")
@Expose
private String loginType;
@SerializedName("education")
@Expose
private String education;
@SerializedName("interest")
@Expose
private String interest;
@SerializedName("work_place")
@Expose
private String workPlace;
@SerializedName("social_link")
@Expose
private String socialLink;
@SerializedName("desc")
@Expose
private String desc;
/**
 * This raw string is filled from "user_imgs" and has no link to the parsed list in userPhotos,
 * which comes from "user_photos". "user_vdos" and "user_videos" are split the same way.
 */
@SerializedName("user_imgs")
@Expose
private String userImgs;
@SerializedName("user_vdos")
@Expose
private String userVdos;
@SerializedName("occupation")
@Expose
private String occupation;
@SerializedName("dob")
@Expose
private String dob;
@SerializedName("user_signup_ip")
@Expose
private String userSignupIp;
@SerializedName("signup_country_code")
@Expose
private String signupCountryCode;
@SerializedName("user_login_ip")
@Expose
private String userLoginIp;
@SerializedName("user_login_country")
@Expose
private String userLoginCountry;
@SerializedName("user_device_id")
@Expose
private String userDeviceId;
@SerializedName("user_device_type")
@Expose
private String userDeviceType;
@SerializedName("user_device_token")
@Expose
private String userDeviceToken;
@SerializedName("email_hide_status")
@Expose
private String emailHideStatus;
@SerializedName("phone_hide_status")
@Expose
private String phoneHideStatus;
@SerializedName("dob_hide_status")
@Expose
private String dobHideStatus;
@SerializedName("quickblox_id")
@Expose
private String quickbloxId;
@SerializedName("user_status")
@Expose
private String userStatus;
@SerializedName("user_created")
@Expose
private String userCreated;
@SerializedName("login_status")
@Expose
private String loginStatus;
@SerializedName("latitude")
@Expose
private String latitude;
@SerializedName("longitude")
@Expose
private String longitude;
/**
 * The getter for this field is spelled getsUserId, following the field name as it stands.
 */
@SerializedName("s_user_id")
@Expose
private String sUserId;
@SerializedName("address")
@Expose
private String address;
/**
 * Stays null until the JSON has a "user_photos" array or a Parcel supplies a list, so callers must
 * check for null before iterating. The element type must be Parcelable, because it is read through
 * Media.CREATOR.
 */
@Expose
@SerializedName("user_photos")
private List<Media> userPhotos=null;
@Expose
@SerializedName("user_videos")
private  List<Media> userVideos=null;

	/**
	 * Reads values back in exactly the order writeToParcel wrote them, because a Parcel stores
	 * values without field names. If one field were added to writeToParcel after lastName but not
	 * here, gender would receive the new value, and each later string would shift by one slot. The
	 * lists would then be read from string data.
	 */
	protected User(Parcel in) {
		// A null written by writeString comes back as null from readString, so missing JSON values
		// stay null after the round trip.
		id = in.readString();
		userType = in.readString();
		firstName = in.readString();
		lastName = in.readString();
		gender = in.readString();
		uploadProfileType = in.readString();
		profilePhoto = in.readString();
		profileVideo = in.readString();
		userName = in.readString();
		userPhone = in.readString();
		userEmail = in.readString();
		password = in.readString();
		userCountry = in.readString();
		userState = in.readString();
		userCity = in.readString();
		userSocialId = in.readString();
		rememberMeKey = in.readString();
		recoveryKey = in.readString();
		confirmationKey = in.readString();
		confirmed = in.readString();
		confirmedDate = in.readString();
		contactBy = in.readString();
		status = in.readString();
		banned = in.readString();
		bannedDate = in.readString();
		bannedTill = in.readString();
		userLongitude = in.readString();
		userLatitude = in.readString();
		userAddress = in.readString();
		verifyCode = in.readString();
		numericCode = in.readString();
		loginType = in.readString();
		education = in.readString();
		interest = in.readString();
		workPlace = in.readString();
		socialLink = in.readString();
		desc = in.readString();
		userImgs = in.readString();
		userVdos = in.readString();
		occupation = in.readString();
		dob = in.readString();
		userSignupIp = in.readString();
		signupCountryCode = in.readString();
		userLoginIp = in.readString();
		userLoginCountry = in.readString();
		userDeviceId = in.readString();
		userDeviceType = in.readString();
		userDeviceToken = in.readString();
		emailHideStatus = in.readString();
		phoneHideStatus = in.readString();
		dobHideStatus = in.readString();
		quickbloxId = in.readString();
		userStatus = in.readString();
		userCreated = in.readString();
		loginStatus = in.readString();
		latitude = in.readString();
		longitude = in.readString();
		sUserId = in.readString();
		address = in.readString();
		// Both lists come after all 59 strings, matching the write side. A list written as null is
		// read back as null, not as an empty list.
		userPhotos = in.createTypedArrayList(Media.CREATOR);
		userVideos = in.createTypedArrayList(Media.CREATOR);
	}
	
	/**
	 * Android finds this creator through the static CREATOR field name whenever it unflattens a
	 * User, so the field must stay public, static and named exactly this.
	 */
	public static final Creator<User> CREATOR = new Creator<User>() {
		@Override
		public User createFromParcel(Parcel in) {
			// Hands the whole Parcel to the constructor, which consumes the fields in their fixed
			// order.
			return new User(in);
		}
		
		@Override
		public User[] newArray(int size) {
			// Parcel uses this to allocate the array when it reads a User[]; the slots start out
			// null.
			return new User[size];
		}
	};

public String getId() {
return id;
}

public String getUserType() {
return userType;
}


public String getFirstName() {
return firstName;
}


public String getLastName() {
return lastName;
}


public String getGender() {
return gender;
}

public String getUploadProfileType() {
return uploadProfileType;
}


public String getProfilePhoto() {
return profilePhoto;
}

public String getProfileVideo() {
return profileVideo;
}


public String getUserName() {
return userName;
}

public String getUserPhone() {
return userPhone;
}


public String getUserEmail() {
return userEmail;
}


public String getPassword() {
return password;
}


public String getUserCountry() {
return userCountry;
}

public String getUserState() {
return userState;
}
public String getUserCity() {
return userCity;
}

public String getUserSocialId() {
return userSocialId;
}
public String getRememberMeKey() {
return rememberMeKey;
}
public String getRecoveryKey() {
return recoveryKey;
}

public String getConfirmationKey() {
return confirmationKey;
}

public String getConfirmed() {
return confirmed;
}

public String getConfirmedDate() {
return confirmedDate;
}

public String getContactBy() {
return contactBy;
}

public String getStatus() {
return status;
}

public String getBanned() {
return banned;
}

public String getBannedDate() {
return bannedDate;
}

public String getBannedTill() {
return bannedTill;
}

public String getUserLongitude() {
return userLongitude;
}

public String getUserLatitude() {
return userLatitude;
}

public String getUserAddress() {
return userAddress;
}


public String getVerifyCode() {
return verifyCode;
}

public String getNumericCode() {
return numericCode;
}


public String getLoginType() {
return loginType;
}
public String getEducation() {
return education;
}

public String getInterest() {
return interest;
}



public String getWorkPlace() {
return workPlace;
}


public String getSocialLink() {
return socialLink;
}


public String getDesc() {
return desc;
}



public String getUserImgs() {
return userImgs;
}


public String getUserVdos() {
return userVdos;
}


public String getOccupation() {
return occupation;
}



public String getDob() {
return dob;
}



public String getUserSignupIp() {
return userSignupIp;
}

public String getSignupCountryCode() {
return signupCountryCode;
}

public String getUserLoginIp() {
return userLoginIp;
}

public String getUserLoginCountry() {
return userLoginCountry;
}


public String getUserDeviceId() {
return userDeviceId;
}



public String getUserDeviceType() {
return userDeviceType;
}



public String getUserDeviceToken() {
return userDeviceToken;
}



public String getEmailHideStatus() {
return emailHideStatus;
}


public String getPhoneHideStatus() {
return phoneHideStatus;
}

public String getDobHideStatus() {
return dobHideStatus;
}



public String getQuickbloxId() {
return quickbloxId;
}

/**
 * The only setter in the class, so quickbloxId is the one value callers can change after parsing.
 * writeToParcel writes this field too, so a new value set before parceling reaches the receiving
 * side.
 */
public void setQuickbloxId(String quickbloxId){
	this.quickbloxId=quickbloxId;
}



public String getUserStatus() {
return userStatus;
}



public String getUserCreated() {
return userCreated;
}



public String getLoginStatus() {
return loginStatus;
}



public String getLatitude() {
return latitude;
}



public String getLongitude() {
return longitude;
}



public String getAddress() {
return address;
}

/**
 * Returns the list itself, not a copy, so changes a caller makes show up in this User and in any
 * later writeToParcel.
 */
public List<Media> getUserPhotos() {
	return userPhotos;
}
	
public List<Media> getUserVideos() {
	return userVideos;
}
	

public String getsUserId() {
	return sUserId;
}

/**
 * Zero declares that the flattened form holds no file descriptors, which fits, since only strings
 * and Media lists are written.
 */
@Override
public int describeContents() {
	return 0;
}
	
/**
 * The flags argument is not used, and each field is written the same way whether or not the User
 * is a return value. The write order here is the contract the Parcel constructor reads against.
 */
@Override
public void writeToParcel(Parcel dest, int flags) {
	// Each writeString also accepts null, which is why no field needs a default before parceling.
	dest.writeString(id);
	dest.writeString(userType);
	dest.writeString(firstName);
	dest.writeString(lastName);
	dest.writeString(gender);
	dest.writeString(uploadProfileType);
	dest.writeString(profilePhoto);
	dest.writeString(profileVideo);
	dest.writeString(userName);
	dest.writeString(userPhone);
	dest.writeString(userEmail);
	// Sits at position twelve of the 59 strings; moving or removing any line in this run breaks
	// the matching read unless the constructor changes the same way.
	dest.writeString(password);
	dest.writeString(userCountry);
	dest.writeString(userState);
	dest.writeString(userCity);
	dest.writeString(userSocialId);
	dest.writeString(rememberMeKey);
	dest.writeString(recoveryKey);
	dest.writeString(confirmationKey);
	dest.writeString(confirmed);
	dest.writeString(confirmedDate);
	dest.writeString(contactBy);
	dest.writeString(status);
	dest.writeString(banned);
	dest.writeString(bannedDate);
	dest.writeString(bannedTill);
	dest.writeString(userLongitude);
	dest.writeString(userLatitude);
	dest.writeString(userAddress);
	dest.writeString(verifyCode);
	dest.writeString(numericCode);
	dest.writeString(loginType);
	dest.writeString(education);
	dest.writeString(interest);
	dest.writeString(workPlace);
	dest.writeString(socialLink);
	dest.writeString(desc);
	dest.writeString(userImgs);
	dest.writeString(userVdos);
	dest.writeString(occupation);
	dest.writeString(dob);
	dest.writeString(userSignupIp);
	dest.writeString(signupCountryCode);
	dest.writeString(userLoginIp);
	dest.writeString(userLoginCountry);
	dest.writeString(userDeviceId);
	dest.writeString(userDeviceType);
	dest.writeString(userDeviceToken);
	dest.writeString(emailHideStatus);
	dest.writeString(phoneHideStatus);
	dest.writeString(dobHideStatus);
	// quickbloxId is written from its current value, so a change made through setQuickbloxId is
	// what the receiving side reads.
	dest.writeString(quickbloxId);
	dest.writeString(userStatus);
	dest.writeString(userCreated);
	dest.writeString(loginStatus);
	dest.writeString(latitude);
	dest.writeString(longitude);
	dest.writeString(sUserId);
	dest.writeString(address);
	// writeTypedList writes each element through its own writeToParcel, and for a null list it
	// writes a marker that createTypedArrayList turns back into null.
	dest.writeTypedList(userPhotos);
	dest.writeTypedList(userVideos);
}

}
