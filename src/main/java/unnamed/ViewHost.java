package unnamed;

import android.content.Context;
import android.view.View;

/**
 * A view that finishes its setup once it has been laid out (see LayoutListener).
 */
public abstract class ViewHost extends View {
    public ViewHost(Context context) {
        super(context);
    }

    /**
     * Called once, after the first layout.
     */
    public abstract void onLayoutReady();
}
