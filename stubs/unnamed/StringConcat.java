// Stand-in for Crashlytics' inlined log call: the log line is the priority tag and the message.
package unnamed;

public class StringConcat {
    public static String concat(String tag, String message) {
        return tag + " " + message;
    }
}
