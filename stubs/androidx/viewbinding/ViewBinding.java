// Stand-in for androidx.viewbinding (androidx.databinding:viewbinding), which Maven Central does not
// serve; the colour picker library's generated bindings use it.
package androidx.viewbinding;

import android.view.View;

/** A layout's binding: its root view. */
public interface ViewBinding {
    View getRoot();
}
