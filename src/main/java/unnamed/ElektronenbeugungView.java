package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.branobex.physicsapp.R;

import java.util.Locale;

/**
 * Front view of the screen of an electron diffraction tube with a graphite foil. Electrons
 * accelerated by U have the wavelength λ = h/√(2·m·e·U); the foil's two plane spacings g give
 * rings of radius r = λ·l·k/g around the undiffracted spot, l being the distance to the screen and
 * k the order.
 */
public class ElektronenbeugungView extends View {

    public static final double PLANCK = 6.62607015e-34, ELECTRON_MASS = 9.10938356e-31,
            ELEMENTARY_CHARGE = 1.602176634e-19;
    /** Plane spacings of graphite in m; each gives one ring. */
    public static final double[] PLANE_SPACINGS = {2.13e-10, 1.23e-10};
    /** Radius of the round screen in m. */
    public static final double SCREEN_RADIUS = 0.3;

    /** Accelerating voltage in V. */
    public int voltage = 0;
    /** Distance from the foil to the screen in m. */
    public double distance = 0.25;
    /** Order k of the rings. */
    public int latticeConstant = 0;

    public final Paint screenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ElektronenbeugungView(Context context) {
        super(context);
        screenPaint.setColor(getResources().getColor(R.color.colorExperimentPrimaryDark));
        ringPaint.setColor(getResources().getColor(R.color.colorExperimentVariety));
        ringPaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(getResources().getColor(R.color.colorText));
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().density);
    }

    /** de Broglie wavelength in m, 0 when no voltage is applied. */
    public double wavelength() {
        if (voltage <= 0) {
            return 0;
        }
        return PLANCK / Math.sqrt(2 * ELECTRON_MASS * ELEMENTARY_CHARGE * voltage);
    }

    /** Radius in m of the ring that the plane spacing with this index gives. */
    public double ringRadius(int index) {
        return wavelength() * distance * latticeConstant / PLANE_SPACINGS[index];
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(getResources().getColor(R.color.background));
        float line = textPaint.getTextSize() * 1.3f;
        float cx = getWidth() / 2f, cy = (getHeight() - 5 * line) / 2f;
        float screen = Math.min(getWidth() / 2f, cy) * 0.95f;
        canvas.drawCircle(cx, cy, screen, screenPaint);
        if (voltage > 0) {
            ringPaint.setStrokeWidth(screen / 40 + 1);
            canvas.save();
            canvas.clipRect(cx - screen, cy - screen, cx + screen, cy + screen);
            for (int i = 0; i < PLANE_SPACINGS.length; i++) {
                float r = (float) (ringRadius(i) / SCREEN_RADIUS * screen);
                if (r > 0 && r < screen) {
                    canvas.drawCircle(cx, cy, r, ringPaint);
                }
            }
            ringPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(cx, cy, screen / 30 + 2, ringPaint);
            ringPaint.setStyle(Paint.Style.STROKE);
            canvas.restore();
        }

        String m = getResources().getString(R.string.unit_m);
        String lambda = voltage > 0 ? String.format(Locale.US, "%.3e", wavelength()) : "-";
        String[] rows = {
                getResources().getString(R.string.exp_voltage) + ": " + voltage + " " + getResources().getString(R.string.unit_V),
                "λ = h/√(2·m·e·U) = " + lambda + " " + m,
                "l = " + String.format(Locale.US, "%.3f", distance) + " " + m + "    k = " + latticeConstant,
                String.format(Locale.US, "r1 = %.4f %s (g = %.2e %s)", ringRadius(0), m, PLANE_SPACINGS[0], m),
                String.format(Locale.US, "r2 = %.4f %s (g = %.2e %s)", ringRadius(1), m, PLANE_SPACINGS[1], m)};
        for (int i = 0; i < rows.length; i++) {
            canvas.drawText(rows[i], line / 2, getHeight() - (rows.length - i - 0.5f) * line, textPaint);
        }
    }
}
