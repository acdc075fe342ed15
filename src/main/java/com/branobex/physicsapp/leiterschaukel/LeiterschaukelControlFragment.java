/*
 * Builds a single full-width button that pauses or resumes the animation in the hosting activity.
 * onAttach takes the activity as the LeiterschaukelListener and onDetach drops it again. The click
 * handler compares the button's own label with the stop and resume strings to choose what to send,
 * so the label is the only record of the paused state. Nothing extra is saved, so a recreated view
 * always starts with the stop label.
 */
package com.branobex.physicsapp.leiterschaukel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.branobex.physicsapp.R;

public class LeiterschaukelControlFragment extends Fragment {
    /**
     * Listener für Steuerungsevents.
     */
    public LeiterschaukelListener listener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Only an Activity context is cast; any other context leaves listener null.
        if (context instanceof Activity) {
            try {
                listener = (LeiterschaukelListener) context;
            } catch (ClassCastException ex) {
                // The cast failure is rethrown with the activity's description so the failing host
                // shows up in the message.
                throw new ClassCastException(requireActivity().toString() + " must implement ControlFragmentListener");
            }
        }
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout frame = new LinearLayout(requireActivity());

        /* Hält die Animation der Leiterschaukel an oder setzt sie fort. */
        final Button button = new Button(getContext());
        button.setText(getResources().getString(R.string.exp_stop));
        // MATCH_PARENT width with weight 1 lets the button fill the whole frame.
        button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Wechselt die Beschriftung und stoppt/startet die Animation.
                if (button.getText().equals(getResources().getString(R.string.exp_stop))) {
                    // A stop label means the animation is running, so this pauses it and switches
                    // the label to resume.
                    listener.setPaused(true);
                    button.setText(getResources().getString(R.string.exp_resume));
                } else if (button.getText().equals(getResources().getString(R.string.exp_resume))) {
                    // A resume label means it is paused, so this restarts it and puts the stop
                    // label back.
                    listener.setPaused(false);
                    button.setText(getResources().getString(R.string.exp_stop));
                }
            }
        });

        frame.addView(button);

        return frame;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference keeps the detached fragment from holding on to the activity.
        listener = null;
    }

    public interface LeiterschaukelListener {
        void setPaused(boolean paused);
    }
}
