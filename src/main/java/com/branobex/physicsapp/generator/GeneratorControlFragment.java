package com.branobex.physicsapp.generator;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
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
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.Fragment;

import com.branobex.physicsapp.R;

/**
 * Control panel for the generator: a velocity seek bar, a button toggling between pause and reset,
 * and a hint. Changes are reported through the listener.
 */
public class GeneratorControlFragment extends Fragment {
    public RotationControlListener listener;
    public SeekBar velocitySeekBar;

    public interface RotationControlListener {
        /**
         * Called by {@link GeneratorControlFragment} if there's a change of settings the velocity.
         *
         * @param velocity new value of velocity
         */
        void setRotationVelocity(int velocity);

        /**
         * Called by {@link GeneratorControlFragment} if there's a change of mode to pause.
         */
        void pauseRotation();

        /**
         * Called by {@link GeneratorControlFragment} if there's a change of mode to continue playing or to start by resetting default values.
         */
        void resumeRotation();
    }

    /**
     * if the context is an activity it is used as {@link RotationControlListener};
     * if it doesn't implement {@link RotationControlListener} an exception is thrown
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            try {
                listener = (RotationControlListener) context;
            } catch (ClassCastException e) {
                throw new ClassCastException(requireActivity().toString()
                        + " must implement ControlFragmentListener");
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initialize Widgets
        // The button is created before the seek bar listener, because that listener reads and
        // changes its label.
        Button pauseButton = new Button(getContext());
        // Progress 0 means the lowest velocity of 25. Only the velocity is restored; the button
        // always starts with the pause label.
        int velocityProgress = savedInstanceState != null ? savedInstanceState.getInt("progress_velocity") : 0;
        // initialize layouts
        TableLayout tableLayout = new TableLayout(requireActivity());
        TableRow velocityRow = new TableRow(requireActivity());
        TableRow buttonRow = new TableRow(requireActivity());
        // initialize TextView
        TextView velocityTextView = new TextView(getContext());
        velocityTextView.setText(getResources().getString(R.string.exp_velocity_rotate_velocity));
        velocityTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textSize));
        velocitySeekBar = new SeekBar(requireActivity());
        int paddingY = ((int) velocityTextView.getTextSize() / 2);
        velocitySeekBar.setPadding(velocitySeekBar.getPaddingLeft(), paddingY, velocitySeekBar.getPaddingRight(), velocitySeekBar.getPaddingBottom());
        velocitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 to 335 maps to 25 to 360, e.g. progress 65 gives 90.
                listener.setRotationVelocity(progress + 25);     // lowest velocity is 25
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The button label is the only record of the mode. The check compares it with the
                // localized resource string, so label and resource must stay identical.
                if (pauseButton.getText().equals(getResources().getString(R.string.exp_reset))) {
                    listener.resumeRotation();
                    pauseButton.setText(getResources().getString(R.string.exp_pause));
                }
            }
        });
        // selectable velocity from 25 up to 360
        velocitySeekBar.setMax(335);
        velocityRow.addView(velocityTextView);
        velocityRow.addView(velocitySeekBar);

        // hint how to translate the 3D model
        TextView hintTextView = new TextView(getContext());
        hintTextView.setText(getResources().getString(R.string.exp_hint_translate_3DModel));
        hintTextView.setTypeface(null, Typeface.ITALIC);
        hintTextView.setGravity(Gravity.CENTER);

        pauseButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textSize));
        pauseButton.setText(getResources().getString(R.string.exp_pause));
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pause label means running: pause now and offer reset. Any other label
                // resumes.
                if (pauseButton.getText().equals(getResources().getString(R.string.exp_pause))) {
                    listener.pauseRotation();
                    pauseButton.setText(getResources().getString(R.string.exp_reset));
                } else {
                    listener.resumeRotation();
                    pauseButton.setText(getResources().getString(R.string.exp_pause));
                }
            }
        });
        buttonRow.addView(pauseButton);
        buttonRow.addView(hintTextView);

        tableLayout.addView(velocityRow);
        tableLayout.addView(buttonRow);
        // Column 1, which holds the seek bar and the hint, takes the remaining width.
        tableLayout.setColumnStretchable(1, true);

        // restore saved velocityProgress
        velocitySeekBar.setProgress(velocityProgress);

        //Set the size of the text in the TextView
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Sizes range from 12 to 36 in steps of 2. Unit 2 is TypedValue.COMPLEX_UNIT_SP.
            hintTextView.setAutoSizeTextTypeUniformWithConfiguration(12, 36, 2, TypedValue.COMPLEX_UNIT_SP);
        } else {
            // The compat helper applies the same auto-sizing below API 26.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(hintTextView, 12, 36, 2, TypedValue.COMPLEX_UNIT_SP);
        }
        return tableLayout;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach the fragment keeps no reference to the activity.
        this.listener = null;
    }

    /**
     * saves the <i>velocityProgress</i> of the elements in the layout
     * @param outState Instance where data should be saved
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The raw progress is saved without the +25 offset and is read back in onCreateView under
        // the same key.
        outState.putInt("progress_velocity", velocitySeekBar.getProgress());
        super.onSaveInstanceState(outState);
    }
}
