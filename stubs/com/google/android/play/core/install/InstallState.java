// Stand-in for Play Core's in-app update (not served here), as the app's code names it. No screen
// checks for updates.
// The state of one update install.
package com.google.android.play.core.install;

public abstract class InstallState {
    public abstract int installStatus();

    public abstract long bytesDownloaded();

    public abstract long totalBytesToDownload();

    public abstract int installErrorCode();

    public abstract String packageName();
}
