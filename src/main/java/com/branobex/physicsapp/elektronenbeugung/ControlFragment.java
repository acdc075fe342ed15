/*
 * Builds the electron-diffraction control panel in code: three seek bars for voltage, screen
 * distance and lattice constant, laid out in a table with headers above. Each bar forwards its
 * progress to the host through ControlFragmentListener. onAttach binds the host. onCreateView
 * restores raw progress values, defaulting to 0, builds the table and sets the progress last so
 * that restored values reach the listener. onSaveInstanceState stores the raw progress under the
 * keys read back.
 */
package com.branobex.physicsapp.elektronenbeugung;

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
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.branobex.physicsapp.R;
import com.branobex.physicsapp.ui.MainActivity;

public class ControlFragment extends Fragment {

    /**
     * Set in onAttach and cleared in onDetach; the seek bar callbacks call it without a null
     * check.
     */
    public ControlFragmentListener listener;

    /**
     * Range 0..500; the raw progress goes to the listener and the activity scales it.
     */
    public SeekBar voltageSeekBar;
    /**
     * Range 0..7; the progress is passed on unchanged as the lattice constant.
     */
    public SeekBar kSeekBar;
    /**
     * Range 0..750, reported with a +250 offset, i.e. 250..1000.
     */
    public SeekBar distanceSeekBar;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception.
        if (context instanceof Activity) {
            try {
                // A context that is not an Activity skips the cast and leaves listener null.
                listener = (ControlFragmentListener) context;
            } catch (ClassCastException e) {
                throw new ClassCastException(getActivity().toString()
                        + " must implement ControlFragmentListener");
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // First-creation defaults are progress 0 for every bar, so distance starts at 250 after
        // its offset.
        int voltage = 0;
        int distance = 0;
        int k = 0;

        if (savedInstanceState != null) {
            voltage = savedInstanceState.getInt("progress_voltage");
            distance = savedInstanceState.getInt("progress_distance");
            k = savedInstanceState.getInt("progress_k");
        }

        // --- make GUI control element ---
        // set-up layouts
        TableLayout tableLayout = new TableLayout(getActivity());
        TableRow rowHeader = new TableRow(getActivity());
        TableRow rowSeekbar = new TableRow(getActivity());

        TextView voltageTextView = new TextView(getContext());
        TextView distanceTextView = new TextView(getContext());

        voltageTextView.setText(getResources().getString(R.string.exp_voltage));
        voltageTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textSize));

        distanceTextView.setText(getResources().getString(R.string.exp_distance_to_screen));
        distanceTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textSize));

        voltageSeekBar = new SeekBar(getActivity());
        distanceSeekBar = new SeekBar(getActivity());

        voltageSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Raw progress is sent; the activity multiplies it by 10.
                listener.setVoltage(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // boundaries of voltage
        // from 0 to 500
        voltageSeekBar.setMax(500);

        distanceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Offset shifts the range, e.g. progress 0 sends 250 and progress 750 sends 1000.
                listener.setDistance(progress + 250);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Distanz Schirm-Kristall
        distanceSeekBar.setMax(750);

        TextView kTextView = new TextView(getActivity());
        kTextView.setText(getResources().getString(R.string.exp_k));
        kTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textSize));


        kSeekBar = new SeekBar(getActivity());
        kSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Raw progress 0..7 is sent unchanged.
                listener.setLatticeConstant(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // boundaries of lattice constant k
        // from 0 to 7
        kSeekBar.setMax(7);

        // 7 dp space below the seek bars
        float spaceDp = 7;
        // Converts 7 dp to pixels and rounds to a whole pixel for the padding below.
        float spacePx = Math.round(MainActivity.dpToPx(spaceDp, getContext()));

        // Only the seek bar row gets bottom padding, separating it from the spacer row.
        rowSeekbar.setPadding(rowSeekbar.getPaddingLeft(), 0, rowSeekbar.getPaddingRight(), (int) spacePx);

        // add text_views and seek bars to layout
        rowHeader.addView(voltageTextView);
        // Headers and seek bars are added in the same column order, so each header sits above its
        // bar.
        rowHeader.addView(distanceTextView);
        rowHeader.addView(kTextView);

        rowSeekbar.addView(voltageSeekBar);
        rowSeekbar.addView(distanceSeekBar);
        rowSeekbar.addView(kSeekBar);

        tableLayout.addView(rowHeader);
        tableLayout.addView(rowSeekbar);

        // the first two columns stretch
        tableLayout.setColumnStretchable(0, true);
        // Only columns 0 and 1 stretch, so the lattice-constant column in 2 keeps its natural
        // width.
        tableLayout.setColumnStretchable(1, true);

        // create last row with a small empty textView as spacer
        TableRow rowLast = new TableRow(getContext());
        TextView lastTextView = new TextView(getContext());
        // Without a unit this size is in scaled pixels, giving a short spacer row.
        lastTextView.setTextSize(5);
        rowLast.addView(lastTextView);

        tableLayout.addView(rowLast);

        // Set after the listeners are attached, so restored values reach the activity; progress 0
        // on a new bar causes no change, so no callback fires on first creation.
        voltageSeekBar.setProgress(voltage);
        distanceSeekBar.setProgress(distance);
        kSeekBar.setProgress(k);

        return tableLayout;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the activity after detaching.
        listener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Keys must match the ones read in onCreateView; all three store raw progress without
        // offsets.
        savedInstanceState.putInt("progress_voltage", voltageSeekBar.getProgress());
        savedInstanceState.putInt("progress_distance", distanceSeekBar.getProgress());
        savedInstanceState.putInt("progress_k", kSeekBar.getProgress());
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Host callbacks: setVoltage and setLatticeConstant get raw progress, setDistance gets
     * progress + 250.
     */
    public interface ControlFragmentListener {
        void setLatticeConstant(int progress);
        void setVoltage(int progress);
        void setDistance(int progress);
    }
}
