package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Holds the simulation of the uniformly accelerated motion.
 */
public class ExperimentFragment extends Fragment {
    public MotionGraphView simulation;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        simulation = new MotionGraphView(getActivity());
        return simulation;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the 40 ms ticker of a run that is still going.
        simulation.setAnimationStart(false);
    }
}
