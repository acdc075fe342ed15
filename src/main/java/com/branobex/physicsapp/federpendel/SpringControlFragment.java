/*
 * Builds the spring pendulum controls in code. A table holds labels for mass, spring constant and
 * amplitude above three sliders, and sits beside a button that steps through start, stop and
 * reset. Slider values are offset and passed to the host activity through SpringControlListener,
 * and each change also sets the button back to its start label. The button chooses its action from
 * its current text, so that label is the fragment's only record of where the cycle stands. Raw
 * slider positions are saved and restored through the instance-state Bundle.
 */
package com.branobex.physicsapp.federpendel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.branobex.physicsapp.R;

public class SpringControlFragment extends Fragment {
    public SeekBar amplitudeBar;
    public SeekBar massBar;
    public SeekBar springConstantBar;
    /**
     * Set from the host in onAttach and cleared in onDetach; every slider and button callback goes
     * through it.
     */
    public SpringControlListener listener;

    /**
     * setMass, setSpringConstant and setAmplitude receive the slider progress plus an offset, so
     * none of them is ever sent zero.
     */
    public interface SpringControlListener {
        void setAmplitude(int amplitude);

        void setMass(int mass);

        void setSpringConstant(int springConstant);

        void toggleSimulation();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Only an Activity context is cast. A host that does not implement SpringControlListener
        // causes a ClassCastException, which is rethrown with the activity's name.
        if (context instanceof Activity) {
            try {
                listener = (SpringControlListener) context;
            } catch (ClassCastException e) {
                throw new ClassCastException(getActivity().toString() + " must implement ControlFragmentListener");
            }
        }

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int progressMass;
        int progressSpringConstant;
        int progressAmplitude;
        // With no saved state, the sliders start at progress 20, 49 and 29. The listeners turn
        // these into mass 25, spring constant 50 and amplitude 30.
        if (savedInstanceState != null) {
            progressMass = savedInstanceState.getInt("mass");
            progressSpringConstant = savedInstanceState.getInt("springConstant");
            progressAmplitude = savedInstanceState.getInt("amplitude");
        } else {
            progressMass = 20;
            progressSpringConstant = 49;
            progressAmplitude = 29;
        }
        // Declared final so the slider and click listeners below can change its label.
        final Button button = new Button(getActivity());
        TableLayout tableLayout = new TableLayout(getActivity());
        TableRow trName = new TableRow(getActivity());
        TableRow trControl = new TableRow(getActivity());
        LinearLayout controlContainer = new LinearLayout(getActivity());

        massBar = new SeekBar(getActivity());
        massBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Offset by 5 so mass runs from 5 to 100 over progress 0 to 95.
                listener.setMass(progress + 5);
                // Each setter makes the activity reset the pendulum, so the button returns to its
                // start label to match.
                button.setText(getResources().getString(R.string.exp_start));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        massBar.setMax(95);
        TextView massLabel = new TextView(getActivity());
        massLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textSize));
        massLabel.setText(getResources().getString(R.string.exp_mass));
        massLabel.setGravity(Gravity.CENTER_HORIZONTAL);

        TextView springConstantLabel = new TextView(getActivity());
        springConstantLabel.setText(getResources().getString(R.string.exp_spring_constant));
        springConstantLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textSize));
        springConstantLabel.setGravity(Gravity.CENTER_HORIZONTAL);


        springConstantBar = new SeekBar(getActivity());
        springConstantBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Offset by 1 so the spring constant sent runs from 1 to 100 over progress 0 to
                // 99.
                listener.setSpringConstant(progress + 1);
                button.setText(getResources().getString(R.string.exp_start));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        springConstantBar.setMax(99);
        TextView amplitudeLabel = new TextView(getActivity());
        amplitudeLabel.setText(getResources().getString(R.string.exp_amplitude));
        amplitudeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textSize));
        amplitudeLabel.setGravity(Gravity.CENTER_HORIZONTAL);


        amplitudeBar = new SeekBar(getActivity());
        amplitudeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Offset by 1 so the amplitude sent runs from 1 to 70 over progress 0 to 69.
                listener.setAmplitude(progress + 1);
                button.setText(getResources().getString(R.string.exp_start));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        amplitudeBar.setMax(69);
        button.setPadding(0, 0, 0, 0);
        button.setText(getResources().getString(R.string.exp_start));
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textSize));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click calls toggleSimulation once and moves the label one step: start to
                // stop, stop to reset, reset to start. The activity's running and ready flags
                // choose the matching branch on its side. Text that matches none of the three
                // labels does nothing.
                if (button.getText().equals(getResources().getString(R.string.exp_start))){
                    listener.toggleSimulation();
                    button.setText(getResources().getString(R.string.exp_stop));
                }
                else if (button.getText().equals(getResources().getString(R.string.exp_stop))){
                    listener.toggleSimulation();
                    button.setText(getResources().getString(R.string.exp_reset));
                }
                else if (button.getText().equals(getResources().getString(R.string.exp_reset))){
                    listener.toggleSimulation();
                    button.setText(getResources().getString(R.string.exp_start));
                }

            }

        });
        trName.addView(massLabel);

        trName.addView(springConstantLabel);

        trName.addView(amplitudeLabel);

        trControl.addView(massBar);

        trControl.addView(springConstantBar);

        trControl.addView(amplitudeBar);

        tableLayout.addView(trName);
        tableLayout.addView(trControl);
        tableLayout.setStretchAllColumns(true);

        controlContainer.addView(tableLayout);
        controlContainer.addView(button);

        // An extra row holding an empty TextView with a 5 sp text size adds a small gap under the
        // sliders.
        TableRow frame = new TableRow(getContext());
        TextView spacerText = new TextView(getContext());
        spacerText.setTextSize(5);
        frame.addView(spacerText);
        tableLayout.addView(frame);
        // A weight of 1 lets the table take the width left beside the button in the horizontal
        // LinearLayout.
        tableLayout.setLayoutParams(new TableLayout.LayoutParams(
                TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        // These values are set after the listeners so restored or default values reach the
        // activity and reset the pendulum with them. A value equal to the slider's current
        // progress sends nothing.
        massBar.setProgress(progressMass);
        springConstantBar.setProgress(progressSpringConstant);
        amplitudeBar.setProgress(progressAmplitude);
        return controlContainer;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the activity so the detached fragment no longer refers to it.
        listener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Raw progress is stored, so onCreateView restores the slider positions and the listeners
        // apply the offsets again.
        outState.putInt("mass", massBar.getProgress());
        outState.putInt("springConstant", springConstantBar.getProgress());
        outState.putInt("amplitude", amplitudeBar.getProgress());
        super.onSaveInstanceState(outState);
    }


}
