/*
 * Hosts the swing experiment. On first creation it puts a LeiterschaukelFragment into the
 * experiment container and the control fragment into the control container in one transaction. It
 * then receives the control fragment's pause requests and forwards them to the swing's view.
 */
package com.branobex.physicsapp.leiterschaukel;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.branobex.physicsapp.R;

import unnamed.BaseActivity;
import unnamed.LeiterschaukelFragment;

/**
 * Hauptklasse für das Leiterschaukel-Experiment. Enthält ein Steuerungsfragment, sowie eine Leiterschaukel.
 *
 */
public class MainLeiterschaukel extends BaseActivity implements LeiterschaukelControlFragment.LeiterschaukelListener {

    /**
     * Hält die Animation an oder setzt sie fort.
     *
     * @param paused Wahr, falls die Animation angehalten werden soll, sonst falsch.
     */
    @Override
    public void setPaused(boolean paused) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        LeiterschaukelFragment leiterschaukel =
                (LeiterschaukelFragment) fragmentManager.findFragmentById(R.id.fragment_experiment);
        // The experiment fragment is looked up by container id on every call, so this depends on
        // the transaction from onCreate having run.
        leiterschaukel.leiterschaukelView.setPaused(paused);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(getResources().getString(R.string.name_leiterschaukel));

        setContentView(R.layout.activity_experiments);

        // After recreation the fragment manager restores both fragments with their state, and
        // replacing them again would discard those restored instances.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            LeiterschaukelFragment leiterschaukelFragment = new LeiterschaukelFragment();
            fragmentTransaction.replace(R.id.fragment_experiment, leiterschaukelFragment);
            LeiterschaukelControlFragment leiterschaukelControlFragment = new LeiterschaukelControlFragment();
            fragmentTransaction.replace(R.id.fragment_control, leiterschaukelControlFragment);
            // commit schedules the transaction rather than running it at once.
            fragmentTransaction.commit();
        }
    }
}
