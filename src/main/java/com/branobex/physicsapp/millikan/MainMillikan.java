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
        OilDropView oilDropView = millikanFragment.oilDropView;
        Random random = new Random();
        //Zufälliger Radius des Tröpfchens
        oilDropView.radius = Math.random() * 3.5e-07 + 2e-07;
        // The radius above is uniform in [2e-07, 5.5e-07). randomFactor is in [0, 1).
        double randomFactor = Math.random();
        // A fifth of the view height is kept as a margin. range is the view height minus two
        // margins and one drop radius: height 1000 and radius 20 give border 200 and range 580.
        int border = oilDropView.height / 5;
        //Bereich, in dem das Tröpfchen starten kann
        double range = oilDropView.height - border - (border + oilDropView.dropRadius);
        double randomOffset = ForceCalculator.calculate(range, range, range, randomFactor, range);
        // The start position is offset by border plus dropSize, past the first margin.
        oilDropView.dropY = Math.round(randomOffset + oilDropView.dropRadius + border);
        // nextInt(7) yields 0 to 6, so chargeFactor is 1 to 7.
        double chargeFactor = random.nextInt(7) + 1;
        oilDropView.charge = ForceCalculator.calculate(chargeFactor, chargeFactor, chargeFactor, chargeFactor, oilDropView.ELEMENTARY_CHARGE);
        // running is set before the drop runnable is posted.
        oilDropView.running = true;
        // The drop starts midway between the plates' left and right ends.
        oilDropView.dropX = (oilDropView.plotLeft + oilDropView.plotRight) / 2;
        oilDropView.handler.post(oilDropView.tickTask);
        oilDropView.speed = 0.0;
        // The tick derives dropY from the displacement below the upper plate, so it starts there.
        oilDropView.displacement = (oilDropView.dropY - oilDropView.plotBottom - oilDropView.dropRadius) / 1e6;
        // Keeps the screen on while a drop is being observed.
        oilDropView.setKeepScreenOn(true);
        oilDropView.seconds = 0;
        oilDropView.milliseconds = 0;
        oilDropView.invalidate();
        oilDropView.startTime = System.currentTimeMillis();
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
        OilDropView oilDropView = millikanFragment.oilDropView;
        if (enabled) {
            // The voltage state is stored as 1 (on) or 0 (off).
            oilDropView.voltageState = 1;
        } else {
            oilDropView.voltageState = 0;
        }
        oilDropView.invalidate();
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
        OilDropView oilDropView = millikanFragment.oilDropView;
        oilDropView.byObservation = byObservation;
        oilDropView.invalidate();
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
        OilDropView oilDropView = millikanFragment.oilDropView;
        // The hint appears when no drop is running, but the timer flag is set either way.
        if (!oilDropView.running) {
            Toast.makeText(oilDropView.getContext(), oilDropView.getResources().getString(R.string.exp_hint_stop_watch), Toast.LENGTH_LONG).show();
        }
        oilDropView.timerRunning = true;
    }

    @Override
    public void setVoltage(int voltage) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        MillikanFragment millikanFragment =
                (MillikanFragment) fragmentManager.findFragmentById(R.id.fragment_experiment);
        OilDropView oilDropView = millikanFragment.oilDropView;
        // Progress 0 to 500 maps to -25.0 to 25.0 in 0.1 steps, rounded half up to two decimals.
        // 250 gives 0.0 and 373 gives 12.3.
        oilDropView.accelerationVoltage = new BigDecimal(voltage / 10f - 25f).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        oilDropView.invalidate();
    }

    /**
     * Lösche alle Tröpfchen.
     */
    @Override
    public void clearDrops() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        MillikanFragment millikanFragment =
                (MillikanFragment) fragmentManager.findFragmentById(R.id.fragment_experiment);
        OilDropView oilDropView = millikanFragment.oilDropView;
        oilDropView.reset();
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
        OilDropView oilDropView = millikanFragment.oilDropView;
        oilDropView.timerRunning = false;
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
        OilDropView oilDropView = millikanFragment.oilDropView;
        // Only the displayed time is cleared. timerRunning stays as it is.
        oilDropView.seconds = 0;
        oilDropView.milliseconds = 0;
        oilDropView.invalidate();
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
            MillikanFragment experimentFragment = new MillikanFragment();
            fragmentTransaction.replace(R.id.fragment_experiment, experimentFragment);
            //Fügt das Steuerfragment hinzu
            MillikanControlFragment controlFragment = new MillikanControlFragment();
            fragmentTransaction.replace(R.id.fragment_control, controlFragment);
            fragmentTransaction.commit();
        }
    }
}
