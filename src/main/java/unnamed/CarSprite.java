package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.branobex.physicsapp.R;

/**
 * A car drawn with plain shapes, standing on groundY. The car of the accelerated motion is placed
 * by its left edge and has a fixed size. A car of the collision is placed by its centre; its body
 * is 2 × mass px long, and an elastic car carries a bumper reaching 2 × mass px from its centre
 * towards the other car.
 */
public class CarSprite {
    public final Resources resources;
    public final Paint bodyPaint = new Paint();
    public final Paint darkPaint = new Paint();
    public final RectF rect = new RectF();
    public final float groundY;
    public final boolean centred;
    public boolean isRight;
    public boolean elastic;
    public boolean joined;
    public float x;
    public float carWidth;
    public float carHeight;

    /**
     * The car of the accelerated motion, placed at its start position left of the view.
     */
    public CarSprite(Context context, float groundY) {
        resources = context.getResources();
        this.groundY = groundY;
        centred = false;
        carWidth = 60 * resources.getDisplayMetrics().density;
        carHeight = carWidth / 2;
        bodyPaint.setColor(resources.getColor(R.color.colorExperimentAccentPrimary));
        darkPaint.setColor(resources.getColor(R.color.colorText));
        x = getCarStartPosition();
    }

    /**
     * A car of the collision; the left one (isRight false) faces right.
     */
    public CarSprite(Context context, float groundY, boolean isRight, boolean elastic) {
        resources = context.getResources();
        this.groundY = groundY;
        centred = true;
        darkPaint.setColor(resources.getColor(R.color.colorText));
        setMass(20);
        setAppearance(isRight, elastic);
    }

    public void setCurrentXValue(float x) {
        this.x = x;
    }

    public void setMass(int mass) {
        carWidth = 2 * mass;
        carHeight = mass;
    }

    public void setAppearance(boolean isRight, boolean elastic) {
        this.isRight = isRight;
        this.elastic = elastic;
        int color;
        if (elastic) color = isRight ? R.color.colorExperimentAccentPrimary : R.color.colorExperimentVariety;
        else color = isRight ? R.color.colorExperimentPrimaryDark : R.color.colorExperimentVariety2;
        bodyPaint.setColor(resources.getColor(color));
    }

    public float getCarWidth() {
        return carWidth;
    }

    /**
     * @return the y of the car's vertical middle
     */
    public float getMiddleHeight() {
        return groundY - carHeight / 2;
    }

    /**
     * @return the x at which the car stands just outside the left edge
     */
    public float getCarStartPosition() {
        return -carWidth;
    }

    public void draw(Canvas canvas) {
        float left = centred ? x - carWidth / 2 : x;
        float wheel = carHeight / 4;
        // body, and the cabin on its rear half
        rect.set(left, groundY - carHeight * 0.6f, left + carWidth, groundY - wheel);
        canvas.drawRect(rect, bodyPaint);
        boolean facesRight = !centred || !isRight;
        float cabinLeft = facesRight ? left + carWidth * 0.1f : left + carWidth * 0.45f;
        rect.set(cabinLeft, groundY - carHeight, cabinLeft + carWidth * 0.45f, groundY - carHeight * 0.6f);
        canvas.drawRect(rect, bodyPaint);
        canvas.drawCircle(left + carWidth * 0.25f, groundY - wheel, wheel, darkPaint);
        canvas.drawCircle(left + carWidth * 0.75f, groundY - wheel, wheel, darkPaint);
        float front = facesRight ? left + carWidth : left;
        float direction = facesRight ? 1 : -1;
        float middle = groundY - carHeight * 0.4f;
        if (centred && elastic) {
            // spring bumper out to 2 × mass from the centre
            rect.set(Math.min(front, front + direction * carWidth / 2), middle - carHeight / 20,
                    Math.max(front, front + direction * carWidth / 2), middle + carHeight / 20);
            canvas.drawRect(rect, darkPaint);
        } else if (joined) {
            // coupling over the touching fronts
            rect.set(front - carHeight / 8, middle - carHeight / 8, front + carHeight / 8, middle + carHeight / 8);
            canvas.drawRect(rect, darkPaint);
        }
    }
}
