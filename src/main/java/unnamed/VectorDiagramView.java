/*
 * A custom View that draws two vectors from the view's centre, with the parallelogram sides, their
 * resultant, the axes and three coloured text labels. onSizeChanged stores the size, creates the
 * text builders and DynamicLayouts, and scales the text with prepareLayoutText. It then calls
 * computeVectors, which fills every coordinate and result field from vectorLength1/2 and angle1/2
 * and invalidates the view. onDraw reads only those fields and rebuilds the label text on every
 * frame. It needs onSizeChanged to have run first, because the layouts are created there.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.text.DynamicLayout;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.view.View;

import com.branobex.physicsapp.R;

import java.math.BigDecimal;

public class VectorDiagramView extends View {

    /**
     * Each builder is the text source of its DynamicLayout below, so clearing or appending to it
     * in onDraw makes the layout reflow.
     */
    public SpannableStringBuilder vector1Text;
    public SpannableStringBuilder vector2Text;
    public SpannableStringBuilder resultantText;
    public DynamicLayout vector1Layout;
    public DynamicLayout vector2Layout;
    public DynamicLayout resultantLayout;

    /**
     * The lengths are used directly as pixel offsets. The angles are in degrees and, because
     * screen y grows downward, they turn clockwise on screen.
     */
    public int vectorLength1;
    public int vectorLength2;
    /**
     * endX1/endY1 are built from vectorLength2 and angle2, while endX2/endY2 are built from
     * vectorLength1 and angle1. The colours in onDraw follow that pairing.
     */
    public int angle1;
    public int angle2;

    /**
     * Both origins are always set to the centre in computeVectors.
     */
    public float centerX;
    public float centerY;
    public float originX1;
    public float originX2;
    public float endX1;
    public float endX2;
    public float originY1;
    public float originY2;
    public float endY1;
    public float endY2;

    // End point of the resultant vector
    public float sumEndX;
    public float sumEndY;

    // Sides of the parallelogram: each vector drawn again from the tip of the other one
    public float sumStartX;
    public float sumMirrorEndX;
    public float sumMirrorStartY;
    public float mirrorStartX;// tip of the second vector, start of the copied first vector
    public float mirrorEndX;
    public float mirrorEndY;
    public float sumMirrorEndY;
    public float mirrorStartY;// same on the y axis

    public final TextPaint labelPaint = new TextPaint();
    public final Paint axisPaint = new Paint();
    public final Paint gridPaint = new Paint();
    public final Paint linePaint = new Paint();
    public final TextPaint vector1Paint = new TextPaint();
    public final TextPaint vector2Paint = new TextPaint();
    public final TextPaint resultantPaint = new TextPaint();

    /**
     * Set only in onSizeChanged. Both stay 0 until the first size change.
     */
    public int viewWidth, viewHeight;
    /**
     * The angle is in degrees. In the general case it is the angle between the vectors; when only
     * one vector is non-zero, it is that vector's displayed angle.
     */
    public double resultantAngle, resultantLength;
    public String degreeSymbol;

    public VectorDiagramView(final Context context) {
        super(context);

        labelPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        labelPaint.setColor(getResources().getColor(R.color.colorText));

        resultantPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        resultantPaint.setColor(getResources().getColor(R.color.colorExperimentInductor));

        gridPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        gridPaint.setColor(getResources().getColor(R.color.colorText));

        axisPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        axisPaint.setColor(getResources().getColor(R.color.colorText));

        vector2Paint.setStyle(Paint.Style.FILL_AND_STROKE);
        vector2Paint.setColor(getResources().getColor(R.color.colorExperimentPrimaryDark));

        vector1Paint.setStyle(Paint.Style.FILL_AND_STROKE);
        vector1Paint.setColor(getResources().getColor(R.color.colorExperimentVariety));

        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        getViewTreeObserver().addOnGlobalLayoutListener(new DiagramLayoutListener(this));

        setKeepScreenOn(true);

        // Code point 0x00B0 is the degree sign appended after the angle values.
        degreeSymbol = new String(Character.toChars(0x00B0));
    }

    /**
     * Used in order to resize text to fit available space.
     */
    public final void prepareLayoutText(final float height, final DynamicLayout dynamicLayout, final SpannableStringBuilder spannableStringBuilder,
                                          final int extraLines, final TextPaint ... paintStyles){
        // The first paint is the layout's own paint, so it is reset to 48 before the newlines are
        // appended. The reflow then measures the height at size 48.
        paintStyles[0].setTextSize(48); // default text size
        StringBuilder emptyLines = new StringBuilder();
        // With extraLines = 3 this appends 2 newlines, so the layout has 3 lines of height.
        // onDraw's clear() removes them later, so they only serve this measurement.
        for(int i = 0; i < extraLines - 1; i++) { // extend height of layout
            emptyLines.append("\n");
        }
        spannableStringBuilder.append(emptyLines);
        // Scales 48 by the space available over the measured height. For example, 200 px available
        // against a 160 px layout gives 48 × 1.25 = 60 for every paint.
        float ratio = 48 * (height / dynamicLayout.getHeight()); // used to make all vector text have the same size
        for(int i = 0; i < paintStyles.length; i++) {
            paintStyles[i].setTextSize(ratio);
        }
    }

    /**
     * Computes length and origin/end points of the vectors, then invalidates the view
     * for the result to be painted over the screen
     */
    public final void computeVectors() {
        // Integer division gives whole-pixel centres, for example width 1001 gives 500. That keeps
        // the far corner below equal to sumEndX.
        centerX = viewWidth / 2;
        originX2 = centerX;
        originX1 = centerX;
        centerY = viewHeight / 2;
        originY2 = centerY;
        originY1 = centerY;

        // End points of both vectors, starting at the origin
        endX1 = originX1 + Math.round(vectorLength2 * Math.cos(Math.toRadians(angle2)));
        // The results are rounded to whole pixels. vectorLength2 = 100 with angle2 = 60 gives
        // endX1 = cx + 50 and endY1 = cy + 87, which is below the centre.
        endY1 = originY1 + Math.round(vectorLength2 * Math.sin(Math.toRadians(angle2)));
        endX2 = originX2 + Math.round(vectorLength1 * Math.cos(Math.toRadians(angle1)));
        endY2 = originY2 + Math.round(vectorLength1 * Math.sin(Math.toRadians(angle1)));

        // Each vector is copied to the tip of the other one to form the parallelogram
        mirrorStartX = endX2;
        mirrorStartY = endY2;
        // This is the far corner: the tip of the length-2 vector shifted by the length-1 vector.
        // It matches sumEndX/sumEndY, which add the same rounded terms to the same centre.
        sumStartX = endX1 - originX1 + endX2;
        sumMirrorStartY = endY2 - originY2 + endY1;
        mirrorEndX = endX1;
        mirrorEndY = endY1;
        // Both parallelogram sides end at that same far corner.
        sumMirrorEndX = sumStartX;
        sumMirrorEndY = sumMirrorStartY;

        int vectorSum = vectorLength1 + vectorLength2;
        // If vectorLength1 is 0 and vectorLength2 is not, control goes to the last else. If
        // vectorLength2 is 0 and vectorLength1 is not, control goes to the middle else. Otherwise
        // both lengths are non-zero or both are zero.
        if(vectorLength1 != 0 || vectorLength2 == 0) {
            if(vectorLength2 != 0 || vectorLength1 == 0) {
                if (vectorSum != 0) {
                    // get the sum of mutiplications between two lines components (x1 * x2 + y1 * y2)
                    double dotProduct = MathHelper.multiplyAdd(endY2, originY2, endY1 - originY1,
                            (endX2 - originX2) * (endX1 - originX1));
                    // Using formula cosTheta = dotProduct(u, v) / (||u|| * ||v||)
                    double normOfVector = Math.sqrt(MathHelper.multiplyAdd(endY1, originY1, endY1 - originY1,
                            (endX1 - originX1) * (endX1 - originX1)));
                    // times the norm of the second vector
                    normOfVector *= Math.sqrt(MathHelper.multiplyAdd(endY2, originY2, endY2 - originY2,
                            (endX2 - originX2) * (endX2 - originX2)));
                    // Rounding can push the quotient just past ±1, where acos returns NaN, so it
                    // is held inside [-1, 1].
                    double cosTheta = Math.max(-1, Math.min(1, dotProduct / normOfVector));
                    // acos returns 0 to 180 degrees, so this is the unsigned angle between the
                    // vectors. Angles 0 and 90 give 90 here.
                    resultantAngle = Math.toDegrees(Math.acos(cosTheta));
                    // This is the law of cosines, |a+b|² = a² + b² + 2ab·cosθ. With lengths 3 and
                    // 4 at 90°, it gives √(9 + 16 + 0) = 5.
                    resultantLength = Math.sqrt((vectorLength1 * vectorLength1 + vectorLength2 * vectorLength2) +
                            (vectorLength2 * 2.0 * vectorLength1 * Math.cos(Math.toRadians(resultantAngle))));
                }
                else{
                    // the lengths sum up to zero
                    resultantAngle = 0;
                    resultantLength = 0;
                }
            }
            else{
                // With only the first vector present, it gives the same angle its label shows.
                // angle1 = 30 gives 330.
                resultantAngle = 360 - angle1;
                resultantLength = vectorLength1;
            }
        }
        else{
            resultantAngle = 360 - angle2;
            resultantLength = vectorLength2;
        }
        // now, computing the total vectorial sum
        // using polar coordinates: x = cos tetha * r
        sumEndX = Math.round(vectorLength2 * Math.cos(Math.toRadians(angle2))) +
                Math.round(vectorLength1 * Math.cos(Math.toRadians(angle1))) + originX1;
        sumEndY = Math.round(vectorLength2 * Math.sin(Math.toRadians(angle2))) +
                Math.round(vectorLength1 * Math.sin(Math.toRadians(angle1))) + originY1;
        // Only schedules a redraw. The drawing itself happens later in onDraw.
        invalidate();
    }

    @Override
    public void onDraw(final Canvas canvas) {
        // The whole canvas is repainted on each frame, so nothing from the previous frame remains.
        canvas.drawColor(getResources().getColor(R.color.background));

        // Widths are scaled by density: 4 dp for the main vectors, 3 dp for the sides and 1 dp for
        // the axes.
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density * 4);
        // drawing the first vector
        linePaint.setColor(getResources().getColor(R.color.colorExperimentPrimaryDark));
        // This line uses the length-2 data and is drawn in vector2Paint's colour.
        canvas.drawLine(originX1, originY1, endX1, endY1, linePaint);

        // drawing the second vector
        linePaint.setColor(getResources().getColor(R.color.colorExperimentVariety));
        // This line uses the length-1 data and is drawn in vector1Paint's colour.
        canvas.drawLine(originX2, originY2, endX2, endY2, linePaint);

        // drawing the summation vector
        linePaint.setColor(getResources().getColor(R.color.colorExperimentInductor));
        canvas.drawLine(centerX, centerY, sumEndX, sumEndY, linePaint);

        // re-setting stroke width
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density * 3);

        // Reverse start point of line of Vector1 when summing vectors
        linePaint.setColor(getResources().getColor(R.color.colorExperimentVariety3));
        // Runs from the length-1 vector's tip to the far corner, forming a copy of the length-2
        // vector.
        canvas.drawLine(mirrorStartX, mirrorStartY, sumStartX, sumMirrorStartY, linePaint);

        // Reverse start point of Vector 2
        linePaint.setColor(getResources().getColor(R.color.colorExperimentVariety2));
        // Runs from the length-2 vector's tip to the same far corner.
        canvas.drawLine(mirrorEndX, mirrorEndY, sumMirrorEndX, sumMirrorEndY, linePaint);

        // drawing x and y axis
        linePaint.setStrokeWidth((getResources().getDisplayMetrics().density * 1));
        linePaint.setColor(getResources().getColor(R.color.colorText));
        // Both axes are inset by width/25 at each end. A width of 1000 gives 40 px.
        int axisPadding = viewWidth / 25;
        canvas.drawLine(axisPadding, viewHeight / 2, viewWidth - axisPadding, viewHeight / 2, linePaint);
        canvas.drawLine(viewWidth / 2, axisPadding, viewWidth / 2, viewHeight - axisPadding, linePaint);

        // now painting the texts, drawing different paragraphs is already handled by the DynamicLayout
        vector1Text.clear();
        // %X gives the colour as ARGB hex, and substring(2) drops the alpha byte for the HTML font
        // tag. 0xFF336699 becomes "FF336699" and then "336699". This assumes eight hex digits,
        // that is, an alpha of at least 0x10.
        String hex= String.format("%X",vector1Paint.getColor()).substring(2);
        // From API 24 (N) the flag-taking fromHtml is used. Older versions use the single-argument
        // form.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The resource text is placed into the format string before the colour is filled in.
            // The <br> puts the coloured title on its own line.
            vector1Text.append(Html.fromHtml(String.format(HtmlUtils.newBuilder("<font color=\"#%s\">").append(getResources().getString(R.string.exp_vector_green)).append("</font><br>").toString(), hex), Html.FROM_HTML_MODE_LEGACY));
        }
        else{
            vector1Text.append(Html.fromHtml(String.format(HtmlUtils.newBuilder("<font color=\"#%s\">").append(getResources().getString(R.string.exp_vector_green)).append("</font><br>").toString(), hex)));
        }
        vector1Text.append(getResources().getString(R.string.exp_vector_length)).append(": ").append(String.valueOf(vectorLength1)).append(" ");
        vector1Text.append(getResources().getString(R.string.exp_vectorial_unit_physical_quantity_shortcut)).append("\n");

        // Shows 360 minus the stored angle, turning the clockwise screen angle into a
        // counter-clockwise one. angle1 = 30 shows 330°.
        vector1Text.append(getResources().getString(R.string.exp_angle)).append(": ").append(String.valueOf(360 - angle1)).append(degreeSymbol);

        vector2Text.clear();
        hex = String.format("%X",vector2Paint.getColor()).substring(2);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            vector2Text.append(Html.fromHtml(String.format(HtmlUtils.newBuilder("<font color=\"#%s\">").append(getResources().getString(R.string.exp_vector_blue)).append("</font><br>").toString(), hex), Html.FROM_HTML_MODE_LEGACY));
        }
        else {
            vector2Text.append(Html.fromHtml(String.format(HtmlUtils.newBuilder("<font color=\"#%s\">").append(getResources().getString(R.string.exp_vector_blue)).append("</font><br>").toString(), hex)));
        }
        vector2Text.append(getResources().getString(R.string.exp_vector_length)).append(": ").append(String.valueOf(vectorLength2)).append(" ");
        vector2Text.append(getResources().getString(R.string.exp_vectorial_unit_physical_quantity_shortcut)).append("\n");

        vector2Text.append(getResources().getString(R.string.exp_angle)).append(": ").append(String.valueOf(360 - angle2)).append(degreeSymbol);

        resultantText.clear();
        hex = String.format("%X",resultantPaint.getColor()).substring(2);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            resultantText.append(Html.fromHtml(String.format(HtmlUtils.newBuilder("<font color=\"#%s\">").append(getResources().getString(R.string.exp_vector_total)).append("</font><br>").toString(), hex), Html.FROM_HTML_MODE_LEGACY));
        }
        else{
            resultantText.append(Html.fromHtml(String.format(HtmlUtils.newBuilder("<font color=\"#%s\">").append(getResources().getString(R.string.exp_vector_total)).append("</font><br>").toString(), hex)));
        }
        resultantText.append(getResources().getString(R.string.exp_vector_length)).append(": ");
        double value = resultantLength;
        if(Double.isNaN(value) || Double.isInfinite(value)) {
            value = 0; // not determined, shown as zero
        }
        // rounding length to 2 digits after the point
        BigDecimal bigDecimal = new BigDecimal(Double.toString(value));
        bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        // floatValue drops trailing zeros, so 5.00 is shown as "5.0".
        resultantText.append(String.valueOf(bigDecimal.floatValue())).append(" ").append(getResources().getString(R.string.exp_vectorial_unit_physical_quantity)).append("\n");

        // The angle is shown rounded to whole degrees.
        resultantText.append(getResources().getString(R.string.exp_angle_between_vectors)).append(": ").append(String.valueOf(Math.round(resultantAngle))).append(degreeSymbol);

        // Each block is drawn between save and restore, so the translations do not add up from one
        // block to the next.
        canvas.save();
        // The left-aligned vector1 block sits at the bottom, moved right by width/15.
        canvas.translate(viewWidth / 15, viewHeight - vector1Layout.getHeight());
        vector1Layout.draw(canvas);
        canvas.restore();

        canvas.save();
        // The centred resultant block sits directly above the vector1 block.
        canvas.translate(0, viewHeight - (resultantLayout.getHeight() + vector1Layout.getHeight()));
        resultantLayout.draw(canvas);
        canvas.restore();

        canvas.save();
        // The right-aligned vector2 block sits at the bottom, moved left by width/15.
        canvas.translate(-viewWidth / 15, viewHeight - vector2Layout.getHeight());
        vector2Layout.draw(canvas);
        canvas.restore();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = h;
        viewWidth = w;
        // New builders and layouts are created on every size change, so each layout's width
        // matches the current view width.
        vector1Text = new SpannableStringBuilder();
        vector2Text = new SpannableStringBuilder();
        resultantText = new SpannableStringBuilder();

        // All three layouts draw with labelPaint. Their colours come only from the HTML font
        // spans.
        vector1Layout = new DynamicLayout(vector1Text, labelPaint, viewWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        vector2Layout = new DynamicLayout(vector2Text, labelPaint, viewWidth, Layout.Alignment.ALIGN_OPPOSITE, 1.0f, 0.0f, false);
        resultantLayout = new DynamicLayout(resultantText, labelPaint, viewWidth, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);

        // set text size depending on the screen orientation
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            prepareLayoutText(viewHeight - (60 * viewHeight / 80), vector1Layout, vector1Text, 3, labelPaint, vector2Paint,
                    vector1Paint, resultantPaint);
        }
        else{
            prepareLayoutText(viewHeight - (7 * viewHeight / 8), vector1Layout, vector1Text, 3, labelPaint, vector2Paint,
                    vector1Paint, resultantPaint);
        }
        // Runs only after the layouts exist, so the onDraw triggered by invalidate never sees null
        // layouts.
        computeVectors();
    }
}
