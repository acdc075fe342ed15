/*
 * Reacts to the result of a consent-info request made for an AdManager. A known status is written
 * back to the owner's consentInfo, AdManager.introShown is set, and the host IntroSlider, if any,
 * has its navigation unlocked. An unknown status is resolved by request location and device
 * country, either to personalized or by asking the owner for its consent form. A failed update
 * only unlocks navigation.
 */
package unnamed;

import android.content.Context;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentStatus;
import com.branobex.physicsapp.ui.IntroSlider;

import java.util.MissingResourceException;

public class ConsentUpdateListener implements ConsentInfoUpdateListener {

    public final AdManager owner;

    public ConsentUpdateListener(final AdManager owner) {
        this.owner = owner;
    }

    @Override
    public void onConsentInfoUpdated(ConsentStatus consentStatus) {
        switch (consentStatus) {
            case PERSONALIZED:
                owner.consentInfo.setConsentStatus(ConsentStatus.PERSONALIZED);
                AdManager.introShown = true;
                if (owner.hostContext != null) {
                    ((IntroSlider) owner.hostContext).unlockNavigation();
                }
                break;

            case NON_PERSONALIZED:
                owner.consentInfo.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                AdManager.introShown = true;
                if (owner.hostContext != null) {
                    ((IntroSlider) owner.hostContext).unlockNavigation();
                }
                break;

            case UNKNOWN:
                boolean noGdpr = false;
                try {
                    String userRegion = owner.getContext().getResources().getConfiguration().locale.getISO3Country();
                    // getISO3Country gives three-letter codes such as "CAN"; a match sends the
                    // unknown status to the else branch below instead of setting it to
                    // personalized.
                    noGdpr = userRegion.equals("CAN") || userRegion.equals("BRA");
                } catch (MissingResourceException e) {
                    // no country code available, treated as not exempt
                }

                if (!owner.consentInfo.isRequestLocationInEeaOrUnknown() && !noGdpr) {
                    owner.consentInfo.setConsentStatus(ConsentStatus.PERSONALIZED);
                    AdManager.introShown = true;
                    if (owner.hostContext != null) {
                        ((IntroSlider) owner.hostContext).unlockNavigation();
                    }
                } else if (owner.consentRequired){
                    // The form is requested only when the owner flags consent as required;
                    // otherwise nothing changes and navigation is not unlocked here.
                    owner.requestConsentForm();
                }
                break;
        }
    }

    @Override
    public void onFailedToUpdateConsentInfo(String errorDescription) {
        if (owner.hostContext != null) {
            ((IntroSlider) owner.hostContext).unlockNavigation();
        }
    }
}
