/*
 * Hosts the conductor-loop experiment and turns the control fragment's three callbacks into
 * changes on the LeiterschleifeView inside the experiment fragment. Each callback looks that
 * fragment up by container id and writes directly into the view's public fields. setAnimating
 * starts or stops the view's handler loop and sets lastTime. setFieldStrength uses lastTime to
 * measure the elapsed time, then resets it, so the two methods share that clock.
 */
package com.branobex.physicsapp.leiterschleife;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.branobex.physicsapp.R;

import unnamed.BaseActivity;
import unnamed.LeiterschleifeFragment;
import unnamed.LeiterschleifeView;

/**
 * Hauptklasse für das Leiterschleifen-Experiment. Enthält ein Steuerungsfragment, sowie ein
 * Leiterschleifen-Fragment.
 *
 */
public class MainLeiterschleife extends BaseActivity implements LeiterschleifeControlFragment.LeiterschleifeListener {

    /**
     * Gibt den Zustand an die Leiterschleife weiter.
     *
     * @param powered Der neue Zustand.
     */
    @Override
    public void setPowered(boolean powered) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        LeiterschleifeFragment leiterschleifeFragment =
                (LeiterschleifeFragment) fragmentManager.findFragmentById(R.id.fragment_experiment);
        LeiterschleifeView leiterschleife = leiterschleifeFragment.leiterschleifeView;
        leiterschleife.setPowered(powered);
    }

    /**
     * Starte oder stoppe die Animation.
     *
     * @param animating Wahr, falls die Animation gestartet werden soll, sonst falsch.
     */
    @Override
    public void setAnimating(boolean animating) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        LeiterschleifeFragment leiterschleifeFragment =
                (LeiterschleifeFragment) fragmentManager.findFragmentById(R.id.fragment_experiment);
        LeiterschleifeView leiterschleife = leiterschleifeFragment.leiterschleifeView;

        if (animating) {
            // Clearing pending callbacks first leaves exactly one posted animationRunnable, even
            // when start is requested repeatedly.
            leiterschleife.handler.removeCallbacksAndMessages(null);
            leiterschleife.handler.post(leiterschleife.animationRunnable);

            //Starte Zeitmessung
            leiterschleife.lastTime = System.currentTimeMillis();

            leiterschleife.refresh();
        } else {
            leiterschleife.refresh();

            //Stoppt alle Animationen
            if (leiterschleife.handler != null) {
                // This removes every pending message of the view's handler, including the posted
                // animationRunnable, which ends the loop.
                leiterschleife.handler.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * Ändere die Flussdichte.
     *
     * @param strength Die neue Flussdichte.
     */
    @Override
    public void setFieldStrength(int strength) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        LeiterschleifeFragment leiterschleifeFragment =
                (LeiterschleifeFragment) fragmentManager.findFragmentById(R.id.fragment_experiment);
        LeiterschleifeView leiterschleife = leiterschleifeFragment.leiterschleifeView;
        // The seek bar sends progress + 4, so strength runs from 4 to 100 and the density from 1.0
        // to 25.0 in steps of 0.25. For example, progress 5 gives strength 9 and a density of
        // 2.25.
        leiterschleife.fluxDensity = strength / 4f;

        // Without an animationState only fluxDensity changes, and neither the offset nor the clock
        // is touched.
        if (leiterschleife.animationState != null) {
            //Zeitmessung
            double timespan;
            timespan = System.currentTimeMillis() - leiterschleife.lastTime;

            // The elapsed milliseconds are converted to seconds, so 40 ms passes 0.04 to
            // calculateOffset.
            leiterschleife.offset = leiterschleife.calculateOffset(timespan / 1000d, 2);

            // Restarting the clock after the update means the next call measures only the interval
            // since this one.
            leiterschleife.lastTime = System.currentTimeMillis();
            leiterschleife.refresh();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(getResources().getString(R.string.name_conductorloop));

        setContentView(R.layout.activity_experiments);

        // On recreation the fragment manager restores both fragments, so they are only created the
        // first time.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            LeiterschleifeFragment leiterschleifeFragment = new LeiterschleifeFragment();
            fragmentTransaction.replace(R.id.fragment_experiment, leiterschleifeFragment);
            LeiterschleifeControlFragment leiterschleifeControlFragment = new LeiterschleifeControlFragment();
            fragmentTransaction.replace(R.id.fragment_control, leiterschleifeControlFragment);
            fragmentTransaction.commit();
        }
    }
}
