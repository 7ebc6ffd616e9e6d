/*
 * Part of the stand-in school server (see SchoolServer): homework that teachers assign, their own
 * lists of it, and its approval. A teacher's list comes a page at a time (newest first) until it is
 * asked for "all"; each row's "visible" is "1" while more rows remain.
 */
package schoolserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static schoolserver.SchoolServer.answer;
import static schoolserver.SchoolServer.row;
import static schoolserver.SchoolServer.unquote;
import static schoolserver.Visible.newestFirst;

public class HomeworkApi {
    /** The rows a teacher's list gives before "all" is asked for. */
    static final int PAGE = 10;

    static void register(final SchoolServer s) {
        s.route("assign_homework.php", p -> {
            String questions = unquote(p.get("questions"));
            if (questions.trim().isEmpty() || s.first("teachers", "UserID", p.get("addmission_id")) == null) return answer("success", "0");
            s.insert("homework", row("questions", questions, "std", p.get("std"), "sec", p.get("sec"), "medium", p.get("Medium"),
                    "subject_name", p.get("subject_name"), "teacher_id", p.get("addmission_id"), "faculty_name", p.get("UserName"),
                    "date", SchoolServer.today(), "photo1", s.savePhoto("homework", p.get("photo1")),
                    "photo2", s.savePhoto("homework", p.get("photo2")), "photo3", s.savePhoto("homework", p.get("photo3")),
                    "ap_msg", Visible.newStatus(p.get("user_type"), p.get("UserName")), "read_by", ""));
            return answer("success", "success");
        });
        s.route("get_teacher_homework.php", p -> {
            List<Map<String, String>> mine = newestFirst(s.where("homework", "teacher_id", p.get("admission_staff_id")));
            boolean more = !"all".equals(p.get("all")) && mine.size() > PAGE;
            return answer("getTeacherHomework", rows(more ? mine.subList(0, PAGE) : mine, more));
        });
        // an administrator's approval list: every teacher's homework, newest first
        s.route("get_homework_ap_list.php", p -> {
            boolean admin = s.first("teachers", "UserID", p.get("Teacher_id"), "user_type", "1") != null;
            return answer("getTeacherHomework", rows(admin ? newestFirst(s.table("homework")) : new ArrayList<>(), false));
        });
        s.route("approveHomework.php", p -> decide(s, p.get("hid"), "Approved by " + p.get("name")));
        s.route("cancel_homework.php", p -> decide(s, p.get("hid"), "Cancel by Administrator"));
        // the text, and the photos sent anew ("" keeps the stored one); it still waits for approval
        s.route("update_homework.php", p -> {
            Map<String, String> h = s.first("homework", "id", p.get("hid"));
            if (h == null || !h.get("ap_msg").isEmpty()) return answer("success", "0");
            h.put("questions", unquote(p.get("question")));
            s.replacePhotos(h, "homework", p);
            return answer("success", "1");
        });
    }

    /** Approves or cancels a homework that waits for approval. */
    private static Object decide(SchoolServer s, String hid, String status) {
        Map<String, String> h = s.first("homework", "id", hid);
        if (h == null || !h.get("ap_msg").isEmpty()) return answer("success", "0");
        h.put("ap_msg", status);
        return answer("success", "1");
    }

    private static List<Object> rows(List<Map<String, String>> homework, boolean more) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> h : homework) {
            rows.add(row("hid", h.get("id"), "subject_name", h.get("subject_name"), "faculty_name", h.get("faculty_name"),
                    "std", h.get("std"), "sec", h.get("sec"), "medium", h.get("medium"), "date", h.get("date"),
                    "questions", h.get("questions"), "photo1", h.get("photo1"), "photo2", h.get("photo2"), "photo3", h.get("photo3"),
                    "ap_msg", Visible.apMsg(h), "visible", more ? "1" : "0"));
        }
        return rows;
    }

}
