/*
 * A serializable CardView whose one constructor just passes its Context on to CardView.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import java.io.Serializable;

public class CardWidget extends CardView implements Serializable {
    public CardWidget(@NonNull Context context) {
        super(context);
    }
}
