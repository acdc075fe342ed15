/*
 * Builds the ripple tank control panel in code: a frequency bar, a colour-scheme spinner and a
 * reset button, each forwarding to the hosting activity through RippleControlListener. onAttach
 * takes the listener from the activity and onDetach clears it. Start values come from the saved
 * bundle or from defaults that depend on night mode. They are applied after the widgets and their
 * listeners exist, and onSaveInstanceState stores the bar progress and the spinner label for the
 * next onCreateView. On wide landscape screens the reset button shares the spinner's row;
 * otherwise it gets its own row.
 */
package com.branobex.physicsapp.wellenwanne;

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
import androidx.fragment.app.Fragment;

import com.branobex.physicsapp.R;

public class RippleControlFragment extends Fragment{

    // das Frequency wird auch im reconstruktion zwischen den LandScape und Portrait nach dem Drehen gespeichert
    public interface RippleControlListener{ // wird von der Activity implementiert!!

        void setFrequency(int frequency); // SeekBar Value wird von der Activity an das Experiment-Fragment weitergegeben
        /**
         * Receives the spinner position 0..3, in the order of the colorSchemes array.
         */
        void setColor(int colorIndex);
        void reset();
    }

    public RippleControlListener listener; // type interface // wird in onAttach auf die Activity gesetzt, die das Interface implementiert

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // A host activity that lacks the interface fails here at attach time with a
        // ClassCastException.
        if(context instanceof Activity) {
            try {
                listener = (RippleControlListener) context; // reference auf aktuelle activity laden, die auch das listener interface impl.
            } catch (ClassCastException e) {
                throw new ClassCastException(getActivity().toString() + " must implement ControlFragmentListener");
            }
        }

    }

    public Integer frequency; //speichert Frequency, wenn das Phone gedreht wurde
    public SeekBar frequencyBar;

    /**
     * Label of the scheme to preselect, matched against the spinner entries by text. Null leaves
     * the spinner at its first entry.
     */
    public String color;
    public Spinner colorSpinner;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        if(savedInstanceState != null){
            frequency = savedInstanceState.getInt("progress_frequency");
            color = savedInstanceState.getString("spinner_color");
        }
        else {
            // Default progress 5, which the bar listener turns into frequency 15.
            frequency = 5;

            switch (getContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_NO:     // Nightmode is not active, we're using the light theme
                    color = getResources().getString(R.string.exp_wellenwanne_darkBlueBlackLightBlue);
                    break;
                case Configuration.UI_MODE_NIGHT_YES:    // Nightmode is active, we're using dark theme
                    color = getResources().getString(R.string.exp_wellenwanne_blackBlueOrangeColor);
                    break;
                // With an undefined night mode, color stays null and no scheme is preselected.
                default:
                    break;
            }
        }

        LinearLayout fieldLayout = new LinearLayout(getActivity()); // das endgueltige layout

        LinearLayout frequencyLayout = new LinearLayout(getActivity());
        LinearLayout spinnerLayout = new LinearLayout(getActivity());

        TextView frequencyLabel = new TextView(getActivity());
        frequencyLabel.setText(getResources().getString(R.string.exp_frequency));
        frequencyLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textSize));

        frequencyBar = new SeekBar(getActivity());
        frequencyBar.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT));
        frequencyBar.setPadding(frequencyBar.getPaddingLeft(), (int)frequencyLabel.getTextSize() / 2, frequencyBar.getPaddingRight(), frequencyBar.getPaddingBottom());
        frequencyBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Shifts progress 0..20 up by 10, so the activity sees 10..30.
                listener.setFrequency(progress + 10);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        frequencyBar.setMax(20);

        frequencyLayout.setOrientation(LinearLayout.HORIZONTAL);
        frequencyLayout.addView(frequencyLabel);
        frequencyLayout.addView(frequencyBar);

        colorSpinner = new Spinner(getActivity());
        // The array order defines the index that onItemSelected passes to setColor: position 0 is
        // the first scheme and 3 the last.
        String[] colorSchemes = new String[]{
                getResources().getString(R.string.exp_wellenwanne_darkBlueBlackLightBlue),
                getResources().getString(R.string.exp_wellenwanne_whiteBlueOrangeColor),
                getResources().getString(R.string.exp_wellenwanne_blackBlueOrangeColor),
                getResources().getString(R.string.exp_wellenwanne_blackGreenRedColor)};
        ArrayAdapter adapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, colorSchemes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        colorSpinner.setAdapter(adapter);

        colorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                listener.setColor(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // getPosition looks up the saved or default label in the array and selects its index. The
        // selection then reaches setColor through the item listener.
        if(color != null) {
            int spinnerIndex = adapter.getPosition(color);
            colorSpinner.setSelection(spinnerIndex);
        }

        Button resetButton = new Button(getActivity());
        resetButton.setText(getResources().getString(R.string.exp_reset));
        resetButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textSize));
        resetButton.setPadding(0,0,0,0);
        resetButton.setGravity(Gravity.CENTER);
        resetButton.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.reset();
            }
        });

        // Width in dp of the current configuration. Only landscape wider than 500 dp puts the
        // button beside the spinner.
        int widthDp = getResources().getConfiguration().screenWidthDp;

        spinnerLayout.addView(colorSpinner);
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && widthDp > 500){
            spinnerLayout.addView(resetButton);

            fieldLayout.setOrientation(LinearLayout.VERTICAL);
            fieldLayout.addView(frequencyLayout);
            fieldLayout.addView(spinnerLayout);
        }
        else {
            // Extra row that holds only the reset button, below the spinner.
            LinearLayout buttonLayout = new LinearLayout(getContext());
            buttonLayout.addView(resetButton);
            fieldLayout.setOrientation(LinearLayout.VERTICAL);
            fieldLayout.addView(frequencyLayout);
            fieldLayout.addView(spinnerLayout);
            fieldLayout.addView(buttonLayout);
        }

        // Set last, after setMax(20) and the listener, so the start value reaches the activity.
        // The auto-unboxed frequency is never null here, because both branches above assign it.
        frequencyBar.setProgress(frequency);

        return fieldLayout;
    }
    @Override
    public void onDetach(){
        super.onDetach();
        // listener is non-null only between onAttach and onDetach.
        listener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle store){

        // Raw progress 0..20 is stored, not the shifted frequency. Restoring it through
        // setProgress applies the shift again.
        store.putInt("progress_frequency", frequencyBar.getProgress());
        // Saves the label shown, not the position. onCreateView maps it back through
        // adapter.getPosition.
        store.putString("spinner_color", colorSpinner.getSelectedItem().toString());
        super.onSaveInstanceState(store);
    }
}
