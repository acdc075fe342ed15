// Stand-in for the spotlight tour library (not served by any registry): the circle cut out of the
// dimmed screen around a target.
package unnamed;

import android.animation.TimeInterpolator;

public class TransitionSpec {
    public final float radius;

    /**
     * @param defaults which of the other arguments take their default (unused here)
     */
    public TransitionSpec(float radius, long duration, TimeInterpolator interpolator, int defaults) {
        this.radius = radius;
    }
}
