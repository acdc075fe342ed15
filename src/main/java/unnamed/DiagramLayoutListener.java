package unnamed;

import android.view.ViewTreeObserver;

/**
 * Computes the vector diagram once its first layout is done.
 */
public class DiagramLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final VectorDiagramView view;

    public DiagramLayoutListener(VectorDiagramView view) {
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        this.view.computeVectors();
    }
}
