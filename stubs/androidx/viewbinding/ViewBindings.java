// Stand-in for androidx.viewbinding (databinding:viewbinding is not served), written from its
// callers (PermissionX's binding classes).
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

/** Lookups used by view binding classes. */
public final class ViewBindings {

    private ViewBindings() {
    }

    /** The view with {@code id} below {@code rootView} (the root itself is not matched), or null. */
    @Nullable
    public static <T extends View> T findChildViewById(View rootView, @IdRes int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        for (int i = 0; i < group.getChildCount(); i++) {
            T view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
