/*
 * Animates a ball circling a pivot pin and draws it with a rod, optional velocity arrows and a
 * text panel of derived quantities. onSizeChanged sets the geometry, scales the pin and ball
 * bitmaps, sizes the text and starts an endless animator. Each animator update sets angle and
 * calls invalidate, so every frame runs onDraw. onDraw turns radius and period into position,
 * frequency and velocities, then paints everything, using the infoText, layout and bitmaps that
 * onSizeChanged creates. scaleBitmap logs its inputs and outputs through the crash-reporting
 * component before it resizes.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.branobex.physicsapp.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Objects;

public class PendulumView extends View {
    public int centerX;
    public int centerY;
    public int width;
    public int height;
    /**
     * Orbit radius in pixels; it is also shown on the panel with the metre unit and used as r in v
     * = r·ω.
     */
    public int radius;
    /**
     * Seconds per revolution; it sets the animator duration and every derived value, e.g. 2 gives
     * 2000 ms, 0.5 Hz and π rad/s.
     */
    public float period;
    public float ballX;
    public float ballY;
    public Bitmap pinBitmap;
    public Bitmap ballBitmap;
    /**
     * Current angle in radians, written by the animator listener and read by onDraw.
     */
    public double angle;
    public double frequency;
    public double angularVelocity;
    public double tangentialVelocity;
    /**
     * Bounds of the tangential-velocity range that onDraw maps onto arrow lengths; set in
     * onSizeChanged.
     */
    public double maxArrowLength;
    public double minArrowLength;
    public ValueAnimator animator;
    public final TextPaint textPaint = new TextPaint();
    public final Paint linePaint = new Paint();
    public final double pi = Math.PI;
    public String piSymbol;
    public DynamicLayout layout;
    public SpannableStringBuilder infoText;
    /**
     * When true, onDraw adds centripetal and tangential arrows; it starts false.
     */
    public boolean showArrows;

    public PendulumView(Context context) {
        super(context);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setColor(getResources().getColor(R.color.colorText));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(7);
        linePaint.setColor(getResources().getColor(R.color.colorExperimentVariety));
        // Keeps the display on while this view is shown, so screen timeout does not interrupt the
        // animation.
        setKeepScreenOn(true);
    }

    public final void ensureTextSize(TextPaint paint, float maxHeight, DynamicLayout layout, SpannableStringBuilder text, int linesNumber){
        paint.setTextSize(48);
        StringBuilder newlines = new StringBuilder();
        // Appends linesNumber - 1 newlines so the text spans linesNumber lines; the DynamicLayout
        // watches the builder and reflows, so getHeight below measures those lines at 48 px.
        for (int i = 0; i < linesNumber -1; i++) {
            newlines.append("\n");
        }
        text.append(newlines);
        // Scales 48 by the ratio of allowed to measured height, e.g. maxHeight 150 and a 300 px
        // layout give 24; the newlines stay in text until onDraw clears it.
        paint.setTextSize((maxHeight / layout.getHeight()) * 48);
    }

    /**
     * Scales realImage so its longer side equals maxImageSize while keeping its aspect ratio, and
     * returns null when either scaled side rounds to zero or below, for example when maxImageSize
     * is 0. Before and after the calculation it submits a log line, timed from the reporter's
     * start time, to the crash reporter's background worker.
     */
    public final Bitmap scaleBitmap(Bitmap realImage, float maxImageSize){
        Context context = getContext();
        FirebaseAnalytics.getInstance(context);
        ComponentHost host = ComponentHost.getInstance();
        host.checkState();
        CrashReporter reporter = host.components.get(CrashReporter.class);
        // Throws NullPointerException with this message when the host has no CrashReporter
        // component.
        Objects.requireNonNull(reporter, "FirebaseCrashlytics component is not present.");
        PreferenceManager.getDefaultSharedPreferences(context);
        String message = StringConcat.concat("E/Custom:",
                "Get values: maxImageSize: " + maxImageSize + " realImage.getWidth(): " + realImage.getWidth()
                + " realImage.getHeight(): " + realImage.getHeight());
        CrashReporterCore core = reporter.core;
        long timestamp = System.currentTimeMillis() - core.startTime;
        CrashReportController controller = core.controller;
        controller.backgroundWorker.submit(new WriteLogTask(controller, timestamp, message));
        // The smaller ratio makes both sides fit: a 400×100 image with maxImageSize 200 gives
        // ratio 0.5 and a 200×50 result.
        float ratio = Math.min(maxImageSize / realImage.getWidth(), maxImageSize / realImage.getHeight());
        int width = Math.round(ratio * realImage.getWidth());
        int height = Math.round(ratio * realImage.getHeight());
        // createScaledBitmap rejects sizes of zero or less, so callers get null instead and onDraw
        // skips that arrow.
        if (height > 0 && width > 0) {
            Context resultContext = getContext();
            FirebaseAnalytics.getInstance(resultContext);
            ComponentHost resultHost = ComponentHost.getInstance();
            resultHost.checkState();
            CrashReporter resultReporter = resultHost.components.get(CrashReporter.class);
            Objects.requireNonNull(resultReporter, "FirebaseCrashlytics component is not present.");
            PreferenceManager.getDefaultSharedPreferences(resultContext);
            String resultMessage = StringConcat.concat("E/Custom:",
                    "Set new values: Ratio: " + ratio + " Height: " + height + " Width: " + width);
            CrashReporterCore resultCore = resultReporter.core;
            long resultTimestamp = System.currentTimeMillis() - resultCore.startTime;
            CrashReportController resultController = resultCore.controller;
            resultController.backgroundWorker.submit(new WriteLogTask(resultController, resultTimestamp, resultMessage));
            return Bitmap.createScaledBitmap(realImage, width, height, true);
        }
        return null;
    }

    /**
     * Rounds half up to the given decimal places, e.g. (1/3, 2) gives 0.33; BigDecimal(double)
     * uses the exact binary value, so a double printed as 1.005 rounds to 1.0.
     */
    public final float roundValue(double value, int places) {
        return new BigDecimal(value).setScale(places, RoundingMode.HALF_UP).floatValue();
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(getResources().getColor(R.color.background));
        // Ball position on the circle of the given radius around the center
        ballX = Math.round(Math.cos(angle) * (centerX - radius - centerX) + centerX);
        // centerX - radius - centerX reduces to -radius, so the ball sits at (centerX - r·cos θ,
        // centerY - r·sin θ): angle 0 puts it left of the pivot and π/2 above it.
        ballY = Math.round(Math.sin(angle) * (centerX - radius - centerX) + centerY);
        // Derived values for the panel, e.g. period 2 with radius 100 gives 0.5 Hz, ω = π rad/s
        // and v ≈ 314.16.
        frequency = 1 / (double)period;
        angularVelocity = ((2 * pi) / period);
        tangentialVelocity = radius * angularVelocity;
        // The rod is drawn before the ball so the ball bitmap covers its end.
        canvas.drawLine(centerX, centerY, ballX, ballY, linePaint);

        if (showArrows){
            Paint arrowPaint = new Paint();
            LightingColorFilter lightingColorFilterTangential = new LightingColorFilter(getResources().getColor(R.color.colorPrimaryDark), Color.BLACK);
            LightingColorFilter lightingColorFilterCentripetal = new LightingColorFilter(getResources().getColor(R.color.colorExperimentVariety), Color.BLACK);

            // Pivot-to-ball length after rounding the ball position, so it stays close to radius.
            double distance = Math.sqrt(Math.pow(ballX - centerX,2) + Math.pow(ballY -centerY, 2));
            // Arrow length grows linearly with the tangential velocity
            double coefficient = (distance - distance / 2) / (maxArrowLength - minArrowLength);
            // Equivalent to distance + coefficient·(v − max): v at maxArrowLength gives distance
            // and v at minArrowLength gives distance/2, e.g. distance 200 maps the range onto
            // 100–200 px.
            double arrowLength = coefficient * tangentialVelocity + (- (coefficient * maxArrowLength) + distance);
            arrowLength = Math.round(arrowLength);

            // Both arrows decode the same drawable at the same length, and this decoding repeats
            // on every frame.
            Bitmap centripetalArrow = scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.long_arrow), (float)arrowLength);
            Bitmap tangentialArrow = scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.long_arrow), (float)arrowLength);

            Matrix matrix = new Matrix();

            canvas.drawBitmap(ballBitmap,Math.round(ballX - ballBitmap.getWidth() / 2), Math.round(ballY - ballBitmap.getHeight() / 2), null);
            if (centripetalArrow != null){
                // Moves the arrow's vertical middle onto the origin, rotates by angle in degrees
                // so its x axis lies along the ball-to-pivot direction (cos θ, sin θ), then moves
                // the origin to the ball.
                matrix.postTranslate(0, (-centripetalArrow.getHeight()/2));
                matrix.postRotate(Math.round(Math.toDegrees(angle)));
                matrix.postTranslate(Math.round(ballX), Math.round(ballY));
                arrowPaint.setColorFilter(lightingColorFilterCentripetal);
                canvas.drawBitmap(centripetalArrow, matrix, arrowPaint);
                // Reset so the tangential transform starts from identity instead of composing with
                // this one.
                matrix.reset();
            }
            if (tangentialArrow != null){
                matrix.postTranslate(0, (-tangentialArrow.getHeight()/2));
                // Subtracting 90 degrees turns the x axis to (sin θ, −cos θ), perpendicular to the
                // rod and along the ball's direction of travel as angle grows.
                matrix.postRotate(Math.round((Math.toDegrees(angle)) - 90));
                matrix.postTranslate(Math.round(ballX), Math.round(ballY));
                arrowPaint.setColorFilter(lightingColorFilterTangential);
                canvas.drawBitmap(tangentialArrow, matrix, arrowPaint);
            }
        } else {
            // Without arrows the ball is drawn centred on its position using integer half sizes.
            canvas.drawBitmap(ballBitmap, ballX - ballBitmap.getWidth() / 2, ballY - ballBitmap.getHeight() / 2, null);
        }
        // The pin's bottom-left corner sits at the pivot.
        canvas.drawBitmap(pinBitmap, centerX, centerY - pinBitmap.getHeight(), null);
        // Rebuilding the builder in place makes the DynamicLayout reflow; it also drops the
        // padding newlines added by ensureTextSize.
        infoText.clear();
        infoText.append(getResources().getString(R.string.exp_radius)).append(":  ").append(String.valueOf(radius)).append(" ").append(getResources().getString(R.string.unit_m)).append("\n");
        infoText.append(getResources().getString(R.string.exp_period)).append(":  ").append(String.valueOf(period)).append(" ").append(getResources().getString(R.string.unit_s)).append("\n");
        infoText.append(getResources().getString(R.string.exp_frequency)).append(":  ").append(String.valueOf(roundValue(frequency, 2))).append(" ").append(getResources().getString(R.string.unit_Hz)).append("\n");
        // Angular velocity is shown as a multiple of π, e.g. 1.0 followed by the π symbol for a 2
        // s period.
        infoText.append(getResources().getString(R.string.exp_angular_velocity)).append(":  ").append(String.valueOf(roundValue(angularVelocity/pi, 2))).append(piSymbol).append(" ").append(getResources().getString(R.string.unit_rad_per_s)).append("\n");
        infoText.append(getResources().getString(R.string.exp_tangential_velocity)).append(":  ").append(String.valueOf(roundValue(tangentialVelocity, 2))).append(" ").append(getResources().getString(R.string.unit_m_s)).append("\n");

        canvas.save();
        // The panel goes in the lower half in landscape and the last quarter in portrait, matching
        // the heights given to ensureTextSize; width/200 is a small left margin, e.g. 5 px at
        // width 1080.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            canvas.translate(width/200, height/2);
        } else {
            canvas.translate(width/200, height-(height/4));
        }
        layout.draw(canvas);
        canvas.restore();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        height = h;
        width = w;
        centerX = w / 2;
        centerY = h / 2;
        // Animates one revolution per cycle from 1 to 360 degrees at constant speed, restarting
        // forever. It is recreated on every size change, and the previous one is cancelled.
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(1,360);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        // Code point for the Greek letter π, appended to the angular velocity on the panel.
        piSymbol = new String(Character.toChars(0x03C0));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The animated value is in degrees from 1 to 360; converting it to radians feeds
                // the cos and sin in onDraw.
                angle = Math.toRadians((float) valueAnimator.getAnimatedValue());
                invalidate();
            }
        });
        // Pin and ball are square, a twentieth of the width in landscape or of the height in
        // portrait, e.g. 100×100 px at height 2000.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Bitmap pin = BitmapFactory.decodeResource(getResources(), R.drawable.pinnadel);
            pinBitmap = Bitmap.createScaledBitmap(pin, width / 20, width / 20, true);
            Bitmap ball = BitmapFactory.decodeResource(getResources(), R.drawable.ball);
            ballBitmap = Bitmap.createScaledBitmap(ball, width / 20, width / 20, true);
        } else {
            Bitmap pin = BitmapFactory.decodeResource(getResources(), R.drawable.pinnadel);
            pinBitmap = Bitmap.createScaledBitmap(pin, height / 20, height / 20, true);
            Bitmap ball = BitmapFactory.decodeResource(getResources(), R.drawable.ball);
            ballBitmap = Bitmap.createScaledBitmap(ball, height / 20, height / 20, true);
        }
        if (animator != null) {
            // One revolution per period: the duration is period in milliseconds, truncated, e.g.
            // 1.5 gives 1500 ms.
            animator.setDuration((long) (period * 1000));
        }
        animator.start();

        // A fresh builder and layout are made on each size change, wrapping at the full view
        // width.
        infoText = new SpannableStringBuilder();
        layout = new DynamicLayout(infoText, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Five lines are fitted into half the height in landscape and a quarter in portrait.
            ensureTextSize(textPaint, height/2, layout, infoText, 5);
        } else {
            ensureTextSize(textPaint, height-(height*3/4), layout, infoText, 5);
        }
        // About 1570.8 and 47.1; these bound the tangential velocity range that the arrow-length
        // formula maps.
        maxArrowLength = 2 * pi * 250;
        minArrowLength = 2 * pi * 150 / 10;
    }
}
