/*
 * Waits for the next global layout of a ViewHost, unregisters itself so it runs only once, then
 * calls onLayoutReady.
 */
package unnamed;

import android.view.ViewTreeObserver;

public class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final ViewHost view;

    public LayoutListener(ViewHost view){
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        this.view.onLayoutReady();
    }
}
