// Stand-in for Play Core's in-app review (not served here), as the app's code inlines it. It answers as a
// device without the Play Store: a review request fails, and no review dialog is ever shown.
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class ReviewExecutors {
    public static final Executor MAIN_THREAD = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };
}
