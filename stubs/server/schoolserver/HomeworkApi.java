/* Part of the stand-in school server (see SchoolServer). */
package schoolserver;

public class HomeworkApi {
    static void register(final SchoolServer s) {
    }
}
