/*
 * Hosts the vector experiment: a diagram fragment in the experiment container and a control
 * fragment in the control container, and passes each seek bar value from the control fragment into
 * the diagram view. Every setter looks up the diagram fragment by container id and casts it,
 * writes one field of its diagramView, then calls computeVectors. The view therefore recomputes
 * from all four current values after each single change.
 */
package com.branobex.physicsapp.vektoren;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.branobex.physicsapp.R;

import unnamed.BaseActivity;
import unnamed.VectorDiagramView;
import unnamed.VectorExperimentFragment;

public class MainVektoren extends BaseActivity implements VectorControlFragment.VectorControlListener {

    @Override
    public void setSizeOne(int length){
        VectorDiagramView diagramView = ((VectorExperimentFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment)).diagramView;
        diagramView.vectorLength1 = length;
        diagramView.computeVectors();
    }

    @Override
    public void setAngleOne(int angle){
        VectorDiagramView diagramView = ((VectorExperimentFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment)).diagramView;
        // Bar progress runs 0..360 and is stored mirrored: progress 90 gives angle1 270, and
        // progress 0 gives 360.
        diagramView.angle1 = 360 - angle;
        diagramView.computeVectors();
    }

    @Override
    public void setSizeTwo(int length){
        VectorDiagramView diagramView = ((VectorExperimentFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment)).diagramView;
        diagramView.vectorLength2 = length;
        diagramView.computeVectors();
    }

    @Override
    public void setAngleTwo(int angle){
        VectorDiagramView diagramView = ((VectorExperimentFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment)).diagramView;
        diagramView.angle2 = 360 - angle;
        diagramView.computeVectors();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setTitle(getResources().getString(R.string.name_vectors));
        setContentView(R.layout.activity_experiments);

        // On recreation the fragment manager restores both fragments with their state. Running
        // this transaction again would replace them with fresh instances.
        if(savedInstanceState == null) {
            FragmentManager fragMang = getSupportFragmentManager();
            FragmentTransaction fragTrans = fragMang.beginTransaction();

            VectorExperimentFragment vectorFrag = new VectorExperimentFragment();
            fragTrans.replace(R.id.fragment_experiment, vectorFrag);

            VectorControlFragment controlFragment = new VectorControlFragment();
            fragTrans.replace(R.id.fragment_control, controlFragment);

            fragTrans.commit();
        }

    }
}
