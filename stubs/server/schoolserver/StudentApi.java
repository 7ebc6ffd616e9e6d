/*
 * Part of the stand-in school server (see SchoolServer): a student's notifications, notification
 * dates, activities and monthly attendance. The notification and activity lists give the newest
 * PAGE items first ("visible" "1" while more remain) and all of them with load_st=1;
 * what a list gives counts as opened (read) from then on.
 */
package schoolserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import static schoolserver.SchoolServer.answer;
import static schoolserver.SchoolServer.row;

public class StudentApi {
    static final int PAGE = 10;

    static void register(final SchoolServer s) {
        s.route("get_notification_details.php", p -> {
            Map<String, String> student = s.first("students", "AdmissionID", p.get("admission_id"));
            List<Object> items = new ArrayList<>();
            if (student == null) return answer("getNotification", items);
            List<Map<String, String>> all = Visible.notifications(s, student);
            for (Map<String, String> n : page(all, p)) {
                Map<String, Object> item = new LinkedHashMap<>(row("Noti_ID", n.get("id"), "D_O_N", n.get("D_O_N"),
                        "notification", n.get("notification"), "faculty_name", n.get("teacher_name"), "noti_time", n.get("noti_time"),
                        "visible", more(all, p), "photo1", n.get("photo1"), "photo2", n.get("photo2"), "photo3", n.get("photo3")));
                item.put("read_noti_id", Visible.read(n, student.get("AdmissionID")) ? n.get("id") : null);
                items.add(item);
                Visible.markRead(n, student.get("AdmissionID"));
            }
            return answer("getNotification", items);
        });
        // the dates that have notifications for the student, once each
        s.route("get_notification_dates.php", p -> {
            Map<String, String> student = s.first("students", "AdmissionID", p.get("id"));
            List<Object> dates = new ArrayList<>();
            TreeSet<String> seen = new TreeSet<>();
            if (student != null) {
                for (Map<String, String> n : Visible.notifications(s, student)) {
                    if (seen.add(n.get("D_O_N"))) {
                        dates.add(row("Noti_ID", n.get("id"), "D_O_N", n.get("D_O_N"), "notification", n.get("notification")));
                    }
                }
            }
            return answer("getNotification", dates);
        });
        s.route("get_school_activity.php", p -> {
            Map<String, String> student = s.first("students", "AdmissionID", p.get("student_id"));
            List<Object> items = new ArrayList<>();
            if (student == null) return answer("getActivities", items);
            List<Map<String, String>> all = Visible.activities(s, student);
            for (Map<String, String> a : page(all, p)) {
                Map<String, Object> item = new LinkedHashMap<>(row("Atype", a.get("Atype"), "ASubject", a.get("ASubject"),
                        "Adated", a.get("date"), "Notes", a.get("Notes"), "UserName", a.get("teacher_name"),
                        "photo1", a.get("photo1"), "photo2", a.get("photo2"), "photo3", a.get("photo3"), "visible", more(all, p)));
                item.put("read_id", Visible.read(a, student.get("AdmissionID")) ? a.get("id") : null);
                items.add(item);
                Visible.markRead(a, student.get("AdmissionID"));
            }
            return answer("getActivities", items);
        });
        // the student's days of a month (yyyy-MM); working days are the days attendance was taken
        // for the student's class, holidays those of the month
        s.route("get_student_attendance.php", p -> {
            String month = p.get("month_year");
            Map<String, String> student = s.first("students", "AdmissionID", p.get("admission_id"));
            List<Map<String, String>> days = new ArrayList<>();
            TreeSet<String> working = new TreeSet<>();
            for (Map<String, String> a : s.table("attendance")) {
                if (month == null || student == null || !a.get("date").startsWith(month + "-")) continue;
                if (a.get("AdmissionID").equals(student.get("AdmissionID"))) days.add(a);
                if (a.get("class").equals(student.get("ENClass")) && a.get("section").equals(student.get("Section"))
                        && a.get("medium").equals(student.get("Medium"))) working.add(a.get("date"));
            }
            days.sort((x, y) -> x.get("date").compareTo(y.get("date")));
            List<Object> report = new ArrayList<>();
            for (Map<String, String> a : days) report.add(row("AttendStatus", a.get("status"), "AttendDate", a.get("date")));
            int holidays = 0;
            for (Map<String, String> h : s.table("holidays")) if (month != null && h.get("date").startsWith(month + "-")) holidays++;
            Map<String, Object> a = answer("AttendanceReport", report);
            a.put("working_days", list(row("working_days", String.valueOf(working.size()))));
            a.put("holiday_count", list(row("holiday_count", String.valueOf(holidays))));
            return a;
        });
    }

    /** The first PAGE items, or all of them with load_st=1. */
    private static List<Map<String, String>> page(List<Map<String, String>> items, Map<String, String> p) {
        return "1".equals(p.get("load_st")) || items.size() <= PAGE ? items : new ArrayList<>(items.subList(0, PAGE));
    }

    /** The items' "visible": "1" when a first page leaves more to load, else "0". */
    private static String more(List<Map<String, String>> items, Map<String, String> p) {
        return !"1".equals(p.get("load_st")) && items.size() > PAGE ? "1" : "0";
    }

    private static List<Object> list(Object item) {
        List<Object> items = new ArrayList<>();
        items.add(item);
        return items;
    }
}
