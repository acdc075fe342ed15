/*
 * Animates a one-dimensional collision between two cars on a track and labels each car's mass,
 * velocity and momentum below it. onSizeChanged lays out the track box, rebuilds both CarSprite
 * objects and sizes the text, and it calls reset whenever no animation is running. reset places
 * the cars and picks colours for the current elastic or inelastic mode. While running is true,
 * updateTask moves the cars every 20 ms, detects contact once, computes the post-collision
 * velocities and posts soundTask. onDraw renders the shared state that these methods update.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.DynamicLayout;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.view.View;

import com.branobex.physicsapp.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

//Animated view of a collision between two cars
public class CollisionView extends View {
    public DynamicLayout leftLayout, rightLayout;
    public SpannableStringBuilder leftText, rightText;
    public final TextPaint boxPaint = new TextPaint(),
                            leftPaint = new TextPaint(),
                            rightPaint = new TextPaint();
    public final Paint textPaint = new Paint();
    public final RectF boxRect = new RectF();
    public CarSprite leftCar, rightCar;
    public Vibrator vibrator;
    public SoundPool soundPool;
    /**
     * Masses serve as kg in the physics and as a pixel scale for layout: each car's contact reach,
     * start offset and exit margin are multiples of its mass.
     */
    public int leftMass, rightMass, collisionSoundId, viewHeight, viewWidth;
    public long lastFrameTime;
    /**
     * Velocities are in m/s; leftX and rightX are pixel positions, advanced at 10 pixels per
     * second for each 1 m/s.
     */
    public float leftVelocity, rightVelocity, leftMomentum, rightMomentum, leftNewVelocity, rightNewVelocity, leftX, rightX;
    /**
     * collided is set at the first contact of a run and cleared only by reset, so the contact test
     * fires once per run.
     */
    public boolean collided, elastic, muted;
    public Handler handler;
    public double internalEnergy;
    public boolean running;

    /**
     * Releases any existing pool before replacing it, and builds a new pool and loads the crash
     * sound only when not muted; the sound id is what soundTask later plays.
     */
    public final void loadSound() {
        if (soundPool != null) soundPool.release();

        if (!muted) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                soundPool = new SoundPool.Builder().build();
            else soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            collisionSoundId = soundPool.load(getContext(), R.raw.car_crash, 1);
        }
    }



    public CollisionView(Context context) {
        super(context);
        boxPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        boxPaint.setColor(getResources().getColor(R.color.colorText));
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setColor(getResources().getColor(R.color.colorText));
        textPaint.setTextSize(36);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
        rightPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        leftPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The Handler binds to the constructing thread's looper; both updateTask and soundTask are
        // run through it.
        handler = new Handler();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // muted is assigned from preferences only here, so a preference change applies to a newly
        // created view.
        muted = preferences.getBoolean("mute_switch", false);
        boolean vibrate = preferences.getBoolean("vibration_switch", false);
        loadSound();
        if(!vibrate) vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    public final void reset() {
        if (soundPool != null) soundPool.release();

        setKeepScreenOn(false);
        internalEnergy = 0;
        collided = false;
        // Dropping pending callbacks and clearing running stops the frame loop, so no queued step
        // moves the cars after they are repositioned.
        handler.removeCallbacks(updateTask);
        running = false;

        // A stationary car is placed inside the view 3·mass from its edge, and a moving car starts
        // off screen 2·mass beyond it; e.g. leftMass 10 moving gives leftX −20, and rightMass 10
        // at rest in a 1080 px view gives rightX 1050.
        if (Math.abs(rightVelocity) + Math.abs(leftVelocity) == 0) {
            leftX = 3 * leftMass;
            rightX = viewWidth - 3 * rightMass;
        } else if (leftVelocity == 0) {
            leftX = 3 * leftMass;
            rightX = viewWidth + 2 * rightMass;
        } else if (rightVelocity == 0) {
            leftX = -2 * leftMass;
            rightX = viewWidth - 3 * rightMass;
        } else {
            leftX = -2 * leftMass;
            rightX = viewWidth + 2 * rightMass;
        }
        // The cars exist only after onSizeChanged, so before the first layout reset updates just
        // the numbers.
        if (leftCar != null && rightCar != null) {
            leftCar.setCurrentXValue(leftX); rightCar.setCurrentXValue(rightX);
            leftCar.setMass(leftMass); rightCar.setMass(rightMass);
            leftCar.joined = false;
            rightCar.joined = false;
        }
        // Elastic and inelastic runs use different paint colours and car appearances; the paints
        // only supply the colour of each car's heading.
        if (elastic) {
            rightPaint.setColor(getResources().getColor(R.color.colorExperimentAccentPrimary));
            leftPaint.setColor(getResources().getColor(R.color.colorExperimentVariety));
            if (leftCar != null && rightCar != null) {
                leftCar.setAppearance(false, true);
                rightCar.setAppearance(true, true);
            }
        } else {
            rightPaint.setColor(getResources().getColor(R.color.colorExperimentPrimaryDark));
            leftPaint.setColor(getResources().getColor(R.color.colorExperimentVariety2));
            if (leftCar != null && rightCar != null) {
                leftCar.setAppearance(false, false);
                rightCar.setAppearance(true, false);
            }
        }
        invalidate();
        // Called after collided is cleared, so the momenta shown are the pre-collision products of
        // mass and velocity.
        updateMomentum();
    }

    public final void updateMomentum() {
        if (collided) {
            // After contact, momentum is rounded to two decimals to match the rounded velocities
            // shown beside it.
            leftMomentum = roundTo(leftNewVelocity * leftMass, 2);
            rightMomentum = roundTo(rightNewVelocity * rightMass, 2);
        } else {
            leftMomentum = leftVelocity * leftMass;
            rightMomentum = rightVelocity * rightMass;
        }
    }

    /**
     * Rounds half up via the float's decimal string rather than its binary value, so 2.675f
     * becomes "2.675" and then 2.68 instead of 2.67.
     */
    public final float roundTo(float num, int numOfDecimals) {
        BigDecimal bigDecimal = new BigDecimal(Float.toString(num));
        bigDecimal = bigDecimal.setScale(numOfDecimals, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.floatValue();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Relies on onSizeChanged having created the cars, the text builders and their layouts
        // before the first draw.
        canvas.drawColor(getResources().getColor(R.color.background));
        canvas.drawRect(boxRect, boxPaint);

        leftCar.draw(canvas); rightCar.draw(canvas);

        // The text is rebuilt every frame; the DynamicLayouts built over these builders reflow
        // when their content changes.
        leftText.clear();
        // The colour is printed as eight hex digits ARGB and the first two are dropped, so
        // 0xFF3F51B5 gives "3F51B5" for the font tag.
        String formattedColorCode = String.format("%X", leftPaint.getColor()).substring(2);
        // The flag-taking fromHtml overload exists only from API 24, so older releases use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            leftText.append(Html.fromHtml(String.format(HtmlUtils.newBuilder("<font color=\"#%s\">")
                            .append(getResources().getString(R.string.exp_left_car))
                            .append("</font><br>").toString(),
                formattedColorCode), Html.FROM_HTML_MODE_LEGACY));
        else leftText.append(Html.fromHtml(String.format(HtmlUtils.newBuilder("<font color=\"#%s\">")
                            .append(getResources().getString(R.string.exp_left_car))
                            .append("</font><br>").toString(),
                formattedColorCode)));
        leftText.append(getResources().getString(R.string.exp_mass)).append(":  ").append(String.valueOf(leftMass)).
                append(" ").append(getResources().getString(R.string.unit_kg)).append("\n");
        // Before contact the initial velocity is shown; after contact the computed new velocity
        // takes its place.
        if (collided) {
            leftText.append(getResources().getString(R.string.exp_new_velocity)).append(":  ").append(String.valueOf(leftNewVelocity)).
                    append(getResources().getString(R.string.unit_m_s)).append("\n");
        } else
            leftText.append(getResources().getString(R.string.exp_velocity)).append(":  ").append(String.valueOf(leftVelocity)).
                    append(" ").append(getResources().getString(R.string.unit_m_s)).append("\n");
        leftText.append(getResources().getString(R.string.name_momentum)).append(":  ").append(String.valueOf(leftMomentum)).
                append(" ").append(getResources().getString(R.string.unit_N_s)).append("\n");

        rightText.clear();
        formattedColorCode = String.format("%X", rightPaint.getColor()).substring(2);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            rightText.append(Html.fromHtml(String.format(HtmlUtils.newBuilder("<font color=\"#%s\">")
                            .append(getResources().getString(R.string.exp_right_car))
                            .append("</font><br>").toString(),
                    formattedColorCode), Html.FROM_HTML_MODE_LEGACY));
        else rightText.append(Html.fromHtml(String.format(HtmlUtils.newBuilder("<font color=\"#%s\">")
                            .append(getResources().getString(R.string.exp_right_car))
                            .append("</font><br>").toString(),
                formattedColorCode)));
        rightText.append(getResources().getString(R.string.exp_mass)).append(":  ").append(String.valueOf(rightMass)).
                append(" ").append(getResources().getString(R.string.unit_kg)).append("\n");
        if (collided) {
            rightText.append(getResources().getString(R.string.exp_new_velocity)).append(":  ").append(String.valueOf(rightNewVelocity)).
                    append(getResources().getString(R.string.unit_m_s)).append("\n");
        } else
            rightText.append(getResources().getString(R.string.exp_velocity)).append(":  ").append(String.valueOf(rightVelocity)).
                    append(" ").append(getResources().getString(R.string.unit_m_s)).append("\n");
        rightText.append(getResources().getString(R.string.name_momentum)).append(":  ").append(String.valueOf(rightMomentum)).
                append(" ").append(getResources().getString(R.string.unit_N_s)).append("\n");

        // The internal-energy line sits higher relative to the height in landscape (1/12) than in
        // portrait (1/15).
        int y = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ?
                viewHeight / 12 : viewHeight / 15;
        // Only inelastic runs convert kinetic energy, so the line is drawn just for them, rounded
        // half up to two decimals.
        if(!elastic) canvas.drawText(getResources().getString(R.string.exp_internal_energy) + ": " +
                new BigDecimal(Double.toString(internalEnergy)).setScale(2, RoundingMode.HALF_UP).floatValue()
                + " " + getResources().getString(R.string.unit_J),
                viewWidth / 2, y, textPaint);
        canvas.save();
        // Both text blocks start just below the box with a margin of 1/200 of the width, e.g. 5 px
        // in a 1080 px view (integer division).
        canvas.translate(viewWidth / 200, boxRect.bottom + viewWidth / 200);
        leftLayout.draw(canvas);
        canvas.restore();
        canvas.save();
        // The right block spans the full width with opposite alignment, so shifting it left gives
        // it the same margin from the right edge.
        canvas.translate(-viewWidth / 200, boxRect.bottom + viewWidth / 200);
        rightLayout.draw(canvas);
        canvas.restore();
    }

    public final Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            if (running) {
                long now = System.currentTimeMillis();
                // The step uses the time since lastFrameTime, so that field must be set just
                // before the task is first posted or the first step jumps.
                float elapsedSeconds = ((float)(now - lastFrameTime)) / 1000;
                // Contact is when the cars' reaches meet: 2·mass on each side for elastic runs and
                // 1·mass for inelastic ones.
                if ((elastic && (leftX + 2 * leftMass >= rightX - 2 * rightMass && !collided)) ||
                        (!elastic && (leftX + 1 * leftMass >= rightX - 1 * rightMass && !collided))) {
                    collided = true;
                    if(elastic) {
                        // Standard one-dimensional elastic result; equal masses 2 and 2 at +5 and
                        // −5 m/s give left ((−10−5)·2+10)/4 = −5 and right ((10+5)·2−10)/4 = 5,
                        // swapping velocities.
                        leftNewVelocity = roundTo(((rightVelocity * 2 - leftVelocity) * rightMass + leftMass * leftVelocity)
                                / (leftMass + rightMass), 2);
                        rightNewVelocity = roundTo(((leftVelocity * 2 - rightVelocity) * leftMass + rightMass * rightVelocity)
                                / (leftMass + rightMass), 2);
                    } else {
                        // Both cars take the common velocity (m1v1+m2v2)/(m1+m2); with masses 2
                        // and 2 at +5 and −5 it is 0, and the sprites are marked joined.
                        leftNewVelocity = rightNewVelocity =
                                roundTo(((leftMass * leftVelocity) + (rightMass * rightVelocity)) / (leftMass + rightMass), 2);
                        leftCar.joined = rightCar.joined = true;
                        // Kinetic energy lost is ½·m1m2/(m1+m2)·(v1−v2)²; the example above gives
                        // 0.5·1·100 = 50 J.
                        internalEnergy = 0.5 * ((float) leftMass * rightMass / ((float) leftMass + rightMass))
                                * Math.pow((leftVelocity - rightVelocity), 2);
                    }
                    updateMomentum();
                    // Posted rather than called, so sound and vibration start after this frame
                    // step returns.
                    handler.post(soundTask);
                }
                if (collided) {
                    // Position advances velocity·seconds·10; at 5 m/s a 20 ms frame moves a car 1
                    // px.
                    leftX += leftNewVelocity * elapsedSeconds * 10;
                    rightX += rightNewVelocity * elapsedSeconds * 10;
                    // The loop ends only when both cars are at least 4·mass beyond either edge.
                    if ((leftX + 4 * leftMass <= 0 || leftX - 4 * leftMass >= viewWidth) &&
                            (rightX + 4 * rightMass <= 0 || rightX - 4 * rightMass >= viewWidth))
                        running = false;
                } else {
                    leftX += leftVelocity * elapsedSeconds * 10;
                    rightX += rightVelocity * elapsedSeconds * 10;
                }
                leftCar.setCurrentXValue(leftX); rightCar.setCurrentXValue(rightX);
                lastFrameTime = now;
                invalidate();
                // Reposting after 20 ms gives about 50 frames per second while running stays true.
                handler.postDelayed(updateTask, 20);
            }
        }
    };

    /**
     * Plays the loaded crash sound at full volume, once, at normal rate, and vibrates for 100 ms
     * when a vibrator is held.
     */
    public final Runnable soundTask = new Runnable() {
        @Override
        public void run() {
            if (soundPool != null)
                soundPool.play(collisionSoundId, 1, 1, 1, 0, 1);
            if (vibrator != null)
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // VibrationEffect exists from API 26; older releases use the millisecond
                    // overload.
                    vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                } else vibrator.vibrate(100);
        }
    };

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = h; viewWidth = w;

        // The box spans from half the height to about 60%; for h = 1200 that is top 600 and bottom
        // 720, inset 10 px at each side.
        boxRect.left = 10; boxRect.top = h - (h * 15 / 30);
        boxRect.right = w - 10; boxRect.bottom = h - (h * 12 / 30);

        // The cars are rebuilt on every size change so they rest on the new box top and match the
        // current mode.
        leftCar = new CarSprite(getContext(), boxRect.top, false, elastic);
        rightCar = new CarSprite(getContext(), boxRect.top, true, elastic);
        // During a run the new sprites take the current masses, positions and joined state so the
        // animation continues; otherwise reset starts over.
        if (running) {
            leftCar.setMass(leftMass);
            rightCar.setMass(rightMass);
            leftCar.setCurrentXValue(leftX);
            rightCar.setCurrentXValue(rightX);
            if (!elastic && collided) leftCar.joined = rightCar.joined = true;
        } else reset();

        leftText = new SpannableStringBuilder();
        rightText = new SpannableStringBuilder();
        leftLayout = new DynamicLayout(leftText, boxPaint, viewWidth, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
        rightLayout = new DynamicLayout(rightText, boxPaint, viewWidth, Layout.Alignment.ALIGN_OPPOSITE, 1, 0, false);
        // Text must fit below the box and within half the width less 1/20; for width 1080 that is
        // 540 − 54 = 486 px.
        float maxHeight = viewHeight - (boxRect.bottom + viewWidth / 200);
        float maxWidth = viewWidth / 2 - viewWidth / 20;
        TextPaint[] paints = new TextPaint[] {boxPaint, leftPaint, rightPaint};
        paints[0].setTextSize(48);
        // Measure the height of three lines at the reference text size
        StringBuilder lines = new StringBuilder();
        // Three newlines measure the height of the text block at the reference size of 48.
        for (int line = 0; line < 3; line++)
            lines.append("\n");
        leftText.append(lines);
        float layoutHeight = leftLayout.getHeight();
        // Widest expected line, used to fit the text into half of the view
        String widestLine = getResources().getString(R.string.exp_new_velocity) + ":  " + -99.99
                + getResources().getString(R.string.unit_m_s);
        Rect bounds = new Rect();
        boxPaint.getTextBounds(widestLine, 0, widestLine.length(), bounds);
        // Text size scales linearly, so each limit is applied proportionally to 48 and the smaller
        // wins; e.g. width ratio 486/972 gives 24 and height ratio 300/150 gives 96, so 24 is
        // used.
        float bestTextSize = Math.min(maxWidth / bounds.width() * 48, maxHeight / layoutHeight * 48);
        for (int index = 0; index < 3; index++)
            paints[0].setTextSize(bestTextSize);
        // The internal-energy line uses the same fitted size as the car labels.
        textPaint.setTextSize(bestTextSize);
    }
}
