/*
 * Builds a one-row control strip in code (a label, a seek bar and a start button) and forwards
 * user input to the hosting activity through ControlFragmentListener. onAttach casts the host to
 * the listener and onDetach clears it, so callbacks reach the host only while the fragment is
 * attached. The seek bar's progress is saved in onSaveInstanceState and read back in onCreateView,
 * falling back to 5 on first creation. Moving the bar reports each new progress as the
 * acceleration; touching it first reports a stop, and the button reports a start.
 */
package com.branobex.physicsapp.beschleunigung;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.branobex.physicsapp.R;

public class ControlFragment extends Fragment {
    public ControlFragmentListener listener;
    public SeekBar seekBar;

    public interface ControlFragmentListener {
        void onAccelerationChanged(int acceleration);
        void onAnimationStartChanged(boolean animationStart);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast happens only for an Activity context; for any other context the listener stays
        // null.
        if (context instanceof Activity) {
            try {
                this.listener = (ControlFragmentListener) context;
            } catch (ClassCastException e) {
                // Replaces the bare cast error with one that names the host activity.
                throw new ClassCastException(getActivity().toString()
                        + " must implement ControlFragmentListener");
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Used when there is no saved state, for example on first launch.
        int actualAcceleration = 5; //Default-value
        //hold values after screen orientation change
        if (savedInstanceState != null) {
            actualAcceleration = savedInstanceState.getInt("progress_acceleration");
        }

        //build control layout
        TableLayout tableLayoutControl = new TableLayout(getActivity());
        TableRow rowForLabels = new TableRow(getActivity());
        rowForLabels.setGravity(Gravity.CENTER_VERTICAL);

        TextView textViewAcceleration = new TextView(getContext());
        textViewAcceleration.setText(getResources().getString(R.string.exp_acceleration));
        float textSize = getResources().getDimensionPixelSize(R.dimen.textSize);
        textViewAcceleration.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        seekBar = new SeekBar(getActivity());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onAccelerationChanged(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Touching the bar reports a stop to the host, so an acceleration change never
                // lands mid-animation.
                listener.onAnimationStartChanged(false);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seekBar.setMax(100);

        Button buttonStart = new Button(getActivity());
        buttonStart.setPadding(0, 0, 0, 0);
        buttonStart.setText(getResources().getString(R.string.exp_start));
        buttonStart.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        buttonStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAnimationStartChanged(true);
            }
        });

        rowForLabels.addView(textViewAcceleration);
        rowForLabels.addView(seekBar);
        rowForLabels.addView(buttonStart);
        tableLayoutControl.addView(rowForLabels);

        // Column 1 holds the seek bar, so it takes whatever width the label and button leave over.
        tableLayoutControl.setColumnStretchable(1, true);

        // This runs after the change listener is set, so a restored value (or the default 5) is
        // passed to the host through onProgressChanged.
        seekBar.setProgress(actualAcceleration);

        return tableLayoutControl;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the host so the detached fragment no longer holds the activity.
        listener = null;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        //Save the UI state variables
        int actualAcceleration = seekBar.getProgress();
        outState.putInt("progress_acceleration", actualAcceleration);
        // Always call the superclass so it can save the view hierarchy state
        super.onSaveInstanceState(outState);
    }
}
