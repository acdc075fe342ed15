package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.branobex.physicsapp.R;

import java.math.BigDecimal;

/**
 * A square conductor loop reaching from the left into a magnetic field (B into the page, drawn as
 * crosses). The flux through it is Φ = B * A, A being the part of the loop inside the field, and
 * the induced voltage is U_ind = -ΔΦ/Δt = -(A * ΔB/Δt + B * ΔA/Δt). B changes through the control
 * panel (its rate is measured every 40 ms); the steady change of A pulls the loop into the field (or
 * out of it, once it is all inside) at a constant speed.
 */
public class LeiterschleifeView extends View {
    public static final float LOOP_SIZE = 20f;   // side of the loop in cm
    public static final int SPEED = 2;           // the loop's speed in cm/s

    public float fluxDensity = 2.25f;            // B in mT (the control's start value)
    public float offset = LOOP_SIZE / 2;         // how far the loop is inside the field, in cm
    public int direction = 1;                    // +1 into the field, -1 out of it
    public float inducedVoltage;                 // U_ind in mV
    /** The time up to which the loop's position has been brought. */
    public long lastTime = System.currentTimeMillis();
    /** The running steady change of A, null when there is none. */
    public Runnable animationState;

    /** Runs the animation of a changing B (posted and stopped by the activity). */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** Runs the change of A and the meter, apart from the activity's handler. */
    public final Handler motionHandler = new Handler(Looper.getMainLooper());
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** ΔB/Δt in mT/s over the last 40 ms. */
    public float fluxDensityRate;
    // The last reading of B and when it was taken
    private float sampleFluxDensity = fluxDensity;
    private long sampleTime = SystemClock.uptimeMillis();

    /** Measures the voltage every 40 ms while B changes. */
    public final Runnable animationRunnable = new Runnable() {
        @Override
        public void run() {
            advance();
            measure();
            refresh();
            handler.postDelayed(this, 40);
        }
    };

    /** Moves the loop every 40 ms until it is all inside or all outside the field. */
    public final Runnable motionRunnable = new Runnable() {
        @Override
        public void run() {
            advance();
            measure();
            if (offset <= 0 || offset >= LOOP_SIZE) {
                animationState = null;
            } else {
                motionHandler.postDelayed(this, 40);
            }
            refresh();
        }
    };

    /** Sets the rate of B back to 0 when B has not been measured for a while. */
    public final Runnable meterReset = new Runnable() {
        @Override
        public void run() {
            fluxDensityRate = 0;
            refresh();
        }
    };

    public LeiterschleifeView(Context context) {
        super(context);
        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.textSize));
    }

    /** Area of the loop inside the field, in m². */
    public double getArea() {
        return LOOP_SIZE / 100.0 * offset / 100.0;
    }

    /** Flux Φ = B * A in V*s. */
    public double getFlux() {
        return fluxDensity / 1000.0 * getArea();
    }

    /** The loop's position after it moved for seconds at speed (cm/s), kept within the loop's size. */
    public float calculateOffset(double seconds, int speed) {
        float moved = offset + direction * speed * (float) seconds;
        return Math.max(0, Math.min(LOOP_SIZE, moved));
    }

    /** Brings the loop's position up to now. */
    public void advance() {
        long now = System.currentTimeMillis();
        if (animationState != null) {
            offset = calculateOffset((now - lastTime) / 1000d, SPEED);
        }
        lastTime = now;
    }

    /** Measures ΔB/Δt since the last reading. */
    public void measure() {
        long now = SystemClock.uptimeMillis();
        if (now > sampleTime) {
            fluxDensityRate = (fluxDensity - sampleFluxDensity) / ((now - sampleTime) / 1000f);
            sampleFluxDensity = fluxDensity;
            sampleTime = now;
        }
        motionHandler.removeCallbacks(meterReset);
        motionHandler.postDelayed(meterReset, 100);
    }

    /** true starts the steady change of A (unless one runs), false stops it. */
    public void setPowered(boolean powered) {
        if (!powered) {
            motionHandler.removeCallbacks(motionRunnable);
            animationState = null;
        } else if (animationState == null) {
            direction = offset < LOOP_SIZE ? 1 : -1;
            lastTime = System.currentTimeMillis();
            animationState = motionRunnable;
            motionHandler.postDelayed(motionRunnable, 40);
        }
        refresh();
    }

    /** Computes U_ind in mV from the rate of B and the loop's motion, and redraws. */
    public void refresh() {
        // ΔA/Δt in m²/s while the loop moves: the side inside the field times its speed
        double areaRate = animationState != null ? direction * LOOP_SIZE / 100.0 * SPEED / 100.0 : 0;
        inducedVoltage = (float) (-(getArea() * fluxDensityRate / 1000 + fluxDensity / 1000 * areaRate) * 1000);
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacksAndMessages(null);
        motionHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // Values at the top, the field and the loop below them.
        float line = paint.getTextSize() * 1.3f;
        float below = 4.5f * line;
        float cm = Math.min(w / 2, (h - below) * 0.8f) / LOOP_SIZE;
        float fieldLeft = w / 2;
        // Field: crosses on the right half, closer together for a stronger field.
        paint.setColor(getResources().getColor(R.color.colorExperimentVariety));
        paint.setStrokeWidth(2);
        float spacing = Math.max(w / 40, w / 8 / (float) Math.sqrt(fluxDensity));
        for (float x = fieldLeft + spacing / 2; x < w; x += spacing) {
            for (float y = below + spacing / 2; y < h; y += spacing) {
                canvas.drawLine(x - 4, y - 4, x + 4, y + 4, paint);
                canvas.drawLine(x - 4, y + 4, x + 4, y - 4, paint);
            }
        }
        // Loop
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setColor(getResources().getColor(R.color.colorExperimentInductor));
        float right = fieldLeft + offset * cm;
        float top = (below + h - LOOP_SIZE * cm) / 2;
        canvas.drawRect(right - LOOP_SIZE * cm, top, right, top + LOOP_SIZE * cm, paint);
        paint.setStyle(Paint.Style.FILL);
        // Values
        paint.setColor(getResources().getColor(R.color.colorText));
        String[] lines = {
                getResources().getString(R.string.exp_magnetic_flux_density) + ": " + round(fluxDensity, 2) + " " + getResources().getString(R.string.unit_milli_T),
                getResources().getString(R.string.exp_area) + ": " + round((float) getArea(), 4) + " " + getResources().getString(R.string.unit_m_2),
                getResources().getString(R.string.exp_magnetic_flux) + ": " + TransformerModel.format((float) getFlux()) + " " + getResources().getString(R.string.unit_V_s),
                getResources().getString(R.string.exp_induction_voltage) + ": " + round(inducedVoltage, 3) + " " + getResources().getString(R.string.unit_milli_V)};
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], line / 2, (i + 1) * line, paint);
        }
    }

    public static float round(float value, int places) {
        return new BigDecimal(value).setScale(places, BigDecimal.ROUND_HALF_UP).floatValue();
    }
}
