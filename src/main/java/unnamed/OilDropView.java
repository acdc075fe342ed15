/*
 * Simulates an oil drop between two horizontal capacitor plates, moved by gravity, an electric
 * force and viscous drag, and draws it with an information panel. onSizeChanged must run first: it
 * stops any animation, computes the plate and grid geometry and creates the text layout that
 * onDraw fills. While running is true, tickTask steps speed and displacement from the measured
 * frame time, advances the stopwatch, invalidates the view and reposts itself every 40 ms on
 * handler. onDraw reads that shared state to draw the plates, grid, drop, field arrows and either
 * calculated values or the stopwatch. reset stops the loop and hides the drop.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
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
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class OilDropView extends View {

    public final TextPaint textPaint = new TextPaint();
    public final Paint platePaint = new Paint();
    public final Paint plateFillPaint = new Paint();
    public final Paint gridLinePaint = new Paint();
    public final Paint dropPaint = new Paint();
    public final Paint timerPaint = new Paint();
    public final Paint arrowPaint = new Paint();

    public final double
            PI = Math.PI,
            GRAVITY = 9.81;
    /**
     * Display-only text "0.0006"; the physics in tickTask divides by the literal 0.0006 instead.
     */
    public final String PLATE_DISTANCE = String.format(Locale.US, "%.4f", 0.0006);
    public final double
            AIR_VISCOSITY = 0.0000181,
            ELEMENTARY_CHARGE = 1.602176634e-19;

    /**
     * The stopwatch advances only while this is true; tickTask clears it when the count reaches
     * its 99.999 s cap.
     */
    public boolean timerRunning;

    /**
     * The stopwatch is split into whole seconds plus a millisecond remainder, which carries into
     * seconds at most once per tick.
     */
    public int seconds;
    public int milliseconds;

    /**
     * plotTop and plotBottom are the top plate's upper and lower edges; the bottom plate is their
     * mirror, from height - plotBottom to height - plotTop.
     */
    public float plotTop;
    public float plotLeft;
    public float plotRight;
    public float plotBottom;

    public SpannableStringBuilder infoText;
    public int width;
    public int height;

    /**
     * Drop charge in coulombs; dividing it by the plate gap gives force per volt.
     */
    public double charge;

    /**
     * Starts above the view, so no drop is drawn until a position is set.
     */
    public float dropX = -20.0f;
    public float dropY = -20.0f;

    public final Bitmap arrowBitmap;

    public Handler handler;
    /**
     * Chooses the panel section: calculated speed, radius and charge when true, the stopwatch when
     * false.
     */
    public boolean byObservation;
    /**
     * radius is the physical drop radius in metres and drives the mass and drag; dropRadius is
     * only the drawn size in pixels.
     */
    public double radius;
    public int dropRadius;


    /**
     * 0 means no polarity is chosen: onDraw then shows the voltage as 0 and draws no arrows.
     */
    public int voltageState;
    public float accelerationVoltage;
    /**
     * Positive speed and displacement move the drop down the screen, because dropY grows with
     * displacement.
     */
    public double speed;

    /**
     * Metres travelled from the top plate's inner edge; 1 m maps to 1e6 px.
     */
    public double displacement;

    /**
     * The gap between the plates is split into 6 rows of this height, each with 3 quarter lines.
     */
    public float rowHeight;
    public float gridLeft;
    public float gridRight;
    /**
     * Tracks the sign of speed: true while speed is not negative; tickTask flips it on each
     * reversal.
     */
    public boolean rising = true;

    /**
     * Timestamp of the previous tick. It must be set to the current time before the first post,
     * because each tick measures its step from it.
     */
    public long startTime;

    public String viscositySymbol;

    public DynamicLayout textLayout;

    /**
     * Stays null when the vibration_switch preference is true, which turns off the vibration on
     * reversal.
     */
    public Vibrator vibrator;

    public boolean running;

    /**
     * Each tick computes one explicit Euler step, v += a·dt then h += v·dt, using the new speed
     * for the displacement.
     */
    public final Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            if (running) {
                long  currentTime = System.currentTimeMillis();

                // Считаем ускорение: a = (m*g + F - 6*PI*η*R*v) / m
                BigDecimal bigTimePassedSinceLastFrame = new BigDecimal((float)(currentTime - startTime) / 1000); // Сколько времени прошло с последнего кадра
                // The step is rounded to hundredths of a second, e.g. a 43 ms gap becomes 0.04 s;
                // a gap under 5 ms rounds to 0, so the drop does not move on that tick.
                float timePassedSinceLastFrame = bigTimePassedSinceLastFrame.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue(); // Округленное до сотых число секунд между кадрами
                // 1165.3466… equals 4/3 × 874.01, the density shown in the panel, so mass =
                // 4/3·π·ρ·r³.
                double massFactor = PI * 1165.3466666666666; // 4/3 * ρ
                double mass = Math.pow(radius, 3) * massFactor;
                double gravityForce = GRAVITY * mass;
                // charge / d times the voltage gives the field force qU/d; MathHelper.combine gets
                // voltageState with this factor first.
                double fieldFactor = charge / 0.0006;
                double signedFieldFactor = MathHelper.combine(voltageState, fieldFactor);
                // Negative Stokes coefficient, so multiplied by speed it always opposes the
                // motion.
                double dragFactor = PI * -6 * AIR_VISCOSITY * radius;
                // The whole sum of forces over mass is scaled by 1e-5; with no field and zero
                // speed this gives 9.81e-5 m/s² downward.
                double acceleration = 1e-5 * ((dragFactor * speed + (signedFieldFactor * accelerationVoltage + gravityForce)) / mass);

                // Если секундомер запущен, увеличиваем время прошедшее с его запуска на время между текущим и предыдущим кадрами
                if (timerRunning) {
                    // The stopwatch adds the raw millisecond gap, not the rounded step, so it
                    // follows wall-clock time.
                    milliseconds += currentTime - startTime;
                    if (milliseconds >= 1000) {
                        seconds++;
                        milliseconds -= 1000;
                    }
                    // Caps the display at 99.999 s and stops counting, keeping the two-digit
                    // seconds format.
                    if (seconds > 99) {
                        seconds = 99;
                        milliseconds = 999;
                        timerRunning = false;
                    }
                }

                speed += acceleration * timePassedSinceLastFrame;             // v = v0 + a*t
                // A sign change of speed means the drop reversed; this fires one 100 ms vibration
                // per reversal.
                if ((speed < 0 && rising) || (speed > 0 && !rising)) {
                    rising = !rising;
                    if (vibrator != null) {
                        // VibrationEffect is used on API 26 and above, and the older vibrate(long)
                        // below that.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                        } else {
                            vibrator.vibrate(100);
                        }
                    }
                }
                displacement += speed * timePassedSinceLastFrame; // h = h0 + v*t
                // The drop starts resting on the top plate's inner edge; e.g. a displacement of
                // 0.0001 m puts its centre 100 px below that start.
                dropY = plotBottom + dropRadius + Math.round(displacement * Math.pow(10, 6));
                // Updated only after both the physics step and the stopwatch have used the old
                // value.
                startTime = currentTime;

                invalidate();
                // The repost delay is round(1000 / 25) = 40 ms, about 25 frames per second; each
                // step uses the measured gap, not this delay.
                handler.postDelayed(this, Math.round(1000.0/25));
            }
        }
    };

    /**
     * Removing pending callbacks matters because tickTask reposts itself; otherwise one queued
     * tick could still run.
     */
    public void reset() {
        dropX = dropY = -dropRadius;
        running = false;

        handler.removeCallbacks(tickTask);
        invalidate();

        // Lets the screen sleep again once the simulation is stopped.
        setKeepScreenOn(false);
    }

    public OilDropView(Context context) {
        super(context);

        // Инициализируем bitmap со стреками для электрического поля
        arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.long_arrow);

        // Создаем стили для всех элементов поля
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setColor(getResources().getColor(R.color.colorText));

        timerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        timerPaint.setColor(getResources().getColor(R.color.colorText));

        // The timer text is 36 density-independent pixels, scaled by the screen density.
        timerPaint.setTextSize(36 * getResources().getDisplayMetrics().density);
        timerPaint.setTextAlign(Paint.Align.LEFT);
        platePaint.setStyle(Paint.Style.STROKE);
        platePaint.setStrokeWidth(10);
        platePaint.setColor(getResources().getColor(R.color.colorExperimentPrimaryDark));
        gridLinePaint.setStyle(Paint.Style.STROKE);
        gridLinePaint.setStrokeWidth(7);
        gridLinePaint.setColor(getResources().getColor(R.color.controlFragmentGrey));
        plateFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        plateFillPaint.setStrokeWidth(7);
        plateFillPaint.setColor(getResources().getColor(R.color.colorText));
        dropPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        dropPaint.setStrokeWidth(7);
        dropPaint.setColor(getResources().getColor(R.color.colorExperimentVariety2));
        dropPaint.setAntiAlias(true);

        // Built from code point 951 and placed after the viscosity label, both in the panel and in
        // the width probe in onSizeChanged.
        viscositySymbol = new String(Character.toChars(951));
        // The Handler is bound to the thread that creates the view, so tickTask runs there and can
        // call invalidate directly.
        handler = new Handler();

        // Инициализируем вибратор, если переключатель vibration_switch в настройках выключен
        if (!PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("vibration_switch", false))
            vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);

        radius = 0;         // В изначальном состоянии каплю не видно
    }

    /**
     * Uses US symbols so the decimal separator is always '.', with HALF_UP rounding; e.g.
     * 1.234567e-5 with "0.00E0" gives "1.23E-5".
     */
    public final String formatNumber(double number, String pattern) {
        DecimalFormat decimalFormat = new DecimalFormat(pattern, new DecimalFormatSymbols(Locale.US));
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        return decimalFormat.format(number);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(getResources().getColor(R.color.background));                                                          // Перекрашиваем холст

        // Рисуем поля конденсатора
        canvas.drawRect(plotLeft,  plotTop,  plotRight,  plotBottom, plateFillPaint);
        // The bottom plate is drawn by mirroring the top plate's rectangle vertically.
        canvas.drawRect(plotLeft,  height - plotBottom,  plotRight,  height - plotTop, plateFillPaint);

        // Рисуем поперечные линии от полей к краю экрана
        canvas.drawLine(plotRight, (plotTop + plotBottom) / 2,  width,  (plotTop + plotBottom) / 2,  plateFillPaint);
        canvas.drawLine(plotRight, ((height - plotTop) + (height - plotBottom)) / 2,  width, ((height - plotTop) + (height - plotBottom)) / 2,  plateFillPaint);

        float yPos;
        // Main line i is at plotBottom + i·rowHeight; i = 6 lands on height - plotBottom, the
        // bottom plate's edge, so it is skipped.
        for (int i = 1;i<7;i++) {
            yPos = plotBottom + i*rowHeight;
            if (i < 6) canvas.drawLine(gridLeft, yPos, gridRight, yPos, platePaint); // Основная линия сетки

            // Steps back to the row's upper line so the 3 quarter lines fall inside row i.
            yPos -= rowHeight;

            for (int k = 1;k<4;k++) {
                canvas.drawLine(gridLeft, yPos + k * (rowHeight / 4), gridRight, yPos + k * (rowHeight / 4), gridLinePaint); // Промежуточные линии сетки
            }
        }

        // Рисуем каельку масла если она видна
        if (!(dropY >= height - plotBottom - dropRadius || dropY <= plotBottom + dropRadius)) {
            // Drawn only while the whole circle lies strictly between the plates' inner edges; the
            // starting -20 position and the resting position on the top plate both stay hidden.
            canvas.drawCircle(dropX, dropY, dropRadius, dropPaint);
        }

        // Рисуем линии напряженности
        if (accelerationVoltage != 0 && voltageState != 0) {
            // The arrow bitmap is turned 90° one way for positive voltage and the other way for
            // negative, and scaled to fit a square as tall as the gap between the plates while
            // keeping its aspect ratio.
            Matrix matrix = new Matrix();
            matrix.postRotate(90 * Math.signum(accelerationVoltage));
            float arrowSize = Math.round(height - plotBottom - plotBottom);
            float scale = Math.min(arrowSize / arrowBitmap.getWidth(), arrowSize / arrowBitmap.getHeight());
            Bitmap scaledArrowBitmap = Bitmap.createScaledBitmap(arrowBitmap, Math.round(arrowBitmap.getWidth() * scale), Math.round(arrowBitmap.getHeight() * scale), true);
            Bitmap rotatedScaledArrowBitmap = Bitmap.createBitmap(scaledArrowBitmap, 0, 0, scaledArrowBitmap.getWidth(), scaledArrowBitmap.getHeight(), matrix, true);

            // Spacing shrinks as the voltage grows; e.g. with width 1050 and plates 640 px wide,
            // 25 V gives 640 / (5.25 × 1) ≈ 122 px, and 50 V gives about 61 px.
            float gap = ( (plotRight - plotLeft) / ( (width/200.0f)*(Math.abs(accelerationVoltage) / 25) ) );
            int arrowsCount = Math.round( (plotRight - plotLeft) / (rotatedScaledArrowBitmap.getWidth() + gap) );
            int x = Math.round((plotRight + plotLeft)/2 - rotatedScaledArrowBitmap.getWidth()/2);
            // plotBottom cancels out, so the arrows are centred vertically on the whole view.
            int y = Math.round((height + plotBottom - plotBottom)/2 - rotatedScaledArrowBitmap.getHeight()/2);
            // Opacity grows with the voltage and reaches 255 at 45 V; e.g. 22.5 V gives
            // round(127.5) = 128.
            arrowPaint.setAlpha(Math.round(Math.abs(accelerationVoltage) / 45 * 255));
            // Multiplies the bitmap's colours by the theme colour and adds black, which tints it
            // without brightening.
            arrowPaint.setColorFilter(new LightingColorFilter(getResources().getColor(R.color.colorExperimentVariety), Color.BLACK));

            // Draws pairs spreading outward from the centre and stops at the first arrow that
            // would cross the right or left plate edge.
            for (int i = 0; i < arrowsCount; i++) {
                int currentX = Math.round(x + gap*i), invCurrentX = Math.round(x - gap*i);
                if (currentX + rotatedScaledArrowBitmap.getWidth() > plotRight) {break;}
                canvas.drawBitmap(rotatedScaledArrowBitmap, currentX, y, arrowPaint);
                if (invCurrentX < plotLeft) {break;}
                canvas.drawBitmap(rotatedScaledArrowBitmap, invCurrentX, y, arrowPaint);
            }
        }

        // Очищаем текстовое поле, пишем в него спец. значения
        infoText.clear();

        // infoText is cleared and rebuilt on every frame; textLayout is a DynamicLayout bound to
        // it, so it reflows without being recreated. The flagged fromHtml overload is used on API
        // 24 and above, the older one below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            infoText.append(Html.fromHtml("<u>" + getResources().getString(R.string.exp_constants) + "</u><br>", Html.FROM_HTML_MODE_LEGACY));
        else infoText.append(Html.fromHtml("<u>" + getResources().getString(R.string.exp_constants) + "</u><br>"));
        // 874.01 is the same density folded into the mass factor in tickTask.
        infoText.append(getResources().getString(R.string.exp_concentration)).append(":  ").append(String.valueOf(874.01)).append(" ").append(getResources().getString(R.string.unit_kg__m_cubic)).append("\n");
        infoText.append(getResources().getString(R.string.exp_gravity_acceleration_earth)).append(":  ").append(String.valueOf(GRAVITY)).append(" ").append(getResources().getString(R.string.unit_m_s_square)).append("\n");
        infoText.append(getResources().getString(R.string.exp_air_viscosity)).append(" ").append(viscositySymbol).append(":  ").append(String.valueOf(18.1)).append(" ").append(getResources().getString(R.string.unit_micro_g__m_s)).append("\n");
        infoText.append(getResources().getString(R.string.exp_capacitor_plate_distance)).append(":  ").append(PLATE_DISTANCE).append(" ").append(getResources().getString(R.string.unit_m)).append("\n\n");

        // Выводим заголовок раздела с переменными
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) infoText.append(Html.fromHtml("<u>" + getResources().getString(R.string.exp_variables) + "</u><br>", Html.FROM_HTML_MODE_LEGACY));
        else infoText.append(Html.fromHtml("<u>" + getResources().getString(R.string.exp_variables) + "</u><br>"));

        // Если полярность анодного напряжения не выбрана, то выводим его равным нулю, иначе выводим текущее значение
        if (voltageState == 0) infoText.append(getResources().getString(R.string.exp_acceleration_voltage)).append(":  ").append(String.valueOf(0)).append(" ").append(getResources().getString(R.string.unit_V)).append("\n\n");
        else infoText.append(getResources().getString(R.string.exp_acceleration_voltage)).append(":  ").append(String.valueOf(accelerationVoltage)).append(" ").append(getResources().getString(R.string.unit_V)).append("\n\n");

        // Выводим информацию в зависимости от выбранного метода
        if (byObservation) {
            // Если выбрано измерение заряда капли методом наблюдения
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) infoText.append(Html.fromHtml("<u>" + getResources().getString(R.string.exp_calculated_by_observation) + "</u><br>", Html.FROM_HTML_MODE_LEGACY));
            else infoText.append(Html.fromHtml("<u>" + getResources().getString(R.string.exp_calculated_by_observation) + "</u><br>"));
            // The values are shown in scientific notation through formatNumber, with 6 decimals
            // for speed and 2 for radius and charge.
            infoText.append(getResources().getString(R.string.exp_speed_of_fall)).append(":  ").append(formatNumber(speed, "0.000000E0")).append(" ").append(getResources().getString(R.string.unit_m_s)).append("\n");
            infoText.append(getResources().getString(R.string.exp_radius)).append(":  ").append(formatNumber(radius, "0.00E0")).append(" ").append(getResources().getString(R.string.unit_m)).append("\n");
            infoText.append(getResources().getString(R.string.exp_charge)).append(":  ").append(formatNumber(charge, "0.00E0")).append(" ").append(getResources().getString(R.string.unit_C)).append("\n");
        } else {
            // Иначе выводим секундомер
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) infoText.append(Html.fromHtml("<u>" + getResources().getString(R.string.exp_watch) + "</u><br>", Html.FROM_HTML_MODE_LEGACY));
            else infoText.append(Html.fromHtml("<u>" + getResources().getString(R.string.exp_watch) + "</u><br>"));
            String millisecondsFinal;
            // Shows whole hundredths by integer division; e.g. 583 ms gives 58 → "58", 57 ms gives
            // 5 → "05", and anything under 10 ms gives "00".
            if (milliseconds < 10) millisecondsFinal = "0" + milliseconds / 10; else millisecondsFinal = formatNumber(milliseconds/10, "00");
            String secondsFinal;
            if (seconds < 10) secondsFinal = "0" + seconds; else secondsFinal = String.valueOf(seconds);
            // e.g. 7 s and 583 ms give "07.58" followed by the seconds unit.
            String timeString = secondsFinal + "." + millisecondsFinal + getResources().getString(R.string.unit_s) ;
            canvas.save();
            // The stopwatch is placed just below the laid-out panel text, inset by width/40.
            canvas.translate(width/40, textLayout.getHeight()+timerPaint.getTextSize()/2);
            canvas.drawText(timeString, 0, 0, timerPaint);
            canvas.restore();
        }

        canvas.save();
        // The panel is drawn last so it sits on top of the background, inset by width/120 on both
        // axes.
        canvas.translate(width/120, width/120);
        textLayout.draw(canvas);
        canvas.restore();

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Stops the animation first, because every position below is recomputed for the new size.
        reset();

        height = h;
        width = w;
        // Integer division; e.g. height 1200 gives a 20 px drop.
        dropRadius = height / 60;

        // The left third of the view is kept for text. E.g. w = 1050 gives plotLeft 350 + 30 =
        // 380, plotRight 1020, gridLeft 401 and gridRight 999.
        plotLeft = w / 3 + w / 35;
        plotRight = w - w / 35;
        gridLeft = plotLeft + w / 50;
        gridRight = plotRight - w / 50;

        // E.g. h = 1200 gives plotTop 60, plotBottom 100 and rowHeight (1200 − 200) / 6 ≈ 166.7.
        plotTop = height / 20;
        plotBottom = plotTop + height / 30;
        rowHeight = (height - plotBottom - plotBottom) / 6f;

        infoText = new SpannableStringBuilder();
        // infoText and textLayout are created together here; onDraw must refill this same builder
        // rather than replace it, or the layout would not follow.
        textLayout = new DynamicLayout(infoText, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);


        // Подбираем textSize, чтобы информация влезла в текстовое поле
        // Получаем размеры поля
        float textFieldHeight = height;
        // The text may use the full height and the width left of the plates minus a width/40
        // margin; e.g. 380 − 26 = 354 px when w = 1050.
        float textFieldWidth = plotLeft - width/40;

        // Начинаем с базового размера
        textPaint.setTextSize(48);

        // Резервируем 12 строк под текст
        StringBuilder buffer = new StringBuilder();
        // Starting at size 48, newline characters are appended to measure how tall the reserved
        // lines are; they stay in infoText until the first onDraw clears it.
        for (int i = 0;i<12;i++) {
            buffer.append("\n");
        }
        infoText.append(buffer);

        // With only newlines present, the layout height is the total line height at size 48.
        float textHeight = textLayout.getHeight();

        // Затем проверяем, влезает ли текст, если да, то все ок, если нет - меняем масштаб с помощью коэффициента
        // Коэффициент - это доля от размера поля на ее содержимое
        // Рассчитываем его для ширины и высоты

        // Ширину оцениваем по строке с вязкостью воздуха
        String exampleString = getResources().getString(R.string.exp_air_viscosity) + " " + viscositySymbol + ":  " + 18.1 + " " + getResources().getString(R.string.unit_micro_g__m_s);
        Rect textBounds = new Rect();

        textPaint.getTextBounds(exampleString, 0, exampleString.length(), textBounds);
        // Each coefficient is available space over measured size at 48, and the smaller one wins;
        // e.g. a 708 px wide sample line in 354 px gives 0.5, so the size becomes 24 unless the
        // height needs it smaller still.
        float widthCoeff = textFieldWidth / textBounds.width();

        // И высота
        float heightCoeff = textFieldHeight / textHeight;

        // И выбираем наименьший из коэффициетов
        textPaint.setTextSize(Math.min(48 * widthCoeff, 48 * heightCoeff));
    }
}
