/*
 * Builds the vector control panel in code: a three-row table with a green and a blue column, each
 * holding a length bar and an angle bar. Every bar change goes straight to the hosting activity
 * through VectorControlListener, which onAttach takes from the context and onDetach clears. Start
 * values come from the saved bundle or fixed defaults. They are applied only after all listeners
 * and maxima are set, and onSaveInstanceState writes the raw bar progress back under the same four
 * keys.
 */
package com.branobex.physicsapp.vektoren;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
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

public class VectorControlFragment extends Fragment {

    public interface VectorControlListener{ // von der Activity zu implementieren
        void setSizeOne(int length);
        void setAngleOne(int angle);
        void setSizeTwo(int length);
        void setAngleTwo(int angle);
    }

    public VectorControlListener listener; // leitet anfragen an die activity weiter

    @Override
    public void onAttach(@NonNull Context context) { // testet ob activity, die neue fragment einsetzt, das ControlFragmentListener Interface auch implementiert hat
        super.onAttach(context);

        // Only an Activity context is cast. A host activity without the interface fails here at
        // attach time rather than on the first bar move.
        if(context instanceof Activity) {
            try {
                listener = (VectorControlListener) context; // variable auf die activity setzen, mit interface
            } catch (ClassCastException e) {
                throw new ClassCastException(getActivity().toString() + " must implement ControlFragmentListener");
            }
        }
    }

