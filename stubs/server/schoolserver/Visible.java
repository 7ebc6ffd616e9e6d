/*
 * Part of the stand-in school server (see SchoolServer): what a student may see and has read.
 * Students see only approved items (ap_msg "Approved by ..."): notifications for their class,
 * section and medium (or "all") and those sent to everyone of their medium, the homework of their
 * class, and the activities recorded for them; newest first.
 */
package schoolserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Visible {
    public static boolean approved(Map<String, String> item) {
        return item.get("ap_msg").startsWith("Approved");
    }

    /** The ap_msg of a new item: approved at once when an admin (user_type "1") sends it. */
    public static String newStatus(String userType, String senderName) {
        return "1".equals(userType) ? "Approved by " + senderName : "";
    }

    /** An item's ap_msg as the answers give it: null while it waits for approval. */
    public static String apMsg(Map<String, String> item) {
        return item.get("ap_msg").isEmpty() ? null : item.get("ap_msg");
    }

    /** Approves or cancels an item (status "Approved by ..." or "Cancel by Administrator"). */
    public static Object decide(SchoolServer s, String table, String id, String status) {
        Map<String, String> item = s.first(table, "id", id);
        if (item == null) return SchoolServer.answer("success", "0");
        item.put("ap_msg", status);
        return SchoolServer.answer("success", "1");
    }

    private static boolean fits(String value, String mine) {
        return "all".equalsIgnoreCase(value) || value.equals(mine);
    }

    public static List<Map<String, String>> notifications(SchoolServer s, Map<String, String> student) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> n : s.table("notifications")) {
            boolean forMe = n.get("NotificationType").equals("S")
                    ? fits(n.get("className"), student.get("ENClass")) && fits(n.get("section"), student.get("Section")) && fits(n.get("medium"), student.get("Medium"))
                    : n.get("NotificationType").equals("A") && fits(n.get("medium"), student.get("Medium"));
            if (forMe && approved(n)) found.add(n);
        }
        return newestFirst(found);
    }

    public static List<Map<String, String>> homework(SchoolServer s, Map<String, String> student) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> h : s.where("homework", "std", student.get("ENClass"), "sec", student.get("Section"), "medium", student.get("Medium"))) {
            if (approved(h)) found.add(h);
        }
        return newestFirst(found);
    }

    public static List<Map<String, String>> activities(SchoolServer s, Map<String, String> student) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> a : s.where("activities", "AdmissionID", student.get("AdmissionID"))) {
            if (approved(a)) found.add(a);
        }
        return newestFirst(found);
    }

    /** A copy of the items, the last stored first. */
    public static List<Map<String, String>> newestFirst(List<Map<String, String>> items) {
        List<Map<String, String>> copy = new ArrayList<>(items);
        Collections.reverse(copy);
        return copy;
    }

    public static boolean read(Map<String, String> item, String admissionId) {
        return Arrays.asList(item.getOrDefault("read_by", "").split(",")).contains(admissionId);
    }

    public static void markRead(Map<String, String> item, String admissionId) {
        if (!read(item, admissionId)) {
            String readBy = item.getOrDefault("read_by", "");
            item.put("read_by", readBy.isEmpty() ? admissionId : readBy + "," + admissionId);
        }
    }

    public static int unread(List<Map<String, String>> items, String admissionId) {
        int count = 0;
        for (Map<String, String> item : items) if (!read(item, admissionId)) count++;
        return count;
    }
}
