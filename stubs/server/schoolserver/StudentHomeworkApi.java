/* Part of the stand-in school server (see SchoolServer): the homework a student sees. */
package schoolserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static schoolserver.SchoolServer.answer;
import static schoolserver.SchoolServer.row;

public class StudentHomeworkApi {
    static void register(final SchoolServer s) {
        // the homework of the student's class, newest first, with the student's Done / Not Done
        // (hm_status, "" until a teacher marks it) and read_st (null while unread); what the
        // student is shown counts as read from then on
        s.route("get_student_homework.php", p -> {
            String id = p.get("admission_id");
            Map<String, String> student = s.first("students", "AdmissionID", id);
            List<Object> homework = new ArrayList<>();
            if (student != null) {
                for (Map<String, String> h : Visible.homework(s, student)) {
                    Map<String, String> status = s.first("homework_status", "hid", h.get("id"), "AdmissionID", id);
                    Map<String, String> item = row("faculty_name", h.get("faculty_name"), "subject_name", h.get("subject_name"),
                            "questions", h.get("questions"), "hdate", h.get("date"), "hm_status", status == null ? "" : status.get("homework_status"),
                            "photo1", h.get("photo1"), "photo2", h.get("photo2"), "photo3", h.get("photo3"),
                            "read_st", Visible.read(h, id) ? id : null);
                    Visible.markRead(h, id);
                    homework.add(item);
                }
            }
            return answer("getHomework", homework);
        });
    }
}
