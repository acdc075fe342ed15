package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Holds the experiment's ElektronenbeugungView, which the activity reaches through {@link #experimentView}.
 */
public class GroupElektronenbeugung extends Fragment {

    public ElektronenbeugungView experimentView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set here, because the control fragment's onCreateView, which runs next, already writes
        // to the view.
        experimentView = new ElektronenbeugungView(requireContext());
        return experimentView;
    }
}
