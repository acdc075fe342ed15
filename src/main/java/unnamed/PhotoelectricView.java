/*
 * Draws an animated photoelectric-effect experiment with a light source on a stand, a beam, a cell
 * in a wire loop, and either a voltmeter with a turning needle or a lamp icon that shows whether
 * electrons leave the cell. onSizeChanged derives every bound, path and scaled bitmap from the
 * view size. onDraw reads these, together with the public wavelength, voltage, voltageOn and
 * animating fields, on each frame, so a positive size must be laid out before those bitmaps are
 * drawn. setAnimating posts animationTick, which moves a photon sprite and then an electron
 * sprite, arms their fades and reposts itself, while emitsElectrons compares the photon energy
 * hc/λ with the work function plus eU.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.core.math.MathUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.branobex.physicsapp.R;

public class PhotoelectricView extends View {
    public int height, width;
    public int animationDurationMs;
    /**
     * Wavelength in nanometres, which the energy formulas scale by 1e-9. The default 300 lies
     * outside the 380–780 band that onDraw colours, so the beam and photon come out black until it
     * is changed.
     */
    public int wavelength = 300;
    /**
     * Applied voltage in volts. Through eU it raises the energy a photon must exceed, and it also
     * sets the needle angle and the width and alpha of the arrow symbol. Clamped to 1–9999, it
     * gives the electron travel time in seconds.
     */
    public double voltage;
    /**
     * While true, animationTick keeps reposting itself and onDraw draws and fades the sprites.
     */
    public boolean animating;
    public boolean pending;
    /**
     * Horizontal centres in pixels of the photon and electron sprites. The movement animators
     * write them, and onSizeChanged resets them to the animators' start values.
     */
    public float photonX, electronX;
    /**
     * Scaled to the view in onSizeChanged, so they are null until a positive size has been laid
     * out.
     */
    public Bitmap threeArrowsBitmap, lightOnBitmap, lightOffBitmap, electronBitmap;

    /**
     * Chooses between the voltmeter scene (bars, value text, needle, arrows) and the plain-wire
     * scene with the lamp icon.
     */
    public boolean voltageOn;
    public final Paint wavePaint = new Paint();
    public final Paint labelPaint = new Paint();
    public final Paint titlePaint = new Paint();
    public final Paint valuePaint = new Paint();
    public final Paint scaledBitmapPaint = new Paint();
    public final Paint voltmeterPaint = new Paint();
    public final Paint circuitPaint = new Paint();
    public final Paint wirePaint = new Paint();
    public final Paint shapePaint = new Paint();
    public final Paint photonPaint = new Paint();
    public final Paint electronPaint = new Paint();
    public final RectF
            sourceBounds = new RectF(),
            gridBounds = new RectF(),
            leftCircleBounds = new RectF(),
            meterBounds = new RectF(),
            leftWireBounds = new RectF(),
            middleCircleBounds = new RectF(),
            rightCircleBounds = new RectF();
    public final Path needlePath = new Path(),
            wirePath = new Path(),
            voltageTicksPath = new Path(),
            idleWirePath = new Path(),
            curvePath = new Path(),
            scalePath = new Path();
    /**
     * RGB of the current wavelength, each channel 0–255, rewritten in every onDraw and reused for
     * the beam and for the photon tint.
     */
    public final int[] channelValues = new int[3];
    /**
     * All physics constants are in SI units, so the photon energy c/(λ·1e-9)·h comes out in joules
     * and compares directly with workFunction and elementaryCharge·voltage.
     */
    public final int lightSpeed = 299792458;
    public final double workFunction = 2.88 * Math.pow(10, -19),
            elementaryCharge = 1.602176634e-19,
            planckConstant = 6.62607015e-34;
    /**
     * Last emitting state seen by emitsElectrons. It is only updated when a vibrator exists, so it
     * stays false without one.
     */
    public boolean wasEmitting = false;

    /**
     * Decoded once at construction; onDraw scales it again on every frame to the current
     * wavelength.
     */
    public final Bitmap photonBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.photon);
    /**
     * These fades are not attached to any view. They are started by hand and sampled in onDraw
     * with System.currentTimeMillis, so their timing follows the wall clock.
     */
    public final AlphaAnimation photonFadeIn = new AlphaAnimation(0, 1),
            electronFadeIn = new AlphaAnimation(0, 1),
            photonFadeOut = new AlphaAnimation(1, 0),
            electronFadeOut = new AlphaAnimation(1, 0);
    /**
     * Replaced on every tick, and holds the photon animator followed by the electron animator.
     */
    public AnimatorSet movementAnimator = new AnimatorSet();
    public final Transformation photonInTransform = new Transformation(),
            photonOutTransform = new Transformation(),
            electronInTransform = new Transformation(),
            electronOutTransform = new Transformation();
    /**
     * Created in the constructor on the thread that builds the view; animationTick is posted and
     * removed through it.
     */
    public Handler handler;
    /**
     * Null when the "vibration_switch" preference is true, which turns the emission-change buzz
     * off.
     */
    public Vibrator vibrator;
    /**
     * One cycle of the animation loop. With voltage 0 the clamp gives 1000 ms: the photon moves
     * and fades for 2000 ms, then the electron moves for 1000 ms with 333 ms fades, and the next
     * tick comes 5000 ms after this one.
     */
    public final Runnable animationTick = new Runnable() {
        @Override
        public void run() {
            if (animating) {
                // Voltage below 1 still gives 1 s, and 2.5 V gives 2500 ms. The 9999 cap keeps the
                // product at most 9,999,000, inside int range.
                animationDurationMs = (int) (MathUtils.clamp(voltage, 1, 9999) * 1000);
                // The photon fade-in covers 0–500 ms and the fade-out 1500–2000 ms, so the photon
                // has faded out exactly when its 2000 ms movement ends.
                photonFadeIn.setDuration(500);
                photonFadeOut.setDuration(500);
                // The electron fades take the first and last third of the electron travel time D,
                // so the fade-out ends at D, when the electron reaches the middle circle.
                electronFadeIn.setDuration(animationDurationMs / 3);
                electronFadeOut.setDuration(animationDurationMs / 3);
                photonFadeIn.setStartOffset(0);
                photonFadeOut.setStartOffset(1500);
                electronFadeIn.setStartOffset(0);
                electronFadeOut.setStartOffset(animationDurationMs - animationDurationMs / 3);

                // The photon starts sourceBounds.left pixels right of the lamp circle's edge and
                // ends at the cell's left edge.
                ValueAnimator photonAnimator = ValueAnimator.ofFloat(leftCircleBounds.right + sourceBounds.left, rightCircleBounds.left);
                photonAnimator.setDuration(2000);
                photonAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        photonX = (float) valueAnimator.getAnimatedValue();
                        invalidate();
                    }
                });

                // The electron runs backwards, from the cell's left edge to the right edge of the
                // middle circle.
                ValueAnimator electronAnimator = ValueAnimator.ofFloat(rightCircleBounds.left, middleCircleBounds.right);
                electronAnimator.setDuration(animationDurationMs);
                electronAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        electronX = (float) valueAnimator.getAnimatedValue();
                        invalidate();
                    }
                });

                // A new set each tick, so the finished animators of earlier ticks are not played
                // again.
                movementAnimator = new AnimatorSet();
                // The electron starts only when the photon animator finishes, in step with the
                // electron fades, which start when the photon fade-out ends.
                movementAnimator.playSequentially(photonAnimator, electronAnimator);

                movementAnimator.start();
                // start only resets a fade. The immediate getTransformation pins its start time to
                // now and marks it started, and the hasStarted checks in onDraw depend on that.
                photonFadeIn.start();
                photonFadeOut.start();
                photonFadeIn.getTransformation(System.currentTimeMillis(), photonInTransform);
                photonFadeOut.getTransformation(System.currentTimeMillis(), photonOutTransform);
                // The end callback fires from a getTransformation call in onDraw once the fade-out
                // expires, about 2000 ms in, so the electron fades begin together with the
                // electron movement.
                photonFadeOut.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Same start-then-sample pattern as the photon fades, so both electron
                        // fades count their offsets from this moment.
                        electronFadeIn.start();
                        electronFadeIn.getTransformation(System.currentTimeMillis(), electronInTransform);
                        electronFadeOut.start();
                        electronFadeOut.getTransformation(System.currentTimeMillis(), electronOutTransform);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                // The cycle period is the photon travel, the electron travel and a 2000 ms pause.
                // The animating check above and removeCallbacks in setAnimating end the loop.
                handler.postDelayed(animationTick, 2000 + animationDurationMs + 2000);
            }
        }
    };

    /**
     * Paints get fixed styles here; colours that depend on wavelength or voltage are set in
     * onDraw.
     */
    public PhotoelectricView(Context context) {
        super(context);
        voltageOn = false;
        wavePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        wavePaint.setStrokeWidth(2);
        labelPaint.setStrokeWidth(2);
        labelPaint.setStyle(Paint.Style.STROKE);
        labelPaint.setColor(getResources().getColor(R.color.colorText));
        // Text sizes are multiplied by display density, so 12 and 21 act as density-independent
        // sizes.
        labelPaint.setTextSize(12 * getResources().getDisplayMetrics().density);
        titlePaint.setStrokeWidth(2);
        titlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        titlePaint.setColor(getResources().getColor(R.color.colorText));
        titlePaint.setTextSize(21 * getResources().getDisplayMetrics().density);
        valuePaint.setStrokeWidth(3);
        valuePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        valuePaint.setColor(Color.BLACK);
        valuePaint.setTextSize(21 * getResources().getDisplayMetrics().density);
        voltmeterPaint.setStrokeWidth(6);
        voltmeterPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        voltmeterPaint.setColor(Color.BLACK);
        shapePaint.setStrokeWidth(6);
        shapePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        wirePaint.setStrokeWidth(12);
        wirePaint.setStyle(Paint.Style.STROKE);
        wirePaint.setColor(Color.BLACK);
        circuitPaint.setStrokeWidth(12);
        circuitPaint.setStyle(Paint.Style.STROKE);
        circuitPaint.setColor(getResources().getColor(R.color.colorExperimentVariety3));
        // Both sprite paints start fully transparent, so the sprites stay hidden until a fade
        // writes an alpha.
        photonPaint.setAlpha(0);
        electronPaint.setAlpha(0);
        pending = false;
        animating = false;
        handler = new Handler();
        // The preference defaults to false, so a vibrator is fetched unless the switch is on.
        if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("vibration_switch", false)) {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
        this.setKeepScreenOn(true);
    }

    public final boolean emitsElectrons() {
        // At 300 nm, c/λ·h ≈ 6.62e-19 J against 2.88e-19 J, so electrons leave at 0 V and stop
        // above roughly 2.34 V. At 0 V, emission stops above about 690 nm. The comparison is
        // strict, so equal energies count as no emission.
        boolean result = lightSpeed / (wavelength * Math.pow(10, -9)) * planckConstant > workFunction + (elementaryCharge * voltage);
        //vibration test
        if (wasEmitting!=result && vibrator != null) {
            // Vibrates for 100 ms only when the result differs from the last one, so repeated
            // calls with the same result stay silent. VibrationEffect needs API 26, so older
            // systems use the duration overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(100);
            }
            wasEmitting = result;
        }
        return result;
    }

    /**
     * Posting runs the first tick soon. removeCallbacks drops the pending next tick, while
     * animations already started keep running until they end.
     */
    public void setAnimating(boolean state) {
        animating = state;
        if (state) {
            handler.post(animationTick);
        } else
            handler.removeCallbacks(animationTick);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(getResources().getColor(R.color.background));
        // The saved state is restored right after the needle, which is drawn translated and
        // rotated.
        canvas.save();
        final double factor;
        double r;
        double g;
        double b;
        // Piecewise linear map from wavelength to RGB across 380–780 nm. For example, 550 nm falls
        // in 510–580, giving r = 40/70 ≈ 0.571, g = 1 and b = 0. Anything outside the band gives
        // black.
        final int w = wavelength;
        // Colour
        if (w >= 380 && w < 440) {
            r = -(w - 440) / 60.0;
            g = 0;
            b = 1;
        } else if (w >= 440 && w < 490) {
            r = 0;
            g = (w - 440) / 50.0;
            b = 1;
        } else if (w >= 490 && w < 510) {
            r = 0;
            g = 1;
            b = -(w - 510) / 20.0;
        } else if (w >= 510 && w < 580) {
            r = (w - 510) / 70.0;
            g = 1;
            b = 0;
        } else if (w >= 580 && w < 645) {
            r = 1;
            g = -(w - 645) / 65.0;
            b = 0;
        } else if (w >= 645 && w < 781) {
            r = 1;
            g = 0;
            b = 0;
        } else {
            r = 0;
            g = 0;
            b = 0;
        }
        // Intensity correction
        if (w >= 380 && w < 420) {
            // Dims the short end of the range: 380 nm gives 0.3 and 400 nm gives 0.3 + 0.7·20/40 =
            // 0.65, while 420–700 nm stay at 1.
            factor = 0.3 + 0.7 * (w - 380) / (420 - 380);
        } else if (w >= 420 && w < 701) {
            factor = 1.0;
        } else if (w >= 701 && w < 781) {
            // Dims the long end the same way: 740 nm gives 0.3 + 0.7·40/80 = 0.65, and 780 nm
            // gives 0.3.
            factor = 0.3 + 0.7 * (780 - w) / (780 - 700);
        } else {
            factor = 0.0;
        }

        // Each channel becomes round(255·(c·factor)^0.8), so 550 nm yields (163, 255, 0).
        channelValues[0] = r == 0 ? 0 : (int) Math.round(255 * Math.pow(r * factor, 0.8));
        channelValues[1] = g == 0 ? 0 : (int) Math.round(255 * Math.pow(g * factor, 0.8));
        channelValues[2] = b == 0 ? 0 : (int) Math.round(255 * Math.pow(b * factor, 0.8));

        // Alpha 50 keeps the beam triangle translucent over the scene.
        wavePaint.setColor(Color.argb(50, channelValues[0], channelValues[1], channelValues[2]));
        canvas.drawPath(curvePath, wavePaint);
        //Wavelength and work function text
        canvas.drawText(getResources().getString(R.string.exp_wavelength) + ": "
                        + " " + wavelength + " "
                        + getResources().getString(R.string.unit_nano_m)
                        + "\t\t\t"
                        + getResources().getString(R.string.exp_work_function) + ": "
                        + " " + workFunction + " "
                        + getResources().getString(R.string.unit_J)
                , gridBounds.right * 3f / 2f
                , height - 30
                , titlePaint);
        //light hidden by grid
        shapePaint.setColor(getResources().getColor(R.color.colorExperimentVariety));
        // The thin rectangle under the source runs from the source's bottom edge down to 90% of
        // the height.
        canvas.drawRect(gridBounds, shapePaint);
        //circles
        shapePaint.setColor(getResources().getColor(R.color.colorExperimentPrimaryDark));
        canvas.drawOval(sourceBounds, shapePaint);
        canvas.drawOval(rightCircleBounds, shapePaint);
        shapePaint.setColor(getResources().getColor(R.color.colorExperimentAccentPrimary));
        canvas.drawOval(leftCircleBounds, shapePaint);
        //wires
        canvas.drawOval(leftWireBounds, wirePaint);
        canvas.drawOval(middleCircleBounds, wirePaint);
        canvas.drawPath(wirePath, wirePaint);
        // wirePath leaves a gap across the cell's width in the bottom wire. It is filled either by
        // the two unequal bars and the value label, or by a straight idle wire.
        if (voltageOn) {
            canvas.drawPath(voltageTicksPath, wirePaint);
            canvas.drawText("U = " + voltage
                            + " " + getResources().getString(R.string.unit_V)
                    , rightCircleBounds.right + width / 80
                    , gridBounds.bottom - height / 10 + (gridBounds.bottom - gridBounds.top) / 5f
                    , valuePaint);
        } else
            canvas.drawPath(idleWirePath, wirePaint);
        if (voltageOn) {
            // The labels sit above the left and right scale ticks, and the needle maps 0 V to 0°
            // and 3 V to 180°.
            canvas.drawText("0 " + getResources().getString(R.string.unit_V)
                    , meterBounds.left + 2 * (meterBounds.right - meterBounds.left) / 20
                    , meterBounds.top - (meterBounds.top - meterBounds.bottom) * 17f / 20f
                    , labelPaint);
            canvas.drawText("3 " + getResources().getString(R.string.unit_V)
                    , meterBounds.left + 15 * (meterBounds.right - meterBounds.left) / 20
                    , meterBounds.top - (meterBounds.top - meterBounds.bottom) * 17f / 20f
                    , labelPaint);
            //meter scale
            canvas.drawPath(scalePath, voltmeterPaint);
            //meter rectangle
            canvas.drawRect(meterBounds, wirePaint);
            //meter needle
            canvas.translate((meterBounds.left + meterBounds.right) / 2, meterBounds.bottom);
            final double photonEnergy = lightSpeed / (wavelength * Math.pow(10, -9)) * planckConstant;
            // The angle is the electrons' kinetic energy in eV times 60. For example, 300 nm at 1
            // V gives (6.62e-19 − 2.88e-19 − 1.602e-19)/1.602e-19 ≈ 1.34 eV, so about 80°.
            double angle = ((photonEnergy - workFunction) - voltage * elementaryCharge) / elementaryCharge * 60;
            // Below the threshold the needle rests at 0°.
            if (angle <= 0) angle = 0;
            // The origin was moved to the meter's bottom centre, and the needle runs from there to
            // (−h/5, 0), pointing left. Positive canvas rotation turns it clockwise, so it points
            // straight up at 90° and right at 180°.
            canvas.rotate((float) angle);
            canvas.drawPath(needlePath, circuitPaint);
            canvas.restore();

            //three-arrow symbol between middle and right circle, scaled by voltage / 3
            int arrowsWidth = Math.round((rightCircleBounds.left
                    - middleCircleBounds.right
                    - width / 90f)
                    * ((float) voltage / 3));
            // The arrow symbol fills voltage/3 of the gap between the middle circle and the cell,
            // less w/90, so 1.5 V fills half of it. Zero or negative voltage gives a width that
            // createScaledBitmap rejects, so the symbol is skipped.
            if (arrowsWidth > 0) {
                // Alpha grows by 102 per volt and reaches the 255 cap at 2.5 V.
                scaledBitmapPaint.setAlpha((int) Math.min(102 * voltage, 255));
                Bitmap bitmap = Bitmap.createScaledBitmap(threeArrowsBitmap, arrowsWidth, threeArrowsBitmap.getHeight(), true);
                // Centred horizontally in the gap and lifted 10 px above the cell's top.
                canvas.drawBitmap(bitmap,
                        (rightCircleBounds.left + middleCircleBounds.right) / 2
                                - bitmap.getWidth() / 2,
                        rightCircleBounds.top - 10,
                        scaledBitmapPaint);
            }
        } else {
            //symbolic representation of voltmeter being off
            canvas.drawLine((meterBounds.left + meterBounds.right) / 2,
                    meterBounds.bottom,
                    (meterBounds.left + meterBounds.right) / 2,
                    meterBounds.top,
                    wirePaint);
            //symbolic representation if electrons emitted or not
            if (emitsElectrons()) {
                // Draws the lamp icon from the same emitsElectrons result, and that call can also
                // trigger the vibration. In this branch the vertical line above closes the gap
                // wirePath leaves between the meter's bottom and top ends.
                canvas.drawBitmap(lightOnBitmap,
                        (meterBounds.left + meterBounds.right) / 2,
                        (meterBounds.top + meterBounds.bottom) / 2 - lightOnBitmap.getHeight() / 2,
                        null);
            } else {
                canvas.drawBitmap(lightOffBitmap,
                        (meterBounds.left + meterBounds.right) / 2,
                        (meterBounds.top + meterBounds.bottom) / 2 - lightOffBitmap.getHeight() / 2,
                        null);
            }
        }
        // The colour filter multiplies the photon bitmap's colours by the wavelength colour and
        // adds nothing, tinting the photon like the beam.
        photonPaint.setColorFilter(new LightingColorFilter(Color.argb(255, channelValues[0], channelValues[1], channelValues[2]), 0));
        // The fades are sampled here by wall-clock time. invalidate requests another frame while a
        // fade runs, because nothing else redraws the view for them.
        if (animating) {
            /*photon*/
            if (photonFadeIn.hasStarted() && !photonFadeIn.hasEnded()) {
                photonFadeIn.getTransformation(System.currentTimeMillis(), photonInTransform);
                photonPaint.setAlpha((int) (photonInTransform.getAlpha() * 255));
                invalidate();
            }
            // Requiring the fade-in to have ended keeps the two photon fades from both writing the
            // alpha.
            if (photonFadeOut.hasStarted() && photonFadeIn.hasEnded() && !photonFadeOut.hasEnded()) {
                photonFadeOut.getTransformation(System.currentTimeMillis(), photonOutTransform);
                photonPaint.setAlpha((int) (photonOutTransform.getAlpha() * 255));
                invalidate();
            }
            // The photon is stretched to wavelength/3 pixels wide (100 px at 300 nm) and half the
            // resource's height, then centred on photonX at the cell's mid-height.
            Bitmap bitmap = Bitmap.createScaledBitmap(photonBitmap, wavelength / 3, photonBitmap.getHeight() / 2, true);
            canvas.drawBitmap(bitmap,
                    photonX - bitmap.getWidth() / 2,
                    (rightCircleBounds.top + rightCircleBounds.bottom) / 2 - bitmap.getHeight() / 2,
                    photonPaint);
            /*electrons*/
            if (emitsElectrons()) {
                // The electron is drawn only while the current wavelength and voltage emit, so
                // changing either during a cycle can hide or reveal it. Its fades only advance
                // after the photon fade-out has ended.
                if (electronFadeIn.hasStarted() && photonFadeOut.hasEnded() && !electronFadeIn.hasEnded()) {
                    electronFadeIn.getTransformation(System.currentTimeMillis(), electronInTransform);
                    electronPaint.setAlpha((int) (electronInTransform.getAlpha() * 255));
                    invalidate();
                }
                if (electronFadeOut.hasStarted() && electronFadeIn.hasEnded() && !electronFadeOut.hasEnded()) {
                    electronFadeOut.getTransformation(System.currentTimeMillis(), electronOutTransform);
                    electronPaint.setAlpha((int) (electronOutTransform.getAlpha() * 255));
                    invalidate();
                }
                canvas.drawBitmap(electronBitmap,
                        electronX - electronBitmap.getWidth() / 2,
                        (rightCircleBounds.bottom + rightCircleBounds.top) / 2 - electronBitmap.getHeight() / 2,
                        electronPaint);
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        height = h;
        width = w;
        // A zero size skips layout, so the divisions and createScaledBitmap never get zero
        // dimensions; the other branch only logs the size.
        if (h > 0 && w > 0) {
            // The paths are rewound before being rebuilt, so a second size change does not append
            // to the old geometry.
            needlePath.rewind();
            wirePath.rewind();
            voltageTicksPath.rewind();
            idleWirePath.rewind();
            curvePath.rewind();
            scalePath.rewind();
            /*source of light/ photoelectric cell*/
            sourceBounds.left = 50;
            sourceBounds.top = 50;
            // With w = 1000 and h = 600: the source is (50, 50, 100, 300), the lamp circle (80,
            // 100, 95, 150), the stand (70, 300, 80, 540) and the meter (700, 240, 900, 360).
            // Several terms use integer division, so odd sizes round down.
            sourceBounds.right = (w) / 10;
            sourceBounds.bottom = (h) * 5 / 10;
            leftCircleBounds.left = sourceBounds.right * 16f / 20;
            leftCircleBounds.top = (sourceBounds.bottom - sourceBounds.top) * 2f / 5;
            leftCircleBounds.right = sourceBounds.right * 19f / 20;
            leftCircleBounds.bottom = (sourceBounds.bottom - sourceBounds.top) * 3f / 5;
            gridBounds.left = (sourceBounds.left + sourceBounds.right) / 2 - w / 200;
            gridBounds.top = (h) * 5 / 10;
            gridBounds.right = (sourceBounds.left + sourceBounds.right) / 2 + w / 200;
            gridBounds.bottom = (h) * 9 / 10;
            /*meter*/
            meterBounds.left = (w) * 7 / 10;
            meterBounds.top = (h) * 4 / 10;
            meterBounds.right = (w) * 9 / 10;
            meterBounds.bottom = (h) * 6 / 10;
            /*stop watch needle*/
            needlePath.lineTo((h) * 4 / 10 - (h) * 6 / 10, 0);
            /*wire*/
            leftWireBounds.left = meterBounds.left - 3 * w / 10;
            // Continuing the example: the loop is (400, 40, 700, 210), the middle circle (538, 63,
            // 562, 178.5) and the cell (672, 100, 700, 150). The cell shares the lamp circle's
            // vertical span, so the beam and sprites line up with it.
            leftWireBounds.top = leftCircleBounds.top - h / 10;
            leftWireBounds.right = meterBounds.left;
            leftWireBounds.bottom = leftCircleBounds.bottom + h / 10;
            middleCircleBounds.left = (leftWireBounds.left + leftWireBounds.right) / 2 - w / 80;
            middleCircleBounds.top = 6f * leftWireBounds.bottom / 20;
            middleCircleBounds.right = (leftWireBounds.left + leftWireBounds.right) / 2 + w / 80;
            middleCircleBounds.bottom = 17f * leftWireBounds.bottom / 20;
            rightCircleBounds.left = 48f * leftWireBounds.right / 50;
            rightCircleBounds.top = leftCircleBounds.top;
            rightCircleBounds.right = 50f * leftWireBounds.right / 50;
            rightCircleBounds.bottom = leftCircleBounds.bottom;
            // The bottom wire at 0.8·h runs from the middle circle to the cell and breaks across
            // the cell. It continues to the meter and breaks across the meter, then climbs to the
            // loop's mid-height and joins the loop's right edge.
            wirePath.moveTo((middleCircleBounds.left + middleCircleBounds.right) / 2,
                    middleCircleBounds.bottom);
            wirePath.lineTo((middleCircleBounds.left + middleCircleBounds.right) / 2,
                    gridBounds.bottom - h / 10);
            wirePath.lineTo(rightCircleBounds.left,
                    gridBounds.bottom - h / 10);
            wirePath.moveTo(rightCircleBounds.right,
                    gridBounds.bottom - h / 10);
            wirePath.lineTo((meterBounds.left + meterBounds.right) / 2,
                    gridBounds.bottom - h / 10);
            wirePath.lineTo((meterBounds.left + meterBounds.right) / 2,
                    meterBounds.bottom);
            wirePath.moveTo((meterBounds.left + meterBounds.right) / 2,
                    meterBounds.top);
            wirePath.lineTo((meterBounds.left + meterBounds.right) / 2,
                    (leftWireBounds.top + leftWireBounds.bottom) / 2);
            wirePath.lineTo(leftWireBounds.right,
                    (leftWireBounds.top + leftWireBounds.bottom) / 2);
            //voltage lines drawn when voltage is applied
            voltageTicksPath.moveTo(
                    rightCircleBounds.left,
                    gridBounds.bottom - h / 10 - (gridBounds.bottom - gridBounds.top) / 8f);
            // Two vertical bars sit on the bottom wire at the cell's left and right x. The right
            // bar is twice as long, ±1/4 against ±1/8 of the stand height.
            voltageTicksPath.lineTo(
                    rightCircleBounds.left,
                    gridBounds.bottom - h / 10 + (gridBounds.bottom - gridBounds.top) / 8f);
            voltageTicksPath.moveTo(
                    rightCircleBounds.right,
                    gridBounds.bottom - h / 10 - (gridBounds.bottom - gridBounds.top) / 4f);
            voltageTicksPath.lineTo(
                    rightCircleBounds.right,
                    gridBounds.bottom - h / 10 + (gridBounds.bottom - gridBounds.top) / 4f);
            //wire that does not lead to meter drawn when no voltage is applied
            idleWirePath.moveTo(
                    rightCircleBounds.left,
                    gridBounds.bottom - h / 10);
            // Bridges the cell-width gap in the bottom wire when no voltage is applied.
            idleWirePath.lineTo(rightCircleBounds.right,
                    gridBounds.bottom - h / 10);
            /*light curve*/
            curvePath.moveTo(leftCircleBounds.right,
                    (leftCircleBounds.top + leftCircleBounds.bottom) / 2);
            // The beam triangle runs from the lamp circle's right middle to the cell's centre x,
            // spanning the lamp circle's height there.
            curvePath.lineTo((rightCircleBounds.left + rightCircleBounds.right) / 2,
                    leftCircleBounds.top);
            curvePath.lineTo((rightCircleBounds.left + rightCircleBounds.right) / 2,
                    leftCircleBounds.bottom);
            curvePath.close();
            /*meter scale*/
            scalePath.moveTo(meterBounds.left + 2 * (meterBounds.right - meterBounds.left) / 20,
                    meterBounds.top - (meterBounds.top - meterBounds.bottom) * 1f / 5f);
            // Three ticks are drawn: a slanted one near the left, a vertical one in the middle and
            // a mirrored slanted one near the right. Subtracting the negative span top − bottom
            // places each tick below the meter's top edge.
            scalePath.lineTo(meterBounds.left + 5 * (meterBounds.right - meterBounds.left) / 20,
                    meterBounds.top - (meterBounds.top - meterBounds.bottom) * 1f / 2f);
            scalePath.moveTo((meterBounds.left + meterBounds.right) / 2,
                    meterBounds.top - (meterBounds.top - meterBounds.bottom) * 2f / 20f);
            scalePath.lineTo((meterBounds.left + meterBounds.right) / 2,
                    meterBounds.top - (meterBounds.top - meterBounds.bottom) * 9f / 20f);
            scalePath.moveTo(meterBounds.left + 18 * (meterBounds.right - meterBounds.left) / 20,
                    meterBounds.top - (meterBounds.top - meterBounds.bottom) * 1f / 5f);
            scalePath.lineTo(meterBounds.left + 15 * (meterBounds.right - meterBounds.left) / 20,
                    meterBounds.top - (meterBounds.top - meterBounds.bottom) * 1f / 2f);

            // The bitmaps are decoded and scaled again on each valid size change, so they match
            // the new size.
            threeArrowsBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.three_arrows),
                    Math.round(w / 10f),
                    Math.round(h / 10f),
                    true);
            // Resets the sprites to the animators' start values, so a new layout does not leave
            // them at stale coordinates.
            photonX = leftCircleBounds.right + sourceBounds.left;
            electronX = rightCircleBounds.left;

            // Portrait uses w/10 by h/12 lamp icons; other orientations use w/7 by h/7.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                lightOffBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                        R.drawable.light_off),
                        Math.round(w / 10f),
                        Math.round(h / 12f),
                        true);
                lightOnBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                        R.drawable.light_on),
                        Math.round(w / 10f),
                        Math.round(h / 12f),
                        true);
            } else {
                lightOffBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                        R.drawable.light_off),
                        Math.round(w / 7f),
                        Math.round(h / 7f),
                        true);
                lightOnBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                        R.drawable.light_on),
                        Math.round(w / 7f),
                        Math.round(h / 7f),
                        true);
            }

            // Both sides use w/35, so the electron stays square.
            electronBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.electron),
                    Math.round(w / 35f),
                    Math.round(w / 35f),
                    true);
        } else {
            // report the invalid size to Crashlytics
            Context context = getContext();
            FirebaseAnalytics.getInstance(context);
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            PreferenceManager.getDefaultSharedPreferences(context);
            // width and height already hold the new values here, so the log records the rejected
            // size.
            crashlytics.log("E/Custom:" + "ERROR:" + "width: " + width + " height: " + height);
        }
    }
}
