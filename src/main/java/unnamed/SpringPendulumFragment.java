/*
 * Puts a new SpringPendulumView in as the fragment's whole view and keeps it in pendulumView; when
 * that view is torn down, an existing animator is cancelled so its updates stop.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Holds the spring pendulum.
 */
public class SpringPendulumFragment extends Fragment {
    public SpringPendulumView pendulumView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pendulumView = new SpringPendulumView(getActivity());
        return pendulumView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (pendulumView.animator != null) pendulumView.animator.cancel();
    }
}
