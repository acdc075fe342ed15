/*
 * Hosts the transformer experiment. On first creation it places the experiment fragment and the
 * control fragment into their containers, then receives slider values from ControlFragment through
 * the listener interface. Each setter looks up the experiment fragment by container id, writes the
 * scaled value into its model and calls refresh. Fragments are added only when there is no saved
 * state, because the fragment manager restores them itself after recreation.
 */
package com.branobex.physicsapp.transformator;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.branobex.physicsapp.R;

import unnamed.BaseActivity;
import unnamed.TransformerExperimentFragment;
import unnamed.TransformerModel;

public class MainTransformator
	extends BaseActivity
    implements ControlFragment.ControlFragmentListener
{
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Show title and set layout
		getSupportActionBar().setTitle(getResources().getString(R.string.name_transformer));
		setContentView(R.layout.activity_experiments);
		// Handle fragments if activity has been called for the first time
		if (savedInstanceState == null) {
			final FragmentManager fragmentManager = getSupportFragmentManager();
			// Create the transaction
			final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			// Add experiment
			fragmentTransaction.replace(R.id.fragment_experiment, new TransformerExperimentFragment());
			// Add control fragment to layout.
			fragmentTransaction.replace(R.id.fragment_control, new ControlFragment());
			// Commit the transaction
			fragmentTransaction.commit();
		}
	}

    @Override
    public void setPrimaryVoltage(int value) {
        // Assumes the fragment_experiment container holds a TransformerExperimentFragment; the
        // cast depends on the transaction in onCreate.
        final TransformerModel model = ((TransformerExperimentFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment)).model;
        // Dividing by 10 maps slider values 10..100 to 1.0..10.0.
        model.primaryVoltage = value / 10f;
        model.refresh();
    }

    @Override
    public void setPrimaryCurrent(int value) {
        final TransformerModel model = ((TransformerExperimentFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment)).model;
        // Dividing by 100 maps 10..100 to 0.10..1.00.
        model.primaryCurrent = value / 100f;
        model.refresh();
    }

    @Override
    public void setPrimaryWinding(int value) {
        final TransformerModel model = ((TransformerExperimentFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment)).model;
        // Winding counts pass through unscaled, 5..1000.
        model.primaryWinding = value;
        model.refresh();
    }

    @Override
    public void setSecondaryWinding(int value) {
        final TransformerModel model = ((TransformerExperimentFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment)).model;
        model.secondaryWinding = value;
        model.refresh();
    }
}
