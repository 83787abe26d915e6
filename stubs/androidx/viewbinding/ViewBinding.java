// Stand-in for androidx.viewbinding (databinding:viewbinding is not served), written from its callers.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/** A binding of a layout whose root view it gives back. */
public interface ViewBinding {
    @NonNull
    View getRoot();
}
