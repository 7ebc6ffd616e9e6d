/* Part of the stand-in school server (see SchoolServer): the lists that many screens share. */
package schoolserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static schoolserver.SchoolServer.answer;
import static schoolserver.SchoolServer.row;

public class CommonApi {
    static void register(final SchoolServer s) {
        // class, section and medium choices, in two spellings
        s.route("get_attendance_details.php", p -> {
            Map<String, Object> a = answer("getClass", column(s, "classes", "class", "class"));
            a.put("getSection", column(s, "sections", "section", "section"));
            a.put("getMedium", column(s, "mediums", "medium", "medium"));
            return a;
        });
        s.route("get_classes_medium.php", p -> {
            Map<String, Object> a = answer("getClassDetails", column(s, "classes", "class", "CLName"));
            a.put("getMedium", column(s, "mediums", "medium", "Medium"));
            a.put("getSection", column(s, "sections", "section", "section"));
            return a;
        });
        s.route("get_subject.php", p -> {
            List<Object> subjects = new ArrayList<>();
            for (Map<String, String> r : s.where("subjects", "class", p.get("className"), "medium", p.get("medium"))) {
                subjects.add(row("Subject_Name", r.get("subject")));
            }
            return answer("getSubjectList", subjects);
        });
        s.route("get_student_names.php", p -> {
            List<Object> names = new ArrayList<>();
            for (Map<String, String> st : s.where("students", "ENClass", p.get("class_name"), "Section", p.get("section"), "Medium", p.get("medium"))) {
                names.add(row("AdmissionID", st.get("AdmissionID"), "name", name(st), "AdmissionNo", st.get("AdmissionNo")));
            }
            return answer("getStudentNames", names);
        });
        // the other teachers of the asking teacher's board
        s.route("get_teacher_name.php", p -> {
            List<Object> names = new ArrayList<>();
            for (Map<String, String> t : s.table("teachers")) {
                String board = p.get("teacher_board");
                if (!t.get("UserID").equals(p.get("teacher_id")) && (board == null || board.isEmpty() || board.equals(t.get("Board")))) {
                    names.add(row("UserID", t.get("UserID"), "UserName", t.get("UserName")));
                }
            }
            return answer("getTeacheNames", names);
        });
        s.route("check_holiday.php", p -> answer("success", s.first("holidays", "date", p.get("AttendanceDate")) != null ? "1" : "0"));
        s.route("get_template.php", p -> {
            List<Object> templates = new ArrayList<>();
            for (Map<String, String> t : s.where("templates", "tem_type", p.get("tem_type"))) {
                templates.add(row("tem_msg", t.get("tem_msg")));
            }
            return answer("getTemplate", templates);
        });
    }

    /** One column of a table, each value under the given key. */
    static List<Object> column(SchoolServer s, String table, String column, String key) {
        List<Object> values = new ArrayList<>();
        for (Map<String, String> r : s.table(table)) values.add(row(key, r.get(column)));
        return values;
    }

    /** A student's first and last name. */
    public static String name(Map<String, String> student) {
        return student.get("StudentFN") + " " + student.get("StudentLN");
    }
}
