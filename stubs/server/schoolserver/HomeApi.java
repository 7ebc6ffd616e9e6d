/* Part of the stand-in school server (see SchoolServer): what the two home screens show. */
package schoolserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static schoolserver.SchoolServer.answer;
import static schoolserver.SchoolServer.row;

public class HomeApi {
    static void register(final SchoolServer s) {
        // the student's unread counts and details
        s.route("get_unread_notifications.php", p -> {
            String id = p.get("admission_id");
            Map<String, String> st = s.first("students", "AdmissionID", id);
            if (st == null) return answer("success", "0");
            Map<String, Object> a = answer("unread_count", String.valueOf(Visible.unread(Visible.notifications(s, st), id)));
            a.put("unread_homework", String.valueOf(Visible.unread(Visible.homework(s, st), id)));
            a.put("unread_activity", String.valueOf(Visible.unread(Visible.activities(s, st), id)));
            for (String field : new String[]{"AdmissionNo", "ENClass", "StudentFN", "StudentMN", "StudentLN", "Section", "Medium"}) {
                a.put(field, st.get(field));
            }
            return a;
        });
        // the latest notification, activity and homework a student may see
        s.route("last_act_hom_not_student.php", p -> {
            Map<String, String> st = s.first("students", "AdmissionID", p.get("admission_id"));
            if (st == null) return latest(s, new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
            return latest(s, Visible.notifications(s, st), Visible.activities(s, st), Visible.homework(s, st));
        });
        // the latest notification, activity and homework this teacher sent
        s.route("last_act_hom_not_teacher.php", p -> {
            String id = p.get("admission_id");
            return latest(s, s.where("notifications", "teacher_id", id), s.where("activities", "teacher_id", id), s.where("homework", "teacher_id", id));
        });
        s.route("get_teacher_details.php", p -> {
            List<Object> info = new ArrayList<>();
            Map<String, String> t = s.first("teachers", "UserID", p.get("AdmissionID"));
            if (t != null) {
                info.add(row("UserName", t.get("UserName"), "Contact", t.get("mobile"), "EmailID", t.getOrDefault("EmailID", ""), "Board", t.get("Board")));
            }
            return answer("getTeacherInfo", info);
        });
    }

    /** The text of the newest item of each list, "" for an empty one. */
    private static Map<String, Object> latest(SchoolServer s, List<Map<String, String>> notifications, List<Map<String, String>> activities, List<Map<String, String>> homework) {
        Map<String, Object> a = answer("noti", newest(s.table("notifications"), notifications, "notification"));
        a.put("act", newest(s.table("activities"), activities, "Notes"));
        a.put("hw", newest(s.table("homework"), homework, "questions"));
        return a;
    }

    /** The item that was stored last (the furthest down its table). */
    private static String newest(List<Map<String, String>> table, List<Map<String, String>> items, String column) {
        Map<String, String> newest = null;
        for (Map<String, String> item : items) {
            if (newest == null || table.indexOf(item) > table.indexOf(newest)) newest = item;
        }
        return newest == null ? "" : newest.get(column);
    }
}
