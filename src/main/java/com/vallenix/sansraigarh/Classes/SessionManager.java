/*
 * Keeps the logged-in account's details as string entries, plus one boolean login flag, in a
 * single private SharedPreferences file. Each public getter and setter pair reads or writes its
 * own fixed key through get() and set(). Every write uses commit(), so a value is stored before
 * the setter returns. Any SessionManager built on any Context then sees it, which is how
 * StudentRecordsActivity can build a fresh one for each request and read the current class,
 * section, medium and user id.
 */
package com.vallenix.sansraigarh.Classes;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The logged-in account, kept in its own SharedPreferences file. An unset value reads as "";
 * clearPreference() forgets the login.
 */
public class SessionManager {
    /**
     * Every instance opens this same file, so all instances share one store; changing the name
     * would make earlier logins read as logged out and every field as "".
     */
    private static final String PREF_NAME = "SchoolSession";
    private SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A missing key comes back as "" rather than null, so callers can put the result straight into
     * request maps or text views without a null check.
     */
    private String get(String key) {
        return pref.getString(key, "");
    }

    /**
     * commit() writes synchronously on the calling thread, and its boolean result is not looked
     * at; a later get() in the same process sees the new value.
     */
    private void set(String key, String value) {
        pref.edit().putString(key, value).commit();
    }

    /**
     * Removes every key in the file, the login flag included, so afterwards getLoginStatus() is
     * false and every string getter returns "".
     */
    public void clearPreference() {
        pref.edit().clear().commit();
    }

    /**
     * Stored as a boolean under its own key, apart from the string fields, and false until
     * setLoginStatus(true) has been called.
     */
    public boolean getLoginStatus() {
        return pref.getBoolean("login_status", false);
    }

    public void setLoginStatus(boolean status) {
        pref.edit().putBoolean("login_status", status).commit();
    }

    public String getUserId() { return get("user_id"); }
    public void setUserId(String value) { set("user_id", value); }

    public String getUserName() { return get("user_name"); }
    public void setUserName(String value) { set("user_name", value); }

    public String getLoginAs() { return get("login_as"); }
    public void setLoginAs(String value) { set("login_as", value); }

    public String getUserType() { return get("user_type"); }
    public void setUserType(String value) { set("user_type", value); }

    public String getProfilePic() { return get("profile_pic"); }
    public void setProfilePic(String value) { set("profile_pic", value); }

    public String getPassword() { return get("password"); }
    public void setPassword(String value) { set("password", value); }

    public String getMobile() { return get("mobile"); }
    public void setMobile(String value) { set("mobile", value); }

    public String getClassName() { return get("class_name"); }
    public void setClassName(String value) { set("class_name", value); }

    public String getSection() { return get("section"); }
    public void setSection(String value) { set("section", value); }

    public String getMedium() { return get("medium"); }
    public void setMedium(String value) { set("medium", value); }

    public void setAdmissionNo(String value) { set("admission_no", value); }

    public String getProfileSt() { return get("profile_st"); }
    public void setProfileSt(String value) { set("profile_st", value); }

    public String getFacebook() { return get("facebook"); }
    public void setFacebook(String value) { set("facebook", value); }

    public String getYoutube() { return get("youtube"); }
    public void setYoutube(String value) { set("youtube", value); }

    /** The push token; the messaging service that would store it is not part of this project. */
    public String getFireBaseID() { return get("firebase_id"); }
}
