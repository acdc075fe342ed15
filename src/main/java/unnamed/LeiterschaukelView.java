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
 * A conductor swing: a rod of length l hangs on two leads between the poles of a magnet (field B,
 * pointing down) and swings like a pendulum, x(t) = x̂ sin(2πt/T). Moving at v(t) = dx/dt through
 * the field, it has the induced voltage U_ind = B * l * v(t) between its ends, which changes sign
 * with each half swing.
 */
public class LeiterschaukelView extends View {
    public static final float FLUX_DENSITY = 0.1f;  // B in T
    public static final float ROD_LENGTH = 0.1f;    // l in m
    public static final float AMPLITUDE = 0.05f;    // x̂ in m
    public static final float PERIOD = 2.0f;        // T in s

    public boolean paused;
    public float time;             // s swung so far
    public float position;         // x in m
    public float velocity;         // v in m/s
    public float inducedVoltage;   // U_ind in V

    public final Handler handler = new Handler(Looper.getMainLooper());
    public long lastTick;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** Moves the rod on every 40 ms while not paused. */
    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            time += (now - lastTick) / 1000f;
            lastTick = now;
            update();
            handler.postDelayed(this, 40);
        }
    };

    public LeiterschaukelView(Context context) {
        super(context);
        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.textSize) * 1.5f);
        update();
    }

    public void update() {
        double omega = 2 * Math.PI / PERIOD;
        position = (float) (AMPLITUDE * Math.sin(omega * time));
        velocity = (float) (AMPLITUDE * omega * Math.cos(omega * time));
        inducedVoltage = FLUX_DENSITY * ROD_LENGTH * velocity;
        invalidate();
    }

    /** true stops the swing where it is, false lets it go on from there. */
    public void setPaused(boolean paused) {
        this.paused = paused;
        handler.removeCallbacks(tick);
        if (!paused && isAttachedToWindow()) {
            lastTick = SystemClock.uptimeMillis();
            handler.post(tick);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setPaused(paused);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float cx = w / 2;
        // One metre of swing is drawn as 4 widths, so the full swing spans 40 % of the view.
        float rodX = cx + position * 4 * w;
        float rodY = h * 0.6f;
        float pole = w * 0.3f;
        // Magnet: north pole above, south pole below the rod's path.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.colorExperimentVariety2));
        canvas.drawRect(cx - pole, h * 0.35f, cx + pole, h * 0.45f, paint);
        paint.setColor(getResources().getColor(R.color.colorExperimentVariety));
        canvas.drawRect(cx - pole, h * 0.75f, cx + pole, h * 0.85f, paint);
        // Leads from the suspension and the rod (seen end on).
        paint.setColor(getResources().getColor(R.color.colorText));
        paint.setStrokeWidth(w * 0.005f);
        canvas.drawLine(cx, h * 0.05f, rodX, rodY, paint);
        paint.setColor(getResources().getColor(R.color.colorExperimentInductor));
        canvas.drawCircle(rodX, rodY, w * 0.02f, paint);
        // Values
        paint.setColor(getResources().getColor(R.color.colorText));
        float line = paint.getTextSize() * 1.3f;
        canvas.drawText(getResources().getString(R.string.exp_velocity) + ": "
                + round(velocity, 3) + " " + getResources().getString(R.string.unit_m_s), line, line, paint);
        canvas.drawText(getResources().getString(R.string.exp_induction_voltage) + ": "
                + round(inducedVoltage * 1000, 2) + " " + getResources().getString(R.string.unit_milli_V), line, 2 * line, paint);
    }

    public static float round(float value, int places) {
        return new BigDecimal(value).setScale(places, BigDecimal.ROUND_HALF_UP).floatValue();
    }
}
