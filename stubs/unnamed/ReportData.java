// Stand-in for Firebase Crashlytics' report model (not served here), as the app's code names it: a
// a file sent with a report, and a custom key-value attribute.
package unnamed;

public class ReportData {
    public abstract static class AttributeEntry {
        public abstract String getKey();

        public abstract String getValue();
    }

    public static class FilesPayload {
        public abstract static class FileItem {
            public abstract byte[] getContents();

            public abstract String getFilename();
        }
    }
}
