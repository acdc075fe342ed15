package com.branobex.physicsapp.wellenwanne;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.branobex.physicsapp.R;

import unnamed.BaseActivity;
import unnamed.ForceCalculator;
import unnamed.RippleExperimentFragment;
import unnamed.RippleTankView;

/**
 * Hosts the ripple tank and its controls. Changes to frequency and colour go straight to the
 * RippleTankView.
 */
public class MainWellenwanne extends BaseActivity implements RippleControlFragment.RippleControlListener {

    @Override
    public void setFrequency(int param){
        RippleTankView canvas = ((RippleExperimentFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment)).rippleView;
        canvas.frequency = param;
        // param arrives as bar progress plus 10, so it ranges 10..30.
        double freq = param;
        double factor = ForceCalculator.compute(freq, freq, freq, freq, 0.0233333);
        double target = canvas.targetFrequency;
        canvas.smoothedFrequency = target - (target - canvas.smoothedFrequency) * factor / factor;
        // Redraws only when at least one source level is non-zero. With both at 0, the new
        // frequency is stored but nothing is redrawn.
        if(canvas.sourceOneLevel == 0 && canvas.sourceTwoLevel == 0) {

        }
        else {
            canvas.redraw();
        }
    }

    @Override
    public void setColor(int param){
        RippleTankView canvas = ((RippleExperimentFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment)).rippleView;

        canvas.applyColor(param);
        canvas.colorIndex = param;


    }

    @Override
    public void reset(){
        RippleTankView canvas = ((RippleExperimentFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment)).rippleView;
        if(canvas.sourceOneLevel == 0 && canvas.sourceTwoLevel == 0) {

        }
        else {
            canvas.redraw();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setTitle(getResources().getString(R.string.name_rippleTank));
        setContentView(R.layout.activity_experiments);

        // After recreation the FragmentManager restores both fragments itself, so they are added
        // only on first creation.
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
