// Stand-in for the spotlight tour library (not served by any registry): the ring drawn around a
// target's circle, offset pixels outside it, at most radius pixels from the centre.
package unnamed;

public class TransitionPath {
    public final float offset;
    public final float radius;
    public final int color;

    public TransitionPath(float offset, float radius, int color) {
        this.offset = offset;
        this.radius = radius;
        this.color = color;
    }
}
