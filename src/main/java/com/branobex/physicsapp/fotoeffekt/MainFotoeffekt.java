/*
 * Hosts the photoelectric experiment. On a fresh start it places a PhotoelectricFragment in the
 * experiment slot and a PhotoeffektControlFragment in the control slot, then acts as the control
 * fragment's listener. Each callback finds the experiment fragment by its container id, converts
 * the raw control value and writes it into public fields of that fragment's PhotoelectricView,
 * then calls invalidate on the view.
 */
package com.branobex.physicsapp.fotoeffekt;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.branobex.physicsapp.R;

import unnamed.BaseActivity;
import unnamed.PhotoelectricFragment;
import unnamed.PhotoelectricView;

public class MainFotoeffekt extends BaseActivity implements PhotoeffektControlFragment.PhotoeffektControlListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set name-label on top
        getSupportActionBar().setTitle(getResources().getString(R.string.name_photoelectriceffect));
        setContentView(R.layout.activity_experiments);
        // This runs only on a fresh start, because after recreation the fragment manager restores
        // both fragments itself and replacing them would discard their restored state.
        if (null == savedInstanceState) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment_experiment, new PhotoelectricFragment());
            fragmentTransaction.replace(R.id.fragment_control, new PhotoeffektControlFragment());
            fragmentTransaction.commit();
        }
    }

    @Override
    public void setWavelength(int wavelengthFactor) {
        PhotoelectricFragment fragment = (PhotoelectricFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment);
        // set wavelength of photoelectricView as 300nm + 5nm per step
        PhotoelectricView photoelectricView = fragment.photoelectricView;
        // Each seek bar step adds 5 nm to a base of 300 nm. The default step 90 gives 750 nm, and
        // the seek bar's default maximum of 100 gives 800 nm.
        photoelectricView.wavelength = 300 + (wavelengthFactor * 5);
        photoelectricView.invalidate();
    }

    @Override
    public void setVoltage(int voltage) {
        PhotoelectricFragment fragment = (PhotoelectricFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment);
        // calculate Voltage-value
        PhotoelectricView photoelectricView = fragment.photoelectricView;
        // The voltage moves in quarter steps, so the control's range 0 to 12 gives 0.0 to 3.0; for
        // example, step 5 gives 1.25.
        photoelectricView.voltage = (double) voltage / 4;
        photoelectricView.invalidate();
    }

    @Override
    public void setParticleVisible(boolean isVisible) {
        PhotoelectricFragment fragment = (PhotoelectricFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment);
        PhotoelectricView photoelectricView = fragment.photoelectricView;
        photoelectricView.setAnimating(isVisible);
    }

    @Override
    public void setRetardingMode(boolean isTurned) {
        PhotoelectricFragment fragment = (PhotoelectricFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment);
        PhotoelectricView photoelectricView = fragment.photoelectricView;
        // Leaving retarding mode zeroes the voltage before voltageOn is switched off.
        if (!isTurned) {
            photoelectricView.voltage = 0.0;
        }
        photoelectricView.voltageOn = isTurned;
        photoelectricView.invalidate();
    }
}
