/*
 * Holds one login account's id, login-as flag, picture link and name, with a plain getter and
 * setter for each.
 */
package com.vallenix.sansraigarh.student.Activities;

public class LoginDetailPojo {
    String admission_staff_id ;
    String login_as ;
    String profile_pic ;
    String Name ;

    /**
     * Arguments are stored exactly as given, with no checks, so null values are kept.
     */
    public LoginDetailPojo(String admission_staff_id, String login_as, String profile_pic, String name) {
        this.admission_staff_id = admission_staff_id;
        this.login_as = login_as;
        this.profile_pic = profile_pic;
        Name = name;
    }

    public String getAdmission_staff_id() {
        return admission_staff_id;
    }

    public void setAdmission_staff_id(String admission_staff_id) {
        this.admission_staff_id = admission_staff_id;
    }

    public String getLogin_as() {
        return login_as;
    }

    public void setLogin_as(String login_as) {
        this.login_as = login_as;
    }

    public String getProfile_pic() {
        return profile_pic;
    }

    public void setProfile_pic(String profile_pic) {
        this.profile_pic = profile_pic;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
