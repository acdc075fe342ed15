/*
 * Simulates an electron beam bent by a coil's magnetic field. From the accelerating voltage and
 * coil current it computes the circular orbit radius, finds where that orbit would meet the coil
 * ring, and draws the path, the arrows, the field marks and the readings. onSizeChanged derives
 * the layout, bitmaps and text size from the view size and must run before onDraw. onDraw
 * recomputes everything from the public voltage, electronCurrent, angleLimit, showElectron and
 * showMagneticField fields on every call, reusing the text builder and arc box.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.view.View;

import com.branobex.physicsapp.R;

import java.math.BigDecimal;

/**
 * Draws the coil rings, the electron's circular path inside them, the field arrow and marks, and
 * the readings. Fields set in onSizeChanged (builder, textLayout, electronBitmap, scaledWireBitmap) must
 * exist before onDraw runs.
 */
public class ElectronHelixView extends View {

    /**
     * centerX and centerY are where the electron starts, the leftmost point of its orbit, left of
     * the coil centre at the view centre; angleLimit caps the drawn sweep in degrees.
     */
    public int centerX, centerY, angleLimit, voltage, viewHeight, viewWidth;
    /**
     * vectorRadius is the orbit radius in pixels (5000 per metre) and correctedRadius the same in
     * metres; vectorAngle is how many degrees the electron travels before meeting the coil ring,
     * NaN when it never does; electronAngle is that value capped at angleLimit, in radians.
     */
    public double electronAngle, vectorRadius, correctedRadius, vectorAngle, vectorX, vectorY, electronCurrent;
    public final double magneticConstant, elementaryCharge, electronMass;
    /**
     * Radius in pixels of the innermost coil ring, which is centred on the view; field marks and
     * arrow lengths scale with it.
     */
    public float radius;
    public final TextPaint textPaint = new TextPaint();
    public final Paint wireBackground = new Paint(), wireOutline = new Paint(), coilPaint = new Paint(),
                        lightBlue = new Paint(), fieldArrowPaint = new Paint(), ledPaint = new Paint();
    public SpannableStringBuilder builder;
    public DynamicLayout textLayout;
    public Bitmap electronBitmap, scaledWireBitmap;
    public final Bitmap wire = BitmapFactory.decodeResource(getResources(), R.drawable.wire);
    public final RectF wireBounds = new RectF();
    public RectF arcBox;
    public String windingSubtitle, flatSubtitle;
    public boolean showElectron, showMagneticField;
    public LightingColorFilter darkFilter;

    public ElectronHelixView(Context context) {
        super(context);
        //  loads the constants class
        int precision = PhysicsConstants.precision;
        magneticConstant = 1.25663706212e-06;
        elementaryCharge = 1.602176634e-19;
        electronMass = 9.10938356e-31;
        arcBox = new RectF();
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setColor(getResources().getColor(R.color.colorText));
        coilPaint.setStyle(Paint.Style.STROKE);
        coilPaint.setStrokeWidth(3);
        coilPaint.setColor(getResources().getColor(R.color.colorExperimentInductor));

        wireBackground.setStyle(Paint.Style.FILL);
        wireBackground.setColor(getResources().getColor(R.color.controlFragmentGrey));

        wireOutline.setStyle(Paint.Style.STROKE);
        wireOutline.setStrokeWidth(2);
        wireOutline.setColor(getResources().getColor(R.color.colorText));

        fieldArrowPaint.setStyle(Paint.Style.STROKE);
        fieldArrowPaint.setStrokeWidth(10);
        fieldArrowPaint.setColor(getResources().getColor(R.color.colorExperimentAccentPrimary));

        lightBlue.setStyle(Paint.Style.STROKE);
        lightBlue.setStrokeWidth(7);
        lightBlue.setColor(getResources().getColor(R.color.lightBlueColorForSubtitles));

        // The 130 windings and 0.15 m radius shown here are the values folded into the 866.67
        // factor in onDraw, so changing one means changing the other.
        windingSubtitle = getResources().getString(R.string.exp_winding)+":  "+ "130"
                +" "+getResources().getString(R.string.no_unit);
        flatSubtitle = getResources().getString(R.string.exp_radius_inductor)+":  "
                +String.valueOf(0.15)+" "+getResources().getString(R.string.unit_m);
        setKeepScreenOn(true);
    }

