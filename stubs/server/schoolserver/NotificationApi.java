/*
 * Part of the stand-in school server (see SchoolServer): notifications that teachers send (to the
 * students of a class, to staff, or to everyone of a medium), the sender's own list, and the
 * admin's approval list with approve, cancel and update.
 */
package schoolserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static schoolserver.SchoolServer.answer;
import static schoolserver.SchoolServer.row;
import static schoolserver.SchoolServer.unquote;
import static schoolserver.Visible.newestFirst;

public class NotificationApi {
    /** How many of a teacher's notifications the first load shows; "load all" shows the rest. */
    static final int FIRST_LOAD = 10;

    static void register(final SchoolServer s) {
        // to students: className, section and medium each a value or "all"
        s.route("send_notification.php", p -> send(s, p, p.get("teacher_name"), p.get("user_type")));
        // to staff: teacherId a UserID or "allids"
        s.route("send_notification_teacher.php", p -> send(s, p, p.get("teacher_name"), p.get("u_type")));
        // to everyone of a medium (or "all")
        s.route("send_notification_all.php", p -> send(s, p, p.get("sender_teacher_name"), p.get("user_type")));
        // what one teacher sent, newest first; the first load stops at FIRST_LOAD, "all" gives every one
        s.route("get_teacher_notification.php", p -> {
            List<Map<String, String>> mine = newestFirst(s.where("notifications", "teacher_id", p.get("admission_staff_id")));
            int shown = "all".equals(p.get("all")) ? mine.size() : Math.min(FIRST_LOAD, mine.size());
            List<Object> rows = new ArrayList<>();
            for (Map<String, String> n : mine.subList(0, shown)) {
                Map<String, String> r = view(s, n);
                r.put("visible", shown < mine.size() ? "1" : "0");
                rows.add(r);
            }
            return answer("getTeacherNotification", rows);
        });
        // for an admin: what the other teachers sent, pending and decided, newest first
        s.route("get_notification_ap_list.php", p -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, String> n : newestFirst(s.table("notifications"))) {
                if (n.get("teacher_id").equals(p.get("Teacher_id"))) continue;
                Map<String, String> r = view(s, n);
                r.put("visible", "0");
                rows.add(r);
            }
            return answer("getTeacherNotification", rows);
        });
        s.route("approve_notification.php", p -> Visible.decide(s, "notifications", p.get("noti_id"), "Approved by " + p.get("name")));
        s.route("cancel_notification.php", p -> Visible.decide(s, "notifications", p.get("noti_id"), "Cancel by Administrator"));
        // the admin's edit before approving: new text and the photos sent ("" keeps a stored one)
        s.route("update_notification.php", p -> {
            Map<String, String> n = s.first("notifications", "id", p.get("noti_id"));
            if (n == null) return answer("success", "0");
            n.put("notification", unquote(p.get("not_msg")));
            s.replacePhotos(n, "notification", p);
            return answer("success", "1");
        });
    }

    private static Object send(SchoolServer s, Map<String, String> p, String sender, String userType) {
        s.insert("notifications", row("notification", unquote(p.get("notification")), "D_O_N", SchoolServer.today(),
                "noti_time", new SimpleDateFormat("hh:mm a").format(new Date()),
                "teacher_id", p.get("addmission_id"), "teacher_name", sender, "NotificationType", p.get("userType"),
                "className", p.getOrDefault("className", ""), "section", p.getOrDefault("section", ""),
                "medium", p.getOrDefault("medium", ""), "teacherId", p.getOrDefault("teacherId", ""),
                "photo1", s.savePhoto("notification", p.get("photo1")), "photo2", s.savePhoto("notification", p.get("photo2")),
                "photo3", s.savePhoto("notification", p.get("photo3")),
                "ap_msg", Visible.newStatus(userType, sender), "read_by", ""));
        return answer("success", "1");
    }

    /** A notification as the teachers' lists read it; a pending one's ap_msg is null. */
    private static Map<String, String> view(SchoolServer s, Map<String, String> n) {
        return row("noti_id", n.get("id"), "notification", n.get("notification"), "D_O_N", n.get("D_O_N"),
                "ENClass", classLine(s, n), "noti_time", n.get("noti_time"), "teacher_name", n.get("teacher_name"),
                "NotificationType", n.get("NotificationType"), "photo1", n.get("photo1"), "photo2", n.get("photo2"),
                "photo3", n.get("photo3"), "ap_msg", Visible.apMsg(n));
    }

    /** Whom a notification went to, e.g. "5th A English", "All Class", "All Class English", "All Teacher". */
    private static String classLine(SchoolServer s, Map<String, String> n) {
        if (n.get("NotificationType").equals("T")) {
            return "allids".equals(n.get("teacherId")) ? "All Teacher" : s.first("teachers", "UserID", n.get("teacherId")).get("UserName");
        }
        if (!"all".equals(n.get("className"))) return n.get("className") + " " + n.get("section") + " " + n.get("medium");
        return "all".equals(n.get("medium")) ? "All Class" : "All Class " + n.get("medium");
    }
}
