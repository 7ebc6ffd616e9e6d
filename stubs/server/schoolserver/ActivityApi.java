/*
 * Part of the stand-in school server (see SchoolServer): activities that teachers record for a
 * student, the class report of them, and their approval. The app doubles each ' in a note (for the
 * school's SQL); it is stored single again. A photo slot sent as "" keeps the photo it had.
 */
package schoolserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static schoolserver.SchoolServer.answer;
import static schoolserver.SchoolServer.row;
import static schoolserver.SchoolServer.unquote;

public class ActivityApi {
    /** How many of a report's newest activities come without "all"; the app's "load all" fetches the rest. */
    static final int REPORT_ROWS = 10;

    static void register(final SchoolServer s) {
        // the form's choices: the class's students, the activity types, the class's subjects
        s.route("get_activity_details.php", p -> {
            List<Object> names = new ArrayList<>();
            for (Map<String, String> st : s.where("students", "ENClass", p.get("class_name"), "Section", p.get("section"), "Medium", p.get("medium"))) {
                names.add(row("AdmissionID", st.get("AdmissionID"), "AdmissionNo", st.get("AdmissionNo"), "name", CommonApi.name(st)));
            }
            List<Object> subjects = new ArrayList<>();
            for (Map<String, String> r : s.where("subjects", "class", p.get("class_name"), "medium", p.get("medium"))) {
                subjects.add(row("subject", r.get("subject")));
            }
            Map<String, Object> a = answer("student_names", names);
            a.put("types", new ArrayList<Object>(s.table("activity_types")));
            a.put("subjects", subjects);
            return a;
        });
        s.route("insert_activity.php", p -> {
            Map<String, String> st = s.first("students", "AdmissionID", p.get("admissionId"));
            Map<String, String> t = s.first("teachers", "UserID", p.get("staff_id"));
            if (st == null || t == null || blank(p.get("date")) || blank(p.get("type")) || blank(p.get("note"))) {
                return answer("success", "0");
            }
            s.insert("activities", row("AdmissionID", st.get("AdmissionID"), "admission_no", st.get("AdmissionNo"),
                    "student_name", CommonApi.name(st), "class_name", st.get("ENClass"), "section", st.get("Section"),
                    "medium", st.get("Medium"), "date", p.get("date"), "Atype", p.get("type"), "ASubject", p.get("subject"),
                    "Notes", unquote(p.get("note")), "teacher_id", t.get("UserID"), "teacher_name", t.get("UserName"),
                    "photo1", s.savePhoto("activity", p.get("photo1")), "photo2", s.savePhoto("activity", p.get("photo2")),
                    "photo3", s.savePhoto("activity", p.get("photo3")),
                    "ap_msg", Visible.newStatus(t.get("user_type"), t.get("UserName")), "read_by", ""));
            return answer("success", "1");
        });
        // a class's activities (or one student's), newest first; "visible" is "1" while older ones are left out
        s.route("get_activity_report.php", p -> {
            List<Map<String, String>> found = new ArrayList<>();
            for (Map<String, String> a : s.where("activities", "class_name", p.get("class_name"), "section", p.get("section"), "medium", p.get("medium"))) {
                if ("all".equals(p.get("stud_id")) || a.get("AdmissionID").equals(p.get("stud_id"))) found.add(a);
            }
            Collections.reverse(found);
            boolean more = !"all".equals(p.get("all")) && found.size() > REPORT_ROWS;
            List<Object> rows = new ArrayList<>();
            for (Map<String, String> a : more ? found.subList(0, REPORT_ROWS) : found) {
                Map<String, Object> r = item(a);
                r.put("visible", more ? "1" : "0");
                rows.add(r);
            }
            return answer("ActivityReport", rows);
        });
        // what an admin approves: every activity, newest first, or those dated from..to
        s.route("get_activity_ap_list.php", p -> approvalList(s, "", "9999"));
        s.route("get_activity_ap_list_datewise.php", p -> approvalList(s, p.get("from"), p.get("to")));
        s.route("approve_activity.php", p -> Visible.decide(s, "activities", p.get("said"), "Approved by " + p.get("name")));
        s.route("cancel_activity.php", p -> Visible.decide(s, "activities", p.get("said"), "Cancel by Administrator"));
        s.route("update_activity.php", p -> {
            Map<String, String> a = s.first("activities", "id", p.get("said"));
            if (a == null || blank(p.get("note"))) return answer("success", "0");
            a.put("Notes", unquote(p.get("note")));
            s.replacePhotos(a, "activity", p);
            return answer("success", "1");
        });
    }

    /** The keys both activity lists read; a pending ap_msg goes out as null. */
    static Map<String, Object> item(Map<String, String> a) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (String key : new String[]{"student_name", "Atype", "ASubject", "Notes", "class_name", "date", "teacher_name", "photo1", "photo2", "photo3"}) {
            r.put(key, a.get(key));
        }
        r.put("admission_id", a.get("AdmissionID"));
        r.put("said", a.get("id"));
        r.put("ap_msg", Visible.apMsg(a));
        return r;
    }

    static Map<String, Object> approvalList(SchoolServer s, String from, String to) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> a : s.table("activities")) {
            String date = a.get("date");
            if (from != null && to != null && date.compareTo(from) >= 0 && date.compareTo(to) <= 0) rows.add(item(a));
        }
        Collections.reverse(rows);
        return answer("ActivityReport", rows);
    }

    static boolean blank(String value) {
        return value == null || value.trim().isEmpty();
    }
}
