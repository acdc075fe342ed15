package unnamed;

import androidx.annotation.NonNull;

/** The game's answer to a consumed extra-life purchase: three more extra lives, as in the shop. */
public class ExtraLifeConsumeListener implements ConsumeListener {
    public final AtomSmasherView view;

    public ExtraLifeConsumeListener(AtomSmasherView view) {
        this.view = view;
    }

    @Override
    public void onConsumed(@NonNull BillingResult billingResult, @NonNull String purchaseToken) {
        if (billingResult.responseCode == 0) {
            view.prefs.edit().putInt("extralife", view.prefs.getInt("extralife", 0) + 3).apply();
        }
    }
}
