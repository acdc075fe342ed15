package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.branobex.physicsapp.R;
import com.branobex.physicsapp.calculator.Calculator;

import java.math.BigDecimal;

/**
 * The calculator's dialog for the value of one quantity. OK hands a valid number to the host,
 * which closes the dialog; a text that is no number is marked and the dialog stays open.
 */
public class ValueInputDialog {
    public final Context context;
    public final int themeRes;
    public final String title;
    public final int color;
    public final View dialogView;
    public final EditText input;

    public String description;
    public String expr;
    public FormulaCard card;
    public DialogHost host;

    public ValueInputDialog(Context context, int themeRes, String title, int color) {
        this.context = context;
        this.themeRes = themeRes;
        this.title = title;
        this.color = color;
        this.dialogView = LayoutInflater.from(context).inflate(R.layout.calc_value_dialog, null);
        this.input = dialogView.findViewById(R.id.calc_input_value);
    }

    public AlertDialog show() {
        AlertDialog dialog = new AlertDialog.Builder(context, themeRes)
                .setTitle(title)
                .setView(dialogView)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(color);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(color);
        // Set after show, so that OK doesn't close the dialog on a wrong entry.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> accept());
        return dialog;
    }

    /** Reads the entry ("1,5", "-2", "3e8"...) and hands it to the host. */
    public void accept() {
        BigDecimal value;
        try {
            value = new BigDecimal(input.getText().toString().trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            input.setError(context.getString(R.string.calc_invalid_number));
            return;
        }
        String unit = ((Calculator) host).formulaInfos.get(expr).unit;
        host.addEnteredValue(value, description, expr, unit, card);
    }
}
