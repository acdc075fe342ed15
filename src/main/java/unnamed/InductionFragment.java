package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Shows the generator's {@link InductionView} and passes the fragment's pause and resume on to it.
 */
public class InductionFragment extends Fragment {
    public InductionView inductionView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view casts its context to the Activity to add its text overlay.
        inductionView = new InductionView(requireActivity());
        // The speed bar's lowest position means 25 °/s, and a bar left there reports no change.
        inductionView.angularVelocity = Math.toRadians(25);
        return inductionView;
    }

    @Override
    public void onResume() {
        super.onResume();
        inductionView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        inductionView.onPause();
    }
}
