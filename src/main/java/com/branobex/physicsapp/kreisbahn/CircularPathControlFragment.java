package com.branobex.physicsapp.kreisbahn;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.branobex.physicsapp.R;

/**
 * The "control" of the experiment by the tool "seekbar" / "checkboxes" to set the experiment.
 */

public class CircularPathControlFragment extends Fragment {

    public SeekBar radiusSeekBar, periodSeekBar;

    public CheckBox showVectorsCheckBox;

    /**
     * Null before onAttach, after onDetach, and for non-Activity contexts; only
     * onStopTrackingTouch checks it.
     */
    public CircularPathControlListener listener;

    /**
     * Callbacks for interaction with the Main Activity.
     */
    public interface CircularPathControlListener {
        void setRadius(int radius);
        void setPeriod(int period);
        void setShowVectors(boolean vectors);
        void updateAnimatorDuration();
    }

    /**
     * If the activity implements the listener, it is initialized.
     *
     * @param context If context implements the listener, the listener gets initialized.
     * @throws ClassCastException if context does not implement CircularPathControlListener.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Only an Activity context is cast; any other context leaves listener null.
        if(context instanceof Activity){
            try {
                this.listener = (CircularPathControlListener) context;
            } catch (ClassCastException e) {
                throw new ClassCastException(getActivity().toString()
                        + " must implement ControlFragmentListener");
            }
        }
    }

    /**
     * Called to create the views for the experiment. First, the initial parameters
     * are loaded. After that, the individual views are created in detail.
     *
     * @param savedInstanceState holds previously saved values of the controls.
     * @return View for the CircularPathControlFragment
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        int progressRadius;
        int progressPeriod;
        boolean vectors;

        // The keys must match those written in onSaveInstanceState.
        if(savedInstanceState != null) {
            progressRadius = savedInstanceState.getInt("progress_radius");
            progressPeriod = savedInstanceState.getInt("progress_period");
            vectors = savedInstanceState.getBoolean("show_vectors");
        } else {
            // Defaults are progress values: radius progress 50 gives radius 200, and period
            // progress 0 gives 10 tenths, i.e. 1.0 s.
            progressRadius = 50;
            progressPeriod = 0;
            vectors = false;
        }

        // Create table structure.
        TableLayout table = new TableLayout(getActivity());
        TableRow radiusRow = new TableRow(getActivity());
        TableRow periodRow = new TableRow(getActivity());
        TableRow showVectorsRow = new TableRow(getActivity());

        // Label for the radius seekbar.
        TextView radiusSeekBarLabel = new TextView(getContext());
        radiusSeekBarLabel.setText(getResources().getString(R.string.exp_radius));
        radiusSeekBarLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textSize));

        // Seekbar for setting the radius of the circular path.
        radiusSeekBar = new SeekBar(getActivity());
        radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Set the new radius of the pendulum view.
                listener.setRadius(progress + 150);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        radiusSeekBar.setMax(100);
        // The top padding is half the label's text size; the period seek bar and the checkbox use
        // the same padding.
        radiusSeekBar.setPadding(radiusSeekBar.getPaddingLeft(), (int) radiusSeekBarLabel.getTextSize() / 2,
                radiusSeekBar.getPaddingRight(), radiusSeekBar.getPaddingBottom());

        // Add the labels to the tableRows.
        radiusRow.addView(radiusSeekBarLabel);
        radiusRow.addView(radiusSeekBar);

        // Label for the period seekbar.
        TextView periodSeekBarLabel = new TextView(getActivity());
        periodSeekBarLabel.setText(getResources().getString(R.string.exp_period));
        periodSeekBarLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textSize));


        // Seekbar for setting the period of the circular path.
        periodSeekBar = new SeekBar(getActivity());
        periodSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Set the new period of the pendulum view.
                listener.setPeriod(progress + 10);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The animator duration is refreshed only when the user lets go, not on every
                // progress step. The field is read once, so the null check and the call use the
                // same reference.
                CircularPathControlListener listener = CircularPathControlFragment.this.listener;
                if(listener != null){
                    listener.updateAnimatorDuration();
                }
            }
        });
        // setMax comes after the listener is attached; the progress is still 0 here, so the
        // listener is not fired by this call.
        periodSeekBar.setMax(90);
        periodSeekBar.setPadding(periodSeekBar.getPaddingLeft(), (int) periodSeekBarLabel.getTextSize() / 2,
                periodSeekBar.getPaddingRight(), periodSeekBar.getPaddingBottom());


        // Add the labels to the tableRows.
        periodRow.addView(periodSeekBarLabel);
        periodRow.addView(periodSeekBar);

        // Label for the vectors Checkbox.
        TextView vectorsLabel = new TextView(getActivity());
        vectorsLabel.setText(getResources().getString(R.string.exp_show_vectors));
        vectorsLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textSize));

        // Checkbox for drawing the vectors.
        showVectorsCheckBox = new CheckBox(getActivity());
        showVectorsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Show vectors is checked.
                listener.setShowVectors(showVectorsCheckBox.isChecked());
            }
        });
        showVectorsCheckBox.setPadding(showVectorsCheckBox.getPaddingLeft(), (int) vectorsLabel.getTextSize() / 2,
                showVectorsCheckBox.getPaddingRight(), showVectorsCheckBox.getPaddingBottom());

        // Add the labels to the tableRows.
        showVectorsRow.addView(vectorsLabel);
        showVectorsRow.addView(showVectorsCheckBox);

        // Add the rows to the table structure.
        table.addView(radiusRow);
        table.addView(periodRow);
        table.addView(showVectorsRow);

        // Set stretchable.
        table.setColumnStretchable(1,true);

        // Set the initial Values.
        radiusSeekBar.setProgress(progressRadius);
        periodSeekBar.setProgress(progressPeriod);
        // setChecked(false) on a fresh box changes nothing and fires no callback.
        showVectorsCheckBox.setChecked(vectors);

        return table;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the activity; later callbacks other than onStopTrackingTouch
        // would find listener null.
        this.listener = null;
    }

    /**
     * Saves the information about the Progress of all seekbars and the
     * status of the vectors checkbox.
     * @param bundle Save all selected params.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Raw progress values are saved; onCreateView restores them and the listeners add the
        // offsets again.
        bundle.putInt("progress_radius", radiusSeekBar.getProgress());
        bundle.putInt("progress_period", periodSeekBar.getProgress());
        bundle.putBoolean("show_vectors", showVectorsCheckBox.isChecked());
        super.onSaveInstanceState(bundle);
    }
}
