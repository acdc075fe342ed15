/*
 * Hosts the experiment and control fragments for constant acceleration and relays control events
 * into the experiment's simulation. Both fragments are added only on first creation. Each callback
 * looks the experiment fragment up by its container id and calls its simulation directly.
 */
package com.branobex.physicsapp.beschleunigung;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.branobex.physicsapp.R;

import unnamed.BaseActivity;
import unnamed.ExperimentFragment;

public class MainBeschleunigung extends BaseActivity implements ControlFragment.ControlFragmentListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(getResources().getString(R.string.name_constant_acceleration));

        setContentView(R.layout.activity_experiments);

        // After recreation the FragmentManager restores both fragments itself, so adding them
        // again would stack duplicates.
        if (savedInstanceState == null){
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment_experiment, new ExperimentFragment());
            fragmentTransaction.replace(R.id.fragment_control,new ControlFragment());
            fragmentTransaction.commit();
        }
    }

    /**
     * Called for every seek bar progress change, in the range 0 to 100.
     */
    @Override
    public void onAccelerationChanged(int acceleration) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        ExperimentFragment myExperimentFragment =
                (ExperimentFragment) (fragmentManager.findFragmentById(R.id.fragment_experiment));
        // Needs the experiment fragment to be in its container and its simulation to be set before
        // the control fragment sends values.
        myExperimentFragment.simulation.setAcceleration(acceleration);
    }

    @Override
    public void onAnimationStartChanged(boolean animationStart) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        ExperimentFragment myExperimentFragment =
                (ExperimentFragment) (fragmentManager.findFragmentById(R.id.fragment_experiment));
        myExperimentFragment.simulation.setAnimationStart(animationStart);
    }
}
