// Stand-in for the math view library (a WebView that renders TeX) that no registry serves: a plain
// text view that shows the text with its TeX as it is.
package unnamed;

import android.content.Context;
import android.widget.TextView;

public class FormulaView extends TextView {

    public FormulaView(Context context) {
        super(context);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }

    public void setDisplayText(String text) {
        setText(text);
    }

    public void setViewBackgroundColor(int color) {
        setBackgroundColor(color);
    }
}
