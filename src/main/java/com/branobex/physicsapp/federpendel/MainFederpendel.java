package com.branobex.physicsapp.federpendel;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.branobex.physicsapp.R;

import unnamed.BaseActivity;
import unnamed.SpringPendulumFragment;
import unnamed.SpringPendulumView;

public class MainFederpendel extends BaseActivity implements SpringControlFragment.SpringControlListener {
    @Override
    public void setMass(int mass) {
        SpringPendulumFragment frg = (SpringPendulumFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment);
        SpringPendulumView fry = frg.pendulumView;
        fry.mass = mass;
        // Drawn size is a quarter of the mass using integer division, but never below 5. For
        // example, mass 40 gives 10 and mass 12 gives 5.
        fry.massSize = Math.max(5, mass / 4);
        // Every parameter change resets the view, so a running animation is abandoned.
        fry.reset();
    }

    @Override
    public void setSpringConstant(int springConstant) {
        SpringPendulumFragment frg = (SpringPendulumFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment);
        SpringPendulumView fry = frg.pendulumView;
        // The control sends 1..100, so the spring constant ranges over 0.5..50.0.
        fry.springConstant = springConstant / 2.0f;
        fry.reset();
    }

    @Override
    public void setAmplitude(int amplitude) {
        SpringPendulumFragment frg = (SpringPendulumFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment);
        SpringPendulumView fry = frg.pendulumView;
        // The control sends 1..70, so the amplitude ranges over 0.1..7.0.
        fry.amplitude = amplitude / 10.0f;
        fry.reset();
    }

    /**
     * Three-state cycle driven by the view's flags: running stops, ready starts, and anything else
     * resets. It does nothing while the animator is null.
     */
    @Override
    public void toggleSimulation() {
        SpringPendulumFragment frg = (SpringPendulumFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment);
        SpringPendulumView fry = frg.pendulumView;
        if (fry.animator != null) {
            if (fry.running) {
                // Stop
                fry.animator.cancel();
                fry.invalidate();
                fry.running = false;
            } else if (fry.ready) {
                // Start
                fry.angularFrequency = Math.sqrt(fry.springConstant / fry.mass);
                fry.time = 0.0f;
                fry.period = Math.sqrt(fry.mass / fry.springConstant) * 2.0d * 3.141592653589793d;
                // One period in real time. For example, 6.283 s gives a duration of 6283 ms.
                fry.animator.setDuration((long) (fry.period * 1000));
                fry.animator.setFloatValues(new float[]{0.0f, (float) fry.period});
                fry.animator.start();
                fry.running = true;
                // Clearing ready makes the toggle after a stop take the reset branch.
                fry.ready = false;
                fry.setKeepScreenOn(true);
            } else {
                // Reset
                fry.reset();
                fry.setKeepScreenOn(false);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(getResources().getString(R.string.name_springpendulum));
        setContentView(R.layout.activity_experiments);
        // Restored fragments keep their saved state. Replacing them would reset the sliders.
        if (savedInstanceState == null) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            SpringPendulumFragment fragment = new SpringPendulumFragment();
            transaction.replace(R.id.fragment_experiment, fragment);
            transaction.replace(R.id.fragment_control, new SpringControlFragment());
            transaction.commit();
        }
    }
}
