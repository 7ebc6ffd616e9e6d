/*
 * Builds each server address as a constant by joining a base URL to a folder and a script or
 * picture-folder name. SERVER is read once, when the class is first loaded, so the property has to
 * be set before any of these constants is first used; setting it later changes nothing. Data
 * scripts hang off BASE, the SchoolProjects/app/ folder, and picture folders hang off IMAGES.
 * Approve_Homework is the one address built on SERVER with a different folder, so it does not
 * follow BASE.
 */
package com.vallenix.sansraigarh.WebUrl;

/**
 * Every address the app calls. All of them stand on one setting, the Java system property
 * school.server (a base URL such as http://127.0.0.1:8080/); unset, it is the school's own host.
 */
public class WebUtil {
    /**
     * The default applies only when the property is absent. The value needs its closing slash,
     * because every address below is plain concatenation: a server value without it would run the
     * host straight into SchoolProjects/app/ and no address would resolve.
     */
    public static final String SERVER = System.getProperty("school.server", "https://school-portal.example/");
    /**
     * Prefix of every script address below except Approve_Homework. For example, URL_LOGIN becomes
     * SERVER plus SchoolProjects/app/login_to_app.php.
     */
    public static final String BASE = SERVER + "SchoolProjects/app/";
    /**
     * Root of the picture folders. Each folder constant below ends in a slash so that a file name
     * sent by the server can be appended directly.
     */
    public static final String IMAGES = SERVER + "SchoolProjects/images/";

    // images the app builds from the file names the server hands out
    public static final String NotificationImage = IMAGES + "notification/";
    /**
     * The name stands as it is; any code that builds homework picture addresses refers to it by
     * exactly this identifier.
     */
    public static final String HomewokImages = IMAGES + "homework/";
    public static final String ActivityImages = IMAGES + "activity/";
    /** sent as a value with a new profile photo: the folder the server keeps it in */
    public static final String Image_upload_path = "profile/";

    // login and the home screens
    public static final String URL_LOGIN = BASE + "login_to_app.php";
    public static final String GET_UNREAD_NOTIFICATIONS = BASE + "get_unread_notifications.php";
    public static final String GET_STUDENT_DETAILS = BASE + "get_student_details.php";
    public static final String URL_GET_WEBSITE = BASE + "get_website.php";
    public static final String URL_UPDATE_TOKEN = BASE + "update_token.php";
    public static final String URL_DELETE_FB_TOKEN = BASE + "delete_fb_token.php";
    public static final String URL_CHANGE_STUDENT_PASSWORD = BASE + "change_password.php";
    public static final String url_LastActHomNotStudent = BASE + "last_act_hom_not_student.php";
    public static final String url_LastActHomNotTeacher = BASE + "last_act_hom_not_teacher.php";
    public static final String URL_TEACHER_DETAILS = BASE + "get_teacher_details.php";

    // student screens
    public static final String GET_STUDENT_INFO = BASE + "get_student_info.php";
    public static final String Update_STUDENT_INFO = BASE + "update_student_info.php";
    /**
     * Student-side readers of the notification list and its dates; the screens that call them
     * decide the posted fields.
     */
    public static final String GET_NOTIFICATION_DETAILS = BASE + "get_notification_details.php";
    public static final String GET_NOTIFICATION_DATES = BASE + "get_notification_dates.php";
    public static final String GET_SCHOOL_ACTIVITY = BASE + "get_school_activity.php";
    public static final String GET_STUDENT_ATTENDANCE = BASE + "get_student_attendance.php";
    /**
     * Posted by HomeWorkDetailsActivity with only admission_id, unlike the exam and fee scripts.
     * Its answer is read from the getHomework array.
     */
    public static final String GET_STUDENT_HOMEWORK = BASE + "get_student_homework.php";

    // lists shared by many screens
    public static final String urlAttendanceDetails = BASE + "get_attendance_details.php";
    /**
     * Shared lists used by several screens. Each is a separate script under BASE, so changing BASE
     * moves them all together.
     */
    public static final String URL_GETCLASSES_MEDIUM = BASE + "get_classes_medium.php";
    public static final String URL_GET_SUBJECT = BASE + "get_subject.php";
    public static final String URL_GET_STUDENT_NAMES = BASE + "get_student_names.php";
    public static final String URL_GET_TEACHER_NAME = BASE + "get_teacher_name.php";
    public static final String URL_CHECK_HOLDAY = BASE + "check_holiday.php";
    public static final String tem_msg = BASE + "get_template.php";

