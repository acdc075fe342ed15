package com.branobex.physicsapp.millikan;

import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.branobex.physicsapp.R;

import java.math.BigDecimal;
import java.util.Random;

import unnamed.BaseActivity;
import unnamed.ForceCalculator;
import unnamed.MillikanFragment;
import unnamed.OilDropView;

/**
 * Hauptklasse für das Millikan-Experiment. Enthält ein Steuerungsfragment, sowie ein
 * Millikan-Fragment.
 *
 */
public class MainMillikan extends BaseActivity implements MillikanControlFragment.MillikanListener {
    /**
     * Starts a new drop with a random radius, start height and charge, then resets the motion and
     * stopwatch values.
     */
    @Override
    public void sprayOil() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        MillikanFragment millikanFragment =
                (MillikanFragment) fragmentManager.findFragmentById(R.id.fragment_experiment);
        OilDropView oilDiff = millikanFragment.oilDropView;
        Random random = new Random();
        //Zufälliger Radius des Tröpfchens
        oilDiff.radius = Math.random() * 3.5e-07 + 2e-07;
        // The radius above is uniform in [2e-07, 5.5e-07). randomFactor is in [0, 1).
        double randomFactor = Math.random();
        // A fifth of the view height is kept as a margin. range is the view height minus two
        // margins and one drop radius: height 1000 and radius 20 give border 200 and range 580.
        int border = oilDiff.height / 5;
        //Bereich, in dem das Tröpfchen starten kann
        double range = oilDiff.height - border - (border + oilDiff.dropRadius);
        double randomOffset = ForceCalculator.calculate(range, range, range, randomFactor, range);
        // The start position is offset by border plus dropSize, past the first margin.
        oilDiff.dropY = Math.round(randomOffset + oilDiff.dropRadius + border);
        // nextInt(7) yields 0 to 6, so chargeFactor is 1 to 7.
        double chargeFactor = random.nextInt(7) + 1;
        oilDiff.charge = ForceCalculator.calculate(chargeFactor, chargeFactor, chargeFactor, chargeFactor, oilDiff.ELEMENTARY_CHARGE);
        // running is set before the drop runnable is posted.
        oilDiff.running = true;
        // The drop starts midway between the plates' left and right ends.
        oilDiff.dropX = (oilDiff.plotLeft + oilDiff.plotRight) / 2;
        oilDiff.handler.post(oilDiff.tickTask);
        oilDiff.speed = 0.0;
        // The tick derives dropY from the displacement below the upper plate, so it starts there.
        oilDiff.displacement = (oilDiff.dropY - oilDiff.plotBottom - oilDiff.dropRadius) / 1e6;
        // Keeps the screen on while a drop is being observed.
        oilDiff.setKeepScreenOn(true);
        oilDiff.seconds = 0;
        oilDiff.milliseconds = 0;
        oilDiff.invalidate();
        oilDiff.startTime = System.currentTimeMillis();
    }

    /**
     * Regelt ob die Spannung angelegt werden soll.
     * @param enabled Wahr wenn die Spannung angelegt werden soll, sonst falsch.
     */
    @Override
    public void setVoltageEnabled(boolean enabled) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        MillikanFragment millikanFragment =
                (MillikanFragment) fragmentManager.findFragmentById(R.id.fragment_experiment);
        OilDropView oilDiff = millikanFragment.oilDropView;
        if (enabled) {
            // The voltage state is stored as 1 (on) or 0 (off).
            oilDiff.voltageState = 1;
        } else {
            oilDiff.voltageState = 0;
        }
        oilDiff.invalidate();
    }

    /**
     * Schaltet den Beobachtungsmodus an oder aus.
     * @param byObservation Wahr wenn der Beobachtungsmodus aktiviert werden soll, sonst falsch.
     */
    @Override
    public void setByObservation(boolean byObservation) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        //Holt sich Referenz zum Tröpfchengenerator
        MillikanFragment millikanFragment =
                (MillikanFragment) fragmentManager.findFragmentById(R.id.fragment_experiment);
        OilDropView oilDiff = millikanFragment.oilDropView;
        oilDiff.byObservation = byObservation;
        oilDiff.invalidate();
    }

    /**
     * Starte die Stoppuhr.
     */
    @Override
    public void startWatch() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        //Holt sich Referenz zum Tröpfchengenerator
        MillikanFragment millikanFragment =
                (MillikanFragment) fragmentManager.findFragmentById(R.id.fragment_experiment);
        OilDropView oilDiff = millikanFragment.oilDropView;
        // The hint appears when no drop is running, but the timer flag is set either way.
        if (!oilDiff.running) {
            Toast.makeText(oilDiff.getContext(), oilDiff.getResources().getString(R.string.exp_hint_stop_watch), Toast.LENGTH_LONG).show();
        }
        oilDiff.timerRunning = true;
    }

    @Override
    public void setVoltage(int voltage) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        MillikanFragment millikanFragment =
                (MillikanFragment) fragmentManager.findFragmentById(R.id.fragment_experiment);
        OilDropView oilDrop = millikanFragment.oilDropView;
        // Progress 0 to 500 maps to -25.0 to 25.0 in 0.1 steps, rounded half up to two decimals.
        // 250 gives 0.0 and 373 gives 12.3.
        oilDrop.accelerationVoltage = new BigDecimal((float)(voltage / 10f - 25f)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        oilDrop.invalidate();
    }

    /**
     * Lösche alle Tröpfchen.
     */
    @Override
    public void clearDrops() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        MillikanFragment millikanFragment =
                (MillikanFragment) fragmentManager.findFragmentById(R.id.fragment_experiment);
        OilDropView oilDrop = millikanFragment.oilDropView;
        oilDrop.reset();
    }

    /**
     * Stoppe die Stoppuhr.
     */
    @Override
    public void stopWatch() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        //Holt sich Referenz zum Tröpfchengenerator
        MillikanFragment millikanFragment =
                (MillikanFragment) fragmentManager.findFragmentById(R.id.fragment_experiment);
        OilDropView oilDiff = millikanFragment.oilDropView;
        oilDiff.timerRunning = false;
    }

    /**
     * Reset die Stoppuhr.
     */
    @Override
    public void resetWatch() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        //Holt sich Referenz zum Tröpfchengenerator
        MillikanFragment millikanFragment =
                (MillikanFragment) fragmentManager.findFragmentById(R.id.fragment_experiment);
        OilDropView oilDiff = millikanFragment.oilDropView;
        // Only the displayed time is cleared. timerRunning stays as it is.
        oilDiff.seconds = 0;
        oilDiff.milliseconds = 0;
        oilDiff.invalidate();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(getResources().getString(R.string.name_oildrop));

        setContentView(R.layout.activity_experiments);

        // Fragments are added only on first creation. After recreation the fragment manager
        // restores them.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            //Fügt das Experimentfragment hinzu
            MillikanFragment diffusionFragment = new MillikanFragment();
            fragmentTransaction.replace(R.id.fragment_experiment, diffusionFragment);
            //Fügt das Steuerfragment hinzu
            MillikanControlFragment diffusionControlFragment = new MillikanControlFragment();
            fragmentTransaction.replace(R.id.fragment_control, diffusionControlFragment);
            fragmentTransaction.commit();
        }
    }
}
