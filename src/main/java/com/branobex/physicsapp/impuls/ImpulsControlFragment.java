/*
 * Builds the control panel for a two-car collision experiment as a three-row table in code, and
 * passes each control change to the host activity through ImpulsControlListener. onAttach binds
 * the listener first. onCreateView then loads saved or default settings, wires the seekbars,
 * switch and button to listener calls, and applies the starting values last; this fires the same
 * callbacks whenever a value differs from the widget's default, so the experiment gets its initial
 * state. onSaveInstanceState writes the raw widget state that the next onCreateView reads back,
 * and onDetach drops the listener.
 */
package com.branobex.physicsapp.impuls;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.branobex.physicsapp.R;

/**
 * Fragment for elastic and inelastic collision. Provides methods to set and control the experiment.
 */

public class ImpulsControlFragment extends Fragment {

    /**
     * Set in onAttach only when the context is an Activity; it is cleared again in onDetach. The
     * widget callbacks call it directly, so they are expected to fire only while the fragment is
     * attached.
     */
    public ImpulsControlListener listener;

    /**
     * Holds the starting value only; it is not updated when the user flips the switch, so the
     * switch itself is the current state.
     */
    public Boolean elasticCollision;

    /**
     * These are raw seekbar progress values, not the values sent to the listener. For example,
     * massLeft 20 reaches setMassLeft as 20 + 20 = 40. Like elasticCollision, they are not kept in
     * step with the widgets after creation.
     */
    public Integer massLeft, massRight, velocityLeft, velocityRight;

    public TableLayout table;

    public TableRow carRow, massRow, velocityRow;

    public TextView spacerLabel, velocityLabel, massLabel, elasticLabel, leftCarLabel, rightCarLabel;

    public Button startButton;

    public SeekBar massLeftSeekBar, massRightSeekBar, velocityLeftSeekBar, velocityRightSeekBar;

    public SwitchCompat elasticSwitch;

    /**
     * Callbacks for interaction with the Main Activity.
     */
    public interface ImpulsControlListener {
        /**
         * Receives progress plus 20; with a max of 80, masses range from 20 to 100.
         */
        void setMassLeft(int mass);
        void setMassRight(int mass);
        /**
         * Receives raw progress from a bar left at SeekBar's default max of 100, so 0 to 100.
         */
        void setVelocityLeft(int velocity);
        /**
         * Also receives an unsigned 0 to 100; in this document MainImpuls negates it so the right
         * car moves left.
         */
        void setVelocityRight(int velocity);
        void setElastic(boolean elastic);
        /**
         * Called only from the start button; it sends no parameters, because the values have
         * already arrived through the change callbacks.
         */
        void startExperiment();
    }

