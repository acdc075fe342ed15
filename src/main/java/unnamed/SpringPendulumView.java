/*
 * Draws a spring pendulum and its values from public fields that are shared with the rest of the
 * app. The inputs (mass, massSize, springConstant, amplitude) feed computeMotion, which fills ω, T
 * and the state at time; onDraw only reads those results. onSizeChanged stores the size, scales
 * the text and builds a fresh repeating animator whose updates set time, recompute the motion and
 * redraw. reset cancels that animator and returns to t = 0.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.branobex.physicsapp.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * A block on a spring hanging from a holder, oscillating as y = û·sin(ωt), with a text block of
 * the values. The animator runs the time t over one period and is made in onSizeChanged.
 */
public class SpringPendulumView extends View {
    // The controls' lowest values
    public int mass = 5;
    public int massSize = 5;
    public float springConstant = 0.5f;
    public float amplitude = 0.1f;
    public ValueAnimator animator;
    public boolean running;
    public boolean ready = true;
    public double angularFrequency;
    public double period;
    public float time;
    public double position, velocity, acceleration, force;
    public int width, height;
    public final Paint linePaint = new Paint();
    public final Paint massPaint = new Paint();
    public final Paint textPaint = new Paint();
    public final Path springPath = new Path();

    public SpringPendulumView(Context context) {
        super(context);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(4);
        linePaint.setColor(getResources().getColor(R.color.colorText));
        massPaint.setColor(getResources().getColor(R.color.colorExperimentAccentPrimary));
        textPaint.setColor(getResources().getColor(R.color.colorText));
        computeMotion();
    }

    /**
     * Stops the oscillation and puts the block back at rest, ready to start.
     */
    public void reset() {
        if (animator != null) animator.cancel();
        time = 0;
        running = false;
        ready = true;
        // At t = 0 this gives y = 0, a = 0 and F = 0, while v = û·ω; with the lowest values that
        // is 0.1 · 0.316 ≈ 0.03 m/s.
        computeMotion();
        invalidate();
    }

    /**
     * ω = √(D/m) and T = 2π/ω, then y, v, a and F at the time t.
     */
    public final void computeMotion() {
        // With the lowest values, D = 0.5 N/m and m = 5 kg, so ω = √0.1 ≈ 0.316 rad/s and T ≈
        // 19.87 s. The method is final because the constructor calls it.
        angularFrequency = Math.sqrt(springConstant / mass);
        period = 2 * Math.PI / angularFrequency;
        position = amplitude * Math.sin(angularFrequency * time);
        velocity = amplitude * angularFrequency * Math.cos(angularFrequency * time);
        acceleration = -amplitude * angularFrequency * angularFrequency * Math.sin(angularFrequency * time);
        // Since a = −ω²·y, F = m·a = −D·y; at y = 0.1 m with D = 0.5 N/m that is −0.05 N.
        force = mass * acceleration;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        textPaint.setTextSize(h / 30f);
        // Any earlier animator is cancelled first, so two never write time at once; the new one is
        // built here but not started.
        if (animator != null) animator.cancel();
        running = false;
        ready = true;
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // time takes the animated fraction, which runs linearly from 0 to 1 and then
                // starts over; the state is recomputed before invalidate, so onDraw reads matching
                // values.
                time = (float) valueAnimator.getAnimatedValue();
                computeMotion();
                invalidate();
            }
        });
    }

    public final String round(double value, int places) {
        // Going through Double.toString rounds the decimal digits rather than the binary
        // expansion, and the float result drops trailing zeros: round(19.8692, 2) gives "19.87",
        // but round(0.1, 2) gives "0.1".
        return String.valueOf(new BigDecimal(Double.toString(value)).setScale(places, RoundingMode.HALF_UP).floatValue());
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(getResources().getColor(R.color.background));
        // ±7 m take ±0.35 of the height around the middle
        float pixelsPerMeter = height * 0.35f / 7f;
        float x = width * 0.8f;
        float holderY = height / 20f;
        // Upward is positive: at a height of 1400 px the scale is 70 px/m, so y = 0.1 m lifts the
        // block top from 700 to 693 px.
        float blockTop = (float) (height / 2f - position * pixelsPerMeter);
        // The block's edge comes from massSize alone, not from mass: massSize 5 at 1400 px gives
        // 28 px.
        float blockSize = massSize * height / 250f;
        canvas.drawLine(x - width / 8f, holderY, x + width / 8f, holderY, linePaint);
        // zigzag of 12 turns from the holder to the block
        springPath.reset();
        springPath.moveTo(x, holderY);
        // Twelve equal vertical steps; vertices 1 to 11 swing right on odd steps and left on even
        // ones by width/30, and the path ends centred on the block top, so the spring stretches
        // and shrinks with the block.
        float step = (blockTop - holderY) / 12;
        for (int i = 1; i < 12; i++)
            springPath.lineTo(x + (i % 2 == 0 ? -1 : 1) * width / 30f, holderY + i * step);
        springPath.lineTo(x, blockTop);
        canvas.drawPath(springPath, linePaint);
        canvas.drawRect(x - blockSize / 2, blockTop, x + blockSize / 2, blockTop + blockSize, massPaint);

        String[] lines = {
                getResources().getString(R.string.exp_mass) + ":  " + mass + " " + getResources().getString(R.string.unit_kg),
                getResources().getString(R.string.exp_spring_constant) + ":  " + springConstant + " " + getResources().getString(R.string.unit_N_m),
                getResources().getString(R.string.exp_amplitude) + ":  " + amplitude + " " + getResources().getString(R.string.unit_m),
                getResources().getString(R.string.exp_period) + ":  " + round(period, 2) + " " + getResources().getString(R.string.unit_s),
                getResources().getString(R.string.exp_angular_velocity) + ":  " + round(angularFrequency, 2) + " " + getResources().getString(R.string.unit_rad_per_s),
                getResources().getString(R.string.exp_time) + ":  " + round(time, 2) + " " + getResources().getString(R.string.unit_s),
                getResources().getString(R.string.exp_position_y_axis) + ":  " + round(position, 2) + " " + getResources().getString(R.string.unit_m),
                getResources().getString(R.string.exp_velocity) + ":  " + round(velocity, 2) + " " + getResources().getString(R.string.unit_m_s),
                getResources().getString(R.string.exp_acceleration) + ":  " + round(acceleration, 2) + " " + getResources().getString(R.string.unit_m_s_square),
                getResources().getString(R.string.exp_force) + ":  " + round(force, 2) + " " + getResources().getString(R.string.unit_N)};
        // Baselines sit at (i + 1.5) · 1.2 text heights, where the text height is h/30 from
        // onSizeChanged.
        for (int i = 0; i < lines.length; i++)
            canvas.drawText(lines[i], width / 40f, (i + 1.5f) * textPaint.getTextSize() * 1.2f, textPaint);
    }
}
