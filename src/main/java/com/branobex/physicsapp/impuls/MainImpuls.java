package com.branobex.physicsapp.impuls;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.branobex.physicsapp.R;

import unnamed.BaseActivity;
import unnamed.CollisionFragment;
import unnamed.CollisionView;

/**
 * Experiment for the momentum. Shown is a perfectly elastic or inelastic collision
 * between two objects. The experiment can be varied by mass and velocity.
 */

public class MainImpuls extends BaseActivity implements ImpulsControlFragment.ImpulsControlListener {

    /**
     * Called when the activity is starting. Sets the title and the fragments for
     * experiment and control.
     * @param savedInstanceState Bundle containing information from previously stopped instance of this Activity.
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The title is set before setContentView, so getSupportActionBar() must not return null at
        // this point for this activity to start.
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(getResources().getString(R.string.name_momentum));

        // Load the layout.
        setContentView(R.layout.activity_experiments);

        // Set the experiment and the control fragment.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.fragment_experiment, new CollisionFragment());
            ft.replace(R.id.fragment_control, new ImpulsControlFragment());
            ft.commit();
        }
    }

    /**
     * Set the mass of the left object and resets the view.
     * @param mass Mass of the left object.
     */
    @Override
    public void setMassLeft(int mass) {
        // Assumes the experiment container holds a CollisionFragment with its collisionView set;
        // otherwise the cast or the field access throws.
        CollisionView collisionView = ((CollisionFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_experiment)).collisionView;
        // Every setter ends with reset(), so a new parameter is applied from the reset state
        // rather than in the middle of a run.
        collisionView.leftMass = mass;
        collisionView.reset();
    }

    /**
     * Set the mass of the right object and resets the view.
     * @param mass Mass of the right object.
     */
    @Override
    public void setMassRight(int mass) {
        CollisionView collisionView = ((CollisionFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_experiment)).collisionView;
        collisionView.rightMass = mass;
        collisionView.reset();
    }

    /**
     * Set the initial velocity of the left object and resets the view.
     * @param velocity Initial velocity of the left object.
     */
    @Override
    public void setVelocityLeft(int velocity) {
        CollisionView collisionView = ((CollisionFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_experiment)).collisionView;
        collisionView.leftVelocity = velocity;
        collisionView.reset();
    }

    /**
     * Set the initial velocity of the right object and resets the view.
     * The right object moves to the left, so the velocity is negated.
     * @param velocity Initial velocity of the right object.
     */
    @Override
    public void setVelocityRight(int velocity) {
        CollisionView collisionView = ((CollisionFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_experiment)).collisionView;
        // The control sends an unsigned value, so a slider value of 40 becomes rightVelocity =
        // -40.
        collisionView.rightVelocity = -velocity;
        collisionView.reset();
    }

    /**
     * Set elastic or inelastic collision and resets the view.
     * @param elasticCollision  True for a elastic collision / false for a inelastic collision.
     */
    @Override
    public void setElastic(boolean elasticCollision) {
        CollisionView collisionView = ((CollisionFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_experiment)).collisionView;
        collisionView.elastic = elasticCollision;
        collisionView.reset();
    }

    /** Start / Restart the experiment. */
    @Override
    public void startExperiment() {
        CollisionView collisionView = ((CollisionFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_experiment)).collisionView;
        // Keeps the display awake while the animation runs.
        collisionView.setKeepScreenOn(true);
        // The order matters: reset, then loadSound, then take lastFrameTime before setting running,
        // so elapsed time counts from this call.
        collisionView.reset();
        collisionView.loadSound();
        collisionView.lastFrameTime = System.currentTimeMillis();
        collisionView.running = true;
        // Posted last, so the first update already sees running = true and the new lastFrameTime.
        collisionView.handler.post(collisionView.updateTask);
    }
}
