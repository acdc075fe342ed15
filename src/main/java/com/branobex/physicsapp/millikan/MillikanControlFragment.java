/*
 * Builds the Millikan controls in code: a voltage seek bar, a row with a voltage switch and a
 * hidden-values check box, and a row with a stopwatch button and a spray/reset button. Every
 * widget forwards its changes straight to the MillikanListener that onAttach takes from the host
 * activity. The two buttons keep their mode only in their label text. onSaveInstanceState stores
 * the seek bar, check box and switch values, and onCreateView restores them last, after all
 * listeners are attached, so restoring also reports them to the activity.
 */
package com.branobex.physicsapp.millikan;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.branobex.physicsapp.R;

/**
 * Fragment um das Millikan-Experiment zu steuern.
 *
 * @see Fragment
 */
public class MillikanControlFragment extends Fragment {
    /**
     * Zugehöriger Listener.
     */
    public MillikanListener listener;

    /**
     * CheckBox um hidden values anzuzeigen
     */
    public CheckBox hiddenValuesCheckBox;

    /**
     * Button um Öl zu sprühen
     */
    public Button sprayButton;

    /**
     * Button um die Timer zu steuern
     */
    public Button watchButton;

    /**
     * SeekBar um die Spannung zu regeln.
     */
    public SeekBar voltageSeekBar;

    /**
     * SwitchCompat um Spannung ein und ausschalten zu können
     */
    public SwitchCompat voltageSwitch;


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Only an Activity context is cast; otherwise listener stays null.
        if (context instanceof Activity) {
            try {
                listener = (MillikanListener) context;
            } catch (ClassCastException ex) {
                // A host that does not implement the interface fails right away with its
                // description in the message.
                throw new ClassCastException(getActivity().toString() + " must implement ControlFragmentListener");
            }
        }
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /*Initialisiere Variablen. */
        //Aktuelle Spannung
        int progressVoltage = 250;
        //Entscheidaus ob hidden Values angezeigt werden oder nicht
        boolean showHiddenValues = false;
        //Entscheidet ob Spannung angelegt werden soll
        boolean voltageState = true;

        //Bestimme, ob die Werte aus einem Bundle gelesen werden müssen
        if (savedInstanceState != null) {
            // These keys must match the ones written in onSaveInstanceState.
            progressVoltage = savedInstanceState.getInt("progress_voltage");
            showHiddenValues = savedInstanceState.getBoolean("show_values");
            voltageState = savedInstanceState.getBoolean("voltage_state");
        }

        //Das gesamte Layout
        TableLayout mainLayout = new TableLayout(getActivity());
        //Zeile für Spannung
        TableRow voltageRow = new TableRow(getActivity());
        //Zeile für die Buttons
        TableRow buttonRow = new TableRow(getActivity());
        //Zeile für Schalter
        RelativeLayout switchRow = new RelativeLayout(getActivity());

