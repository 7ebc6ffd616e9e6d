/* Part of the stand-in school server (see SchoolServer): exams, fees and the yearly planner. */
package schoolserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static schoolserver.SchoolServer.answer;
import static schoolserver.SchoolServer.row;

public class ExamApi {
    static void register(final SchoolServer s) {
        // the exams of the entries asked for, once each, with the date of its first entry
        s.route("get_teacher_exam_names.php", p -> {
            Map<String, Object> names = new LinkedHashMap<>();
            for (Map<String, String> e : exams(s, p, true)) {
                names.putIfAbsent(e.get("ExamName"), row("Dated", e.get("Dated"), "ExamName", e.get("ExamName")));
            }
            return answer("result", new ArrayList<>(names.values()));
        });
        // the exam entries a teacher made (all of them when no Teacher_id is sent, as for a student)
        s.route("get_teacher_exam.php", p -> answer("result", entries(s, exams(s, p, true))));
        // the entries of one exam (or every exam), whoever made them
        s.route("get_teacher_examwise.php", p -> answer("result", entries(s, exams(s, p, false))));
        // the fee entries of one student, or of every student of a class (stud_id "all")
        s.route("get_fee_list.php", p -> {
            List<Object> fees = new ArrayList<>();
            for (Map<String, String> f : s.table("fees")) {
                Map<String, String> st = s.first("students", "AdmissionID", f.get("AdmissionID"));
                if (ofStudents(st, p.get("stud_id"), p.get("std"), p.get("sec"), p.get("medium"))) {
                    fees.add(row("FeeID", f.get("FeeID"), "StName", CommonApi.name(st), "Staff_Description", f.get("Staff_Description"),
                            "FilePath", s.docUrl(f.get("FilePath")), "Sync_Date", f.get("Sync_Date"), "AdmNo", st.get("AdmissionNo")));
                }
            }
            return answer("result", fees);
        });
        // the yearly planner of a class: a document a month
        s.route("get_scheduler.php", p -> {
            List<Object> months = new ArrayList<>();
            for (Map<String, String> m : s.where("schedules", "class", p.get("std"), "section", p.get("sec"), "medium", p.get("medium"))) {
                months.add(row("month", m.get("month"), "link", s.docUrl(m.get("link"))));
            }
            return answer("result", months);
        });
    }

    /** The exam entries of the students asked for, of the exam asked for ("all": any), and of the teacher when asked. */
    private static List<Map<String, String>> exams(SchoolServer s, Map<String, String> p, boolean byTeacher) {
        String teacher = byTeacher ? p.getOrDefault("Teacher_id", "") : "";
        String exam = p.get("ExamName");
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> e : s.table("exams")) {
            Map<String, String> st = s.first("students", "AdmissionID", e.get("AdmissionID"));
            if (ofStudents(st, p.get("stud_id"), p.get("std"), p.get("sec"), p.get("medium"))
                    && (teacher.isEmpty() || teacher.equals(e.get("teacher_id")))
                    && (exam == null || exam.equals("all") || exam.equals(e.get("ExamName")))) {
                found.add(e);
            }
        }
        return found;
    }

    private static List<Object> entries(SchoolServer s, List<Map<String, String>> exams) {
        List<Object> entries = new ArrayList<>();
        for (Map<String, String> e : exams) {
            Map<String, String> st = s.first("students", "AdmissionID", e.get("AdmissionID"));
            entries.add(row("student_name", CommonApi.name(st), "ExnForStaff", e.get("ExnForStaff"), "FilePath", s.docUrl(e.get("FilePath")),
                    "Dated", e.get("Dated"), "ExamName", e.get("ExamName"), "result", e.get("result")));
        }
        return entries;
    }

    /** Whether a student is the one asked for, or of the class asked for when stud_id is "all". */
    static boolean ofStudents(Map<String, String> st, String studId, String std, String sec, String medium) {
        if (!"all".equals(studId)) return st.get("AdmissionID").equals(studId);
        return st.get("ENClass").equals(std) && st.get("Section").equals(sec) && st.get("Medium").equals(medium);
    }
}
