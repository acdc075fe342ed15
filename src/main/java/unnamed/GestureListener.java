package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns a horizontal swipe over the {@link InductionView} into its drag amount, a fraction of the
 * view's width, which the renderer turns the camera by.
 */
public class GestureListener implements GestureDetector.OnGestureListener {
    public final InductionView view;

    public GestureListener(InductionView view) {
        this.view = view;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // A gesture is followed only if its first touch is taken.
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (view.getWidth() > 0) {
            view.dragDeltaX = distanceX / view.getWidth();
        }
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
