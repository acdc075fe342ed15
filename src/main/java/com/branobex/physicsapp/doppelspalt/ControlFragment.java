/*
 * Builds the double-slit control panel in code: a wavelength seek bar, a colour-scheme spinner and
 * a reset button. Each control forwards its changes to the host activity through
 * ControlFragmentListener. onAttach binds the host as listener. onCreateView restores or defaults
 * the wavelength and colour, builds and arranges the views, and applies those values to the
 * widgets last, which can fire the listeners. onSaveInstanceState writes the widget state back
 * under the same keys, and the layout depends on orientation and screen width.
 */
package com.branobex.physicsapp.doppelspalt;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.branobex.physicsapp.R;

public class ControlFragment extends Fragment {

    /**
     * Set in onAttach and cleared in onDetach; the widget callbacks call it without a null check,
     * so they rely on the fragment being attached to a host that implements the interface.
     */
    public ControlFragmentListener listener;

    /**
     * Progress runs 0..20 and the listener receives progress + 10, so the activity sees 10..30
     * while saved state keeps the raw progress.
     */
    public SeekBar wavelengthSeekBar;
    public Spinner colorSpinner;

    /**
     * Holds raw seek bar progress rather than the offset wavelength, e.g. the default 5 is
     * reported to the listener as 15.
     */
    public Integer wavelength;
    /**
     * Display text of the chosen scheme, mapped back to a spinner position by text; null leaves
     * the spinner on its first item.
     */
    public String color;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception.
        if (context instanceof Activity) {
            // A context that is not an Activity skips this block and leaves listener null.
            try {
                listener = (ControlFragmentListener) context;
            } catch (ClassCastException e) {
                throw new ClassCastException(getActivity().toString()
                        + " must implement ControlFragmentListener");
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Keys must match those written in onSaveInstanceState; the wavelength is stored as raw
        // seek bar progress.
        if (savedInstanceState != null) {
            wavelength = savedInstanceState.getInt("progress_frequency");
            color = savedInstanceState.getString("spinner_color");
        } else {
            // Default progress 5 corresponds to wavelength 15 after the +10 offset.
            wavelength = 5;

            // In night mode the default is the blackBlueOrange scheme, and in day mode
            // darkBlueBlackLightBlue; an undefined mode leaves color null, so no selection is
            // applied later.
            switch ((getContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)) {
                case Configuration.UI_MODE_NIGHT_YES:
                    color = getResources().getString(R.string.exp_wellenwanne_blackBlueOrangeColor);
                    break;

                case Configuration.UI_MODE_NIGHT_NO:
                    color= getResources().getString(R.string.exp_wellenwanne_darkBlueBlackLightBlue);
                    break;

                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    break;
            }
        }

        LinearLayout llControl = new LinearLayout(getActivity());
        LinearLayout llSeekBar = new LinearLayout(getActivity());
        LinearLayout llSpinner = new LinearLayout(getActivity());

        TextView wavelengthTextView = new TextView(getActivity());
        wavelengthTextView.setText(getResources().getString(R.string.exp_wavelength));
        wavelengthTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textSize));

        wavelengthSeekBar = new SeekBar(getActivity());
        TableLayout.LayoutParams ttpSeekBar = new TableLayout.LayoutParams(
                TableLayout.LayoutParams.MATCH_PARENT,
                TableLayout.LayoutParams.MATCH_PARENT);
        wavelengthSeekBar.setLayoutParams(ttpSeekBar);

        // space between seek bar and textView of wavelength
        wavelengthSeekBar.setPadding(wavelengthSeekBar.getPaddingLeft(),
                (int) wavelengthTextView.getTextSize() / 2, wavelengthSeekBar.getPaddingRight(), wavelengthSeekBar.getPaddingBottom());

        wavelengthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress 0..20 onto 10..30; e.g. progress 5 sends 15 and progress 20 sends
                // 30.
                listener.setWavelength(progress + 10);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // boundaries for wavelength:
        // from 10 to 30
        wavelengthSeekBar.setMax(20);

        // header and seek bar for wavelength
        llSeekBar.setOrientation(LinearLayout.HORIZONTAL);
        llSeekBar.addView(wavelengthTextView);
        llSeekBar.addView(wavelengthSeekBar);

        // create spinner with color schemes
        colorSpinner = new Spinner(getActivity());

        // create list of possible color schemes
        String[] items = new String[]{getResources().getString(R.string.exp_wellenwanne_darkBlueBlackLightBlue),
                getResources().getString(R.string.exp_wellenwanne_whiteBlueOrangeColor),
                getResources().getString(R.string.exp_wellenwanne_blackBlueOrangeColor),
                getResources().getString(R.string.exp_wellenwanne_blackGreenRedColor)};

        // create spinner adapter with items
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);

        // Adapter positions follow the items array, so the index sent to setColorScheme is the
        // array index, e.g. 2 for blackBlueOrangeColor; reordering the array changes which scheme
        // each index means.
        colorSpinner.setAdapter(adapter);

        colorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The spinner position is passed on unchanged as the scheme index.
                listener.setColorScheme(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // reset button
        Button resetButton = new Button(getActivity());
        resetButton.setText(getResources().getString(R.string.exp_reset));
        resetButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                .getDimensionPixelSize(R.dimen.textSize));
        resetButton.setPadding(0, 0, 0, 0);
        resetButton.setGravity(Gravity.CENTER);

        TableLayout.LayoutParams ttp = new TableLayout.LayoutParams(
                TableLayout.LayoutParams.WRAP_CONTENT,
                TableLayout.LayoutParams.WRAP_CONTENT);
        resetButton.setLayoutParams(ttp);

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.reset();
            }
        });

        // arrange controls depending on orientation and screen width
        int widthDp = getResources().getConfiguration().screenWidthDp;

        llSpinner.addView(colorSpinner);

        // Wide landscape screens (over 500 dp) put the reset button in the spinner's row, giving
        // two rows; otherwise the button gets its own third row.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && widthDp > 500) {
            llSpinner.addView(resetButton);

            llControl.setOrientation(LinearLayout.VERTICAL);
            llControl.addView(llSeekBar);
            llControl.addView(llSpinner);

        } else {
            LinearLayout llButton = new LinearLayout(getContext());
            llButton.addView(resetButton);

            llControl.setOrientation(LinearLayout.VERTICAL);
            llControl.addView(llSeekBar);
            llControl.addView(llSpinner);
            llControl.addView(llButton);
        }

        // Runs after the listeners are attached, so restored or default values are also pushed to
        // the activity when they change the widget's current state.
        wavelengthSeekBar.setProgress(wavelength);
        if (color != null) {
            // getPosition matches by text with equals against the items array, so the saved string
            // must equal one of the current item texts.
            int pos = adapter.getPosition(color);
            colorSpinner.setSelection(pos);
        }

        return llControl;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the activity so no callback reaches a detached host.
        listener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Key must match the one read in onCreateView; the raw progress is stored, not the offset
        // wavelength.
        savedInstanceState.putInt("progress_frequency", wavelengthSeekBar.getProgress());
        // Stores the displayed text, which onCreateView maps back to a position through
        // adapter.getPosition.
        savedInstanceState.putString("spinner_color", colorSpinner.getSelectedItem().toString());
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Callbacks the host activity must implement: setWavelength gets 10..30, setColorScheme gets
     * an index into the items array, and reset carries no value.
     */
    public interface ControlFragmentListener {
        void setWavelength(int wavelength);
        void setColorScheme(int colorScheme);
        void reset();
    }
}
