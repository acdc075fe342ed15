package com.branobex.physicsapp.leiterschleife;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.branobex.physicsapp.R;

/**
 * Fragment um die Leiterschleife zu steuern.
 *
 * @see Fragment
 */
public class LeiterschleifeControlFragment extends Fragment {
    /**
     * Zugehöriger Listener.
     */
    public LeiterschleifeListener listener;
    /**
     * Handler für die schrittweise Änderung des SeekBars.
     */
    public final static Handler handler = new Handler();
    /**
     * SeekBar um die Flussdichte zu regeln.
     */
    public SeekBar seekBar;

    /**
     * Ausführbares Objekt welches den SeekBar schrittweise nach hinten setzt.
     *
     * @see SeekBar
     * @see Runnable
     */
    public final Runnable backwardRunnable = new Runnable() {
        // Steps one unit down every 40 ms, and each setProgress fires onProgressChanged and so
        // setFieldStrength. From 96 to 0 takes 96 steps, about 3.8 s. Reaching 0 stops the
        // animation.
        @Override
        public void run() {
            //Schiebt den SeekBar nach hinten.
            seekBar.setProgress(seekBar.getProgress() - 1);

            //Falls der SeekBar noch nicht am Anfang angekommen ist, wird dieses Runnable
            // erneut ausgeführt.
            if (seekBar.getProgress() > 0) {
                handler.postDelayed(this, 40);
            } else {
                //Stoppt die Animation.
                if (listener != null) {
                    listener.setAnimating(false);
                }
            }
        }
    };

    /**
     * Ausführbares Objekt welches den SeekBar schrittweise nach vorne setzt.
     *
     * @see SeekBar
     * @see Runnable
     */
    public final Runnable forwardRunnable = new Runnable() {
        // Mirror of backwardRunnable: one unit up every 40 ms until getMax() (96), then the
        // animation is stopped.
        @Override
        public void run() {
            //Schiebt den SeekBar nach vorne.
            seekBar.setProgress(seekBar.getProgress() + 1);

            //Falls der SeekBar noch nicht am Ende angekommen ist, wird dieses Runnable
            // erneut ausgeführt.
            if (seekBar.getProgress() < seekBar.getMax()) {
                handler.postDelayed(this, 40);
            } else {
                //Stoppt die Animation.
                if (listener != null) {
                    listener.setAnimating(false);
                }
            }
        }
    };

    /**
     * Entfernt alle ausstehenden Callbacks des Handlers.
     */
    public static void cancelCallbacks() {
        // The handler is static, so this removes the pending stepping runnables of every instance
        // of this fragment, not just this one.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Only an Activity host is cast. Any other context leaves listener null.
        if (context instanceof Activity) {
            try {
                listener = (LeiterschleifeListener) context;
            } catch (ClassCastException ex) {
                throw new ClassCastException(requireActivity().toString() + " must implement ControlFragmentListener");
            }
        }
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /*Initialisiere Variablen. */
        //Aktueller Flussdichtenwert
        int progressMagneticField = 5;

        //Bestimme, ob die Werte aus einem Bundle gelesen werden müssen
        if (savedInstanceState != null) {
            // The key must match the one written in onSaveInstanceState.
            progressMagneticField = savedInstanceState.getInt("progress_magnetic_field");
        }

        //Das gesamte Layout
        TableLayout mainLayout = new TableLayout(requireActivity());
        //Zeile für Flussdichte
        TableRow leadingFieldStrengthRow = new TableRow(requireActivity());
        //Tabelle für die Buttons
        TableLayout currentSwitchTableLayout = new TableLayout(requireActivity());
        //Zeile für die Buttons
        TableRow currentSwitchRow = new TableRow(requireActivity());

        /* Setze das Label für den Text. */
        TextView magneticFieldDescription = new TextView(getContext());
        magneticFieldDescription.setText(getResources().getString(R.string.exp_magnetic_flux_density));
        magneticFieldDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimensionPixelSize(R.dimen.textSize));

        /* Richte den SeekBar für die Flussdichte ein und setze einen Listener, um Änderungen zu registrieren. */
        seekBar = new SeekBar(requireActivity());

