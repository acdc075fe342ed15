// Stand-in for Crashlytics' inlined log call: the log line is the priority tag and the message.
package unnamed;

public class LogFormatter {
    public static String format(String tag, String message) {
        return tag + " " + message;
    }
}