    /**
     * Scales uniformly so the longer side becomes scaleTo rounded, e.g. a 40x200 arrow with
     * scaleTo 176 becomes 35x176; returns null when rounding leaves a side at zero, which callers
     * check.
     */
    public final Bitmap scaleBitmapToFit(Bitmap bitmap, double scaleTo, boolean isFiltered) {
        float size = Math.round(scaleTo);
        float widthRatio = size/bitmap.getWidth();
        float heightRatio = size/bitmap.getHeight();
        float ratioToUse = Math.min(widthRatio, heightRatio);
        int scaledWidth = Math.round((bitmap.getWidth()*ratioToUse)), scaledHeight = Math.round((bitmap.getHeight()*ratioToUse));

        if (scaledWidth > 0 && scaledHeight > 0) {
            return Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, isFiltered);
        } else {
            return null;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(getResources().getColor(R.color.background));

        //  calculations
        if (electronCurrent != 0) {
            // Orbit radius r = sqrt(2U·m/e) / B with B = (4/5)^(3/2)·μ0·n·I/R, the field at the
            // centre of a Helmholtz pair; 8/sqrt(125) equals (4/5)^(3/2), and everything except
            // sqrt(U)/I is folded into trueRadius, about 0.004327 m.
            double speedFactor = Math.sqrt(2);
            double chargeFactor = Math.sqrt(elementaryCharge / electronMass) * magneticConstant;
            //  866.67 = 130 windings / 0.15 m coil radius
            double trueRadius = speedFactor / (8 / Math.sqrt(Math.pow(5, 3)) * chargeFactor * 866.6666666666667);
            // Example: 200 V and 1.5 A give sqrt(200)/1.5 × 0.004327 ≈ 0.0408 m, so
            // correctedRadius is 0.0408 and vectorRadius 204 px. This local shadows the
            // coil-radius field, which the code below uses again.
            double radius = Math.sqrt(voltage) / electronCurrent * trueRadius;
            correctedRadius = radius;
            this.vectorRadius = radius;
            radius *= 5000;
            this.vectorRadius = radius;
        } else {
            this.vectorRadius = 0;
        }
        float halfWidth = viewWidth /2 , halfHeight = viewHeight /2;
        float electronX = Math.round(vectorRadius)+centerX;
        float electronY = centerY;

        //  conditions based on where the electron currently is - up or down
        double distance = Math.abs(electronX - halfWidth);
        // Intersects two circles: the coil ring centred at the view centre with radius radius, and
        // the orbit centred at electronX with radius vectorRadius. distance separates the centres,
        // chordHalf is how far from the coil centre the common chord lies, and chordHeight is half
        // the chord; when the orbit fits inside the ring the root is negative and yields NaN.
        double chordHalf = (distance * distance + (radius * radius - vectorRadius * vectorRadius)) / (2 * distance);
        double chordHeight = Math.sqrt(radius * radius - chordHalf * chordHalf);
        double midPointX = (float) Math.round(chordHalf * (electronX - halfWidth) / distance + halfWidth);
        double midPointY = electronY - halfHeight;

        // midPointY is 0, so this only tests whether the crossing lies right of the orbit's
        // centre, i.e. past its top.
        if (Math.round(midPointY * chordHeight / distance + midPointX) >= electronX) {
            // From the start point, a crossing right of the orbit centre lies past the top, so the
            // sweep is 90° plus acos of chordHeight/vectorRadius, otherwise asin of it. Example,
            // 1080-wide portrait (coil radius 504, centerX 204), vectorRadius 500: distance 164,
            // chordHalf ≈ 94.2, chordHeight ≈ 495.1, crossing at x 634, left of the centre at 704,
            // so vectorAngle ≈ asin(0.990) ≈ 82°.
            vectorAngle = Math.toDegrees(Math.acos(chordHeight / vectorRadius)) + 90;
        } else {
            vectorAngle = Math.toDegrees(Math.asin(chordHeight / vectorRadius));
        }

        //  ensures the vector doesn't overflow the coil
        if (angleLimit > vectorAngle) {
            electronAngle = Math.toRadians(vectorAngle);
        } else {
            // Comparisons with NaN are false, so a closed orbit, or zero current, which makes
            // vectorRadius 0 and vectorAngle NaN, lands here and uses angleLimit.
            electronAngle = Math.toRadians(angleLimit);
        }

        //  electron position on the arc
        vectorX = Math.cos(electronAngle)
                * (centerX - (centerX + vectorRadius))
                + (centerX + vectorRadius);
        // With the x line, this puts the electron at electronAngle on a circle of radius vectorRadius
        // centred at (centerX + vectorRadius, centerY). At 0 it sits at (centerX, centerY), and
        // growing angles move it upward.
        vectorY = Math.sin(electronAngle)
                * (centerX - (centerX + vectorRadius))
                + (centerY);
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);

