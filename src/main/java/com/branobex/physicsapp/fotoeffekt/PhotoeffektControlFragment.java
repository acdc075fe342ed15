/*
 * Builds the photoelectric control panel in code and forwards each change to the hosting activity
 * through PhotoeffektControlListener, which is taken from the activity in onAttach and cleared in
 * onDetach. onCreateView first restores the four control values from the saved bundle or sets
 * defaults, then creates the widgets. It attaches each widget's listener before applying its
 * initial value, so any value that differs from the widget's starting state is also reported to
 * the activity. The voltage seek bar goes beside the check boxes in landscape or on its own row in
 * portrait. onSaveInstanceState writes the current widget states under the same keys that
 * onCreateView reads.
 */
package com.branobex.physicsapp.fotoeffekt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.branobex.physicsapp.R;
import com.branobex.physicsapp.ui.MainActivity;

public class PhotoeffektControlFragment extends Fragment {
    /**
     * This is the hosting activity, cast in onAttach and set to null in onDetach.
     */
    public PhotoeffektControlListener listener;
    public SeekBar voltageSeekBar;
    public SeekBar wavelengthSeekBar;
    public CheckBox visibleParticleCheckBox;
    public CheckBox retardingMethodCheckBox;

    /**
     * Within this class these four fields are set only at the start of onCreateView, to initialise
     * the widgets; the current state has to be read from the widgets themselves.
     */
    public Boolean checkedVisibility;      // checked status of visibleParticleCheckBox
    public Boolean checkedVoltage;         // checked status of retardingMethodCheckBox
    public Integer progressWavelength;     // progress of wavelengthSeekBar
    public Integer progressVoltage;        // progress of voltageSeekBar
    public LinearLayout wavelengthLayout;
    public LinearLayout rootLayout;
    public LinearLayout checkBoxLayout;
    public TextView wavelengthTextView;

    /**
     * The hosting activity implements this interface and receives raw widget values, either seek
     * bar progress or check state, so it does all the unit conversion.
     */
    public interface PhotoeffektControlListener {
        // called if there's a change of settings the wavelength
        void setWavelength(int wavelengthFactor);

        /**
         * Called by {@link PhotoeffektControlFragment} if there is
         * a change of settings the visibility of the particle.
         *
         * @param isVisible visibility of particle
         */
        void setParticleVisible(boolean isVisible);

        /**
         * Called by {@link PhotoeffektControlFragment} if there is
         * a change of voltage.
         *
         * @param voltage the new set voltage
         */
        void setVoltage(int voltage);


        /**
         * This receives the retarding check box's new state. The fragment then shows the voltage
         * seek bar when the state is true, or hides it and resets its progress to 0 when it is
         * false.
         */
        void setRetardingMode(boolean isTurned);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Only an Activity context is cast; any other context leaves listener unset.
        if (context instanceof Activity) {
            try {
                listener = (PhotoeffektControlListener) context;
            } catch (ClassCastException e) {
                // The exception is rethrown with a message that names the activity lacking the
                // interface.
                throw new ClassCastException(getActivity().toString()
                        + " must implement ControlFragmentListener");
            }
        }
    }

    /**
     *  if there was already something saved the settings will be restored
     *  if not then its initialized with a default state
     */
    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These keys must match the ones written in onSaveInstanceState. getBoolean and getInt
        // return false and 0 when a key is absent.
        if (savedInstanceState != null) {
            checkedVisibility = savedInstanceState.getBoolean("checked_visibility");
            checkedVoltage = savedInstanceState.getBoolean("checked_voltage");
            progressWavelength = savedInstanceState.getInt("progress_wavelength");
            progressVoltage = savedInstanceState.getInt("progress_voltage");
        } else {
            // The defaults are wavelength step 90, which the activity turns into 750 nm, both
            // boxes unchecked and the voltage at 0.
            progressWavelength = 90;
            checkedVisibility = checkedVoltage = false;
            progressVoltage = 0;
        }

        // initialize Layout

