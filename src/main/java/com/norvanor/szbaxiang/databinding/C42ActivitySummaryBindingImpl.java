/*
 * Concrete binding for the summary layout. Its constructor walks the inflated tree once with
 * mapBindings, using the id-to-slot table built in the static block, and passes slots 1 to 10 to
 * the parent constructor as typed views. The layout declares no variables and no observable
 * fields, so the binding pass only clears a dirty flag, and setVariable accepts any id without
 * storing anything.
 */
package com.norvanor.szbaxiang.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.norvanor.szbaxiang.R;

public class C42ActivitySummaryBindingImpl extends C42ActivitySummaryBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers index the array that mapBindings returns. Slot 0 holds the root, so the ids
        // start at 1, and the array size passed below is 11: the root plus ten views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.c42_page_shell, 1);
        sViewsWithIds.put(R.id.c42_page_top_gap, 2);
        sViewsWithIds.put(R.id.c42_ivResultIcon, 3);
        sViewsWithIds.put(R.id.c42_tvResultTitle, 4);
        sViewsWithIds.put(R.id.c42_statsContainer, 5);
        sViewsWithIds.put(R.id.c42_tvTotalSize, 6);
        sViewsWithIds.put(R.id.c42_tvTotalTime, 7);
        sViewsWithIds.put(R.id.c42_tvAvgSpeed, 8);
        sViewsWithIds.put(R.id.c42_rvSummary, 9);
        sViewsWithIds.put(R.id.c42_btnDone, 10);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public C42ActivitySummaryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private C42ActivitySummaryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[10]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (android.view.View) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            );
        // The root FrameLayout is kept only here, because the parent type has no field for it. Its
        // tag is cleared, then setRootTag marks root as belonging to this binding so a later bind
        // on the same view can find it.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // This runs last, after every field is set, so the rebind it schedules sees a fully built
        // object.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag used. Any nonzero value makes hasPendingBindings report
                // true until executeBindings runs.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // There are no variables, so every id is accepted and nothing is stored.
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so nothing here ever triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // With no expressions to evaluate, a binding pass only clears the flags, under the
            // same lock that invalidateAll uses.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
