package com.branobex.physicsapp.wurf;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.branobex.physicsapp.R;

import unnamed.BaseActivity;
import unnamed.ProjectileView;

/**
 * Experiment for the projectile motion: an oblique throw from the ground, or at the angle 0 a
 * horizontal throw from a launch height. Controls are exchanged using the callback methods.
 */
public class MainWurf extends BaseActivity implements WurfControlFragment.WurfControlListener {

    /** Launch height of the horizontal throw in m. */
    public int launchHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(getResources().getString(R.string.name_throw));
        setContentView(R.layout.activity_experiments);
        // On recreation the fragment manager restores both fragments itself.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.fragment_experiment, new ProjectileFragment());
            ft.replace(R.id.fragment_control, new WurfControlFragment());
            ft.commit();
        }
    }

    public ProjectileView projectileView() {
        return ((ProjectileFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_experiment)).projectileView;
    }

    @Override
    public void setInitialSpeed(int speed) {
        ProjectileView view = projectileView();
        view.initialSpeed = speed;
        computeThrow(view);
    }

    @Override
    public void setAngle(int angle) {
        ProjectileView view = projectileView();
        view.angleDegrees = angle;
        computeThrow(view);
    }

    @Override
    public void setGravity(int gravityHundredths) {
        ProjectileView view = projectileView();
        view.gravity = gravityHundredths / 100f;
        computeThrow(view);
    }

    @Override
    public void setHeight(int height) {
        launchHeight = height;
        computeThrow(projectileView());
    }

    /**
     * Stops the throw and computes flight time, range, maximum height, the start velocities and
     * the scales from the view's values.
     */
    public void computeThrow(ProjectileView view) {
        view.reset();
        double v = view.initialSpeed;
        double alpha = Math.toRadians(view.angleDegrees);
        double g = view.gravity;
        if (view.angleDegrees != 0) {
            view.duration = 2 * v * Math.sin(alpha) / g;
            view.range = v * v * Math.sin(2 * alpha) / g;
            view.maxHeight = Math.pow(v * Math.sin(alpha), 2) / (2 * g);
        } else {
            view.maxHeight = launchHeight;
            view.duration = Math.sqrt(2 * launchHeight / g);
            view.range = v * view.duration;
        }
        view.velocityX = v * Math.cos(alpha);
        view.velocityY = v * Math.sin(alpha);
        // The view takes horizontalScale as the horizontal and verticalScale as the vertical px per m. The range
        // ends h/20 before the right edge, the highest point h/10 below the top.
        view.horizontalScale = (view.width - view.height / 10f) / view.range;
        view.verticalScale = (view.height - view.height * 3 / 20f) / view.maxHeight;
    }

    @Override
    public void startThrow() {
        ProjectileView view = projectileView();
        if (view.animator == null) return;
        computeThrow(view);
        // The animated value is the horizontal distance in m, run in real time.
        view.animator.setFloatValues(0f, (float) view.range);
        view.animator.setDuration(Math.round(view.duration * 1000));
        view.startTime = System.currentTimeMillis();
        view.resetFlag = false;
        view.animator.start();
    }
}
