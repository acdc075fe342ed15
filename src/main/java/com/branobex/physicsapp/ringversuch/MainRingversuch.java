/*
 * Hosts the ring experiment: an experiment fragment holding a RingView, and a RingControlFragment
 * whose controls report here through RingControlListener. Each callback finds the experiment
 * fragment by its container id, writes the new value into its RingView and has the view redraw.
 */
package com.branobex.physicsapp.ringversuch;

import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.branobex.physicsapp.R;

import unnamed.BaseActivity;
import unnamed.RingExperimentFragment;
import unnamed.RingView;

public class MainRingversuch extends BaseActivity
        implements RingControlFragment.RingControlListener{


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setTitle(getResources().getString(R.string.name_thomsonscher_ringversuch_lenz));

        setContentView(R.layout.activity_experiments);

        // Fragments are added only on first creation; after recreation the fragment manager
        // restores them, and replacing them again would throw the restored ones away.
        if(savedInstanceState == null){
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment_experiment, new RingExperimentFragment());
            fragmentTransaction.replace(R.id.fragment_control, new RingControlFragment());
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onForceVectorsChanged(boolean checked){
        FragmentManager fm = getSupportFragmentManager();
        RingExperimentFragment experimentFragment = (RingExperimentFragment) fm.findFragmentById(R.id.fragment_experiment);
        RingView ringView = experimentFragment.ringView;
        ringView.forceVectors = checked;
        ringView.invalidate();
    }

    @Override
    public void onAmperageChanged(int current){
        FragmentManager fm = getSupportFragmentManager();
        RingExperimentFragment experimentFragment = (RingExperimentFragment) fm.findFragmentById(R.id.fragment_experiment);
        RingView ringView = experimentFragment.ringView;
        // Seek bar progress from 0 to 500 maps to -25 through 25: 250 gives 0 and 375 gives 12.5,
        // and the result then goes through roundTo with 2.
        ringView.amperage = ringView.roundTo(current / 10.0f - 25.0f, 2);
        ringView.redraw();
    }

    @Override
    public void onRingOpenChanged(boolean open){
        FragmentManager fm = getSupportFragmentManager();
        RingExperimentFragment experimentFragment = (RingExperimentFragment) fm.findFragmentById(R.id.fragment_experiment);
        RingView ringView = experimentFragment.ringView;
        ringView.ringOpen = open;
        // Opening or closing the ring gives a 100 ms vibration when a vibrator exists;
        // VibrationEffect is used from API 26 on.
        if (ringView.vibrator != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ringView.vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                ringView.vibrator.vibrate(100);
            }
        }
        ringView.redraw();
    }

}
