/*
 * Part of the stand-in school server (see SchoolServer): the Done / Not Done marks that a teacher
 * gives a class for one approved homework (table homework_status), and their reports.
 */
package schoolserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static schoolserver.SchoolServer.answer;
import static schoolserver.SchoolServer.row;

public class HomeworkStatusApi {
    static void register(final SchoolServer s) {
        // the approved homework of that date, class, section, medium and subject whose marks are not entered yet
        s.route("homework_notdone_entry_list.php", p -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, String> h : s.where("homework", "date", p.get("check_date"), "std", p.get("hw_class_name"),
                    "sec", p.get("hw_section"), "medium", p.get("hw_medium"), "subject_name", p.get("hw_subject"))) {
                if (Visible.approved(h) && s.where("homework_status", "hid", h.get("id")).isEmpty()) {
                    rows.add(row("hid", h.get("id"), "questions", h.get("questions")));
                }
            }
            return answer("getTeacherHomework", rows);
        });
        // the class's students with their marks for the homework; "insert" while a student has none
        s.route("get_classwise_student_list_homework_status.php", p -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, String> st : s.where("students", "ENClass", p.get("className"), "Section", p.get("Section"), "Medium", p.get("Medium"))) {
                Map<String, String> mark = s.first("homework_status", "hid", p.get("hid"), "AdmissionID", st.get("AdmissionID"));
                rows.add(row("AdmissionNo", st.get("AdmissionNo"), "StudentFN", st.get("StudentFN"), "StudentLN", st.get("StudentLN"),
                        "AdmissionId", st.get("AdmissionID"), "rollNo", st.get("rollNo"),
                        "HomeworkStatus", mark == null ? "" : mark.get("homework_status"), "status", mark == null ? "insert" : "update"));
            }
            return answer("getStudentList", rows);
        });
        s.route("send_homework_status.php", p -> mark(s, p.get("presentyData")));
        s.route("update_homework_status.php", p -> mark(s, p.get("presentyData")));
        // the marked students of the class, and its strength
        s.route("get_homework_report_on_date.php", p -> report(s, p, "all"));
        // one student's mark
        s.route("get_studentwise_homework_report.php", p -> report(s, p, p.get("id")));
    }

    /** Stores each student's mark (presentyData, a JSON array), replacing one given before. */
    @SuppressWarnings("unchecked")
    private static Object mark(SchoolServer s, String presentyData) {
        List<Object> marks = (List<Object>) Json.parse(presentyData);
        for (Object o : marks) {
            Map<String, Object> m = (Map<String, Object>) o;
            if (s.first("homework", "id", (String) m.get("hid")) == null) return answer("success", "0");
        }
        for (Object o : marks) {
            Map<String, Object> m = (Map<String, Object>) o;
            Map<String, String> stored = s.first("homework_status", "hid", (String) m.get("hid"), "AdmissionID", (String) m.get("AdmissionID"));
            if (stored == null) {
                stored = row("hid", (String) m.get("hid"), "AdmissionID", (String) m.get("AdmissionID"));
                s.table("homework_status").add(stored);
            }
            stored.put("admission_no", (String) m.get("admission_no"));
            stored.put("homework_status", (String) m.get("homework_status"));
            stored.put("teacher_id", (String) m.get("teacher_id"));
            stored.put("hw_date", (String) m.get("hw_date"));
        }
        return answer("success", marks.isEmpty() ? "0" : "1");
    }

    private static Object report(SchoolServer s, Map<String, String> p, String studId) {
        List<Map<String, String>> students = s.where("students", "ENClass", p.get("class_name"), "Section", p.get("section"), "Medium", p.get("medium"));
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> st : students) {
            Map<String, String> mark = s.first("homework_status", "hid", p.get("hid"), "AdmissionID", st.get("AdmissionID"));
            if (mark != null && ("all".equals(studId) || st.get("AdmissionID").equals(studId))) {
                rows.add(row("student_name", CommonApi.name(st), "admission_id", st.get("AdmissionID"),
                        "attendance_status", mark.get("homework_status"), "admission_no", st.get("AdmissionNo")));
            }
        }
        Map<String, Object> a = answer("AttendanceReport", rows);
        List<Object> strength = new ArrayList<>();
        strength.add(row("total_strength", String.valueOf(students.size())));
        a.put("class_strength", strength);
        return a;
    }
}
