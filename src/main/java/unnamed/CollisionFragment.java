/*
 * Creates the CollisionView in code. When the view is destroyed, it stops the view's pending
 * handler work and releases its sound pool, if one was created.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Holds the collision of the two cars.
 */
public class CollisionFragment extends Fragment {
    public CollisionView collisionView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        collisionView = new CollisionView(getActivity());
        return collisionView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A null token removes every pending callback and message on this handler, not one
        // particular one.
        collisionView.handler.removeCallbacksAndMessages(null);
        if (collisionView.soundPool != null) collisionView.soundPool.release();
    }
}
