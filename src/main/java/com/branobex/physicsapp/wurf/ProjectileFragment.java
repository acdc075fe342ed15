/*
 * Creates the throw experiment's ProjectileView in code. After the view's first layout it asks the
 * host MainWurf to compute the throw. When the view is destroyed, a running flight animation is
 * cancelled.
 */
package com.branobex.physicsapp.wurf;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import unnamed.ProjectileView;

/**
 * Holds the projectile's flight.
 */
public class ProjectileFragment extends Fragment {
    public ProjectileView projectileView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        projectileView = new ProjectileView(getActivity());
        // Runs after the first layout, so the scales of the axes fit the view's size.
        projectileView.post(new Runnable() {
            @Override
            public void run() {
                // The posted run can come after the fragment has left its activity, so it checks
                // for null first; any host must be a MainWurf, or the cast fails.
                if (getActivity() != null) ((MainWurf) getActivity()).computeThrow(projectileView);
            }
        });
        return projectileView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (projectileView.animator != null) projectileView.animator.cancel();
    }
}
