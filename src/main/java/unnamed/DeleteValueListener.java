package unnamed;

import android.content.DialogInterface;

import com.branobex.physicsapp.calculator.Calculator;

/**
 * "Yes" of the calculator's delete question: removes the entered value shown on the card.
 */
public class DeleteValueListener implements DialogInterface.OnClickListener {
    public final Calculator calculator;
    public final CardWidget card;

    public DeleteValueListener(Calculator calculator, CardWidget card) {
        this.calculator = calculator;
        this.card = card;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        calculator.removeValue(card, calculator.getKeyByValue(calculator.valueCards, card));
    }
}
