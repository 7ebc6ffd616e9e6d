/* Part of the stand-in school server (see SchoolServer): login, links, push token and password. */
package schoolserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static schoolserver.SchoolServer.answer;
import static schoolserver.SchoolServer.row;

public class AccountApi {
    static void register(final SchoolServer s) {
        s.route("login_to_app.php", p -> {
            List<Object> accounts = accounts(s, p.get("mobile_no"), p.get("password"));
            if (accounts.isEmpty()) return answer("success", "0");
            Map<String, Object> a = answer("success", "1");
            a.put("login_detail", accounts);
            return a;
        });
        s.route("get_website.php", p -> answer("website_detail", new ArrayList<Object>(s.table("websites"))));
        s.route("update_token.php", p -> {
            Map<String, String> account = account(s, p.get("AddmissionId"));
            if (account == null) return answer("success", "0");
            account.put("firebase_id", p.get("firebase_id"));
            return answer("success", "1");
        });
        // students and teachers alike
        s.route("change_password.php", p -> {
            Map<String, String> account = account(s, p.get("AddmissionId"));
            if (account == null || p.get("newPass") == null || p.get("newPass").isEmpty()) return answer("success", "0");
            account.put("password", p.get("newPass"));
            return answer("success", "1");
        });
    }

    /** Every account on that mobile number whose password matches, as the login answers them. */
    static List<Object> accounts(SchoolServer s, String mobile, String password) {
        List<Object> accounts = new ArrayList<>();
        for (Map<String, String> st : s.where("students", "mobile", mobile, "password", password)) {
            accounts.add(row("admission_staff_id", st.get("AdmissionID"), "login_as", "s",
                    "profile_pic", s.imageUrl("profile", st.get("photo")), "Name", CommonApi.name(st), "user_type", "0",
                    "profile_st", st.get("profile_st"), "bal_fee", st.get("bal_fee"), "min_bal", st.get("min_bal"),
                    "facebook", st.get("facebook"), "utube", st.get("utube")));
        }
        for (Map<String, String> t : s.where("teachers", "mobile", mobile, "password", password)) {
            accounts.add(row("admission_staff_id", t.get("UserID"), "login_as", "t",
                    "profile_pic", s.imageUrl("profile", t.get("photo")), "Name", t.get("UserName"), "user_type", t.get("user_type"),
                    "profile_st", "1", "bal_fee", "0", "min_bal", "0", "facebook", t.get("facebook"), "utube", t.get("utube")));
        }
        return accounts;
    }

    /** A student by AdmissionID or a teacher by UserID. */
    static Map<String, String> account(SchoolServer s, String id) {
        Map<String, String> student = s.first("students", "AdmissionID", id);
        return student != null ? student : s.first("teachers", "UserID", id);
    }
}
