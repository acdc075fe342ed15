package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Holds the experiment's RingView, which the activity reaches through {@link #ringView}.
 */
public class RingExperimentFragment extends Fragment {

    public RingView ringView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set here, because the control fragment's onCreateView, which runs next, already writes
        // to the view.
        ringView = new RingView(requireContext());
        return ringView;
    }
}
