/*
 * Builds in code a four-row table of labelled seek bars for the transformer experiment and passes
 * each slider change to the hosting activity, which must implement ControlFragmentListener.
 * onAttach takes the activity as listener and onDetach clears it. onCreateView restores slider
 * positions from the saved bundle, or uses defaults, and onSaveInstanceState writes them back
 * under the same four keys. Each callback adds an offset to the raw progress, so the activity gets
 * the slider's real value rather than its zero-based position.
 */
package com.branobex.physicsapp.transformator;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.branobex.physicsapp.R;
import com.branobex.physicsapp.ui.MainActivity;

/**
 * Control fragment for Transformator
 * Offers controls to interact with the experiment
 */

public class ControlFragment extends Fragment {
    /**
     * Set in onAttach and cleared in onDetach. The seek bar callbacks dereference it, so they must
     * only fire while the fragment is attached to a listening activity.
     */
    public ControlFragmentListener listener;

    public SeekBar primaryVoltageSeekBar;
    public SeekBar primaryCurrentSeekBar;
    public SeekBar primaryWindingSeekBar;
    public SeekBar secondaryWindingSeekBar;

    /**
     * Each method receives the progress already shifted by its offset: windings arrive in 5..1000,
     * and voltage and current in 10..100.
     */
    public interface ControlFragmentListener {
        void setPrimaryVoltage(int value);
        void setPrimaryCurrent(int value);
        void setPrimaryWinding(int value);
        void setSecondaryWinding(int value);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Only an Activity context is cast, so with any other context the listener stays null. If
        // the activity lacks the interface, the cast fails and is rethrown with a message naming
        // the activity.
        if (context instanceof Activity){
            try {
                listener = (ControlFragmentListener) context;
            } catch (ClassCastException e)  {
                throw new ClassCastException(this.requireActivity().toString() + " must implement ControlFragmentListener");
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // First-run defaults. After the offsets are added, each slider reports 20: 10+10 for
        // voltage and current, and 15+5 for each winding.
        int progressPrimaryVoltage = 10;
        int progressPrimaryWinding = 15;
        int progressSecondaryWinding = 15;
        int progressPrimaryCurrent = 10;
        // Restores the raw progress values written by onSaveInstanceState. The keys must match
        // those used there exactly, or getInt returns 0 and that slider starts at its minimum.
        if (savedInstanceState != null) {
            progressPrimaryWinding = savedInstanceState.getInt("progress_winding_primary");
            progressPrimaryVoltage = savedInstanceState.getInt("progress_voltage_primary");
            progressSecondaryWinding = savedInstanceState.getInt("progress_winding_secondary");
            progressPrimaryCurrent = savedInstanceState.getInt("progress_current_primary");
        }
        // Create table layout
        final TableLayout table = new TableLayout(this.requireActivity());
        // Create table rows
        final TableRow primaryWindingRow = new TableRow(this.requireActivity());
        final TableRow secondaryWindingRow = new TableRow(this.requireActivity());
        final TableRow primaryVoltageRow = new TableRow(this.requireActivity());
        final TableRow primaryCurrentRow = new TableRow(this.requireActivity());
        // Create rows labels and seekbars
        final TextView primaryWindingLabel = new TextView(getContext());
        final TextView secondaryWindingLabel = new TextView(getContext());
        primaryWindingLabel.setText(getResources().getString(R.string.exp_winding_primary));
        primaryWindingLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textSize_small));

