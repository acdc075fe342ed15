package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Shows the conductor loop. The view exists once it is made, before the control panel sets the
 * first field strength.
 */
public class LeiterschleifeFragment extends Fragment {
    public LeiterschleifeView leiterschleifeView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        leiterschleifeView = new LeiterschleifeView(requireContext());
        return leiterschleifeView;
    }
}
