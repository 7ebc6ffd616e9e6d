/*
 * Mutable view record for one notification: type, id, teacher, text, date, time, class name, a
 * status message and up to three photo strings. All are plain strings filled through setters with
 * no constructor arguments, and each getter returns what its setter stored, or null until set.
 */
package com.vallenix.sansraigarh.teacher.ModelClasses;

public class NotificationViewPojo {

    String NotificationType, noti_id, teacher_name, notification, noti_date, className, noti_time,ap_msg, photo1, photo2, photo3;

    public String getNoti_id() {
        return noti_id;
    }
    public void setNoti_id(String noti_id) {
        this.noti_id = noti_id;
    }
    public String getNotification() {
        return notification;
    }
    public void setNotification(String notification) {
        this.notification = notification;
    }

    public String getNoti_date() {
        return noti_date;
    }

    public void setNoti_date(String noti_date) {
        this.noti_date = noti_date;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
    public String getNoti_time() {
        return noti_time;
    }

    /**
     * The status message is kept in the ap_msg field; setStatusMsg and getStatusMsg are its only
     * accessors, and there is no getAp_msg.
     */
    public void setStatusMsg(String ap_msg) {
        this.ap_msg = ap_msg;
    }
    public String getStatusMsg() {
        return ap_msg;
    }

    public void setNoti_time(String noti_time) {
        this.noti_time = noti_time;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }
    public String getNotificationType() {
        return NotificationType;
    }
    /**
     * Photos occupy three fixed slots, each set and read independently; nothing ties their order
     * or requires earlier slots to be filled first.
     */
    public void setPhoto1(String photo1) {
        this.photo1 = photo1;
    }
    public String getPhoto1() {
        return photo1;
    }

    public void setPhoto2(String photo2) {
        this.photo2= photo2;
    }
    public String getPhoto2() {
        return photo2;
    }

    public void setPhoto3(String photo3) {
        this.photo3 = photo3;
    }
    public String getPhoto3() {
        return photo3;
    }

    public void setNotificationType(String notificationType) {
        NotificationType = notificationType;
    }
}
