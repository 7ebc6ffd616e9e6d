/*
 * Holds one account as six strings followed by the two ints bal_fee and min_bal. Every value is
 * fixed at construction, and there are no setters. Because the constructor's arguments are
 * positional and mostly strings, a caller must keep their order: swapping two arguments compiles
 * silently.
 */
package com.vallenix.sansraigarh.student.ModelClasses;

/** One account of a login that holds several (students and teachers). */
public class ListPojoStud {
    private String admission_staff_id, login_as, profile_pic, password, name, user_type;
    /**
     * Plain ints rather than strings like the other fields, so every entry has to be given a
     * number for each.
     */
    private int bal_fee, min_bal;

    public ListPojoStud(String admission_staff_id, String login_as, String profile_pic, String password, String name,
                        String user_type, int bal_fee, int min_bal) {
        this.admission_staff_id = admission_staff_id;
        this.login_as = login_as;
        this.profile_pic = profile_pic;
        this.password = password;
        this.name = name;
        this.user_type = user_type;
        this.bal_fee = bal_fee;
        this.min_bal = min_bal;
    }

    public String getAdmission_staff_id() {
        return admission_staff_id;
    }

    public String getLogin_as() {
        return login_as;
    }

    public String getProfile_pic() {
        return profile_pic;
    }

    public String getName() {
        return name;
    }

    public String getUser_type() {
        return user_type;
    }

    public int getBal_fee() {
        return bal_fee;
    }

    public int getMin_bal() {
        return min_bal;
    }
}
