/*
 * Hosts the generator experiment. On a fresh start it places an InductionFragment and a
 * GeneratorControlFragment in the two slots, then handles the control fragment's callbacks by
 * finding the experiment fragment and acting on its InductionView. Pausing only sets the view's
 * paused flag, while resuming and every velocity change both call resetSimulation.
 */
package com.branobex.physicsapp.generator;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.branobex.physicsapp.R;

import unnamed.BaseActivity;
import unnamed.InductionFragment;
import unnamed.InductionView;

public class MainGenerator extends BaseActivity implements GeneratorControlFragment.RotationControlListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set name-label on top
        getSupportActionBar().setTitle(getResources().getString(R.string.name_generator));
        setContentView(R.layout.activity_experiments);
        // This is skipped on recreation, when the fragment manager restores the fragments itself.
        if (null == savedInstanceState) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment_experiment, new InductionFragment());
            fragmentTransaction.replace(R.id.fragment_control, new GeneratorControlFragment());
            fragmentTransaction.commit();
        }
    }

    @Override
    public void resumeRotation() {
        InductionFragment fragment = (InductionFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment);
        InductionView inductionView = fragment.inductionView;
        inductionView.resetSimulation();
    }

    @Override
    public void pauseRotation() {
        InductionFragment fragment = (InductionFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment);
        InductionView inductionView = fragment.inductionView;
        inductionView.paused = true;
    }

    @Override
    public void setRotationVelocity(int velocity) {
        InductionFragment fragment = (InductionFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment);
        InductionView inductionView = fragment.inductionView;
        // The control sends seek bar progress plus 25, so values run from 25 to 360 and are
        // converted from degrees to radians; for example, 90 gives about 1.571.
        inductionView.angularVelocity = Math.toRadians(velocity);
        inductionView.resetSimulation();
    }
}
