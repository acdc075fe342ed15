/*
 * Hosts the double-slit screen: it adds the experiment group and the control fragment on first
 * creation and applies each control callback to the DoppelspaltView. Each callback looks the
 * experiment fragment up again through the fragment manager by container id.
 */
package com.branobex.physicsapp.doppelspalt;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.branobex.physicsapp.R;

import unnamed.BaseActivity;
import unnamed.DoppelspaltView;
import unnamed.ForceCalculator;
import unnamed.GroupDoppelspalt;

public class MainDoppelspalt extends BaseActivity implements ControlFragment.ControlFragmentListener {
    @Override
    public void setWavelength(int wavelength) {
        GroupDoppelspalt experimentGroup = (GroupDoppelspalt) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment);
        DoppelspaltView experiment = experimentGroup.experimentView;
        experiment.wavelength = wavelength;

        double lambda = wavelength;

        double width_cm = 0.0233333;

        double force = ForceCalculator.calculate(lambda, lambda,
                lambda, lambda, width_cm);

        // scale lambdaYDistance with force
        experiment.lambdaYDistance = experiment.yOrigin - (experiment.yOrigin - experiment.lambdaYDistance)
                * force / force;

        // Restarts the view only when it has already run (non-zero elapsed time or frame count),
        // so an untouched view is not reset again.
        if (experiment.elapsedTime != 0 || experiment.frameCount != 0) {
            experiment.reset();
        }
    }

    @Override
    public void setColorScheme(int colorScheme) {
        GroupDoppelspalt experimentGroup = (GroupDoppelspalt) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment);
        DoppelspaltView experiment = experimentGroup.experimentView;
        experiment.applyColorScheme(colorScheme);
        experiment.colorScheme = colorScheme;
    }

    @Override
    public void reset() {
        GroupDoppelspalt experimentGroup = (GroupDoppelspalt) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment);
        DoppelspaltView experiment = experimentGroup.experimentView;
        // Same guard as in setWavelength, so pressing reset on a view that has not run does
        // nothing.
        if (experiment.elapsedTime != 0 || experiment.frameCount != 0) {
            experiment.reset();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setTitle(getResources().getString(R.string.name_doubleslit_grid));

        // The layout must be set before the transaction so the fragment_experiment and
        // fragment_control containers exist.
        setContentView(R.layout.activity_experiments);

        //only the first time
        if (savedInstanceState == null){
            // On recreation the fragment manager restores both fragments from saved state, so the
            // transaction runs only on first creation.
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            GroupDoppelspalt groupDoppelspalt = new GroupDoppelspalt();
            ControlFragment controlFragment = new ControlFragment();
            ft.replace(R.id.fragment_experiment, groupDoppelspalt);
            ft.replace(R.id.fragment_control, controlFragment);
            ft.commit();
        }
    }
}