    /**
     * Kept as fields so onSaveInstanceState can read their progress after the view is built.
     */
    public SeekBar angleOneBar;
    public SeekBar sizeOneBar;
    public SeekBar angleTwoBar;
    public SeekBar sizeTwoBar;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){


        int sizeOne;
        int angleOne;
        int sizeTwo;
        int angleTwo;

        // Both branches yield raw bar progress, so restored angles are the values before the
        // activity mirrors them to 360 minus progress.
        if(savedInstanceState != null){
            sizeOne = savedInstanceState.getInt("vector_size_one");
            sizeTwo = savedInstanceState.getInt("vector_size_two");
            angleOne = savedInstanceState.getInt("vector_angle_one");
            angleTwo = savedInstanceState.getInt("vector_angle_two");
        }
        else {
            sizeOne = 250;
            sizeTwo = 100;
            angleOne = 0;
            angleTwo = 90;
        }

        TableLayout fieldLayout = new TableLayout(getActivity());

        TableRow colorRow = new TableRow(getActivity());
        TableRow lengthRow = new TableRow(getActivity());
        TableRow angleRow = new TableRow(getActivity());

        // Blank first cell of the header row, so the two colour labels sit above the bars in
        // columns 1 and 2.
        TextView emptyCell = new TextView(getActivity());

        TextView vectorOneLabel = new TextView(getActivity());
        vectorOneLabel.setText(getResources().getString(R.string.exp_vector_green));
        vectorOneLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textSize));
        vectorOneLabel.setTextColor(getResources().getColor(R.color.colorExperimentVariety));
        vectorOneLabel.setGravity(Gravity.CENTER_HORIZONTAL);

        TextView vectorTwoLabel = new TextView(getActivity());
        vectorTwoLabel.setText(getResources().getString(R.string.exp_vector_blue));
        vectorTwoLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textSize));
        vectorTwoLabel.setTextColor(getResources().getColor(R.color.colorExperimentPrimaryDark));
        vectorTwoLabel.setGravity(Gravity.CENTER_HORIZONTAL);

        colorRow.addView(emptyCell);
        colorRow.addView(vectorOneLabel);
        colorRow.addView(vectorTwoLabel);

        TextView lengthLabel = new TextView(getActivity());
        lengthLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textSize));
        lengthLabel.setGravity(Gravity.CENTER);
        lengthLabel.setText(getResources().getString(R.string.exp_vector_length));

        sizeOneBar = new SeekBar(getActivity());
        sizeTwoBar = new SeekBar(getActivity());

        sizeOneBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires for user drags and for the setProgress calls at the end of onCreateView
                // alike, since fromUser is not checked. Each value 0..500 goes on unchanged as the
                // green length.
                listener.setSizeOne(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Set before the setProgress calls at the end. With the default maximum of 100, the start
        // length 250 would be clamped to 100.
        sizeOneBar.setMax(500);

        sizeTwoBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.setSizeTwo(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The blue length is capped at 400, below the 500 allowed for the green one.
        sizeTwoBar.setMax(400);

        // Top padding is half the label's text size in whole pixels, e.g. 41 px text gives 20 px,
        // which moves the bar down level with the label text.
        sizeOneBar.setPadding( sizeOneBar.getPaddingLeft(), (int)lengthLabel.getTextSize() / 2, sizeOneBar.getPaddingRight(), sizeOneBar.getPaddingBottom());
        sizeTwoBar.setPadding( sizeTwoBar.getPaddingLeft(), (int)lengthLabel.getTextSize() / 2 , sizeTwoBar.getPaddingRight(), sizeTwoBar.getPaddingBottom());

        lengthRow.addView(lengthLabel);
        lengthRow.addView(sizeOneBar);
        lengthRow.addView(sizeTwoBar);

        TextView angleLabel = new TextView(getActivity());
        angleLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textSize));
        angleLabel.setText(getResources().getString(R.string.exp_angle));
        angleLabel.setGravity(Gravity.CENTER);

        angleOneBar = new SeekBar(getActivity());
        angleTwoBar = new SeekBar(getActivity());


        angleOneBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.setAngleOne(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Full circle 0..360, which the activity turns into 360..0.
        angleOneBar.setMax(360);


        angleTwoBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.setAngleTwo(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        angleTwoBar.setMax(360);

        angleOneBar.setPadding( angleOneBar.getPaddingLeft(), (int)angleLabel.getTextSize() / 2, angleOneBar.getPaddingRight(), angleOneBar.getPaddingBottom());
        angleTwoBar.setPadding( angleTwoBar.getPaddingLeft(), (int)angleLabel.getTextSize() / 2 , angleTwoBar.getPaddingRight(), angleTwoBar.getPaddingBottom());

        angleRow.addView(angleLabel);
        angleRow.addView(angleOneBar);
        angleRow.addView(angleTwoBar);
        float dpValue = 7.0F; // margin oder padding muessen als px gesetzt werden
        // Rounded to whole pixels, the 7 dp become the bottom padding of the last row only.
        int paddingBottom = Math.round(MainActivity.dpToPx(dpValue, getContext()));
        angleRow.setPadding(angleRow.getPaddingLeft(), 0, angleRow.getPaddingRight(), paddingBottom );

        fieldLayout.addView(colorRow);
        fieldLayout.addView(lengthRow);
        fieldLayout.addView(angleRow);
        // Only the two bar columns share the spare width; column 0, holding the row labels, keeps
        // its natural width.
        fieldLayout.setColumnStretchable(1, true);
        fieldLayout.setColumnStretchable(2, true);

        // These calls run last, so the listeners exist and the maxima are already in place. Each
        // call that moves a bar away from its initial 0 triggers onProgressChanged and pushes the
        // start value to the activity. An angle of 0 causes no callback.
        sizeOneBar.setProgress(sizeOne);
        angleOneBar.setProgress(angleOne);
        sizeTwoBar.setProgress(sizeTwo);
        angleTwoBar.setProgress(angleTwo);


        return fieldLayout;
    }

    @Override
    public void onDetach(){
        super.onDetach();
        // listener is non-null only between onAttach and onDetach.
        listener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle state){
        // Keys must match the ones read in onCreateView. Values are raw progress, so the angles
        // are stored unmirrored.
        state.putInt("vector_size_one", sizeOneBar.getProgress());
        state.putInt("vector_size_two", sizeTwoBar.getProgress());
        state.putInt("vector_angle_one", angleOneBar.getProgress());
        state.putInt("vector_angle_two", angleTwoBar.getProgress());

        super.onSaveInstanceState(state);
    }
}
