/*
 * Supplies a new VectorDiagramView as the fragment's whole content view on each onCreateView and
 * keeps it in the public diagramView field, replacing any earlier one.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Holds the diagram of the vector addition.
 */
public class VectorExperimentFragment extends Fragment {
    public VectorDiagramView diagramView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        diagramView = new VectorDiagramView(getActivity());
        return diagramView;
    }
}
