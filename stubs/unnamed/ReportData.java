// Stand-in for Firebase Crashlytics' report model (not served here), as the app's code names it: a
// file sent with a report.
package unnamed;

public class ReportData {
    public static class FilesPayload {
        public abstract static class FileItem {
            public abstract byte[] getContents();

            public abstract String getFilename();
        }
    }
}
