package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Holds the ball on the circular path.
 */
public class PendulumFragment extends Fragment {
    public PendulumView pendulumView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pendulumView = new PendulumView(getActivity());
        // The bars at progress 0 report nothing: radius 150 and period 10 tenths, i.e. 1.0 s.
        pendulumView.radius = 150;
        pendulumView.period = 1.0f;
        return pendulumView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (pendulumView.animator != null) pendulumView.animator.cancel();
    }
}
