/*
 * Builds the throw experiment's control panel in code as a table of four labelled seek bars and a
 * start button. Each bar turns its progress into a physical value by adding an offset and passes
 * it to the host activity through WurfControlListener. The host computes the throw again on every
 * change, and the start button asks it to animate. The bars' raw progress is saved across
 * recreation and applied again, which sends the restored values back to the host.
 */
package com.branobex.physicsapp.wurf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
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

/**
 * Control of the projectile motion, built in code: initial velocity, angle, acceleration, the
 * launch height of the horizontal throw (angle 0 only) and a start button.
 */
public class WurfControlFragment extends Fragment {

    /**
     * These hold raw progress, not physical values; each listener below adds the offset for its
     * bar.
     */
    public SeekBar velocitySeekBar, angleSeekBar, gravitySeekBar, heightSeekBar;

    public Button startButton;

    /**
     * Set in onAttach from the host activity and cleared in onDetach; every bar and the button
     * report through it.
     */
    public WurfControlListener listener;

    /**
     * Callbacks for interaction with the Main Activity.
     */
    public interface WurfControlListener {
        void setInitialSpeed(int speed);
        void setAngle(int angle);
        void setGravity(int gravityHundredths);
        void setHeight(int height);
        void startThrow();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            try {
                // The host must implement WurfControlListener; otherwise the exception is thrown
                // again with a message naming the context.
                this.listener = (WurfControlListener) context;
            } catch (ClassCastException e) {
                throw new ClassCastException(context.toString() + " must implement WurfControlListener");
            }
        }
    }

    /** A labelled row holding the bar. */
    public TableRow row(String label, SeekBar bar) {
        TableRow row = new TableRow(getActivity());
        TextView text = new TextView(getActivity());
        text.setText(label);
        // The dimension is already in pixels, so the unit is PX and the text is not scaled a
        // second time.
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textSize));
        row.addView(text);
        row.addView(bar);
        return row;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int progressVelocity, progressAngle, progressGravity, progressHeight;
        // These keys match the ones written in onSaveInstanceState; the values are raw progress,
        // without offsets.
        if (savedInstanceState != null) {
            progressVelocity = savedInstanceState.getInt("progress_initial_velocity");
            progressAngle = savedInstanceState.getInt("progress_angle");
            progressGravity = savedInstanceState.getInt("progress_gravity");
            progressHeight = savedInstanceState.getInt("progress_height");
        } else {
            // Progress values: 20 m/s, 45°, 9.81 m/s², 20 m.
            progressVelocity = 19;
            progressAngle = 45;
            // 881 + 100 = 981 hundredths, which MainWurf divides by 100 to get 9.81 m/s².
            progressGravity = 881;
            progressHeight = 19;
        }

        TableLayout table = new TableLayout(getActivity());
        velocitySeekBar = new SeekBar(getActivity());
        angleSeekBar = new SeekBar(getActivity());
        gravitySeekBar = new SeekBar(getActivity());
        heightSeekBar = new SeekBar(getActivity());

        // 1..50 m/s; 0 would divide by zero in the trajectory.
        velocitySeekBar.setOnSeekBarChangeListener(new BarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.setInitialSpeed(progress + 1);
            }
        });
        // A max of 49 plus the offset of 1 gives the top speed of 50 m/s.
        velocitySeekBar.setMax(49);

        // 0..89°; at 90° the range is 0. The launch height counts only at 0°.
        angleSeekBar.setOnSeekBarChangeListener(new BarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The height bar is usable only at 0°, the one case in which MainWurf.computeThrow
                // reads launchHeight.
                heightSeekBar.setEnabled(progress == 0);
                listener.setAngle(progress);
            }
        });
        angleSeekBar.setMax(89);

        // 1.00..25.00 m/s² in hundredths.
        gravitySeekBar.setOnSeekBarChangeListener(new BarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 gives 100 (1.00 m/s²) and progress 2400 gives 2500 (25.00 m/s²);
                // MainWurf divides by 100.
                listener.setGravity(progress + 100);
            }
        });
        gravitySeekBar.setMax(2400);

        // 1..100 m.
        heightSeekBar.setOnSeekBarChangeListener(new BarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.setHeight(progress + 1);
            }
        });
        heightSeekBar.setMax(99);
        // This is set directly because setProgress(0) on a bar that is already at 0 does not call
        // the listener, so the angle listener would not run for the default 0°.
        heightSeekBar.setEnabled(progressAngle == 0);

        startButton = new Button(getActivity());
        startButton.setPadding(0, 0, 0, 0);
        startButton.setText(getResources().getString(R.string.exp_start));
        startButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textSize));
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainWurf computes the throw again and then animates it; it does nothing if the
                // view has no animator.
                listener.startThrow();
            }
        });

        table.addView(row(getResources().getString(R.string.exp_initial_velocity), velocitySeekBar));
        table.addView(row(getResources().getString(R.string.exp_angle), angleSeekBar));
        table.addView(row(getResources().getString(R.string.exp_acceleration), gravitySeekBar));
        TableRow heightRow = row(getResources().getString(R.string.exp_launch_height), heightSeekBar);
        // The start button sits in a third cell of the height row.
        heightRow.addView(startButton);
        table.addView(heightRow);
        // The bar column takes up the width that the labels leave.
        table.setColumnStretchable(1, true);

        // After the listeners, so the values reach the activity.
        velocitySeekBar.setProgress(progressVelocity);
        gravitySeekBar.setProgress(progressGravity);
        heightSeekBar.setProgress(progressHeight);
        angleSeekBar.setProgress(progressAngle);
        return table;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After this the bars and the button have no listener to report to.
        this.listener = null;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle bundle) {
        // Raw progress is saved; onCreateView reads it back and the listeners add the offsets
        // again.
        bundle.putInt("progress_initial_velocity", velocitySeekBar.getProgress());
        bundle.putInt("progress_angle", angleSeekBar.getProgress());
        bundle.putInt("progress_gravity", gravitySeekBar.getProgress());
        bundle.putInt("progress_height", heightSeekBar.getProgress());
        super.onSaveInstanceState(bundle);
    }

    /** Reports the progress only. */
    public abstract static class BarListener implements SeekBar.OnSeekBarChangeListener {
        /**
         * Touch start and stop are ignored, so subclasses override only onProgressChanged.
         */
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
