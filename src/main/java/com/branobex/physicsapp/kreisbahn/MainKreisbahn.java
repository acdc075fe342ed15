package com.branobex.physicsapp.kreisbahn;

import android.animation.ValueAnimator;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.branobex.physicsapp.R;

import unnamed.BaseActivity;
import unnamed.PendulumFragment;
import unnamed.PendulumView;

/**
 * Experiment for the circular path. Controls for experiment are exchanged using the callback method.
 */

public class MainKreisbahn extends BaseActivity implements CircularPathControlFragment.CircularPathControlListener {

    /**
     * Called when the activity is starting. Sets the title and the fragments for
     * experiment and control.
     * @param savedInstanceState Bundle containing information from previously stopped instance of this Activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Set the title.
        getSupportActionBar().setTitle(getResources().getString(R.string.name_circularpath));

        // Load the layout.
        setContentView(R.layout.activity_experiments);

        // Set the experiment and the control fragment.
        if (savedInstanceState == null) {
            // On recreation the fragment manager restores both fragments itself, so they are added
            // only on the first start.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.fragment_experiment, new PendulumFragment());
            ft.replace(R.id.fragment_control, new CircularPathControlFragment());
            ft.commit();
        }
    }

    /**
     * Set the period of the circular path. Control of the "seekbar" controller.
     * @param period Period of the circular path in tenths of a second.
     */
    @Override
    public void setPeriod(int period){
        ((PendulumFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_experiment)).pendulumView.period = period / 10.0F;
    }

    /**
     * Set the radius of the circular path. Control of the "seekbar" controller.
     * @param radius Radius of the circular path.
     */
    @Override
    public void setRadius(int radius){
        ((PendulumFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_experiment)).pendulumView.radius = radius;
    }

    /**
     * Set the arrows. Control of the CheckBox controller.
     * @param show Show the arrows.
     */
    @Override
    public void setShowVectors(boolean show){
        ((PendulumFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_experiment)).pendulumView.showArrows = show;
    }

    /** Refresh the duration of the animator. */
    @Override
    public void updateAnimatorDuration(){
        // Assumes the experiment container holds a PendulumFragment with pendulumView set.
        PendulumView pendulumView = ((PendulumFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment)).pendulumView;
        ValueAnimator animator = pendulumView.animator;
        // The animator may not exist yet, in which case only the stored period changes and nothing
        // else is updated.
        if (animator != null) {
            // Period in seconds to milliseconds: 2.5 gives 2500 ms.
            animator.setDuration((long) (pendulumView.period * 1000L));
        }
    }
}
