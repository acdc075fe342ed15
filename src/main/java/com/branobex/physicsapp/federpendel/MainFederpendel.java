/*
 * Hosts the spring pendulum: it places a SpringPendulumFragment and a SpringControlFragment in its
 * two containers. It applies the control callbacks to the fragment's pendulumView. The three
 * setters scale the incoming slider values, store them, and call reset. toggleSimulation runs a
 * three-step cycle of start, stop and reset, driven by the view's running and ready flags and its
 * animator. This cycle follows the labels of the control fragment's button.
 */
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
        SpringPendulumFragment fragment = (SpringPendulumFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment);
        SpringPendulumView pendulumView = fragment.pendulumView;
        pendulumView.mass = mass;
        // The drawn size grows with mass but never drops below 5. Integer division drops the
        // remainder, so mass 25 gives 6, and mass 5 gives 1, which is raised to 5.
        pendulumView.massSize = Math.max(5, mass / 4);
        pendulumView.reset();
    }

    @Override
    public void setSpringConstant(int springConstant) {
        SpringPendulumFragment fragment = (SpringPendulumFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment);
        SpringPendulumView pendulumView = fragment.pendulumView;
        // The value is halved into a float: the control sends 1 to 100, giving 0.5 to 50.0, and
        // its default of 50 gives 25.0.
        pendulumView.springConstant = springConstant / 2.0f;
        pendulumView.reset();
    }

    @Override
    public void setAmplitude(int amplitude) {
        SpringPendulumFragment fragment = (SpringPendulumFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment);
        SpringPendulumView pendulumView = fragment.pendulumView;
        // The value is scaled by a tenth: the control sends 1 to 70, giving 0.1 to 7.0, and its
        // default of 30 gives 3.0.
        pendulumView.amplitude = amplitude / 10.0f;
        pendulumView.reset();
    }

    @Override
    public void toggleSimulation() {
        SpringPendulumFragment fragment = (SpringPendulumFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment);
        SpringPendulumView pendulumView = fragment.pendulumView;
        // Nothing happens on any branch until the view has an animator.
        if (pendulumView.animator != null) {
            if (pendulumView.running) {
                // Stop
                pendulumView.animator.cancel();
                pendulumView.invalidate();
                pendulumView.running = false;
            } else if (pendulumView.ready) {
                // Start
                pendulumView.angularFrequency = Math.sqrt(pendulumView.springConstant / pendulumView.mass);
                pendulumView.time = 0.0f;
                pendulumView.period = Math.sqrt(pendulumView.mass / pendulumView.springConstant) * 2.0d * Math.PI;
                // One period in real time. For example, 6.283 s gives a duration of 6283 ms.
                pendulumView.animator.setDuration((long) (pendulumView.period * 1000));
                // The animated value runs from 0 to one period, so it follows elapsed simulated
                // time in seconds.
                pendulumView.animator.setFloatValues(0.0f, (float) pendulumView.period);
                pendulumView.animator.start();
                pendulumView.running = true;
                // Clearing ready means the next toggle after stopping takes the reset branch.
                pendulumView.ready = false;
                pendulumView.setKeepScreenOn(true);
            } else {
                // Reset
                pendulumView.reset();
                // The keep-screen-on flag set at start is cleared only in this branch.
                pendulumView.setKeepScreenOn(false);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(getResources().getString(R.string.name_springpendulum));
        setContentView(R.layout.activity_experiments);
        // As in the other experiment, fragments are added only when there is no saved state, since
        // the FragmentManager restores existing ones.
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
