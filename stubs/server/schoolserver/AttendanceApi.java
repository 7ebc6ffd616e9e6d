/* Part of the stand-in school server (see SchoolServer). */
package schoolserver;

public class AttendanceApi {
    static void register(final SchoolServer s) {
    }
}
