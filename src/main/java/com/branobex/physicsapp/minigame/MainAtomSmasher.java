/*
 * Hosts one game session full screen: a GameFragment in one container and a GameOverFragment in
 * the other, with this activity as the callback target of both. Toggle, continue and exit requests
 * from the control fragment are applied here by writing straight into the AtomSmasherView's public
 * fields and posting its gameLoop on the view's handler. The game fragment reports when its shake
 * animation ends so the control fragment can switch to game over. Leaving by back needs two
 * presses within two seconds.
 */
package com.branobex.physicsapp.minigame;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.branobex.physicsapp.R;

import unnamed.AtomSmasherView;
import unnamed.LanguageHelper;
import unnamed.Particle;

public class MainAtomSmasher extends AppCompatActivity implements GameOverFragment.GameOverListener,
        GameFragment.AnimationEndListener {

    /**
     * True only during the 2 s window after a first back press.
     */
    public boolean backPressedOnce = false;
    public Toast exitToast;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageHelper.setLocale(newBase));
    }

    @Override
    public void onBackPressed() {
        // second back press while the exit toast is visible: leave
        if (backPressedOnce) {
            // The hint toast is cancelled so it doesn't stay on screen after leaving.
            if (exitToast != null) {
                exitToast.cancel();
            }
            super.onBackPressed();
            return;
        }
        // ask for a second back press to exit
        backPressedOnce = true;
        exitToast = Toast.makeText(this, getResources().getString(R.string.hint_press_back_two_times), Toast.LENGTH_SHORT);
        exitToast.show();

        // After 2000 ms the flag resets, so a later press counts as a first press again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                backPressedOnce = false;
            }
        }, 2000);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // reapply the app language
        LanguageHelper.setLocale(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.GameTheme);
        super.onCreate(savedInstanceState);

        getSupportActionBar().hide();
        //Remove status bar because we're going FULL SCREEN
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_experiments);

        // Only on a fresh start; after recreation the fragment manager restores both fragments,
        // and replacing them would discard their state.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_experiment, new GameFragment());
            transaction.replace(R.id.fragment_control, new GameOverFragment());
            transaction.commit();
        }
    }

    @Override
    public void onToggleClicked() {
        AtomSmasherView simulationView = ((GameFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_experiment)).simulationView;
        // Ignored while the view is animating. Otherwise a running round reverses direction, a
        // finished round restarts from level 1, and an idle round starts or resumes.
        if (!simulationView.animating) {
            if (simulationView.roundRunning) {
                // Simulation is running, so reverse direction of the particles
                simulationView.clockwise = !simulationView.clockwise;
            } else {
                if (simulationView.roundOver) {
                    simulationView.loadHighscore();
                    // play game all over again
                    simulationView.scoreSaved = false;
                    simulationView.roundOver = false;
                    if (simulationView.fadeAnimator != null) simulationView.fadeAnimator.cancel();
                    simulationView.gameOver = false;
                    simulationView.lastSpawnTime = System.currentTimeMillis();
                    simulationView.lastFrameTime = System.currentTimeMillis();
                    simulationView.roundPoints = 0;
                    simulationView.ballCount = 1;
                    // The radius is a third plus a seventh of the shorter side: for a 1080 px wide
                    // portrait view that is about 360 + 154 = 514, just under half the width, so
                    // the orbit fits.
                    if (simulationView.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                        simulationView.orbitRadius = simulationView.viewWidth / 3
                                + simulationView.viewWidth / 7;
                    else
                        simulationView.orbitRadius = simulationView.viewHeight / 3
                                + simulationView.viewHeight / 7;
                    // Speeds, level and the continued flag go back to their starting values,
                    // unlike in onContinueRequested.
                    simulationView.baseSpeed = 100;
                    simulationView.angularSpeed = 55;
                    simulationView.level = 1;
                    simulationView.continued = false;
                    simulationView.resetAngle();
                    simulationView.resetSectors();
                    simulationView.balls.clear();
                    // ballCount was just reset to 1, so a single particle is created.
                    for (int i = 0; i < simulationView.ballCount; i++) {
                        simulationView.balls.add(new Particle(simulationView.isPaid));
                    }
                    // Posting gameLoop on the view's handler restarts the frame loop.
                    simulationView.handler.post(simulationView.gameLoop);
                } else {    // game is not running though
                    // hitCount is static, so it is reset on the class, not on this view.
                    AtomSmasherView.hitCount = 0;
                    simulationView.resetUsed = false;
                    simulationView.cannonDisplayBitmap = simulationView.cannonBitmap;
                    simulationView.lastSpawnTime = System.currentTimeMillis();
                    simulationView.lastFrameTime = System.currentTimeMillis();
                    simulationView.roundRunning = true;
                    // A paused round keeps its particles and only clears paused.
                    if (!simulationView.paused) {
                        // New round, so replace the current particles
                        simulationView.balls.clear();
                        for (int i = 0; i < simulationView.ballCount; i++) {
                            simulationView.balls.add(new Particle(simulationView.isPaid));
                        }
                    } else {
                        simulationView.paused = false;
                    }

                    simulationView.handler.post(simulationView.gameLoop);
                }
            }
        }
    }

    @Override
    public void onShakeFinished() {
        // The control fragment is found by container id and switched to game over once the shake
        // ends.
        GameOverFragment controlFrag = ((GameOverFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_control));
        controlFrag.gameOver = true;
        controlFrag.reattach();
    }

    @Override
    public void onContinueRequested() {
        AtomSmasherView simulationView = ((GameFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_experiment)).simulationView;
        // Unlike a restart this keeps score, level, speed and ballCount, and it doesn't post
        // gameLoop or change roundRunning.
        simulationView.roundOver = false;
        if (simulationView.fadeAnimator != null) simulationView.fadeAnimator.cancel();
        simulationView.gameOver = false;
        simulationView.continued = true;
        simulationView.lastSpawnTime = System.currentTimeMillis();
        simulationView.lastFrameTime = System.currentTimeMillis();
        simulationView.balls.clear();
        for (int i = 0; i < simulationView.ballCount; i++) {
            simulationView.balls.add(new Particle(simulationView.isPaid));
        }
        // Angle 0 followed by updatePosition and invalidate redraws the particles at their start
        // position.
        simulationView.angleDegrees = 0;
        simulationView.updatePosition();
        simulationView.invalidate();
    }

    @Override
    public void onExitConfirmed() {
        // Setting the flag first makes onBackPressed leave at once instead of showing the hint.
        backPressedOnce = true;
        onBackPressed();
    }

}
