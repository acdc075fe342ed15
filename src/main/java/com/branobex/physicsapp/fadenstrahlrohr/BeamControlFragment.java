/*
 * Builds a three-row control table for the beam experiment in code: labels for voltage, coil
 * current and electron position, three sliders below them, and a row with the magnetic-field and
 * electron checkboxes. Each widget passes its value straight to the host activity through
 * BeamControlListener. onAttach takes that listener from the context and onDetach clears it.
 * Slider positions and checkbox states are saved in the instance-state Bundle and read back in
 * onCreateView. They are applied only after every listener is registered, so restored values also
 * reach the activity.
 */
package com.branobex.physicsapp.fadenstrahlrohr;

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

public class BeamControlFragment extends Fragment {
    /**
     * The widget fields are null until onCreateView has run, and onSaveInstanceState reads them
     * from there.
     */
    public SeekBar currentBar;
    /**
     * Every widget callback calls through this field, so it can only be used between onAttach and
     * onDetach.
     */
    public BeamControlListener listener;
    public SeekBar voltageBar;
    public CheckBox magneticFieldCheckBox;
    public SeekBar positionBar;
    public CheckBox electronCheckBox;

    /**
     * The callbacks receive raw slider values, except setElectronPosition, which gets the position
     * progress shifted by one.
     */
    public interface BeamControlListener {
        void setElectronPosition(int position);

        void setShowElectrons(boolean show);

        void setVoltage(int voltage);

        void setCurrent(int current);

        void setShowMagneticField(boolean show);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Only an Activity context is cast. If the host does not implement BeamControlListener,
        // the cast throws ClassCastException, which is rethrown with a message naming the
        // activity.
        if (context instanceof Activity) {
            try {
                listener = (BeamControlListener) context;
            } catch (ClassCastException e) {
                throw new ClassCastException(getActivity().toString() + " must implement ControlFragmentListener");
            }
        }
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int progressVoltage;
        int progressCurrent;
        int progressPosition;
        boolean showElectron;
        boolean showField;
        // These keys must match those written in onSaveInstanceState. With no saved state, every
        // slider starts at zero and both boxes start unchecked.
        if (savedInstanceState != null) {
            progressVoltage = savedInstanceState.getInt("progress_voltage");
            progressCurrent = savedInstanceState.getInt("progress_current");
            progressPosition = savedInstanceState.getInt("progress_position");
            showElectron = savedInstanceState.getBoolean("show_vectors");
            showField = savedInstanceState.getBoolean("show_field");
        } else {
            progressVoltage = 0;
            progressCurrent = 0;
            progressPosition = 0;
            showElectron = false;
            showField = false;
        }
        // The whole view is built in code, and the inflater and container are not used.
        TableLayout tableLayout = new TableLayout(getActivity());
        TableRow trVoltage = new TableRow(getActivity());
        TableRow trControl = new TableRow(getActivity());
        TableRow trShow = new TableRow(getActivity());

        TextView voltageView = new TextView(getContext());
        // The dimension is already converted to pixels, so COMPLEX_UNIT_PX stops the size from
        // being scaled a second time.
        voltageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textSize));

        TextView currentView = new TextView(getContext());
        currentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textSize));

        voltageView.setText(getResources().getString(R.string.exp_voltage));
        currentView.setText(getResources().getString(R.string.exp_amperage_inductor));

        magneticFieldCheckBox = new CheckBox(getActivity());
        magneticFieldCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textSize));
        magneticFieldCheckBox.setText(getResources().getString(R.string.exp_show_magnetic_field));

        voltageBar = new SeekBar(getActivity());
        currentBar = new SeekBar(getActivity());

        magneticFieldCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.setShowMagneticField(isChecked);
            }

        });

        voltageBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is passed unchanged, so the voltage ranges from 0 to 300 given the
                // maximum set below.
                listener.setVoltage(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        voltageBar.setMax(300);
        // The current slider keeps the SeekBar default maximum of 100, so setCurrent receives 0 to
        // 100.
        currentBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.setCurrent(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        TextView positionView = new TextView(getActivity());
        positionView.setText(getResources().getString(R.string.exp_electron_position));
        positionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textSize));
        positionBar = new SeekBar(getActivity());
        // The position slider starts disabled, and the electron checkbox listener enables it only
        // while electrons are shown.
        positionBar.setEnabled(false);
        positionBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The value is shifted by one so the activity gets 1 to 360 for progress 0 to 359;
                // for example, progress 89 sends 90.
                listener.setElectronPosition(progress + 1);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        positionBar.setMax(359);
        electronCheckBox = new CheckBox(getContext());
        electronCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textSize));
        electronCheckBox.setText(getResources().getString(R.string.exp_show_electron));

        electronCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.setShowElectrons(isChecked);
                // Ties the position slider's enabled state to the electron checkbox, so it can be
                // moved only while electrons are drawn.
                positionBar.setEnabled(isChecked);
            }
        });
        trVoltage.addView(voltageView);
        trVoltage.addView(currentView);
        trVoltage.addView(positionView);

        trControl.addView(voltageBar);
        trControl.addView(currentBar);
        trControl.addView(positionBar);

        // This empty cell puts the two checkboxes under the current and position columns.
        TextView filler=new TextView(getContext());
        trShow.addView(filler);
        trShow.addView(magneticFieldCheckBox);
        trShow.addView(electronCheckBox);

        tableLayout.addView(trVoltage);
        tableLayout.addView(trControl);
        tableLayout.addView(trShow);
        // Lets all three columns stretch to fill the available width.
        tableLayout.setStretchAllColumns(true);

        // These values are applied last so the listeners above push restored values to the
        // activity. A SeekBar or CheckBox notifies only when its value actually changes, so a
        // value that is already at its initial state sends nothing.
        voltageBar.setProgress(progressVoltage);
        currentBar.setProgress(progressCurrent);
        positionBar.setProgress(progressPosition);
        // Checking the electron box here also re-enables the position slider through its listener.
        electronCheckBox.setChecked(showElectron);
        magneticFieldCheckBox.setChecked(showField);
        return tableLayout;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference so the detached fragment no longer holds it.
        listener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Raw progress values are saved, not the shifted values sent to the listener.
        outState.putInt("progress_voltage", voltageBar.getProgress());
        outState.putInt("progress_current", currentBar.getProgress());
        outState.putInt("progress_position", positionBar.getProgress());
        outState.putBoolean("show_vectors", electronCheckBox.isChecked());
        outState.putBoolean("show_field", magneticFieldCheckBox.isChecked());
        super.onSaveInstanceState(outState);
    }
}
