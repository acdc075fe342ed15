package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;

import com.branobex.physicsapp.R;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * Thomson's ring: an aluminium ring on the iron core of a coil. A change of the coil current
 * changes the flux through the ring and induces U = −μ0·n·A·ΔI/(l·Δt) in it. In a closed ring this
 * drives a current whose field opposes the change (Lenz's law): the ring is repelled and jumps when
 * |I| grows, and is pulled onto the coil when |I| falls. An open ring carries no current and stays.
 */
public class RingView extends View {

    public static final double MU0 = 1.25663706212e-6;
    /** Windings and length of the coil in m. */
    public static final double WINDINGS = 500, COIL_LENGTH = 0.1;
    /** Radius of the ring in m. */
    public static final double RING_RADIUS = 0.03;
    /** Time in s in which the current is switched. */
    public static final double SWITCH_TIME = 0.1;
    /** Height in m the closed ring jumps per ampere that |I| grows. */
    public static final double JUMP_PER_AMPERE = 0.01;
    public static final double GRAVITY = 9.81;
    public static final long FRAME_MS = 40;

    /** Coil current in A set by the control. */
    public float amperage;
    public boolean ringOpen;
    public boolean forceVectors;
    public Vibrator vibrator;

    /** Current at the last redraw, the voltage that its change induced, and the force's sense. */
    public float lastAmperage;
    public double inducedVoltage;
    /** +1: ring repelled (up), −1: pulled onto the coil, 0: no force. */
    public int forceDirection;
    /** Height of the last jump, height and upward speed of the ring now, in m and m/s. */
    public double jumpHeight, lift, speed;
    public double pxPerMeter;

    public final Paint coilPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint corePaint = new Paint();
    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Handler handler = new Handler();

    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            double dt = FRAME_MS / 1000.0;
            speed -= GRAVITY * dt;
            lift += speed * dt;
            if (lift <= 0) {
                // landed on the coil again
                lift = 0;
                speed = 0;
                forceDirection = 0;
            } else {
                handler.postDelayed(this, FRAME_MS);
            }
            invalidate();
        }
    };

    public RingView(Context context) {
        super(context);
        coilPaint.setColor(getResources().getColor(R.color.colorExperimentInductor));
        coilPaint.setStyle(Paint.Style.STROKE);
        corePaint.setColor(getResources().getColor(R.color.controlFragmentGrey));
        ringPaint.setColor(getResources().getColor(R.color.colorExperimentAluRing));
        ringPaint.setStyle(Paint.Style.STROKE);
        arrowPaint.setColor(getResources().getColor(R.color.colorExperimentVariety2));
        textPaint.setColor(getResources().getColor(R.color.colorText));
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().density);
        // The preference is true when vibration is switched off.
        if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("vibration_switch", false)) {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
    }

    public final float roundTo(float num, int numOfDecimals) {
        BigDecimal bigDecimal = new BigDecimal(Float.toString(num));
        bigDecimal = bigDecimal.setScale(numOfDecimals, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.floatValue();
    }

    /**
     * Applies the change from the last current to amperage. Before the view is laid out (first
     * start, or a value restored after rotation) the current is only taken over.
     */
    public void redraw() {
        float change = amperage - lastAmperage;
        float growth = Math.abs(amperage) - Math.abs(lastAmperage);
        lastAmperage = amperage;
        if (getWidth() == 0 || change == 0) {
            invalidate();
            return;
        }
        double area = Math.PI * RING_RADIUS * RING_RADIUS;
        inducedVoltage = -MU0 * WINDINGS * area * change / (COIL_LENGTH * SWITCH_TIME);
        if (ringOpen) {
            forceDirection = 0;
        } else if (growth > 0) {
            forceDirection = 1;
            jumpHeight = Math.min(growth * JUMP_PER_AMPERE, maxLift());
            speed = Math.sqrt(2 * GRAVITY * jumpHeight);
            lift = Math.max(lift, 1e-6);
            handler.removeCallbacks(tick);
            handler.postDelayed(tick, FRAME_MS);
        } else {
            forceDirection = growth < 0 ? -1 : 0;
        }
        invalidate();
    }

    /** Highest jump in m that stays inside the view. */
    public double maxLift() {
        return (restY() - getHeight() / 10f) / pxPerMeter;
    }

    /** Centre of the ring at rest, on top of the coil (px). */
    public float restY() {
        return getHeight() * 0.6f;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // the coil is a third of the view high
        pxPerMeter = h / 3.0 / COIL_LENGTH;
    }

    @Override
    public void onDetachedFromWindow() {
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(getResources().getColor(R.color.background));
        float cx = getWidth() / 2f;
        float coilTop = restY() + getHeight() / 30f;
        float coilHalf = (float) (RING_RADIUS * pxPerMeter * 0.8);
        float coreHalf = coilHalf / 3;
        // iron core, long enough to guide the ring
        canvas.drawRect(cx - coreHalf, getHeight() / 12f, cx + coreHalf, getHeight(), corePaint);
        coilPaint.setStrokeWidth(getHeight() / 120f + 1);
        for (float y = coilTop; y < getHeight(); y += getHeight() / 40f) {
            canvas.drawLine(cx - coilHalf, y, cx + coilHalf, y, coilPaint);
        }

        float ringY = (float) (restY() - lift * pxPerMeter);
        float ringHalf = (float) (RING_RADIUS * pxPerMeter);
        RectF ring = new RectF(cx - ringHalf, ringY - ringHalf / 4, cx + ringHalf, ringY + ringHalf / 4);
        ringPaint.setStrokeWidth(getHeight() / 60f + 1);
        // an open ring is drawn with a gap at its front
        canvas.drawArc(ring, ringOpen ? 100 : 0, ringOpen ? 340 : 360, false, ringPaint);

        if (forceVectors && forceDirection != 0) {
            float length = getHeight() / 6f * forceDirection;
            arrowPaint.setStrokeWidth(getHeight() / 100f + 1);
            float x = cx + ringHalf * 1.3f;
            canvas.drawLine(x, ringY, x, ringY - length, arrowPaint);
            canvas.drawLine(x, ringY - length, x - length / 6, ringY - length * 5 / 6, arrowPaint);
            canvas.drawLine(x, ringY - length, x + length / 6, ringY - length * 5 / 6, arrowPaint);
        }

        float line = textPaint.getTextSize() * 1.3f;
        canvas.drawText(getResources().getString(R.string.exp_amperage) + ": "
                + String.format(Locale.US, "%.1f", amperage) + " " + getResources().getString(R.string.unit_A), line / 2, line, textPaint);
        canvas.drawText(getResources().getString(R.string.exp_induction_voltage) + ": "
                + String.format(Locale.US, "%.2f", inducedVoltage * 1000) + " mV", line / 2, 2 * line, textPaint);
    }
}
