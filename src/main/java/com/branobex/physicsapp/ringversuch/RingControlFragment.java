/*
 * Builds the ring experiment's control panel in code: a row with an amperage label and a seek bar,
 * then a row with the show-force-vectors and open-ring check boxes. Each control passes its
 * changes straight to the host activity, which must implement RingControlListener. The three
 * control values are saved in onSaveInstanceState and read back in onCreateView. They are applied
 * after the listeners are attached, so a rebuilt panel sends its state to the host again.
 */
package com.branobex.physicsapp.ringversuch;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.branobex.physicsapp.R;

public class RingControlFragment extends Fragment{
    public CheckBox showVectorsBox;
    public CheckBox openRingBox;
    public SeekBar amperageSeekBar;

    /* Communication between activity and this RingControlFragment. */
    public RingControlListener listener;
    /**
     * Defines interface for {@link RingControlFragment} to communicate
     * with containing activity
     */
    public interface RingControlListener {
        public void onForceVectorsChanged(boolean forceVectorsVisible);

        public void onAmperageChanged(int amperage);

        public void onRingOpenChanged(boolean opened);
    }

    @Override
    public void onAttach(@NonNull Context context){
        super.onAttach(context);
        // In case this fragment is attached to an activity, make sure that
        // the activity implements the RingControlListener interface, else throw exception.
        if (context instanceof Activity){
            try {
                // Only activity contexts are cast; a host activity that does not implement the
                // interface causes a ClassCastException at attach time.
                listener = (RingControlListener) context;
            } catch (ClassCastException e) {
                throw new ClassCastException(getActivity().toString() + " must implement ControlFragmentListener");
            }
        }
    }

    @Override
    public View onCreateView (@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 250 is the middle of the 0 to 500 range, which MainRingversuch turns into an amperage of
        // 0.
        int progressCurrent = 250; // Initial value for seekBar
        boolean showArrows = false;
        boolean ringOpen = false;

        // These keys must match the ones written in onSaveInstanceState.
        if (savedInstanceState != null){
            progressCurrent = savedInstanceState.getInt("progress_current");
            showArrows = savedInstanceState.getBoolean("show_arrows");
            ringOpen = savedInstanceState.getBoolean("ring_open");
        }

        TableLayout control = new TableLayout(getActivity());
        TableRow row = new TableRow(getActivity());

        RelativeLayout checkBoxLayout = new RelativeLayout(getActivity());

        TextView amperageLabel = new TextView(getContext());
        amperageLabel.setText(getResources().getString(R.string.exp_amperage_inductor));
        amperageLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textSize));

        // Define amperageSeekBar and add it's functionality.
        amperageSeekBar = new SeekBar(getActivity());
        amperageSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Called for every change, including the setProgress call below, not only when the
                // user moves the bar.
                listener.onAmperageChanged(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
        // Range is 0 to 500; the host divides the progress by 10 and subtracts 25.
        amperageSeekBar.setMax(500);
        // A top padding of half the label's text size in pixels moves the bar down to line up with
        // the label text.
        amperageSeekBar.setPadding(amperageSeekBar.getPaddingLeft(), ((int)amperageLabel.getTextSize()/2), amperageSeekBar.getPaddingRight(), amperageSeekBar.getPaddingBottom());

        row.addView(amperageLabel);
        row.addView(amperageSeekBar);

        openRingBox = new CheckBox(getActivity());
        openRingBox.setText(getResources().getString(R.string.exp_open_ring));
        openRingBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textSize));
        openRingBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Inside these callbacks, isChecked() matches the isChecked argument.
                listener.onRingOpenChanged(openRingBox.isChecked());
            }
        });

        showVectorsBox = new CheckBox(getActivity());
        showVectorsBox.setText(getResources().getString(R.string.exp_show_force_vectors));
        showVectorsBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textSize));
        showVectorsBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.onForceVectorsChanged(showVectorsBox.isChecked());
            }
        });

        //Obtain the metrics of divice in pixels to scale everything propotionally
        DisplayMetrics metrics = new DisplayMetrics();
        // Device width in pixels sets the spacer margins to a twelfth and a fifth of it, for
        // example 90 and 216 px on a screen 1080 px wide.
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int deviceWidth = metrics.widthPixels;

        // Empty TextViews as spacers
        TextView spacerL = new TextView(getContext());
        LinearLayout.LayoutParams spacerParamsL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        spacerParamsL.leftMargin = deviceWidth / 12;
        spacerL.setLayoutParams(spacerParamsL);
        TextView spacer = new TextView(getContext());
        LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        spacerParams.leftMargin = deviceWidth / 5;
        spacer.setLayoutParams(spacerParams);


        checkBoxLayout.addView(showVectorsBox);
        checkBoxLayout.addView(openRingBox);

        control.addView(row);
        control.addView(checkBoxLayout);
        // Column 1 holds the seek bar, so the bar takes the width left after the label.
        control.setColumnStretchable(1,true);

        // Selecting position for openRingBox
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) openRingBox.getLayoutParams();
        // The cast works because addView gave openRingBox RelativeLayout parameters; aligning it
        // right places it opposite showVectorsBox, which stays at the left.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        openRingBox.setLayoutParams(params);

        // Create and return adapted layout out of views defined above.
        amperageSeekBar.setProgress(progressCurrent);
        // setChecked and setProgress notify their listeners only when the value actually changes,
        // so an unchecked box or a progress of 0 sends nothing, while any other value reaches the
        // host.
        showVectorsBox.setChecked(showArrows);
        openRingBox.setChecked(ringOpen);

        return control;
    }

    /**
     * Is called when the associated activity detaches from this fragment.
     */
    @Override
    public void onDetach(){
        super.onDetach();
        // Cleared so that the fragment keeps no reference to the detached activity; the control
        // callbacks rely on it being set.
        listener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState){
        // Saves the three control values under the keys that onCreateView reads back.
        savedInstanceState.putInt("progress_current", amperageSeekBar.getProgress());
        savedInstanceState.putBoolean("show_arrows", showVectorsBox.isChecked());
        savedInstanceState.putBoolean("ring_open", openRingBox.isChecked());
        super.onSaveInstanceState(savedInstanceState);
    }
}
