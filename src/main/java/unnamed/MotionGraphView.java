/*
 * Animates a car driving a 2000 m track and reports time, distance or speed and acceleration
 * beneath it. onSizeChanged builds the plot strip, the car sprite, the pixel scale and the text
 * layout that onDraw and the ticker rely on. setAnimationStart resets all motion state and, when
 * starting, posts the ticker. The ticker then reschedules itself about every 40 ms until the
 * distance reaches 2000 m. Each tick moves the car, adds a marker point on every fifth tick and
 * invalidates, so onDraw repaints the strip, markers, car and text.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.view.View;
import android.widget.Toast;

import com.branobex.physicsapp.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

@SuppressLint("ViewConstructor")
public class MotionGraphView extends View {
    public final TextPaint fillPaint = new TextPaint();
    public final TextPaint labelPaint = new TextPaint();
    public final RectF plotRect = new RectF();
    public CarSprite car;
    public final ArrayList<PointF> points = new ArrayList<>();
    public float carPosition;
    public float pointY;
    public float pointCounter;
    public long startTime;
    public double distance = 0;
    public long elapsedTime = 0;
    public float pixelsPerMeter;
    public int pointRadius;
    public int acceleration;
    public float velocity;
    public SpannableStringBuilder textBuilder;
    public DynamicLayout textLayout;
    public boolean running = false;
    public int viewWidth;
    public int viewHeight;
    public Handler handler;
    /**
     * Each tick measures the real time since the previous tick and advances velocity and pixel
     * position by one Euler step over that interval. The displayed distance is instead computed
     * from total elapsed time: 0.5·a·t² or v·t. For example, a = 2 m/s² after 10 s gives 100 m.
     */
    public final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (running) {
                long tick = System.currentTimeMillis() - startTime;
                elapsedTime += tick;

                velocity = velocity + (acceleration * (tick / 1000f));
                carPosition = (carPosition + ((velocity * (tick / 1000f)) * pixelsPerMeter));

                if (acceleration != 0)
                    distance = 0.5f * acceleration * Math.pow(elapsedTime / 1000f, 2);
                else
                    distance = velocity * (elapsedTime / 1000f);

                // Clamps to the 2000 m track end and rewinds elapsedTime to the exact moment it
                // was reached. With a = 2, sqrt(2·2000/2) = 44.72 s gives 44721 ms; with v = 100
                // m/s it gives 20000 ms.
                if (distance >= 2000) {
                    distance = 2000;
                    if (acceleration != 0)
                        elapsedTime = (long) (Math.sqrt(2 * distance / acceleration)
                                * 1000);
                    else
                        elapsedTime = (long) (distance / velocity * 1000);

                    // Clearing running stops the loop, because the reschedule below happens only
                    // inside this branch.
                    running = false;
                    // экран снова может гаснуть
                    setKeepScreenOn(false);
                }

                car.setCurrentXValue(carPosition);
                // pointCounter cycles 0 to 4, so a marker is dropped on every fifth tick, about
                // every 200 ms at the 40 ms delay.
                if (pointCounter == 4)  // отрисовываем маркер каждый раз, когда pointCounter кратен 5
                {
                    points.add(new PointF(carPosition, pointY));
                    pointCounter = 0;
                } else
                    pointCounter++;

                invalidate();

                // Reset after the work, so the next tick's interval includes the delay and any
                // handler latency.
                startTime = System.currentTimeMillis();

                handler.postDelayed(ticker, 40);
            }
        }
    };


    /**
     * Используется для форматирования числа для вывода на экран
     *
     * @param value    число для обработки
     * @param accuracy необходимая точность
     * @return строковое представление заданного числа с указанной точностью
     */
    public final String formatNumber(double value, int accuracy) {
        // задаем маску форматирования, используя локаль US
        // настраиваем данный экземпляр DecimalFormat
        DecimalFormat decimalFormat;

        // accuracy above 2 gives three decimals and 0 gives a whole number. Otherwise the pattern
        // has two decimals and at least two integer digits, e.g. 5.0 at accuracy 2 prints "05.00".
        if (accuracy > 2)
            decimalFormat = new DecimalFormat("#0.000", new DecimalFormatSymbols(Locale.US));
        else if (accuracy == 0)
            decimalFormat = new DecimalFormat("###0", new DecimalFormatSymbols(Locale.US));
        else
            decimalFormat = new DecimalFormat("##00.00", new DecimalFormatSymbols(Locale.US));

        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);

        // Building from Double.toString rounds on the decimal digits shown, e.g. 2.675 at scale 2
        // becomes 2.68. The float conversion is then formatted with HALF_UP again.
        BigDecimal bigDecimal = new BigDecimal(Double.toString(value)).setScale(accuracy, RoundingMode.HALF_UP);
        float roundedValue = bigDecimal.floatValue();

        // форматируем и выводим результат
        return decimalFormat.format(roundedValue);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The "2000 m" label is right-aligned (labelPaint uses Align.RIGHT) at the bottom-right
        // corner of the plot strip, marking the track end.
        canvas.drawColor(getResources().getColor(R.color.background));
        // отрисовка графика
        canvas.drawRect(plotRect, fillPaint);

        // отрисовка подписи пройденного пути
        canvas.drawText("2000 " + getResources().getString(R.string.unit_m),
                plotRect.right, plotRect.bottom, labelPaint);

        // отрисовка точек
        for (int i = 0; i < points.size(); i++)
            canvas.drawCircle(Math.round(points.get(i).x), Math.round(points.get(i).y),
                    pointRadius, fillPaint);

        // отрисовка машины
        car.draw(canvas);

        //формируем строчки для отображения величин в нижней части фрагмента
        textBuilder.clear();

        //отображение времени
        textBuilder.append(getResources().getString(R.string.exp_time))
                .append(": ")
                .append(formatNumber(elapsedTime / 1000f, 3))
                .append(" ")
                .append(getResources().getString(R.string.unit_s))
                .append("\n");

        // Accelerated runs show distance to two decimals while moving and whole metres once
        // stopped. Uniform runs show the randomly chosen speed with a hint instead.
        if (acceleration != 0) {
            //отображение пройденного пути
            if (running) {
                textBuilder.append(getResources().getString(R.string.exp_way))
                        .append(": ")
                        .append(formatNumber(distance, 2))
                        .append(" ")
                        .append(getResources().getString(R.string.unit_m))
                        .append("\n");
            } else {
                textBuilder.append(getResources().getString(R.string.exp_way))
                        .append(": ")
                        .append(formatNumber(distance, 0))
                        .append(" ")
                        .append(getResources().getString(R.string.unit_m))
                        .append("\n");
            }
        } else {
            //строка с подсказкой о равномерном движении и отображением скорости
            textBuilder.append(getResources().getString(R.string.exp_velocity))
                    .append(": ")
                    .append(formatNumber(velocity, 0))
                    .append(" ")
                    .append(getResources().getString(R.string.unit_m_s))
                    .append(" ")
                    .append(getResources().getString(
                            R.string.exp_hint_constant_motion_mode))
                    .append("\n");
        }

        //отображение ускорения
        textBuilder.append(getResources().getString(R.string.exp_acceleration))
                .append(": ")
                .append(String.valueOf(acceleration))
                .append(" ")
                .append(getResources().getString(R.string.unit_m_s_square));
        //Отображаем строку в лэйоут
        canvas.save();

        // The offsets, viewWidth/40 from the left and viewWidth/200 below the strip, match those
        // onSizeChanged used to size the text. Both use integer division.
        canvas.translate(viewWidth / 40, this.plotRect.bottom + viewWidth / 200);
        textLayout.draw(canvas);
        canvas.restore();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onSizeChanged(int width, int height, int oldw, int oldh) {
        // For height 900 the strip spans top 900 − 360 = 540 to bottom 900 − 300 = 600. The label
        // text size becomes the strip height, 60.
        super.onSizeChanged(width, height, oldw, oldh);
        viewHeight = height;
        viewWidth = width;

        pointCounter = 0;
        // настраиваем прямоугольник плоскости
        plotRect.left = 10;
        plotRect.top = (height - (height * 12 / 30));
        plotRect.right = (width - 10);
        plotRect.bottom = (height - (height / 3));

        // настраиваем размер текста
        labelPaint.setTextSize(plotRect.bottom - plotRect.top);
        // создаем объект для отображения движущейся машины
        car = new CarSprite(getContext(), plotRect.top);

        // Spreads viewWidth plus the car width over 2000 m; e.g. 1080 + 120 px gives 0.6 px per
        // metre.
        pixelsPerMeter = (viewWidth + car.getCarWidth()) / 2000f;

        // The marker radius is 1/150 of the width in portrait and of the height in landscape.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            pointRadius = viewWidth / 150;
        else
            pointRadius = viewHeight / 150;


        // настраиваем изображение точки при его первом отображении
        if (pointY == 0 && oldh == 0)
            pointY = car.getMiddleHeight();

        // The DynamicLayout wraps textBuilder, so the clear-and-append in onDraw reflows it
        // without rebuilding the layout.
        textBuilder = new SpannableStringBuilder();
        textLayout = new DynamicLayout(this.textBuilder, this.fillPaint, viewWidth, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);

        //устанавливаем оптимальный размер текста через вспомогательный лейаут
        float maxHeight = viewHeight - (plotRect.bottom + viewWidth / 200);
        float maxWidth = viewWidth - viewWidth / 40;

        // At a trial size of 48, two newlines give the height of the three lines onDraw writes.
        // The widest possible line uses "999" as the speed. Scaling 48 by the smaller ratio fits
        // both ways: maxWidth 1053 over width 1400 gives 36.1, maxHeight 300 over height 180 gives
        // 80, so 36.1 is chosen.
        fillPaint.setTextSize(48);
        StringBuilder testingSymbols = new StringBuilder();
        for (int i = 0; i < 2; i++) {
            testingSymbols.append("\n");
        }
        textBuilder.append(testingSymbols);

        float lineHeight = textLayout.getHeight();

        Rect bounds = new Rect();
        String widestLine = getResources().getString(R.string.exp_velocity) +
                ": " +
                "999 " +
                getResources().getString(R.string.unit_m_s) +
                ' ' +
                getResources().getString(R.string.exp_hint_constant_motion_mode);
        //тот параметр, размер которого изменится меньше всего
        fillPaint.getTextBounds(widestLine, 0, widestLine.length(), bounds);
        float testWidth = bounds.width();

        fillPaint.setTextSize(Math.min(
                48 * ((maxWidth) / testWidth),
                48 * ((maxHeight) / lineHeight)
        ));

    }

    /**
     * The ticker reads acceleration on every step, so a change during a run affects the next step
     * and the text.
     */
    public void setAcceleration(int acceleration) {
        this.acceleration = acceleration;
        invalidate();
    }

    /**
     * The Handler binds to the constructing thread's Looper, which is where the ticker runs.
     */
    public MotionGraphView(Context context) {
        super(context);

        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setColor(getResources().getColor(R.color.colorText));

        labelPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        labelPaint.setColor(getResources().getColor(R.color.controlFragmentGrey));
        labelPaint.setTextAlign(Paint.Align.RIGHT);

        handler = new Handler();
    }

    /**
     * Every call stops the loop and clears markers, time, distance and speed. The car returns to
     * its start position only once onSizeChanged has created it.
     */
    public void setAnimationStart(boolean start) {
        running = false;
        handler.removeCallbacks(ticker);
        points.clear();
        elapsedTime = 0;
        distance = velocity = 0;

        if (car != null) {
            carPosition = car.getCarStartPosition();
            car.setCurrentXValue(carPosition);
        }

        if (start) {
            running = true;
            startTime = System.currentTimeMillis();
            handler.post(ticker);
            if (acceleration == 0) {
                // Picks a whole speed from 15 to 120 m/s; e.g. a random 0.5 gives 60, and anything
                // below 0.125 gives 15. post only queues the ticker, so on the handler's thread
                // this speed is set before the first tick.
                velocity = (float) Math.round(Math.max(15, Math.random() * 120));
                Toast.makeText(getContext(),
                        getResources().getString(R.string.exp_hint_constant_motion),
                        Toast.LENGTH_LONG)
                        .show();
            }
            // экран не гаснет во время движения
            setKeepScreenOn(true);

        }
        invalidate();
    }
}
