package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Holds the experiment's OilDropView, which the activity reaches through {@link #oilDropView}.
 */
public class MillikanFragment extends Fragment {

    public OilDropView oilDropView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set here, because the control fragment's onCreateView, which runs next, already writes
        // to the view.
        oilDropView = new OilDropView(requireContext());
        return oilDropView;
    }

    @Override
    public void onDestroyView() {
        // Ends the drop's tick loop, which would otherwise keep reposting itself.
        oilDropView.reset();
        super.onDestroyView();
    }
}
