package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

/**
 * A round card of the calculator's grid: one quantity, known by its key, and the colour that
 * shows its state (plain, has a value, to be calculated).
 */
public class FormulaCard extends CardView {
    public String internalRepresentation;
    public int colorID;

    public FormulaCard(@NonNull Context context) {
        super(context);
    }

    public String getInternalRepresentation() {
        return internalRepresentation;
    }

    public void setInternalRepresentation(String internalRepresentation) {
        this.internalRepresentation = internalRepresentation;
    }

    public int getColorID() {
        return colorID;
    }

    public void setColorID(int colorID) {
        this.colorID = colorID;
    }
}