    /**
     * If the activity implements the listener, it is initialized.
     *
     * @param context If context implements the listener, the listener gets initialized.
     * @throws ClassCastException if context does not implement ImpulsControlListener.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // A context that is not an Activity leaves listener null instead of throwing.
        if(context instanceof Activity){
            try {
                this.listener = (ImpulsControlListener) context;
            } catch (ClassCastException e) {
                // Reached only when the host is an Activity that does not implement
                // ImpulsControlListener.
                throw new ClassCastException(getActivity().toString()
                        + " must implement ControlFragmentListener");
            }
        }
    }

    /**
     * Called to create the views for the experiment. First, the initial parameters
     * are loaded. After that, the individual views are created in detail.
     *
     * @param savedInstanceState holds previously saved values of the controls.
     * @return View for the ImpulsFragment.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The keys must match those written in onSaveInstanceState exactly. The saved values are
        // raw progress, so putting them back through setProgress restores the earlier positions.
        if(savedInstanceState != null) {
            massLeft = savedInstanceState.getInt("progress_mess_left");
            massRight = savedInstanceState.getInt("progress_mess_right");
            velocityLeft = savedInstanceState.getInt("progress_velocity_left");
            velocityRight = savedInstanceState.getInt("progress_velocity_right");
            elasticCollision = savedInstanceState.getBoolean("elastic_collision");
        } else {
            // Defaults are progress values: right mass 30 becomes 50 after the offset, and the
            // velocities 10 and 40 pass through unchanged.
            massLeft = 20;
            massRight = 30;
            velocityLeft = 10;
            velocityRight = 40;
            elasticCollision = true;
        }

        // Create table structure.
        table = new TableLayout(getActivity());
        carRow = new TableRow(getActivity());
        massRow = new TableRow(getActivity());
        velocityRow = new TableRow(getActivity());

        // Create the spacer label
        spacerLabel = new TextView(getActivity());

        // Create car labels
        leftCarLabel = new TextView(getActivity());
        // The size is read in pixels and applied with COMPLEX_UNIT_PX, so no second density
        // scaling happens.
        leftCarLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textSize));
        leftCarLabel.setText(getResources().getString(R.string.exp_left_car));
        // Colours are set here as well as in the switch listener. setChecked(false) on a fresh,
        // unchecked switch fires no change event, so without this an inelastic start would keep
        // the default text colour.
        if (elasticCollision)
            leftCarLabel.setTextColor(getResources().getColor(R.color.colorExperimentVariety));
        else
            leftCarLabel.setTextColor(getResources().getColor(R.color.colorExperimentVariety2));
        leftCarLabel.setGravity(Gravity.CENTER);

        rightCarLabel = new TextView(getActivity());
        rightCarLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textSize));
        rightCarLabel.setText(getResources().getString(R.string.exp_right_car));
        if (elasticCollision)
            rightCarLabel.setTextColor(getResources().getColor(R.color.colorExperimentAccentPrimary));
        else
            rightCarLabel.setTextColor(getResources().getColor(R.color.colorExperimentPrimaryDark));
        rightCarLabel.setGravity(Gravity.CENTER);

        // Create the elastic label.
        elasticLabel = new TextView(getActivity());
        elasticLabel.setText(getResources().getString(R.string.exp_elastic_collision));
        elasticLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textSize));
        elasticLabel.setGravity(Gravity.CENTER);

        // Add the elements to the row
        carRow.addView(spacerLabel);
        // carRow fixes the four columns: 0 for row labels, 1 for the left car, 2 for the right car
        // and 3 for the switch or button. massRow and velocityRow add their views in the same
        // order to line up.
        carRow.addView(leftCarLabel);
        carRow.addView(rightCarLabel);
        carRow.addView(elasticLabel);

        // Create mass label
        massLabel = new TextView(getActivity());
        massLabel.setText(getResources().getString(R.string.exp_mass));
        massLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textSize));
        massLabel.setGravity(Gravity.CENTER);

        // Create Mass SeekBar
        massLeftSeekBar = new SeekBar(getActivity());
        massRightSeekBar = new SeekBar(getActivity());


        // Switch which acts as a elastic switch.
        elasticSwitch = new SwitchCompat(getContext());
        // WRAP_CONTENT with centre gravity keeps the switch at its natural size inside column 3.
        TableRow.LayoutParams switchParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switchParams.gravity = Gravity.CENTER;
        elasticSwitch.setLayoutParams(switchParams);
        elasticSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Set the elastic collision and update the colors of the labels of the cars.
                listener.setElastic(isChecked);

                // Checks the switch itself, which equals isChecked here; the two colour pairs
                // match those chosen at creation.
                if(elasticSwitch.isChecked()) {
                    leftCarLabel.setTextColor(getResources().getColor(R.color.colorExperimentVariety));
                    rightCarLabel.setTextColor(getResources().getColor(R.color.colorExperimentAccentPrimary));
                } else {
                    leftCarLabel.setTextColor(getResources().getColor(R.color.colorExperimentVariety2));
                    rightCarLabel.setTextColor(getResources().getColor(R.color.colorExperimentPrimaryDark));
                }
            }
        });

        // Progress is shifted by 20 before it is sent. For example, a thumb at progress 0 gives
        // mass 20 and one at 80 gives mass 100.
        massLeftSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Set the new mass of the left object.
                listener.setMassLeft(progress + 20);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The max is set before the final setProgress calls, so restored mass progress up to 80 is
        // kept as saved.
        massLeftSeekBar.setMax(80);

        massRightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Set the new mass of the right object.
                listener.setMassRight(progress + 20);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        massRightSeekBar.setMax(80);

        // Add labels to the rows
        massRow.addView(massLabel);
        massRow.addView(massLeftSeekBar);
        massRow.addView(massRightSeekBar);
        massRow.addView(elasticSwitch);

        // Create velocity label
        velocityLabel = new TextView(getActivity());
        velocityLabel.setText(getResources().getString(R.string.exp_velocity));
        velocityLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textSize));
        velocityLabel.setGravity(Gravity.CENTER_HORIZONTAL);

        // Create the button to start the experiment.
        startButton = new Button(getActivity());
        // Zero padding with a height of four text sizes leaves room for the label.
        startButton.setPadding(0,0,0,0);
        startButton.setGravity(Gravity.CENTER);
        startButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textSize));
        TableRow.LayoutParams startButtonParams = new TableRow.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT,
                4 * getResources().getDimensionPixelSize(R.dimen.textSize));
        startButton.setLayoutParams(startButtonParams);
        startButton.setText(getResources().getString(R.string.exp_start));

        velocityLeftSeekBar = new SeekBar(getActivity());

        velocityRightSeekBar = new SeekBar(getActivity());

        // No setMax is called, so progress 0 to 100 is passed through without an offset.
        velocityLeftSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Set the new velocity of the left object.
                listener.setVelocityLeft(progress);            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        velocityRightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Set the new velocity of the right object.
                listener.setVelocityRight(progress);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Only triggers the run; the current settings are not sent again here.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Start the experiment.
                listener.startExperiment();
            }
        });

        // Set up the layout params for the seekbars.
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
        // One LayoutParams instance is shared by all four seekbars. MATCH_PARENT lets them fill
        // the stretched columns 1 and 2, and CENTER_VERTICAL aligns them with the row labels.
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        massLeftSeekBar.setLayoutParams(layoutParams);
        velocityLeftSeekBar.setLayoutParams(layoutParams);
        massRightSeekBar.setLayoutParams(layoutParams);
        velocityRightSeekBar.setLayoutParams(layoutParams);

        // Add the elements to the rows.
        velocityRow.addView(velocityLabel);
        velocityRow.addView(velocityLeftSeekBar);
        velocityRow.addView(velocityRightSeekBar);
        velocityRow.addView(startButton);

        table.addView(carRow);
        table.addView(massRow);
        table.addView(velocityRow);

        // Set stretchable.
        table.setColumnStretchable(1,true);
        // Columns 1 and 2 share the spare width. Column 0 may shrink, so long labels wrap instead
        // of pushing the seekbars off screen.
        table.setColumnStretchable(2, true);
        table.setColumnShrinkable(0,true);

        // Set the initial Values.
        massLeftSeekBar.setProgress(massLeft);
        velocityLeftSeekBar.setProgress(velocityLeft);
        massRightSeekBar.setProgress(massRight);
        velocityRightSeekBar.setProgress(velocityRight);
        // true changes the fresh switch and so calls setElastic(true) and recolours the labels.
        // false causes no callback, which is why the labels were coloured above.
        elasticSwitch.setChecked(elasticCollision);

        // The table is built in code and returned as the fragment's root; no layout resource is
        // inflated.
        return table;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Releasing the activity here keeps the fragment from holding a detached activity.
        this.listener = null;
    }

    /**
     * Saves the information about the Progress of all seekbars and the
     * status of the elastic switch.
     * @param bundle Save all selected params.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Stores progress before any offset, so a mass of 40 is saved as 20. It reads the widgets,
        // so it depends on onCreateView having built them.
        bundle.putInt("progress_mess_left", massLeftSeekBar.getProgress());
        bundle.putInt("progress_mess_right", massRightSeekBar.getProgress());
        bundle.putInt("progress_velocity_left", velocityLeftSeekBar.getProgress());
        bundle.putInt("progress_velocity_right", velocityRightSeekBar.getProgress());
        bundle.putBoolean("elastic_collision", elasticSwitch.isChecked());
        super.onSaveInstanceState(bundle);
    }
}
