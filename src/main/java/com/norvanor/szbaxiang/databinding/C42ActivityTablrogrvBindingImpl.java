/*
 * Concrete binding for the tab layout. The constructor maps the inflated tree into a five-slot
 * array and passes slots 1 to 4 up as the shell, top gap, bottom bar and pager. It carries one
 * variable, homeVm, which setVariable routes to setHomeVm. No expression reads that variable, so
 * executeBindings only clears the dirty flags.
 */
package com.norvanor.szbaxiang.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.norvanor.szbaxiang.R;

public class C42ActivityTablrogrvBindingImpl extends C42ActivityTablrogrvBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot order differs from constructor order: the pager takes slot 3 and the bar slot 4,
        // and the super call picks each out by those indexes. The array size of 5 below is the
        // root slot plus these four.
        sViewsWithIds.put(R.id.c42_page_shell, 1);
        sViewsWithIds.put(R.id.c42_page_top_gap, 2);
        sViewsWithIds.put(R.id.c42_tabfjkf_pager_2, 3);
        sViewsWithIds.put(R.id.c42_tab_bo_bar, 4);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public C42ActivityTablrogrvBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private C42ActivityTablrogrvBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.view.View) bindings[2]
            , (com.quarelin.util.base.tab.NavigationBottomBar) bindings[4]
            , (androidx.viewpager2.widget.ViewPager2) bindings[3]
            );
        // The root FrameLayout is held only here. Its tag is cleared, then setRootTag links root
        // to this binding so a later bind on the same view can find it.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x2 is set here. setHomeVm raises no flag, so assigning a model alone
                // neither marks the binding dirty nor requests a rebind.
                mDirtyFlags = 0x2L;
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
        // 12 is the id of the homeVm variable
        if (12 == variableId) {
            setHomeVm((com.norvanor.szbaxiang.kfk43.lrosevhome.MROSEVTab1VwModel) variable);
        }
        else {
            // Any other id returns false, telling the caller that this layout does not declare the
            // variable.
            variableSet = false;
        }
            return variableSet;
    }

    public void setHomeVm(@Nullable com.norvanor.szbaxiang.kfk43.lrosevhome.MROSEVTab1VwModel HomeVm) {
        // Stores the reference only. With no rebind requested, the views do not change as a
        // result.
        this.mHomeVm = HomeVm;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // No expression uses homeVm, so the pass reduces to clearing the flags under the lock.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
