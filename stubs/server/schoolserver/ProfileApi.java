/* Part of the stand-in school server (see SchoolServer): the student's profile. */
package schoolserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static schoolserver.SchoolServer.answer;

public class ProfileApi {
    /** The fields GET_STUDENT_INFO gives; a student row holds those the data or the app filled, the rest read as "". */
    static final List<String> FIELDS = Arrays.asList("AdmissionNo", "ENClass", "StudentFN", "StudentMN", "StudentLN",
            "FatherFN", "FatherMN", "FatherLN", "MotherFN", "MotherMN", "MotherLN", "WebDownloadFlag", "GuardianFN", "GuardianLN",
            "GRelation", "CurrentCity", "FatMob", "WhatsAppNo", "Gender", "Category", "Religion", "AddressPermanent", "AddressCurrent",
            "DOB", "JoinDT", "BusFacility", "BusFrm", "BroSis", "Attachments", "MotMob", "Cast", "SMSNo", "Status", "SSession", "SType",
            "Email", "Aadhar", "Section", "placeofBirth", "MTongue", "Medium", "BloodGroup", "Nationality", "FeeType", "House",
            "StudentId", "AdmittedCls", "BusFrmId", "Cpincode", "Ppincode", "Ccountry", "Pcountry", "Cstate", "Pstate",
            "Cdistrict", "Pdistrict", "Ctaluka", "Ptaluka", "Pcity", "Fatoccupation", "Motoccupation", "Fateducation", "Moteducation",
            "Fatincome", "Motincome", "Fatno", "Fatwhatsappno", "Motwhatsappno", "Schname", "Schgrade_per", "Schpassingyear",
            "SchUdiseNo", "SchTcNo", "Schcity_village", "Studdocssubmitted");

    static void register(final SchoolServer s) {
        s.route("get_student_info.php", p -> {
            List<Object> info = new ArrayList<>();
            Map<String, String> st = s.first("students", "AdmissionID", p.get("AdmissionID"));
            if (st != null) {
                Map<String, String> row = SchoolServer.row("password", "");
                for (String field : FIELDS) row.put(field, st.getOrDefault(field, ""));
                info.add(row);
            }
            return answer("getStudentInfo", info);
        });
        // keeps every field sent; a new photo's address is the answer's success, and the
        // number's accounts come back as the login gives them
        s.route("update_student_info.php", p -> {
            Map<String, String> st = s.first("students", "AdmissionID", p.get("AdmissionID"));
            if (st == null) return answer("success", "0");
            for (String field : FIELDS) {
                if (p.containsKey(field)) st.put(field, p.get(field));
            }
            String success = "1";
            String photo = s.savePhoto("profile", p.get("photo"));
            if (!photo.isEmpty()) {
                st.put("photo", photo);
                success = s.imageUrl("profile", photo);
            }
            Map<String, Object> a = answer("success", success);
            a.put("login_detail", AccountApi.accounts(s, p.get("mobile"), p.get("password")));
            return a;
        });
    }
}
