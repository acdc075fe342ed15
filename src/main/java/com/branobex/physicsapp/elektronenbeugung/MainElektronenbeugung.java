/*
 * Hosts the electron-diffraction screen: it adds the experiment group and the control fragment on
 * first creation. Each control callback scales its value onto a field of the
 * ElektronenbeugungView, found by container id, and invalidates the view so it redraws.
 */
package com.branobex.physicsapp.elektronenbeugung;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.branobex.physicsapp.R;

import unnamed.BaseActivity;
import unnamed.ElektronenbeugungView;
import unnamed.GroupElektronenbeugung;

public class MainElektronenbeugung extends BaseActivity implements ControlFragment.ControlFragmentListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setTitle(getResources().getString(R.string.name_electrondiffraction));

        setContentView(R.layout.activity_experiments);

        //only the first time
        if (savedInstanceState == null){
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            GroupElektronenbeugung groupElektronenbeugung = new GroupElektronenbeugung();
            ControlFragment controlFragment = new ControlFragment();
            ft.replace(R.id.fragment_experiment, groupElektronenbeugung);
            ft.replace(R.id.fragment_control, controlFragment);
            ft.commit();
        }
    }

    @Override
    public void setLatticeConstant(int progress) {
        GroupElektronenbeugung groupElektronenbeugung = (GroupElektronenbeugung) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment);
        ElektronenbeugungView experiment = groupElektronenbeugung.experimentView;

        // Range 0..7 from the seek bar, stored unchanged.
        experiment.latticeConstant = progress;

        // Requests a redraw so the view picks up the new field value.
        experiment.invalidate();
    }

    @Override
    public void setVoltage(int progress) {
        GroupElektronenbeugung groupElektronenbeugung = (GroupElektronenbeugung) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment);
        ElektronenbeugungView experiment = groupElektronenbeugung.experimentView;

        // Scales progress 0..500 to 0..5000, e.g. progress 25 becomes 250.
        experiment.voltage = (progress * 10);

        experiment.invalidate();
    }

    @Override
    public void setDistance(int progress) {
        GroupElektronenbeugung groupElektronenbeugung = (GroupElektronenbeugung) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment);
        ElektronenbeugungView experiment = groupElektronenbeugung.experimentView;
        // Receives 250..1000 (offset already added) and scales it by 10^-3 to 0.25..1.0, e.g. 500
        // becomes 0.5.
        experiment.distance = progress * Math.pow(10,-3);

        experiment.invalidate();
    }
}
