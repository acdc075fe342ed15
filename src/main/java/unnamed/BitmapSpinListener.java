/*
 * Animates a shrink-and-spin effect: each animator tick rebuilds the view's playerBitmap from the
 * unchanged basePlayerBitmap, scaled and rotated, then asks the view to redraw.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapSpinListener implements ValueAnimator.AnimatorUpdateListener {
	public final AtomSmasherView view;

	public BitmapSpinListener(AtomSmasherView view) {
		this.view = view;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// Scale the bitmap to the animated percentage and rotate it by the remaining share of a turn
		int value = (Integer) animation.getAnimatedValue();
		Matrix matrix = new Matrix();
		// With value 25 the matrix turns 270 degrees and a 200-pixel side becomes 50; at 100 there
		// is no turn and no scaling, and the max keeps each side at least 1 pixel.
		matrix.postRotate((float) (100 - value) / 100 * 360);
		Bitmap resized = Bitmap.createScaledBitmap(view.basePlayerBitmap,
				Math.max(view.basePlayerBitmap.getWidth() * value / 100, 1),
				Math.max(view.basePlayerBitmap.getHeight() * value / 100, 1),
				true);
		view.playerBitmap = Bitmap.createBitmap(resized, 0, 0, resized.getWidth(), resized.getHeight(), matrix, true);
		view.invalidate();
	}
}
