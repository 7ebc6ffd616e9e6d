/*
 * Part of the stand-in school server (see SchoolServer): the attendance that teachers take, a row
 * per student and date in the attendance table, and the reports on it. A class's report has a row
 * for every student of the class, its status "" while that day's attendance is not taken; the
 * marking screen reads the same report, and for a teacher's own class (admin_status "1") the class
 * comes from the teacher's record.
 */
package schoolserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static schoolserver.SchoolServer.answer;
import static schoolserver.SchoolServer.row;

public class AttendanceApi {
    static void register(final SchoolServer s) {
        s.route("get_teacher_attendance_report.php", p -> report(s, p, null));
        s.route("get_studentwise_attendance_report.php", p -> report(s, p, p.get("id")));
        // the marks of one day, {"AdmissionID", "status"} each; they replace that day's earlier ones
        s.route("send_attendance.php", p -> {
            List<Object> marks = p.get("attendance") == null ? new ArrayList<>() : (List<Object>) Json.parse(p.get("attendance"));
            String date = p.get("attendance_date");
            if (marks.isEmpty() || date == null || !date.matches("\\d{4}-\\d{2}-\\d{2}")) return answer("success", "0");
            for (Object o : marks) {
                Map<String, Object> mark = (Map<String, Object>) o;
                if (s.first("students", "AdmissionID", (String) mark.get("AdmissionID")) == null
                        || !Arrays.asList("P", "AB", "L").contains(mark.get("status"))) {
                    return answer("success", "0");
                }
            }
            String time = new SimpleDateFormat("HH:mm").format(new Date());
            for (Object o : marks) {
                Map<String, Object> mark = (Map<String, Object>) o;
                Map<String, String> st = s.first("students", "AdmissionID", (String) mark.get("AdmissionID"));
                s.table("attendance").removeAll(s.where("attendance", "AdmissionID", st.get("AdmissionID"), "date", date));
                s.table("attendance").add(row("AdmissionID", st.get("AdmissionID"), "admission_no", st.get("AdmissionNo"),
                        "class", st.get("ENClass"), "section", st.get("Section"), "medium", st.get("Medium"), "date", date,
                        "status", (String) mark.get("status"), "time", time, "teacher_id", p.get("Teacher_id")));
            }
            return answer("success", "1");
        });
        // the classes (with students) whose attendance of the day is not taken
        s.route("get_attendance_not_done.php", p -> {
            List<Object> classes = new ArrayList<>();
            for (Map<String, String> c : s.table("classes")) {
                for (Map<String, String> sec : s.table("sections")) {
                    for (Map<String, String> m : s.table("mediums")) {
                        String[] cls = {"class", c.get("class"), "section", sec.get("section"), "medium", m.get("medium")};
                        if (s.first("students", "ENClass", cls[1], "Section", cls[3], "Medium", cls[5]) != null
                                && s.first("attendance", "class", cls[1], "section", cls[3], "medium", cls[5], "date", p.get("attendance_date")) == null) {
                            classes.add(row("class_name", cls[1], "section", cls[3], "medium", cls[5]));
                        }
                    }
                }
            }
            return answer("AttendanceNotDone", classes);
        });
    }

    /** A class's attendance on a date, a row per student (or only the student with that AdmissionID). */
    static Map<String, Object> report(SchoolServer s, Map<String, String> p, String id) {
        String cls = p.get("class_name"), section = p.get("section"), medium = p.get("medium");
        Map<String, String> teacher = s.first("teachers", "UserID", p.get("Teacher_id"));
        if ("1".equals(p.get("admin_status")) && teacher != null) {
            cls = teacher.get("class");
            section = teacher.get("section");
            medium = teacher.get("medium");
        }
        List<Map<String, String>> students = s.where("students", "ENClass", cls, "Section", section, "Medium", medium);
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> st : students) {
            if (id != null && !id.equals(st.get("AdmissionID"))) continue;
            Map<String, String> mark = s.first("attendance", "AdmissionID", st.get("AdmissionID"), "date", p.get("attendance_date"));
            rows.add(row("student_name", CommonApi.name(st), "admission_id", st.get("AdmissionID"), "admission_no", st.get("AdmissionNo"),
                    "attendance_status", mark == null ? "" : mark.get("status"), "attendance_time", mark == null ? "" : mark.get("time")));
        }
        Map<String, Object> a = answer("AttendanceReport", rows);
        a.put("class_strength", Arrays.asList(row("total_strength", String.valueOf(students.size()))));
        return a;
    }
}
