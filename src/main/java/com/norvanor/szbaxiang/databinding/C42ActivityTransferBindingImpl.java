/*
 * Concrete binding for the transfer layout, whose root is a LinearLayout. Its constructor maps the
 * inflated tree into a thirteen-slot array and passes slots 1 to 12 to the parent as typed views
 * in parameter order. There are no variables or observable fields, so the binding pass only clears
 * a single dirty bit.
 */
package com.norvanor.szbaxiang.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvanor.szbaxiang.R;

public class C42ActivityTransferBindingImpl extends C42ActivityTransferBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Example: c42_btnCancel takes slot 12, which the super call reads as bindings[12] for its
        // first parameter, while c42_toolbar's slot 1 is passed sixth.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.c42_toolbar, 1);
        sViewsWithIds.put(R.id.c42_content_host, 2);
        sViewsWithIds.put(R.id.c42_circularProgress, 3);
        sViewsWithIds.put(R.id.c42_statsLayout, 4);
        sViewsWithIds.put(R.id.c42_tvSpeedLabel, 5);
        sViewsWithIds.put(R.id.c42_tvSpeed, 6);
        sViewsWithIds.put(R.id.c42_tvEtaLabel, 7);
        sViewsWithIds.put(R.id.c42_tvEta, 8);
        sViewsWithIds.put(R.id.c42_tvCurrentFile, 9);
        sViewsWithIds.put(R.id.c42_tvListTitle, 10);
        sViewsWithIds.put(R.id.c42_rvTransferItems, 11);
        sViewsWithIds.put(R.id.c42_btnCancel, 12);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public C42ActivityTransferBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the root slot plus twelve view slots, which matches the highest index, 12, read
        // below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private C42ActivityTransferBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[12]
            , (com.dorrevel.mrhudong.xfer.presentation.transfer.CircularProgressView) bindings[3]
            , (android.widget.FrameLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            );
        // The root LinearLayout is kept only here. Its tag is cleared, then setRootTag marks root
        // as owned by this binding so a later bind can find it.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Called last, once every field is assigned, so the scheduled rebind sees a complete
        // object.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the single flag this binding uses.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flags start with all bits set and the constructor sets them again, so this
            // reports true until the first executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // No variables exist, so every id is accepted and nothing is stored.
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change triggers a rebind from here.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // With nothing to evaluate, binding only clears the flags, under the same lock as
            // invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
