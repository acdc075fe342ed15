package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.branobex.physicsapp.R;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * An ideal transformer: an iron core with the primary coil on the left leg and the secondary coil
 * on the right. From the primary voltage, current and windings it computes
 * U_S = U_P * n_S / n_P and I_S = I_P * n_P / n_S, so that U_S * I_S = U_P * I_P.
 */
public class TransformerModel extends View {
    // Inputs, at the control panel's lowest values (a bar left at 0 reports nothing).
    public float primaryVoltage = 1.0f;
    public float primaryCurrent = 0.1f;
    public int primaryWinding = 5;
    public int secondaryWinding = 5;
    // Results
    public float secondaryVoltage;
    public float secondaryCurrent;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TransformerModel(Context context) {
        super(context);
        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.textSize));
        refresh();
    }

    /** Computes the secondary side from the inputs and redraws. */
    public void refresh() {
        secondaryVoltage = primaryVoltage * secondaryWinding / primaryWinding;
        secondaryCurrent = primaryCurrent * primaryWinding / secondaryWinding;
        invalidate();
    }

    /** Three significant digits, so 2000 V and 0.0005 A both read well. */
    public static String format(float value) {
        return new BigDecimal(value).round(new MathContext(3)).stripTrailingZeros().toPlainString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        String volt = " " + getResources().getString(R.string.unit_V);
        String ampere = " " + getResources().getString(R.string.unit_A);
        String[] inputs = {
                getResources().getString(R.string.exp_winding_primary) + ": " + primaryWinding,
                getResources().getString(R.string.exp_voltage_primary) + ": " + format(primaryVoltage) + volt,
                getResources().getString(R.string.exp_amperage_primary) + ": " + format(primaryCurrent) + ampere};
        String[] results = {
                getResources().getString(R.string.exp_winding_secondary) + ": " + secondaryWinding,
                getResources().getString(R.string.exp_voltage_secondary) + ": " + format(secondaryVoltage) + volt,
                getResources().getString(R.string.exp_amperage_secondary) + ": " + format(secondaryCurrent) + ampere};
        float line = paint.getTextSize() * 1.3f;
        float margin = line / 2;
        // Core: a closed rectangle in the middle, its legs at 35 % and 65 % of the width. The
        // inputs stand at the top left and the results at the bottom right; where they would reach
        // the coils, the core stands between them.
        float left = w * 0.35f;
        float right = w * 0.65f;
        float core = w * 0.04f;
        float top = h * 0.15f;
        float bottom = h * 0.85f;
        float widestInput = 0, widestResult = 0;
        for (int i = 0; i < 3; i++) {
            widestInput = Math.max(widestInput, paint.measureText(inputs[i]));
            widestResult = Math.max(widestResult, paint.measureText(results[i]));
        }
        if (margin + widestInput > left - 2 * core || w - margin - widestResult < right + 2 * core) {
            top = 3 * line + margin + core / 2;
            bottom = h - 3 * line - margin - core / 2;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(core);
        paint.setColor(getResources().getColor(R.color.colorExperimentPrimaryDark));
        canvas.drawRect(left, top, right, bottom, paint);
        // Coils: drawn turns grow with the windings, at most 40.
        paint.setStrokeWidth(core / 4);
        paint.setColor(getResources().getColor(R.color.colorExperimentInductor));
        drawCoil(canvas, left, top + core, bottom - core, primaryWinding, core);
        drawCoil(canvas, right, top + core, bottom - core, secondaryWinding, core);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.colorText));
        for (int i = 0; i < 3; i++) {
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(inputs[i], margin, (i + 1) * line, paint);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(results[i], w - margin, h - margin - (2 - i) * line, paint);
        }
    }

    private void drawCoil(Canvas canvas, float x, float from, float to, int windings, float core) {
        int turns = Math.max(1, Math.min(40, windings / 25 + 1));
        float step = (to - from) / (turns + 1);
        for (int i = 1; i <= turns; i++) {
            canvas.drawLine(x - 1.5f * core, from + i * step, x + 1.5f * core, from + i * step - step / 2, paint);
        }
    }
}
