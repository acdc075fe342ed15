// Stand-in for the spotlight tour library (not served by any registry): one step of a tour, a
// target view to light up and the view shown over the dimmed screen.
package unnamed;

import android.view.View;

public class Transition {
    public final View target;
    public final View source;
    public final TransitionSpec spec;
    public final TransitionPath path;

    public Transition(View target, View source, TransitionSpec spec, TransitionPath path) {
        this.target = target;
        this.source = source;
        this.spec = spec;
        this.path = path;
    }

    public static class Builder {
        public View target;
        public View source;
        public TransitionSpec spec = new TransitionSpec(100f, 0L, null, 0);
        public TransitionPath path;

        public Builder setTarget(View target) {
            this.target = target;
            return this;
        }

        public Builder setSource(View source) {
            this.source = source;
            return this;
        }

        public Builder setInterpolator(TransitionSpec spec) {
            this.spec = spec;
            return this;
        }

        public Builder setPath(TransitionPath path) {
            this.path = path;
            return this;
        }

        public Transition build() {
            return new Transition(target, source, spec, path);
        }
    }
}