        secondaryWindingLabel.setText(getResources().getString(R.string.exp_winding_secondary));
        secondaryWindingLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textSize_small));
        // SeekBars
        primaryWindingSeekBar = new SeekBar(requireActivity());
        secondaryWindingSeekBar = new SeekBar(requireActivity());
        primaryWindingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0..995 plus 5 gives 5..1000 turns, so a winding never reaches zero; for
                // example, progress 15 sends 20.
                listener.setPrimaryWinding(progress + 5);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
        // Max is 995 rather than 1000 because of the +5 offset in the callback, which keeps the
        // top value at 1000.
        primaryWindingSeekBar.setMax(995);
        // Moves the bar down by half the label's text size in pixels and keeps the left, right and
        // bottom padding.
        primaryWindingSeekBar.setPadding(primaryWindingSeekBar.getPaddingLeft(), (int)primaryWindingLabel.getTextSize() / 2, primaryWindingSeekBar.getPaddingRight(), primaryWindingSeekBar.getPaddingBottom());

        secondaryWindingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.setSecondaryWinding(progress + 5);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
        secondaryWindingSeekBar.setMax(995);
        secondaryWindingSeekBar.setPadding(secondaryWindingSeekBar.getPaddingLeft(), (int)secondaryWindingLabel.getTextSize() / 2, secondaryWindingSeekBar.getPaddingRight(), secondaryWindingSeekBar.getPaddingBottom());

        primaryWindingRow.addView(primaryWindingLabel);
        primaryWindingRow.addView(primaryWindingSeekBar);

        secondaryWindingRow.addView(secondaryWindingLabel);
        secondaryWindingRow.addView(secondaryWindingSeekBar);

        final TextView primaryVoltageLabel = new TextView(this.requireActivity());
        primaryVoltageLabel.setText(getResources().getString(R.string.exp_voltage_primary));
        primaryVoltageLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textSize_small));

        primaryVoltageSeekBar = new SeekBar(this.requireActivity());
        primaryVoltageSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0..90 plus 10 sends 10..100, which the activity divides by 10; for
                // example, progress 10 becomes 20 and then 2.0.
                listener.setPrimaryVoltage(progress + 10);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
        // Max 90 with the +10 offset gives a top value of 100.
        primaryVoltageSeekBar.setMax(90);
        primaryVoltageSeekBar.setPadding(primaryVoltageSeekBar.getPaddingLeft(), (int)primaryVoltageLabel.getTextSize() / 2, primaryVoltageSeekBar.getPaddingRight(), primaryVoltageSeekBar.getPaddingBottom());

        primaryVoltageRow.addView(primaryVoltageLabel);
        primaryVoltageRow.addView(primaryVoltageSeekBar);

        final TextView primaryCurrentLabel = new TextView(this.requireActivity());
        primaryCurrentLabel.setText(getResources().getString(R.string.exp_amperage_primary));
        primaryCurrentLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textSize_small));

        primaryCurrentSeekBar = new SeekBar(this.requireActivity());
        primaryCurrentSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same 10..100 range as the voltage, but the activity divides by 100, so progress
                // 10 becomes 20 and then 0.2.
                listener.setPrimaryCurrent(progress + 10);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
        primaryCurrentSeekBar.setMax(90);
        primaryCurrentSeekBar.setPadding(primaryCurrentSeekBar.getPaddingLeft(), (int)primaryCurrentLabel.getTextSize() / 2, primaryCurrentSeekBar.getPaddingRight(), primaryCurrentSeekBar.getPaddingBottom());

        primaryCurrentRow.addView(primaryCurrentLabel);
        primaryCurrentRow.addView(primaryCurrentSeekBar);
        // Add padding
        final int padding = Math.round(MainActivity.dpToPx(7f, getContext()));
        primaryCurrentRow.setPadding(primaryCurrentRow.getPaddingLeft(), 0, primaryCurrentRow.getPaddingRight(), padding);
        // Add rows to table layout
        table.addView(primaryWindingRow);
        table.addView(secondaryWindingRow);
        table.addView(primaryVoltageRow);
        table.addView(primaryCurrentRow);
        // Stretching column 1 lets each seek bar fill the width left beside its label.
        table.setColumnStretchable(1, true);
        // Set progress
        primaryWindingSeekBar.setProgress(progressPrimaryWinding);
        secondaryWindingSeekBar.setProgress(progressSecondaryWinding);
        primaryVoltageSeekBar.setProgress(progressPrimaryVoltage);
        primaryCurrentSeekBar.setProgress(progressPrimaryCurrent);
        return table;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference taken in onAttach.
        listener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores raw progress, not shifted values, because onCreateView passes them straight back
        // to setProgress.
        outState.putInt("progress_winding_primary", primaryWindingSeekBar.getProgress());
        outState.putInt("progress_voltage_primary", primaryVoltageSeekBar.getProgress());
        outState.putInt("progress_winding_secondary", secondaryWindingSeekBar.getProgress());
        outState.putInt("progress_current_primary", primaryCurrentSeekBar.getProgress());
        super.onSaveInstanceState(outState);
    }
}
