package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Holds the experiment's RippleTankView, which the activity reaches through {@link #rippleView}.
 */
public class RippleExperimentFragment extends Fragment {

    public RippleTankView rippleView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set here, because the control fragment's onCreateView, which runs next, already writes
        // to the view.
        rippleView = new RippleTankView(requireContext());
        return rippleView;
    }
}
