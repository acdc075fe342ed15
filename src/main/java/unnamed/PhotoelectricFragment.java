package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Holds the experiment's PhotoelectricView, which the activity reaches through {@link #photoelectricView}.
 */
public class PhotoelectricFragment extends Fragment {

    public PhotoelectricView photoelectricView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set here, because the control fragment's onCreateView, which runs next, already writes
        // to the view.
        photoelectricView = new PhotoelectricView(requireContext());
        return photoelectricView;
    }

    @Override
    public void onDestroyView() {
        // Ends the view's photon loop, which would otherwise keep reposting itself.
        photoelectricView.setAnimating(false);
        super.onDestroyView();
    }
}