        // Eight rings outward from the coil radius, spaced viewWidth/200 on tablets and
        // viewWidth/400 otherwise, with integer division, e.g. 5 or 2 px at width 1080.
        for (int i = 0; i < 8; i++) {
            // inductor's coil
            if (isTablet) {
                canvas.drawCircle(viewWidth /2, viewHeight /2, radius+(viewWidth/200)*i, coilPaint);
            } else {
                canvas.drawCircle(viewWidth /2, viewHeight /2, radius+(viewWidth/400)*i, coilPaint);
            }
        }
        //  LED outline
        canvas.drawRect(wireBounds, wireBackground);
        canvas.drawRect(wireBounds, wireOutline);

        if (voltage > 0) {
            // The filter multiplies the LED bitmap by this colour: red stays full while green
            // grows with voltage, so 200 V gives argb(255, 255, 150, 0). darkFilter multiplies by
            // black.
            int wireColour = Color.argb(255, 255, (int)Math.round(voltage*0.75), 0);
            ledPaint.setColorFilter(new LightingColorFilter(wireColour, 0));
        } else {
            ledPaint.setColorFilter(darkFilter);
        }

        //  wire LED draw
        canvas.drawBitmap(scaledWireBitmap, (wireBounds.left+wireBounds.right)/2-scaledWireBitmap.getWidth()/2,
                wireBounds.bottom-viewHeight/25-scaledWireBitmap.getHeight()/2, ledPaint);
        canvas.drawText(windingSubtitle, viewWidth /40, textPaint.getTextSize()+ viewHeight /50, textPaint);
        canvas.drawText(flatSubtitle, viewWidth /40, 2*textPaint.getTextSize()+ viewHeight /50, textPaint);

        // textLayout is a DynamicLayout over builder, so clearing and appending here re-lays the text
        // drawn at the end.
        builder.clear();
        if (!Double.isNaN(vectorAngle)) {
            // arcBox bounds the whole orbit, from the start point to twice vectorRadius right of
            // it; sweeping clockwise from 180° traces the path upward to the coil ring, and no
            // radius is printed since the circle is not completed.
            arcBox.left = centerX;
            arcBox.top = (Math.round(centerY-vectorRadius));
            arcBox.right = (Math.round(centerX+vectorRadius+vectorRadius));
            arcBox.bottom = Math.round(centerY+vectorRadius);

            canvas.drawArc(arcBox, 180, Math.round(vectorAngle), false, lightBlue);
            builder.append(getResources().getString(R.string.exp_radius)).
                    append(": ").append("- ").
                    append(getResources().getString(R.string.unit_m)).append("\n");
        } else if ((electronCurrent > 0) && (voltage > 0)) {

            // A closed orbit fits inside the ring, so the full circle is drawn and the radius
            // printed in metres to two places, e.g. 0.0408 shows as 0.04.
            canvas.drawCircle(Math.round(vectorRadius)+centerX, centerY, Math.round(vectorRadius), lightBlue);
            builder.append(getResources().getString(R.string.exp_radius)).append(":  ").
                    append(String.valueOf(new BigDecimal(correctedRadius).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue())).
                    append(" ").append(getResources().getString(R.string.unit_m)).append("\n");

        } else if (voltage > 0) {
            // Voltage without current means no field, so the path is a straight line up from the
            // start point, 0.6 of the coil radius long.
            float xToMove = centerX;
            canvas.drawLine(xToMove, centerY, xToMove, Math.round(centerY-radius*0.6), lightBlue);
            builder.append(getResources().getString(R.string.exp_radius)).append(": ").
                    append("- ").append(getResources().getString(R.string.unit_m)).append("\n");
        } else {
            builder.append(getResources().getString(R.string.exp_radius)).append(": ").
                    append("- ").append(getResources().getString(R.string.unit_m)).append("\n");
        }

