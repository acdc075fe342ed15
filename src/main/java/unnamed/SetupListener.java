package unnamed;

import com.branobex.physicsapp.ui.IntroSlider;

/**
 * Outcome of the install referrer setup. The codes are the install referrer's responses: 0 OK,
 * 1 service unavailable, 2 feature not supported, 3 developer error, 4 permission error. It
 * arrives after the intro has finished, so it touches no view.
 */
public class SetupListener {

    public final IntroSlider slider;
    public final ReferrerClient client;

    public SetupListener(IntroSlider slider, ReferrerClient client) {
        this.slider = slider;
        this.client = client;
    }

    public void onSetupFinished(int responseCode) {
        ReferrerLog.logVerbose("InstallReferrerClient", "Setup finished with response " + responseCode);
        if (responseCode == 0) {
            // The referrer is only needed once: the connection is closed after the first setup.
            client.endConnection();
        }
    }
}
