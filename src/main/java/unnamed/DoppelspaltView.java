package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;

import com.branobex.physicsapp.R;

import java.util.Locale;

/**
 * Double slit in a ripple tank. Plane waves start at the line yOrigin and run to a barrier with two
 * slits; behind it the two slits' circular waves (Huygens) overlap. On the screen line at the
 * bottom the view shows the intensity cos²(π·Δs/λ), bright where the path difference Δs is a
 * multiple of λ, with the maxima marked at d_k = k·λ·l/g.
 */
public class DoppelspaltView extends View {

    /** Width of the tank shown across the view in m. */
    public static final double TANK_WIDTH = 0.4;
    /** Distance g between the two slits in m. */
    public static final double SLIT_DISTANCE = 0.08;
    /** Speed of the shown wave fronts in m/s (slow motion). */
    public static final double SHOWN_SPEED = 0.12;
    public static final int CELL = 4;
    public static final long FRAME_MS = 40;

    /** Wavelength in mm set by the control, 10 to 30. */
    public int wavelength = 15;
    /** Top of the plane waves, and the end of the λ marker below it (px). */
    public float yOrigin;
    public double lambdaYDistance;
    /** Shown time in s and frames since the last reset; both 0 before the view has started. */
    public double elapsedTime;
    public int frameCount;
    public int colorScheme;
    public int[] palette = RippleTankView.PALETTES[0];

