/*
 * Hosts the beam experiment: it places an ElectronHelixFragment and a BeamControlFragment in the
 * two containers of its layout. It receives every control change through BeamControlListener. Each
 * callback looks up the helix fragment again by container id, writes one field of its helixView,
 * and calls invalidate so the view redraws with the new value.
 */
package com.branobex.physicsapp.fadenstrahlrohr;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.branobex.physicsapp.R;

import unnamed.BaseActivity;
import unnamed.ElectronHelixFragment;
import unnamed.ElectronHelixView;
import unnamed.ForceCalculator;

public class MainFadenstrahlrohr extends BaseActivity implements BeamControlFragment.BeamControlListener {
    @Override
    public void setElectronPosition(int anglePosition) {
        // The fragment is looked up on every call rather than kept in a field, so the one
        // currently in the container is used even after the activity is recreated.
        ElectronHelixFragment fragment = (ElectronHelixFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment);
        ElectronHelixView helixView = fragment.helixView;
        helixView.angleLimit = anglePosition;
        helixView.invalidate();
    }

    @Override
    public void setShowElectrons(boolean showElectrons) {
        ElectronHelixFragment fragment = (ElectronHelixFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment);
        ElectronHelixView helixView = fragment.helixView;
        helixView.showElectron = showElectrons;
        helixView.invalidate();
    }

    @Override
    public void setVoltage(int voltage) {
        ElectronHelixFragment fragment = (ElectronHelixFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment);
        ElectronHelixView helixView = fragment.helixView;
        helixView.voltage = voltage;
        helixView.invalidate();
    }

    @Override
    public void setCurrent(int current) {
        ElectronHelixFragment fragment = (ElectronHelixFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment);
        ElectronHelixView helixView = fragment.helixView;
        // The integer current is widened to double and passed as all four value arguments,
        // together with a fixed 0.025. The result, not the raw slider value, is stored in
        // electronCurrent.
        double value = current;
        helixView.electronCurrent = ForceCalculator.calculate(value, value, value, value, 0.025);
        helixView.invalidate();
    }

    @Override
    public void setShowMagneticField(boolean show) {
        ElectronHelixFragment fragment = (ElectronHelixFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment);
        ElectronHelixView helixView = fragment.helixView;
        helixView.showMagneticField = show;
        helixView.invalidate();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(getResources().getString(R.string.name_teltrontube));
        setContentView(R.layout.activity_experiments);
        // Fragments are added only on first creation. After recreation the FragmentManager
        // restores them itself, and replacing them again would throw away their restored state.
        if (savedInstanceState == null) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            ElectronHelixFragment fragment = new ElectronHelixFragment();
            transaction.replace(R.id.fragment_experiment, fragment);
            transaction.replace(R.id.fragment_control, new BeamControlFragment());
            transaction.commit();
        }
    }
}
