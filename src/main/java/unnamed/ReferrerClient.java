package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Connection state of the install referrer setup that IntroSlider runs. clientState is 0 while
 * disconnected, 1 while connecting, 2 when connected and 3 once closed.
 */
public class ReferrerClient {

    public final Context context;
    public int clientState = 0;
    public ReferrerServiceConnection serviceConnection;

    public ReferrerClient(Context context) {
        // The application context outlives the intro, which finishes right after binding.
        this.context = context.getApplicationContext();
    }

    public boolean isReady() {
        return clientState == 2 && serviceConnection != null;
    }

    /**
     * Ends the connection: the client can't be used again.
     */
    public void endConnection() {
        if (serviceConnection != null) {
            context.unbindService(serviceConnection);
            serviceConnection = null;
        }
        clientState = 3;
    }

    public class ReferrerServiceConnection implements ServiceConnection {

        public final SetupListener listener;

        public ReferrerServiceConnection(SetupListener listener) {
            this.listener = listener;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ReferrerLog.logVerbose("InstallReferrerClient", "Install Referrer service connected.");
            clientState = 2;
            listener.onSetupFinished(0);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            ReferrerLog.logWarn("InstallReferrerClient", "Install Referrer service disconnected.");
            clientState = 0;
        }
    }
}