        // container for entire layout
        rootLayout = new LinearLayout(getActivity());
        // container for wavelength seek-bar
        wavelengthLayout = new LinearLayout(getActivity());
        // container for check-boxes
        checkBoxLayout = new LinearLayout(getActivity());
        // wave-length label
        wavelengthTextView = new TextView(getActivity());
        wavelengthTextView.setText(getResources().getString(R.string.exp_wavelength));
        wavelengthTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textSize));
        wavelengthTextView.setGravity(Gravity.CENTER);
        // seek-bar for choice of wave-length
        wavelengthSeekBar = new SeekBar(getActivity());
        wavelengthSeekBar.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT));
        wavelengthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.setWavelength(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });
        // This is applied after the listener is attached, so moving from the seek bar's initial 0
        // to, for example, 90 immediately calls setWavelength(90).
        wavelengthSeekBar.setProgress(progressWavelength);
        // The top padding is half the label's text size in pixels; for example, a 40 px label
        // gives 20 px above the bar.
        int paddingY = ((int) wavelengthTextView.getTextSize() / 2);
        wavelengthSeekBar.setPadding(wavelengthSeekBar.getPaddingLeft(), paddingY, wavelengthSeekBar.getPaddingRight(), wavelengthSeekBar.getPaddingBottom());
        wavelengthLayout.setOrientation(LinearLayout.HORIZONTAL);
        wavelengthLayout.addView(wavelengthTextView);
        wavelengthLayout.addView(wavelengthSeekBar);

        // seek-bar for choice of voltage, only available in retarding mode
        voltageSeekBar = new SeekBar(getActivity());
        voltageSeekBar.setVisibility(View.INVISIBLE);

        // checkbox for switching on/off animation of particle
        visibleParticleCheckBox = new CheckBox(getActivity());
        // The trailing spaces widen the label to leave a gap before the retarding check box in the
        // same row.
        String suffix = "     ";
        visibleParticleCheckBox.setText(getResources().getString(R.string.exp_visible_particle) + suffix);
        visibleParticleCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textSize));
        visibleParticleCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This reads isChecked() from the box itself, which equals the isChecked argument.
                listener.setParticleVisible(visibleParticleCheckBox.isChecked());
            }
        });
        // Restoring true fires the listener and tells the activity to show the particle; false
        // leaves the box unchanged and sends nothing.
        visibleParticleCheckBox.setChecked(checkedVisibility);

        // checkbox for switching between modes
        retardingMethodCheckBox = new CheckBox(getActivity());
        retardingMethodCheckBox.setText(getResources().getString(R.string.exp_gegenspannungsmethode));
        retardingMethodCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textSize));
        retardingMethodCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The activity is told first, and only then is the voltage seek bar shown or
                // hidden.
                listener.setRetardingMode(retardingMethodCheckBox.isChecked());
                if (retardingMethodCheckBox.isChecked()) {      // Retarding Method is turned on -> seek-bar appears
                    voltageSeekBar.setVisibility(View.VISIBLE);
                } else {                                        // Retarding Method is turned off -> seek-bar disappears
                    voltageSeekBar.setVisibility(View.INVISIBLE);
                    // Resetting to 0 triggers setVoltage(0) when the progress was non-zero, so
                    // hiding the bar also clears the voltage.
                    voltageSeekBar.setProgress(0);
                }
            }
        });
        // Restoring true runs the listener above, which enables retarding mode and makes the
        // voltage seek bar visible before it is added to any layout.
        retardingMethodCheckBox.setChecked(checkedVoltage);

        // inserting check-boxes
        checkBoxLayout.setOrientation(LinearLayout.HORIZONTAL);
        checkBoxLayout.addView(visibleParticleCheckBox);
        checkBoxLayout.addView(retardingMethodCheckBox);

        voltageSeekBar.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
        // The activity divides by 4, so these 12 steps become a voltage of 0.0 to 3.0.
        voltageSeekBar.setMax(12);
        voltageSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.setVoltage(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // This is set after setMax and the listener, so a restored non-zero value such as 8 is
        // reported as setVoltage(8).
        voltageSeekBar.setProgress(progressVoltage);

        TableRow.LayoutParams seekbarParam = new TableRow.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        seekbarParam.gravity = Gravity.CENTER_VERTICAL;
        // These params replace the TableLayout params set above. TableRow.LayoutParams is a
        // LinearLayout.LayoutParams subclass, so the vertical centring applies in whichever
        // LinearLayout parent is chosen below.
        voltageSeekBar.setLayoutParams(seekbarParam);

        // in LANDSCAPE-mode seek-bar is placed beside the check-boxes
        int orientation = getResources().getConfiguration().orientation;
        // A view can have only one parent, so the voltage seek bar goes into the check box row in
        // landscape or into rootLayout in portrait, never both.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            checkBoxLayout.addView(voltageSeekBar);
            int paddingBottom = Math.round(MainActivity.dpToPx(7.0f, getContext()));    // multiple dp according to display-density turned to pixel for seek-bar
            // The top padding is removed and about 7 dp is added at the bottom.
            checkBoxLayout.setPadding(checkBoxLayout.getPaddingLeft(), 0, checkBoxLayout.getPaddingRight(), paddingBottom);
        }

        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.addView(wavelengthLayout);
        rootLayout.addView(checkBoxLayout);
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {    // in PORTRAIT-mode seek-bar moves to separate layer
            rootLayout.addView(voltageSeekBar);
        }

        return rootLayout;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The listener is cleared so the fragment keeps no reference to the detached activity.
        this.listener = null;
    }

    /**
     * saves the <i>checkedVisibility</i>, <i>checkedVoltage</i>, <i>progressWavelength</i> and <i>progressVoltage</i>
     * of the elements in the layout
     * @param outState Instance where data should be saved
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The values come from the widgets rather than the fields, so changes made since
        // onCreateView are kept.
        outState.putBoolean("checked_visibility", visibleParticleCheckBox.isChecked());
        outState.putBoolean("checked_voltage", retardingMethodCheckBox.isChecked());
        outState.putInt("progress_wavelength", wavelengthSeekBar.getProgress());
        outState.putInt("progress_voltage", voltageSeekBar.getProgress());
        super.onSaveInstanceState(outState);
    }
}