        //  electron vector
        if (showElectron) {
            if (voltage == 0 || electronCurrent == 0) {
                canvas.drawBitmap(electronBitmap, Math.round(vectorX
                            - electronBitmap.getWidth() / 2), Math.round(vectorY
                            - electronBitmap.getHeight() / 2), null);
            } else {
                float arrowAngle;
                if (!Double.isNaN(vectorAngle)) {
                    arrowAngle = Math.round(vectorAngle);
                } else {
                    // A closed orbit has no crossing angle, so 360 is used and the cap below then
                    // picks angleLimit whenever it is smaller.
                    arrowAngle = 360;
                }
                Paint filterPaint = new Paint();
                LightingColorFilter firstArrowFilter = new LightingColorFilter(getResources().getColor(R.color.colorPrimaryDark), Color.BLACK);
                LightingColorFilter tangentArrowFilter = new LightingColorFilter(getResources().getColor(R.color.colorExperimentVariety), Color.BLACK);

                Bitmap scaledArrow, scaledArrow2;
                // Lengths grow linearly from 50 px: with coil radius 504, 300 V gives 300/600 ×
                // 252 + 50 = 176 px and 1.5 A gives 1.5/3 × 252 + 50 = 176 px. On a closed orbit
                // the first arrow takes the longer one.
                double voltageArrowLength = (voltage /600.0)*radius/2 + 50;
                double currentArrowLength = (electronCurrent /3.0)*radius/2 + 50;
                double firstArrowLength;
                if (Double.isNaN(vectorAngle)) {
                    firstArrowLength = Math.max(voltageArrowLength, currentArrowLength);
                } else {
                    firstArrowLength = currentArrowLength;
                }
                scaledArrow = scaleBitmapToFit(BitmapFactory.decodeResource(getResources(), R.drawable.long_arrow), firstArrowLength, true);
                scaledArrow2 = scaleBitmapToFit(BitmapFactory.decodeResource(getResources(), R.drawable.long_arrow), voltageArrowLength, true);
                Matrix matrix = new Matrix();

                if (scaledArrow != null) {
                    //  electron vector
                    matrix.postTranslate(0, -scaledArrow.getHeight() / 2);
                    matrix.postRotate(Math.min(angleLimit, arrowAngle));
                    matrix.postTranslate(Math.round(vectorX), Math.round(vectorY));
                    canvas.drawBitmap(electronBitmap, Math.round(vectorX
                            - electronBitmap.getWidth() / 2), Math.round(vectorY
                            - electronBitmap.getHeight() / 2), null);

                    filterPaint.setColorFilter(firstArrowFilter);
                    canvas.drawBitmap(scaledArrow, matrix, filterPaint);
                    matrix.reset();
                }
                if (scaledArrow2 != null) {
                    //  tangent vector
                    matrix.postTranslate(0, -scaledArrow2.getHeight() / 2);
                    // Rotating 90° less turns this arrow a quarter turn counter-clockwise from the
                    // first.
                    matrix.postRotate(Math.min(angleLimit - 90, arrowAngle - 90));
                    matrix.postTranslate(Math.round(vectorX), Math.round(vectorY));

                    filterPaint.setColorFilter(tangentArrowFilter);
                    canvas.drawBitmap(scaledArrow2, matrix, filterPaint);
                }
            }
        }

        //  magnetic field arrow
        fieldArrowPaint.setAlpha((int) Math.round(electronCurrent * 90));
        // Alpha follows the current, e.g. 1.5 A gives 135. The arrow is an arc over the top of an
        // oval one eighth of the view wide and 120 px tall, just below the top of the coil ring,
        // with two strokes from its right end forming the head.
        float diameter = viewWidth / 8;
        float centerTeslaX = viewWidth /2 - diameter / 2;
        float centerTeslaY = diameter / 10 + (viewHeight /2 - radius);
        Path path = new Path();
        RectF teslaOval = new RectF();

        teslaOval.set(centerTeslaX, centerTeslaY - 60,
                centerTeslaX + diameter, centerTeslaY + 60);
        path.addArc(teslaOval, -170, 170);
        path.moveTo(centerTeslaX + diameter, centerTeslaY);
        path.lineTo(centerTeslaX + diameter - 63, centerTeslaY - 28);
        path.moveTo(centerTeslaX + diameter, centerTeslaY);
        path.lineTo(centerTeslaX + diameter + 35, centerTeslaY - 35);
        canvas.drawPath(path, fieldArrowPaint);

        //  magnetic field marks
        if (electronCurrent > 0 && showMagneticField) {
            Bitmap xBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.x);
            Bitmap scaledXBitmap = Bitmap.createScaledBitmap(xBitmap, electronBitmap.getWidth(), electronBitmap.getHeight(), true);
            // Spacing shrinks as current rises: at width 1080, 154 / 1.5 rounds to 103 px, so
            // stronger fields show denser marks.
            float markSpacing = Math.round((viewWidth /7)/electronCurrent);
            float xStartX = viewWidth /2 - scaledXBitmap.getWidth() / 2;
            float xStartY = viewHeight /2 - scaledXBitmap.getHeight() / 2;