    public double pxPerMeter;
    public float barrierY, screenY, slitOneX, slitTwoX;
    public Bitmap field;
    public int[] pixels;
    public final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public final Paint barrierPaint = new Paint();
    public final Paint screenPaint = new Paint();
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Handler handler = new Handler();

    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            elapsedTime += FRAME_MS / 1000.0;
            frameCount++;
            invalidate();
            handler.postDelayed(this, FRAME_MS);
        }
    };

    public DoppelspaltView(Context context) {
        super(context);
        barrierPaint.setColor(getResources().getColor(R.color.controlFragmentGrey));
        textPaint.setColor(Color.WHITE);
        textPaint.setShadowLayer(3, 0, 0, Color.BLACK);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().density);
    }

    /** λ in m. */
    public double lambda() {
        return wavelength / 1000.0;
    }

    /** Distance l from the slits to the screen in m. */
    public double screenDistance() {
        return (screenY - barrierY) / pxPerMeter;
    }

    /** Distance of the k-th bright fringe from the centre of the screen in m: d_k = k·λ·l/g. */
    public double fringeDistance(int k) {
        return k * lambda() * screenDistance() / SLIT_DISTANCE;
    }

    /** Intensity on the screen at x (px), 1 in a bright fringe, 0 in a dark one. */
    public double screenIntensity(float x) {
        double ds = (Math.hypot(x - slitOneX, screenY - barrierY) - Math.hypot(x - slitTwoX, screenY - barrierY))
                / pxPerMeter;
        double c = Math.cos(Math.PI * ds / lambda());
        return c * c;
    }

    /** Elevation at a point (px) at the current time, −1 to 1. */
    public double elevation(float x, float y) {
        double front = SHOWN_SPEED * elapsedTime;
        double k = 2 * Math.PI / lambda();
        if (y <= barrierY) {
            double s = (y - yOrigin) / pxPerMeter;
            return s < 0 || s > front ? 0 : Math.sin(k * (front - s));
        }
        double toBarrier = (barrierY - yOrigin) / pxPerMeter;
        double sum = 0;
        for (float slitX : new float[]{slitOneX, slitTwoX}) {
            double r = Math.hypot(x - slitX, y - barrierY) / pxPerMeter;
            if (toBarrier + r <= front) {
                // A circular wave's amplitude falls off as 1/√r.
                sum += Math.sin(k * (front - toBarrier - r)) / Math.sqrt(1 + r / lambda());
            }
        }
        return sum;
    }

    public void applyColorScheme(int scheme) {
        palette = RippleTankView.PALETTES[scheme];
        invalidate();
    }

    /** Starts the waves again from yOrigin with the set wavelength. */
    public void reset() {
        elapsedTime = 0;
        frameCount = 0;
        lambdaYDistance = yOrigin + lambda() * pxPerMeter;
        invalidate();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        pxPerMeter = w / TANK_WIDTH;
        yOrigin = 0;
        barrierY = h * 0.3f;
        screenY = h - h / 12f;
        slitOneX = (float) (w / 2.0 - SLIT_DISTANCE / 2 * pxPerMeter);
        slitTwoX = (float) (w / 2.0 + SLIT_DISTANCE / 2 * pxPerMeter);
        if (w > 0 && h > 0) {
            field = Bitmap.createBitmap(w / CELL + 1, h / CELL + 1, Bitmap.Config.ARGB_8888);
            pixels = new int[field.getWidth() * field.getHeight()];
        }
        reset();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.postDelayed(tick, FRAME_MS);
    }

    @Override
    public void onDetachedFromWindow() {
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(palette[1]);
        if (field == null) {
            return;
        }
        int fw = field.getWidth(), fh = field.getHeight();
        for (int j = 0; j < fh; j++) {
            for (int i = 0; i < fw; i++) {
                pixels[j * fw + i] = RippleTankView.color(palette, elevation(i * CELL, j * CELL));
            }
        }
        field.setPixels(pixels, 0, fw, 0, 0, fw, fh);
        canvas.drawBitmap(field, null, new Rect(0, 0, fw * CELL, fh * CELL), bitmapPaint);

        // barrier with its two slits
        float gap = (float) (lambda() * pxPerMeter / 4) + 2;
        float thickness = getHeight() / 60f + 2;
        canvas.drawRect(0, barrierY - thickness, slitOneX - gap, barrierY, barrierPaint);
        canvas.drawRect(slitOneX + gap, barrierY - thickness, slitTwoX - gap, barrierY, barrierPaint);
        canvas.drawRect(slitTwoX + gap, barrierY - thickness, getWidth(), barrierY, barrierPaint);

        // λ marker from yOrigin down
        lambdaYDistance = yOrigin + lambda() * pxPerMeter;
        canvas.drawRect(4, yOrigin, 10, (float) lambdaYDistance, barrierPaint);
        canvas.drawText("λ", 14, (float) (yOrigin + lambdaYDistance) / 2 + textPaint.getTextSize() / 2, textPaint);

        // intensity on the screen, once the waves have reached it
        float band = getHeight() / 30f + 4;
        canvas.drawRect(0, screenY, getWidth(), screenY + band, barrierPaint);
        if (SHOWN_SPEED * elapsedTime >= (screenY - yOrigin) / pxPerMeter) {
            for (int x = 0; x < getWidth(); x += 2) {
                int level = (int) Math.round(255 * screenIntensity(x));
                screenPaint.setColor(Color.rgb(level, level, level));
                canvas.drawRect(x, screenY, x + 2, screenY + band, screenPaint);
            }
        }
        float centre = getWidth() / 2f;
        for (int k = 1; k <= 3; k++) {
            float d = (float) (fringeDistance(k) * pxPerMeter);
            canvas.drawLine(centre + d, screenY - band, centre + d, screenY, textPaint);
            canvas.drawLine(centre - d, screenY - band, centre - d, screenY, textPaint);
        }

        float line = textPaint.getTextSize() * 1.3f;
        String mm = getResources().getString(R.string.unit_mm);
        canvas.drawText(String.format(Locale.US, "λ = %d %s    g = %.0f %s    l = %.0f %s", wavelength, mm,
                SLIT_DISTANCE * 1000, mm, screenDistance() * 1000, mm), line / 2, barrierY + line, textPaint);
        canvas.drawText(String.format(Locale.US, "d1 = λ·l/g = %.1f %s", fringeDistance(1) * 1000, mm),
                line / 2, barrierY + 2 * line, textPaint);
    }
}
