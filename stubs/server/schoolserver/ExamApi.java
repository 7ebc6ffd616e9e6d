/* Part of the stand-in school server (see SchoolServer): exams, fees and the yearly planner. */
package schoolserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static schoolserver.SchoolServer.answer;
import static schoolserver.SchoolServer.row;

public class ExamApi {
    static void register(final SchoolServer s) {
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
    }

    /** Whether a student is the one asked for, or of the class asked for when stud_id is "all". */
    static boolean ofStudents(Map<String, String> st, String studId, String std, String sec, String medium) {
        if (!"all".equals(studId)) return st.get("AdmissionID").equals(studId);
        return st.get("ENClass").equals(std) && st.get("Section").equals(sec) && st.get("Medium").equals(medium);
    }
}
