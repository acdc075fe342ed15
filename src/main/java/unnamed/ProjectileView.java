/*
 * Draws an animated projectile-motion experiment: axes with ticks, the flying ball, a dotted trail
 * and a nine-line panel of readings. onSizeChanged builds everything tied to the view size (axes
 * path, ball bitmap, animator, text layout), so onDraw depends on it having run. The animator is
 * created but never started here; each tick turns the animated horizontal distance into screen
 * coordinates through trajectoryY and the two scale factors, adds trail dots and updates the
 * velocity components. The launch values, scales, maxHeight, range, duration and startTime are
 * read but never assigned in this class.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.branobex.physicsapp.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class ProjectileView extends View {
	public final Paint dotPaint = new Paint();
	public final Paint labelPaint = new Paint();
	public final Paint unitPaint = new Paint();
	public final TextPaint textPaint = new TextPaint();
	public final Paint trajectoryPaint = new Paint();
	public final Path trajectoryPath = new Path();
	/**
	 * -500 for both coordinates hides the ball, since onDraw draws it only when ballX + ballY is
	 * positive; reset and the animator's end listener restore this value.
	 */
	public float ballY = -500f;
	public float ballX = -500f;
	public Bitmap ballBitmap;

	/*
	 * current animation frame
	 */
	public float elapsedTime;

	public float textHeight;

	public double velocityX;
	public double velocityY;
	public int width;
	public int height;
	/**
	 * Screen positions of the trail dots, rescaled with the view in onSizeChanged and emptied by
	 * reset.
	 */
	public final ArrayList<PointF> trailPoints = new ArrayList<>();
	public SpannableStringBuilder textBuffer;
	public DynamicLayout textLayout;
	public long startTime;

	public int angleDegrees;
	public float gravity;
	public int initialSpeed;
	public ValueAnimator animator;
	public int dotRadius;
	/**
	 * Counts animator ticks since the last trail dot; a dot is added once it reaches duration.
	 */
	public int pointCounter = 0;
	public double horizontalScale;
	public double verticalScale;
	public double maxHeight;
	public double range;
	public double duration;
	/**
	 * Height of the view's first layout, kept as the basis of the vertical tick labels after later
	 * size changes.
	 */
	public int initialHeight;
	public boolean resetFlag;

	public ProjectileView(Context context) {
		super(context);
		dotPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		dotPaint.setColor(getResources().getColor(R.color.colorText));
		labelPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		labelPaint.setTextAlign(Paint.Align.CENTER);
		labelPaint.setColor(getResources().getColor(R.color.colorText));
		unitPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		unitPaint.setColor(getResources().getColor(R.color.colorText));
		textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		textPaint.setColor(getResources().getColor(R.color.colorText));
		trajectoryPaint.setStyle(Paint.Style.STROKE);
		trajectoryPaint.setStrokeWidth(5f);
		trajectoryPaint.setColor(getResources().getColor(R.color.colorText));
		setKeepScreenOn(true);
	}

	// Height of the trajectory at the given horizontal position, negated for screen coordinates
	public static double trajectoryY(ProjectileView view, float x) {
		// The parameter is the horizontal distance: y = x·tanθ − g·x²/(2v²cos²θ). With
		// angle 45, gravity 10 and speed 10, x = 5 returns -2.5 and x = 10 returns 0. At 90
		// degrees, or with speed 0, the quadratic term divides by zero.
		return -1 * (Math.tan(Math.toRadians(view.angleDegrees)) * x
				- (view.gravity / (2.0 * view.initialSpeed * view.initialSpeed * Math.pow(Math.cos(Math.toRadians(view.angleDegrees)), 2))) * x * x);
	}

	/**
	 * Sizes the text so numberOfLines lines fill textHeight pixels: it measures the layout at 48
	 * px, then scales linearly. If nine lines measure 540 px and textHeight is 1080, the size
	 * becomes 96 and unit labels get two thirds, 64. The padding newlines stay in textBuffer until
	 * onDraw clears it, and textLayout must be built over textBuffer so its height reflects them.
	 */
	public final void configureText(TextPaint textPaint, float textHeight, DynamicLayout textLayout, SpannableStringBuilder textBuffer, int numberOfLines) {
		textPaint.setTextSize(48f);
		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < numberOfLines - 1; ++i) {
			stringBuilder.append("\n");
		}
		textBuffer.append(stringBuilder);
		float textSize = textHeight / textLayout.getHeight() * 48f;
		textPaint.setTextSize(textSize);
		labelPaint.setTextSize(textSize);
		unitPaint.setTextSize(textSize - textSize / 3f);
	}

	/**
	 * Stops the animation and clears the trail and ball so the next draw shows only axes and text.
	 */
	public final void reset() {
		if (animator != null) {
			animator.cancel();
		}
		resetFlag = true;
		trailPoints.clear();
		ballY = -500f;
		ballX = -500f;
		invalidate();
	}

	public final float roundToScale(double value, int scale) {
		// Going through Double.toString rounds the printed decimal, so 2.675 becomes 2.68 rather
		// than the 2.67 the double's exact binary value would give.
		BigDecimal bigDecimal = new BigDecimal(Double.toString(value));
		bigDecimal = bigDecimal.setScale(scale, BigDecimal.ROUND_HALF_UP);
		return bigDecimal.floatValue();
	}

	public final String formatValue(double value, int scale) {
		// The pattern pads to two integer and two fraction digits with a dot separator in every
		// locale: 5.2 prints as 05.20 and 123.456 as 123.46.
		DecimalFormat decimalFormat = new DecimalFormat("00.00", new DecimalFormatSymbols(Locale.US));
		decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
		value = roundToScale(value, scale);
		return decimalFormat.format(value);
	}

	@Override
	public void onDraw(Canvas canvas) {
		canvas.drawColor(getResources().getColor(R.color.background));
		// Trail dots are drawn first so the ball and axes paint over them.
		for (int i = 0; i < trailPoints.size(); i++) {
			canvas.drawCircle(Math.round(trailPoints.get(i).x), Math.round(trailPoints.get(i).y), dotRadius, dotPaint);
		}

		if (ballY + ballX > 0) {
			canvas.drawBitmap(ballBitmap, Math.round(ballX - ballBitmap.getWidth() / 2), Math.round(ballY - ballBitmap.getHeight() / 2), null);
		}
		canvas.drawPath(trajectoryPath, trajectoryPaint);
		// Tick labels stay hidden while the scales sum to zero, as they do before being assigned.
		if ((horizontalScale + verticalScale) != 0) {
			for (int i = 1; i < 10; i++) {
				// Spacing is a tenth of width plus the y-axis offset height/20, the same spacing
				// as the tick marks in the path.
				float spaceBetweenTicks = (width + height / 20f) / 10f;
				// Horizontal labels divide by horizontalScale and vertical labels by verticalScale, matching how
				// ballX and ballY are scaled. With width 1000 and horizontalScale 20, tick 1 reads "5.0"
				// and tick 5 reads "25".
				double rate = (i * width) / (horizontalScale * 10f);
				// Values under 10 show one decimal, larger ones a whole number.
				if (rate < 10) {
					canvas.drawText(roundToScale(rate, 1) + "", i * spaceBetweenTicks, height, labelPaint);
				} else {
					canvas.drawText(Math.round(rate) + "", i * spaceBetweenTicks, height, labelPaint);
				}
			}
			unitPaint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText("[" + getResources().getString(R.string.unit_m) + "]", width, height - height / 20, unitPaint);
			for (int i = 1; i < 10; i++) {
				float spaceBetweenTicks = (height - height / 20f) / 10f;
				// Vertical labels count down from the top: with initialHeight 1000 and
				// verticalScale 50, tick 1 reads 18 and tick 9 reads 2.0.
				double rate = ((10 - i) * initialHeight) / (verticalScale * 10f);
				if (rate < 10) {
					canvas.drawText(roundToScale(rate, 1) + "", height / 20f, i * spaceBetweenTicks, textPaint);
				} else {
					canvas.drawText(Math.round(rate) + "", height / 20f, i * spaceBetweenTicks, textPaint);
				}
			}
			unitPaint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText("[" + getResources().getString(R.string.unit_m) + "]", height / 20, height / 25f, unitPaint);
		}
		// Rebuilding the buffer reflows textLayout, a DynamicLayout over it; nine lines without a
		// trailing newline match the nine lines configureText sized for.
		textBuffer.clear();
		textBuffer.append(getResources().getString(R.string.exp_initial_velocity)).append(":  ").append(String.valueOf(initialSpeed)).append(" ").append(getResources().getString(R.string.unit_m_s)).append("\n");
		textBuffer.append(getResources().getString(R.string.exp_velocity_x)).append(":  ").append(formatValue(velocityX, 2)).append(" ").append(getResources().getString(R.string.unit_m_s)).append("\n");
		textBuffer.append(getResources().getString(R.string.exp_velocity_y)).append(":  ").append(formatValue(velocityY, 2)).append(" ").append(getResources().getString(R.string.unit_m_s)).append("\n");
		// Speed is the magnitude of the two components, so 3 and 4 give 05.00.
		textBuffer.append(getResources().getString(R.string.exp_speed_v)).append(":  ").append(formatValue(Math.sqrt(velocityX * velocityX + velocityY * velocityY), 2)).append(" ").append(getResources().getString(R.string.unit_m_s)).append("\n");
		textBuffer.append(getResources().getString(R.string.exp_acceleration)).append(":  ").append(String.valueOf(roundToScale(gravity, 2))).append(" ").append(getResources().getString(R.string.unit_m_s_square)).append("\n");
		textBuffer.append(getResources().getString(R.string.exp_angle)).append(":  ").append(String.valueOf(angleDegrees)).append(" " + "\u00B0").append("\n");
		textBuffer.append(getResources().getString(R.string.exp_max_height)).append(":  ").append(String.valueOf(roundToScale(maxHeight, 2))).append(" ").append(getResources().getString(R.string.unit_m)).append("\n");
		textBuffer.append(getResources().getString(R.string.exp_range)).append(":  ").append(String.valueOf(roundToScale(range, 2))).append(" ").append(getResources().getString(R.string.unit_m)).append("\n");
		textBuffer.append(getResources().getString(R.string.exp_duration)).append(":  ").append(String.valueOf(roundToScale(duration, 2))).append(" ").append(getResources().getString(R.string.unit_s));
		canvas.save();
		// The panel is shifted left by a hundredth of the width; in landscape it sits near the
		// top, in portrait below textHeight plus a twelfth of the height.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			canvas.translate(-width / 100, width / 100);
		} else {
			canvas.translate(-width / 100, textHeight + height / 12);
		}
		textLayout.draw(canvas);
		canvas.restore();
	}

	@Override
	public void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
		super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);

		for (int i = 0; i < trailPoints.size(); i++) {
			// Keeps existing dots at the same relative place: x 300 becomes 600 when the width
			// grows from 1000 to 2000.
			trailPoints.get(i).x = newWidth / (float) oldWidth * trailPoints.get(i).x;
			trailPoints.get(i).y = newHeight / (float) oldHeight * trailPoints.get(i).y;
		}

		// Clear the axes path
		trajectoryPath.reset();

		// Stop current animation
		if (animator != null) {
			animator.cancel();
		}

		// Remember the height of the first layout
		if (oldHeight == 0) {
			initialHeight = newHeight;
		}

		// Set new dimensions
		height = newHeight;
		width = newWidth;

		// Set dot radius
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// Dots take an eightieth of the width in portrait and of the height in landscape.
			dotRadius = width / 80;
		} else {
			dotRadius = height / 80;
		}

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Bitmap ball = BitmapFactory.decodeResource(getResources(), R.drawable.ball);
			// The ball is a square of a twentieth of the width in landscape or a tenth of the
			// height in portrait.
			ballBitmap = Bitmap.createScaledBitmap(ball, width / 20, width / 20, true);
		} else {
			Bitmap ball = BitmapFactory.decodeResource(getResources(), R.drawable.ball);
			ballBitmap = Bitmap.createScaledBitmap(ball, height / 10, height / 10, true);
		}

		// Create a new animation
		animator = ValueAnimator.ofFloat(0, width);
		animator.setInterpolator(new LinearInterpolator());
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Hides the ball once the flight ends, leaving the trail.
				ballY = -500;
				ballX = -500;
			}
		});
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Set current frame
				elapsedTime = (float) animation.getAnimatedValue();

				// Calculate projectile coordinate
				if (angleDegrees != 0) {
					// The x axis lies at height − height/20, so adding the scaled, already negated
					// trajectory value lifts the ball above it.
					ballY = Math.round(trajectoryY(ProjectileView.this, elapsedTime) * verticalScale) + height - height / 20f;
				} else {
					// At angle 0 the path only falls, so the ball starts maxHeight (scaled) plus
					// height/40 above the bottom edge.
					ballY = Math.round(height - maxHeight * verticalScale + trajectoryY(ProjectileView.this, elapsedTime) * verticalScale - height / 40f);
				}
				// The y axis sits at x = height/20, so positions are offset by it.
				ballX = Math.round(elapsedTime * horizontalScale) + height / 20f;
				// With duration 3.2 the counter climbs from 0 to 4 before a dot is added, so a dot
				// appears every fifth tick.
				if (pointCounter >= duration) {
					trailPoints.add(new PointF(ballX, ballY));
					pointCounter = 0;
				} else {
					++pointCounter;
				}

				// Wall-clock seconds since startTime, capped at duration so the vertical velocity
				// stops changing after the flight.
				float realTimePassed = (float) Math.round(System.currentTimeMillis() - startTime) / 1000;
				float usedTime = realTimePassed > duration ? (float) duration : realTimePassed;
				velocityX = initialSpeed * Math.cos(Math.toRadians(angleDegrees));
				// Speed 10, angle 30, gravity 10 and 0.5 s give vx ≈ 8.66 and vy = 5 − 5 = 0.
				velocityY = initialSpeed * Math.sin(Math.toRadians(angleDegrees)) - gravity * usedTime;

				// Invalidate frame
				invalidate();
			}
		});

		// Set axes, arrow heads and ticks
		trajectoryPath.moveTo(0, height - height / 20);
		// The x axis spans the full width at height − height/20, with a two-stroke arrowhead at
		// the right end.
		trajectoryPath.lineTo(width, height - height / 20);
		trajectoryPath.lineTo(width - height / 20, height - height / 20 - height / 20);
		trajectoryPath.moveTo(width, height - height / 20);
		trajectoryPath.lineTo(width - height / 20, height - height / 20 + height / 20);
		// The y axis runs at x = height/20 from bottom to top, with its arrowhead at the top.
		trajectoryPath.moveTo(height / 20, height);
		trajectoryPath.lineTo(height / 20, 0);
		trajectoryPath.lineTo(0, height / 20);
		trajectoryPath.moveTo(height / 20, 0);
		trajectoryPath.lineTo(2 * height / 20, height / 20);

		for (int i = 1; i < 10; i++) {
			float spaceBetweenTicks = (width + height / 20f) / 10f;
			trajectoryPath.moveTo(i * spaceBetweenTicks, height - height / 20);
			// Each mark rises from the x axis to height/15 above the bottom edge.
			trajectoryPath.lineTo(i * spaceBetweenTicks, height - height / 15);
		}
		for (int i = 1; i < 10; i++) {
			float spaceBetweenTicks = (height - height / 20f) / 10f;
			trajectoryPath.moveTo(height / 20, i * spaceBetweenTicks);
			trajectoryPath.lineTo(height / 20 + height / 50, i * spaceBetweenTicks);
		}
		// Set the text
		textBuffer = new SpannableStringBuilder();
		// The layout spans the full view width and aligns to the opposite edge, which for
		// left-to-right text puts the panel on the right.
		textLayout = new DynamicLayout(textBuffer, textPaint, width, Layout.Alignment.ALIGN_OPPOSITE, 1f, 0f, false);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// The nine lines fill two thirds of the height in landscape and eight twentieths in
			// portrait.
			configureText(textPaint, height - height / 3, textLayout, textBuffer, 9);
		} else {
			configureText(textPaint, height - (height * 12) / 20, textLayout, textBuffer, 9);
		}
		Rect bounds = new Rect();
		textHeight = bounds.height();
	}

	// Divides target by 2, 2.5 and 2 in turn until it drops below target / range
	public final double niceStep(double range, double target) {
		// Range 10 and target 100 give limit 10; the steps go 50, 20, 10 without dropping below
		// it, then 5, which is returned.
		double limit = target / range;
		double step = target;
		do {
			step /= 2.0;
			if (step < limit) {
				return step;
			}
			step /= 2.5;
			if (step < limit) {
				return step;
			}
			step /= 2.0;
		} while (!(step < limit));
		return step;
	}
}
