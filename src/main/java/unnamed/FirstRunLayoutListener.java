package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import com.branobex.physicsapp.R;
import com.branobex.physicsapp.calculator.Calculator;

/**
 * Starts the calculator's first-run tour once the card grid is laid out: first a quantity card
 * (enter a value, double-tap the one to calculate; its "next" button appears once the user did
 * so), then the calculate button. Leaving the last step ends the tour for good.
 */
public class FirstRunLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final Calculator calculator;

    public FirstRunLayoutListener(Calculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public void onGlobalLayout() {
        calculator.formulaGrid.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // No quantities (unknown caller): nothing to show.
        if (calculator.formulaGrid.getChildCount() == 0) return;

        LayoutInflater inflater = calculator.getLayoutInflater();
        View cardStep = inflater.inflate(R.layout.calc_tour_step, null);
        ((TextView) cardStep.findViewById(R.id.calc_tour_text)).setText(R.string.calc_tour_cards);
        View calculateStep = inflater.inflate(R.layout.calc_tour_step, null);
        ((TextView) calculateStep.findViewById(R.id.calc_tour_text)).setText(R.string.calc_tour_calculate);
        Button done = calculateStep.findViewById(R.id.btn_next);
        done.setText(R.string.calc_tour_done);
        done.setVisibility(View.VISIBLE);
        done.setOnClickListener(calculator);

        Stepper stepper = new Stepper(calculator,
                calculator.buildTransition(cardStep, calculator.formulaGrid.getChildAt(0)),
                calculator.buildTransition(calculateStep, calculator.findViewById(R.id.calculate_button)));
        stepper.setOnEnded(() -> calculator.preferences.edit().putBoolean("FirstRun_Calculator", false).apply());
        calculator.stepper = stepper;
        stepper.start();
    }
}