    // notifications
    public static final String URL_SEND_NOTI = BASE + "send_notification.php";
    public static final String URL_SEND_NOTI_TO_TEACHER = BASE + "send_notification_teacher.php";
    public static final String URL_SEND_NOTI_all = BASE + "send_notification_all.php";
    public static final String URL_GET_TEACHER_NOTI = BASE + "get_teacher_notification.php";
    public static final String GET_Notification_Ap_List = BASE + "get_notification_ap_list.php";
    /**
     * Approval, cancel and update scripts come in groups for notifications, homework and
     * activities. Each script has its own address, so changing one group's path does not affect
     * the others.
     */
    public static final String Approve_Notification = BASE + "approve_notification.php";
    public static final String Cancel_Notification = BASE + "cancel_notification.php";
    public static final String Update_Notification = BASE + "update_notification.php";

    // homework
    public static final String URL_ASSIGN_HOMEWORK = BASE + "assign_homework.php";
    public static final String URL_GET_TEACHER_HOMEWork = BASE + "get_teacher_homework.php";
    public static final String GET_Homework_Ap_List = BASE + "get_homework_ap_list.php";
    /**
     * Unlike its neighbours, this script lives under SchoolProjects/school/ rather than BASE, so
     * moving BASE leaves this address where it was.
     */
    public static final String Approve_Homework = SERVER + "SchoolProjects/school/approveHomework.php";
    public static final String Cancel_Homework = BASE + "cancel_homework.php";
    public static final String Update_Homework = BASE + "update_homework.php";

    // homework status
    public static final String HomeworkNotdoneEntryList = BASE + "homework_notdone_entry_list.php";
    public static final String url_getClassWiseStudentListHomeworkStatus = BASE + "get_classwise_student_list_homework_status.php";
    /**
     * The homework status scripts send, update and report per-student Done / Not Done marks, the
     * values that reach HomeworkPojo as hm_status.
     */
    public static final String url_sendHomeworkStatus = BASE + "send_homework_status.php";
    public static final String URL_updateHomeworkStatus = BASE + "update_homework_status.php";
    public static final String URL_getHomeworkReportOnDate = BASE + "get_homework_report_on_date.php";
    public static final String URL_GET_STUDENTWISE_Homework_REPORT = BASE + "get_studentwise_homework_report.php";

    // activities
    public static final String urlActivityDetails = BASE + "get_activity_details.php";
    public static final String URL_INSERT_ACTIVITY = BASE + "insert_activity.php";
    public static final String URL_GET_ACTIVITY_REPORT = BASE + "get_activity_report.php";
    public static final String GET_Activity_Ap_List = BASE + "get_activity_ap_list.php";
    /**
     * The datewise variant of the activity approval list is a separate script, so the two lists
     * can be pointed at different paths independently.
     */
    public static final String GET_Activity_Ap_List_datewise = BASE + "get_activity_ap_list_datewise.php";
    public static final String Approve_ACTIVITY = BASE + "approve_activity.php";
    public static final String Cancel_Activity = BASE + "cancel_activity.php";
    public static final String Update_ACTIVITY = BASE + "update_activity.php";

    // attendance
    public static final String URL_SEND_ATTENDANCE = BASE + "send_attendance.php";
    /**
     * The attendance reports split into a teacher view and a per-student view, each behind its own
     * script.
     */
    public static final String URL_GET_ATTENDANCE_NOT_DONE = BASE + "get_attendance_not_done.php";
    public static final String URL_GET_TEACHER_ATEENDANCE_REPORT = BASE + "get_teacher_attendance_report.php";
    public static final String URL_GET_STUDENTWISE_ATEENDANCE_REPORT = BASE + "get_studentwise_attendance_report.php";

    // exams, fees, yearly planner
    public static final String URL_GET_TEACHER_EXAM_NAMES = BASE + "get_teacher_exam_names.php";
    /**
     * Posted by the student's ExamActivity with std, sec, medium and stud_id from the session; the
     * answer is read from its result array.
     */
    public static final String URL_GET_TEACHER_EXAM = BASE + "get_teacher_exam.php";
    public static final String URL_GET_TEACHER_EXAMWISE = BASE + "get_teacher_examwise.php";
    /**
     * Posted by FeesDetailActivity with the same four fields as the exam list; the answer is read
     * from its result array.
     */
    public static final String URL_GET_FEE_LIST = BASE + "get_fee_list.php";
    /**
     * The yearly planner's script, the last address here; it uses the same BASE prefix as the
     * rest.
     */
    public static final String URL_GET_SCHEDULER = BASE + "get_scheduler.php";
}
