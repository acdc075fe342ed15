/*
 * Builds a LeiterschaukelView as the fragment's entire content and keeps it in a public field.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Shows the conductor swing.
 */
public class LeiterschaukelFragment extends Fragment {
    public LeiterschaukelView leiterschaukelView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The new view starts unpaused, so its 40 ms ticker starts once the view is attached to a
        // window.
        leiterschaukelView = new LeiterschaukelView(requireContext());
        return leiterschaukelView;
    }
}
