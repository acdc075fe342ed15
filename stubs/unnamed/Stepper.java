// Stand-in for the spotlight tour library (not served by any registry): dims the activity's
// window, cuts a circle around the current step's target, shows the step's view at the bottom and
// lets touches through to the screen below.
package unnamed;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Stepper {
    public final Transition[] transitions;
    public final ViewGroup window;
    public final FrameLayout overlay;
    public int value = -1;
    public Runnable onEnded;

    public Stepper(Activity activity, Transition... transitions) {
        this.transitions = transitions;
        this.window = (ViewGroup) activity.getWindow().getDecorView();
        this.overlay = new FrameLayout(activity) {
            final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);
            final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);

            {
                clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                ring.setStyle(Paint.Style.STROKE);
                ring.setStrokeWidth(4f);
            }

            @Override
            protected void dispatchDraw(Canvas canvas) {
                int layer = canvas.saveLayer(null, null);
                canvas.drawColor(0xCC000000);
                if (value >= 0 && value < transitions.length) {
                    Transition step = transitions[value];
                    int[] target = new int[2];
                    int[] self = new int[2];
                    step.target.getLocationInWindow(target);
                    getLocationInWindow(self);
                    float x = target[0] - self[0] + step.target.getWidth() / 2f;
                    float y = target[1] - self[1] + step.target.getHeight() / 2f;
                    canvas.drawCircle(x, y, step.spec.radius, clear);
                    if (step.path != null) {
                        ring.setColor(step.path.color);
                        canvas.drawCircle(x, y, Math.min(step.spec.radius + step.path.offset, step.path.radius), ring);
                    }
                }
                canvas.restoreToCount(layer);
                super.dispatchDraw(canvas);
            }
        };
    }

    /** @param onEnded run once the last step is left */
    public void setOnEnded(Runnable onEnded) {
        this.onEnded = onEnded;
    }

    public void start() {
        window.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setValue(0);
    }

    /** Shows step index; past the last step the tour ends. */
    public void setValue(int index) {
        overlay.removeAllViews();
        if (index >= transitions.length) {
            value = transitions.length;
            window.removeView(overlay);
            if (onEnded != null) onEnded.run();
            return;
        }
        value = index;
        overlay.addView(transitions[index].source, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        overlay.invalidate();
    }
}
