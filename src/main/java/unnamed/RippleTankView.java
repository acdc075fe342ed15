package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.branobex.physicsapp.R;

import java.util.Locale;

/**
 * Top view of a ripple tank with two point exciters S1 and S2. A touch on an exciter switches it
 * on or off. The elevation is the sum of both circular waves, W = Σ L·sin(2π(f·t − r/λ)) with
 * λ = v/f, each counted only where its front (r < v·t) has arrived, drawn as a colour map.
 */
public class RippleTankView extends View {

    /** Speed of the waves in the tank in m/s. */
    public static final double WAVE_SPEED = 0.3;
    /** Width of the tank shown across the view in m. */
    public static final double TANK_WIDTH = 0.4;
    /** Distance between the two exciters in m. */
    public static final double SOURCE_DISTANCE = 0.08;
    /** Shown time per real second: the waves are shown in slow motion. */
    public static final double SLOW_MOTION = 0.15;
    /** Pixels per cell of the colour map. */
    public static final int CELL = 4;
    public static final long FRAME_MS = 40;

    /** Three colours (trough, rest level, crest) for each entry of the colour spinner. */
    public static final int[][] PALETTES = {
            {0xFF0D47A1, 0xFF000000, 0xFF81D4FA},
            {0xFFFFFFFF, 0xFF1E88E5, 0xFFFB8C00},
            {0xFF000000, 0xFF1E88E5, 0xFFFB8C00},
            {0xFF000000, 0xFF43A047, 0xFFE53935}};

    /** Frequency in Hz set by the control, 10 to 30. */
    public int frequency = 15;
    /** Frequency taken over at the last redraw, and the one shown, which follows it. */
    public double targetFrequency = 15, smoothedFrequency = 15;
    /** Amplitude of each exciter, 0 when it is off. */
    public double sourceOneLevel, sourceTwoLevel;
    public int colorIndex;
    public int[] palette = PALETTES[0];

    /** Shown time in s since the last redraw. */
    public double time;
    public double pxPerMeter;
    public float sourceOneX, sourceTwoX, sourceY;