        /* Setze das Label für den Text. */
        TextView voltageDescription = new TextView(getContext());
        voltageDescription.setText(getResources().getString(R.string.exp_conductor_voltage));
        voltageDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimensionPixelSize(R.dimen.textSize));

        /* Richte den SeekBar für die Spannung ein und setze einen Listener, um Änderungen zu registrieren. */
        voltageSeekBar = new SeekBar(getActivity());
        voltageSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The raw progress from 0 to 500 is sent, and the activity's setVoltage maps it to
                // progress / 10 - 25. So 0 gives -25, 250 gives 0 and 500 gives 25. This also
                // fires for setProgress calls from code.
                listener.setVoltage(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // With a maximum of 500, the default progress of 250 sits in the middle of the range,
        // which is 0 after the activity's mapping.
        voltageSeekBar.setMax(500);

        // The top padding shifts the bar down by half the label's text size, relative to the label
        // in the same row.
        voltageSeekBar.setPadding(voltageSeekBar.getPaddingLeft(), (int) voltageDescription.getTextSize() / 2, voltageSeekBar.getPaddingRight(), voltageSeekBar.getPaddingBottom());

        voltageRow.addView(voltageDescription);
        voltageRow.addView(voltageSeekBar);

        /*
         Erstelle den Button für die Stoppuhr
         */
        watchButton = new Button(getContext());
        // The height is four times the text size dimension, so both buttons in the row are the
        // same height.
        watchButton.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.textSize) * 4));
        watchButton.setText(getResources().getString(R.string.exp_start_watch));
        watchButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimensionPixelSize(R.dimen.textSize));

        watchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label cycles from start to stop, then to reset, then back to start, and each
                // step calls the matching listener method. A label that matches none of the three
                // does nothing.
                if(watchButton.getText().equals(getResources().getString(R.string.exp_start_watch))) {
                    listener.startWatch();
                    watchButton.setText(getResources().getString(R.string.exp_stop_watch));
                } else if(watchButton.getText().equals(getResources().getString(R.string.exp_stop_watch))) {
                    listener.stopWatch();
                    watchButton.setText(getResources().getString(R.string.exp_reset_watch));
                } else if(watchButton.getText().equals(getResources().getString(R.string.exp_reset_watch))) {
                    listener.resetWatch();
                    watchButton.setText(getResources().getString(R.string.exp_start_watch));
                }
            }
        });

        sprayButton = new Button(getContext());
        sprayButton.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.textSize) * 4));
        sprayButton.setText(getResources().getString(R.string.exp_spray_oil));
        sprayButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimensionPixelSize(R.dimen.textSize));

        sprayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any label other than the spray text counts as reset, so that click clears the
                // drops and restores the spray label.
                if(sprayButton.getText().equals(getResources().getString(R.string.exp_spray_oil))) {
                    listener.sprayOil();
                    sprayButton.setText(getResources().getString(R.string.exp_reset));
                } else {
                    listener.clearDrops();
                    sprayButton.setText(getResources().getString(R.string.exp_spray_oil));
                }
            }
        });

        // Both buttons drop their default padding, which leaves the fixed height for the label.
        watchButton.setPadding(0,0,0,0);
        sprayButton.setPadding(0,0,0,0);

        buttonRow.addView(watchButton);
        buttonRow.addView(sprayButton);

        /*
        Erstelle das Label für den Voltage State und den Switch
         */
        TextView voltageText = new TextView(getActivity());
        // A generated id is needed because the switch's RelativeLayout rules below refer to this
        // label by id.
        voltageText.setId(View.generateViewId());
        voltageText.setText(getResources().getString(R.string.exp_voltage_on_off));
        voltageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimensionPixelSize(R.dimen.textSize));
        voltageText.setGravity(Gravity.CENTER);

        voltageSwitch = new SwitchCompat(getContext());
        voltageSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The switch state is passed on unchanged, and the activity stores it as
                // voltageState 1 or 0.
                listener.setVoltageEnabled(isChecked);
            }
        });

        /* Erstelle die CheckBox, um zu ermöglichen, dass die versteckten Werte angezeigt werden. */
        hiddenValuesCheckBox = new CheckBox(getActivity());

        hiddenValuesCheckBox.setText(getResources().getString(R.string.exp_show_hidden_values));
        hiddenValuesCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimensionPixelSize(R.dimen.textSize));

        /* Setze einen Listener, um Änderungen an dieser Checkbox zu überwachen. */
        hiddenValuesCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This reads the state from the check box itself, which equals isChecked here.
                listener.setByObservation(hiddenValuesCheckBox.isChecked());
            }
        });

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        voltageSwitch.setPadding(voltageSwitch.getPaddingLeft(), hiddenValuesCheckBox.getHeight(), voltageSwitch.getPaddingRight(), voltageSwitch.getPaddingBottom());

        //Zur Tabelle hinzufügen
        switchRow.addView(voltageText);
        // addView without parameters gives each child default RelativeLayout.LayoutParams, and the
        // casts below rely on that.
        switchRow.addView(voltageSwitch);
        switchRow.addView(hiddenValuesCheckBox);

        /* Zusammenbau das Layout */
        mainLayout.addView(voltageRow);
        // switchRow is a RelativeLayout rather than a TableRow, so the TableLayout gives it the
        // full width as a single unsplit row.
        mainLayout.addView(switchRow);
        mainLayout.addView(buttonRow);
        // Column 1, the seek bar in voltageRow, takes the remaining width.
        mainLayout.setColumnStretchable(1, true);

        // The cast only works because the label was already added to the RelativeLayout above.
        RelativeLayout.LayoutParams voltageTextParam = (RelativeLayout.LayoutParams) voltageText.getLayoutParams();
        voltageTextParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        voltageText.setLayoutParams(voltageTextParam);

        RelativeLayout.LayoutParams voltageSwitchParam = (RelativeLayout.LayoutParams) voltageSwitch.getLayoutParams();
        // The switch sits to the right of the label and shares its text baseline.
        voltageSwitchParam.addRule(RelativeLayout.RIGHT_OF, voltageText.getId());
        voltageSwitchParam.addRule(RelativeLayout.ALIGN_BASELINE, voltageText.getId());
        voltageSwitch.setLayoutParams(voltageSwitchParam);

        RelativeLayout.LayoutParams checkboxParams = (RelativeLayout.LayoutParams) hiddenValuesCheckBox.getLayoutParams();
        // The check box is pinned to the right edge of the row, apart from the label and switch on
        // the left.
        checkboxParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        hiddenValuesCheckBox.setLayoutParams(checkboxParams);
        /* Setze die Elemente auf ihre richtigen Werte. */

        voltageSeekBar.setProgress(progressVoltage);
        // setChecked only notifies the listener when the value changes. Restoring false leaves
        // setByObservation uncalled, while the switch's default of true calls
        // setVoltageEnabled(true) on first creation.
        hiddenValuesCheckBox.setChecked(showHiddenValues);
        voltageSwitch.setChecked(voltageState);

        return mainLayout;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These key names must match the ones read back in onCreateView.
        outState.putInt("progress_voltage", voltageSeekBar.getProgress());
        outState.putBoolean("show_values", hiddenValuesCheckBox.isChecked());
        outState.putBoolean("voltage_state", voltageSwitch.isChecked());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference releases the activity. Widget callbacks after this point would
        // find no listener.
        listener = null;
    }

    /**
     * Each control widget calls one of these methods, and the host activity must implement all of
     * them, as onAttach enforces.
     */
    public interface MillikanListener {
        void sprayOil();
        void setVoltageEnabled(boolean enabled);
        void setByObservation(boolean checked);
        void startWatch();
        void setVoltage(int progress);
        void clearDrops();
        void stopWatch();
        void resetWatch();
    }
}
