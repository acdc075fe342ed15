package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Shows the transformer. The model exists once the view is made, before the control panel sets
 * its first values.
 */
public class TransformerExperimentFragment extends Fragment {
    public TransformerModel model;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        model = new TransformerModel(requireContext());
        return model;
    }
}