        // A top padding of half the label's text size lines the bar up with the label.
        seekBar.setPadding(seekBar.getPaddingLeft(), (int) magneticFieldDescription.getTextSize() / 2, seekBar.getPaddingRight(), seekBar.getPaddingBottom());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    // The +4 offset keeps strength at 4 or more. With max 96 it ranges from 4 to
                    // 100.
                    listener.setFieldStrength(progress + 4);
                }
            }

            // Dragging by hand animates the loop only while the thumb is held.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                //Falls der Listener gesetzt wurde, starte die Animation.
                if (listener != null) {
                    listener.setAnimating(true);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //Falls der Listener gesetzt wurde, stoppe die Animation.
                if (listener != null) {
                    listener.setAnimating(false);
                }
            }
        });

        // Max 96 plus the +4 offset puts the top strength at 100.
        seekBar.setMax(96);

        //Zur Tabelle hinzufügen
        leadingFieldStrengthRow.addView(magneticFieldDescription);
        leadingFieldStrengthRow.addView(seekBar);

        /* Erstelle die Buttons, um eine stetige Flussdichtenänderung zu ermöglichen. */
        final Button fluxChangeButton = new Button(getContext());
        fluxChangeButton.setText(getResources().getString(R.string.exp_consistent_change, "B"));
        fluxChangeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimensionPixelSize(R.dimen.textSize));

        /* Setze einen Listener, um Klicks auf diesen Button zu überwachen. */
        fluxChangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Falls der Listener gesetzt wurde, starte die Animation.
                if (listener != null) {
                    // The animation is switched on before stepping starts. The stepping runnable
                    // switches it off when it reaches either end.
                    listener.setAnimating(true);
                }

                //Leere den Handler.
                cancelCallbacks();

                //Bestimme die Richtung der Animation.
                if (seekBar.getProgress() >= seekBar.getMax() - 25) {
                    cancelCallbacks();
                    handler.post(backwardRunnable);
                } else {
                    cancelCallbacks();
                    handler.post(forwardRunnable);
                }
            }
        });

        /* Erstelle den Button für die stetige Änderung von A. */
        final Button areaChangeButton = new Button(getContext());
        areaChangeButton.setText(getResources().getString(R.string.exp_consistent_change, "A"));
        areaChangeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimensionPixelSize(R.dimen.textSize));
        areaChangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Leere den Handler, um die Änderung des SeekBars zu stoppen.
                cancelCallbacks();

                // Stepping is stopped first. This button always passes true to setPowered.
                if (listener != null) {
                    listener.setPowered(true);
                }
            }
        });

        DisplayMetrics displayMetrics = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        //Zur Tabelle hinzufügen
        int buttonWidth = displayMetrics.widthPixels / 2;
        // Each button gets half the screen width in pixels, so the two share one row.
        fluxChangeButton.setWidth(buttonWidth);
        areaChangeButton.setWidth(buttonWidth);
        currentSwitchRow.addView(areaChangeButton);
        currentSwitchRow.addView(fluxChangeButton);
        currentSwitchTableLayout.addView(currentSwitchRow);

        /* Zusammenbau das Layout */
        mainLayout.addView(leadingFieldStrengthRow);
        mainLayout.addView(currentSwitchTableLayout);
        // Column 1, the seek bar in the first row, stretches to the remaining width.
        mainLayout.setColumnStretchable(1, true);

        /* Setze die Elemente auf ihre richtigen Werte. */
        seekBar.setProgress(progressMagneticField);
        return mainLayout;
    }

    @Override
    public void onDestroyView() {
        // The stepping runnables hold this fragment's seek bar: they end with its view.
        cancelCallbacks();
        super.onDestroyView();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The value is written before super. onCreateView reads it back under the same key.
        outState.putInt("progress_magnetic_field", seekBar.getProgress());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach. The stepping runnables and seek bar callbacks check for null before
        // calling it.
        listener = null;
    }

    /**
     * Implemented by the hosting activity. setFieldStrength receives progress + 4, so 4 to 100.
     */
    public interface LeiterschleifeListener {
        void setPowered(boolean powered);
        void setAnimating(boolean animating);
        void setFieldStrength(int strength);
    }
}