            //  +X axis
            for (float i = xStartX; i < xStartX+radius*0.95f; i+=markSpacing) {
                // Each column starts on the horizontal axis and reaches up and down to 0.95 of the
                // circle's half-height at that x offset, so marks fill a disc slightly inside the
                // ring.
                canvas.drawBitmap(scaledXBitmap, i, xStartY, null);
                float markHalfHeight = Math.round(Math.sqrt(radius*radius-(xStartX-i)*(xStartX-i)))*0.95f;
                float k = xStartY;
                // Afterwards k holds the topmost mark drawn, or xStartY if none fit.
                for (; k-markSpacing > xStartY-markHalfHeight; k-=markSpacing) {
                    canvas.drawBitmap(scaledXBitmap, i, k-markSpacing, null);
                }
                //  continues downwards from the topmost mark drawn
                for (k+=markSpacing; k < xStartY+markHalfHeight; k+=markSpacing) {
                    canvas.drawBitmap(scaledXBitmap, i, k, null);
                }
            }
            //  -X axis
            for (float k = xStartX; k > xStartX-radius*0.95f; k-=markSpacing) {
                canvas.drawBitmap(scaledXBitmap, k, xStartY, null);
                float markHalfHeight = Math.round(Math.sqrt(radius*radius-(xStartX-k)*(xStartX-k)))*0.95f;
                float l = xStartY;
                for (; l-markSpacing > xStartY-markHalfHeight; l-=markSpacing) {
                    canvas.drawBitmap(scaledXBitmap, k, l-markSpacing, null);
                }
                for (l+=markSpacing; l < xStartY+markHalfHeight; l+=markSpacing) {
                    canvas.drawBitmap(scaledXBitmap, k, l, null);
                }
            }
        }

        //text
        builder.append(getResources().getString(R.string.exp_acceleration_voltage)).append(":  ").
                append(String.valueOf(voltage)).append(" ").append(getResources().getString(R.string.unit_V)).append("\n");
        // These follow the radius line appended earlier, so the readings show radius, voltage and
        // current in that order.
        builder.append(getResources().getString(R.string.exp_amperage)).append(":  ").
                append(String.valueOf(new BigDecimal(electronCurrent).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue())).append(" ").
                append(getResources().getString(R.string.unit_A)).append("\n");

        canvas.save();
        canvas.translate(viewWidth /40, viewHeight - viewHeight /3);
        textLayout.draw(canvas);
        canvas.restore();
    }

    @Override
    public void onSizeChanged(int w, int h, int wOld, int hOld) {
        super.onSizeChanged(w, h, wOld, hOld);
        viewHeight = h; viewWidth = w;
        // Landscape puts the start point 0.45·viewHeight left of the centre, portrait at
        // viewWidth/7 from the left edge, both plus viewWidth/20; e.g. 1080×1920 portrait gives
        // centerX 204 with coil radius 504, so the electron starts 168 px inside the ring.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            centerX = viewWidth /2-(viewHeight /2-viewHeight /20)+viewWidth /100*5;
            centerY = viewHeight /2;
        } else {
            centerX = viewWidth /2-(viewWidth /2-viewWidth/7)+viewWidth /100*5;
            centerY = viewHeight /2;
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            radius = viewHeight/2 - viewHeight /30;
        } else {
            radius = viewWidth /2 - viewWidth /30;
        }

        wireBounds.left = centerX - viewWidth /70;
        wireBounds.top = centerY;
        wireBounds.right = centerX + viewWidth /70;
        wireBounds.bottom = centerY + viewHeight /5;

        Bitmap electron = BitmapFactory.decodeResource(getResources(), R.drawable.electron);
        // The electron is a square viewWidth/35 on a side, 30 px at width 1080; the LED and
        // field-mark bitmaps reuse its size.
        electronBitmap = Bitmap.createScaledBitmap(electron, viewWidth /35, viewWidth /35, true);
        scaledWireBitmap = Bitmap.createScaledBitmap(wire, electronBitmap.getWidth(), electronBitmap.getHeight(), true);

        darkFilter = new LightingColorFilter(Color.BLACK, 0);

        builder = new SpannableStringBuilder();
        textLayout = new DynamicLayout(builder, textPaint, viewWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        float targetHeight = viewHeight /3;
        float targetFontSize = 48;

        textPaint.setTextSize(targetFontSize);

        for (int i = 0; i < 2; i++) {
            builder.append("\n");
        }

        // Two newlines make three empty lines measured at 48 px; the size is scaled so they would
        // fill a third of the height, e.g. 168 px measured in a 1920-tall view gives 640/168 × 48
        // ≈ 183 px.
        float actualHeight = textLayout.getHeight();
        targetFontSize = targetHeight/actualHeight*targetFontSize;
        textPaint.setTextSize(targetFontSize);
    }
}
