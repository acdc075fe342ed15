/*
 * Hosts the ripple tank experiment and passes the control fragment's commands to the
 * RippleTankView of the experiment fragment, found by container id on every call. Frequency
 * changes and reset trigger a redraw only while sourceOneLevel or sourceTwoLevel is non-zero. A
 * colour change applies the scheme and records its index without an explicit redraw here.
 */
package com.branobex.physicsapp.wellenwanne;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.branobex.physicsapp.R;

import unnamed.BaseActivity;
import unnamed.ForceCalculator;
import unnamed.RippleExperimentFragment;
import unnamed.RippleTankView;

public class MainWellenwanne extends BaseActivity implements RippleControlFragment.RippleControlListener {

    @Override
    public void setFrequency(int frequency){
        RippleTankView rippleView = ((RippleExperimentFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment)).rippleView;
        rippleView.frequency = frequency;
        // frequency arrives as bar progress plus 10, so it ranges 10..30.
        double freq = frequency;
        double factor = ForceCalculator.compute(freq, freq, freq, freq, 0.0233333);
        double target = rippleView.targetFrequency;
        rippleView.smoothedFrequency = target - (target - rippleView.smoothedFrequency) * factor / factor;
        // With both source levels at 0, nothing is redrawn and the new frequency is only stored in
        // the view.
        if(rippleView.sourceOneLevel == 0 && rippleView.sourceTwoLevel == 0) {

        }
        else {
            rippleView.redraw();
        }
    }

    @Override
    public void setColor(int colorIndex){
        RippleTankView rippleView = ((RippleExperimentFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment)).rippleView;

        // applyColor runs before colorIndex is updated, so during that call the field still holds
        // the previous index.
        rippleView.applyColor(colorIndex);
        rippleView.colorIndex = colorIndex;


    }

    @Override
    public void reset(){
        RippleTankView rippleView = ((RippleExperimentFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment)).rippleView;
        if(rippleView.sourceOneLevel == 0 && rippleView.sourceTwoLevel == 0) {

        }
        else {
            rippleView.redraw();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setTitle(getResources().getString(R.string.name_rippleTank));
        setContentView(R.layout.activity_experiments);

        // On recreation the fragment manager restores both fragments with their state. Running
        // this transaction again would replace them with new instances.
        if(savedInstanceState == null) {
            FragmentManager fragMang = getSupportFragmentManager();
            FragmentTransaction fragTrans = fragMang.beginTransaction();

            RippleExperimentFragment rippleFrag = new RippleExperimentFragment();
            fragTrans.replace(R.id.fragment_experiment, rippleFrag);

            RippleControlFragment controlFragment = new RippleControlFragment();
            fragTrans.replace(R.id.fragment_control, controlFragment);

            fragTrans.commit();
        }

    }
}