    public Bitmap field;
    public int[] pixels;
    public final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public final Paint sourcePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Handler handler = new Handler();
    public boolean ticking;

    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!ticking || (sourceOneLevel == 0 && sourceTwoLevel == 0)) {
                ticking = false;
                return;
            }
            time += FRAME_MS / 1000.0 * SLOW_MOTION;
            // The shown frequency moves at most 2 Hz a frame toward the set one.
            double step = targetFrequency - smoothedFrequency;
            smoothedFrequency += Math.max(-2, Math.min(2, step));
            invalidate();
            handler.postDelayed(this, FRAME_MS);
        }
    };

    public RippleTankView(Context context) {
        super(context);
        textPaint.setColor(Color.WHITE);
        textPaint.setShadowLayer(3, 0, 0, Color.BLACK);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().density);
    }

    /** Wavelength λ = v/f in m at the shown frequency. */
    public double wavelength() {
        return WAVE_SPEED / smoothedFrequency;
    }

    /** Elevation at a point of the view (px) at the current time, in exciter amplitudes. */
    public double elevation(float x, float y) {
        return wave(sourceOneLevel, sourceOneX, x, y) + wave(sourceTwoLevel, sourceTwoX, x, y);
    }

    public double wave(double level, float sourceX, float x, float y) {
        double r = Math.hypot(x - sourceX, y - sourceY) / pxPerMeter;
        if (level == 0 || r > WAVE_SPEED * time) {
            return 0;
        }
        return level * Math.sin(2 * Math.PI * (smoothedFrequency * time - r / wavelength()));
    }

    public void applyColor(int index) {
        palette = PALETTES[index];
        invalidate();
    }

    /** Takes over the set frequency and lets the waves start again from the exciters. */
    public void redraw() {
        targetFrequency = frequency;
        time = 0;
        invalidate();
        if (!ticking && (sourceOneLevel != 0 || sourceTwoLevel != 0)) {
            ticking = true;
            handler.postDelayed(tick, FRAME_MS);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_DOWN || pxPerMeter == 0) {
            return super.onTouchEvent(event);
        }
        // The nearer exciter is switched.
        if (Math.abs(event.getX() - sourceOneX) < Math.abs(event.getX() - sourceTwoX)) {
            sourceOneLevel = sourceOneLevel == 0 ? 1 : 0;
        } else {
            sourceTwoLevel = sourceTwoLevel == 0 ? 1 : 0;
        }
        redraw();
        performClick();
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        pxPerMeter = w / TANK_WIDTH;
        sourceY = h / 4f;
        sourceOneX = (float) (w / 2.0 - SOURCE_DISTANCE / 2 * pxPerMeter);
        sourceTwoX = (float) (w / 2.0 + SOURCE_DISTANCE / 2 * pxPerMeter);
        if (w > 0 && h > 0) {
            field = Bitmap.createBitmap(w / CELL + 1, h / CELL + 1, Bitmap.Config.ARGB_8888);
            pixels = new int[field.getWidth() * field.getHeight()];
        }
    }

    @Override
    public void onDetachedFromWindow() {
        ticking = false;
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(palette[1]);
        if (field == null) {
            return;
        }
        double total = Math.max(1, sourceOneLevel + sourceTwoLevel);
        int fw = field.getWidth(), fh = field.getHeight();
        for (int j = 0; j < fh; j++) {
            for (int i = 0; i < fw; i++) {
                pixels[j * fw + i] = color(palette, elevation(i * CELL, j * CELL) / total);
            }
        }
        field.setPixels(pixels, 0, fw, 0, 0, fw, fh);
        canvas.drawBitmap(field, null, new Rect(0, 0, fw * CELL, fh * CELL), bitmapPaint);

        float r = getWidth() / 40f + 4;
        drawSource(canvas, sourceOneX, r, sourceOneLevel, "S1");
        drawSource(canvas, sourceTwoX, r, sourceTwoLevel, "S2");

        float line = textPaint.getTextSize() * 1.3f;
        canvas.drawText(String.format(Locale.US, "f = %.0f Hz    T = %.3f s", smoothedFrequency,
                1 / smoothedFrequency), line / 2, getHeight() - 2.5f * line, textPaint);
        canvas.drawText(String.format(Locale.US, "λ = v/f = %.1f %s    v = %.2f %s", wavelength() * 100,
                getResources().getString(R.string.unit_cm), WAVE_SPEED,
                getResources().getString(R.string.unit_m_s)), line / 2, getHeight() - 1.5f * line, textPaint);
        if (sourceOneLevel == 0 && sourceTwoLevel == 0) {
            canvas.drawText(getResources().getString(R.string.exp_ripple_hint), line / 2,
                    getHeight() - line / 2, textPaint);
        }
    }

    public void drawSource(Canvas canvas, float x, float r, double level, String name) {
        sourcePaint.setStyle(level == 0 ? Paint.Style.STROKE : Paint.Style.FILL);
        sourcePaint.setStrokeWidth(4);
        sourcePaint.setColor(level == 0 ? Color.GRAY : Color.WHITE);
        canvas.drawCircle(x, sourceY, r, sourcePaint);
        canvas.drawText(name, x - r, sourceY - 1.5f * r, textPaint);
    }

    /** Colour for a value from −1 (trough) over 0 (rest) to 1 (crest) in a palette. */
    public static int color(int[] palette, double value) {
        double v = Math.max(-1, Math.min(1, value));
        int from = palette[1];
        int to = v < 0 ? palette[0] : palette[2];
        double t = Math.abs(v);
        return Color.rgb(
                (int) Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * t),
                (int) Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * t),
                (int) Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t));
    }
}
