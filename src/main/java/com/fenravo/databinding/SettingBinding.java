/*
 * Binds the settings layout so that a back button, a text view, a switch and a top container
 * become typed fields, while the root layout stays in a private field. The factories either
 * inflate the layout or take an existing view, check its layout tag and pass it to the
 * constructor. The constructor maps the tree into five slots and registers itself on the root. The
 * layout has no variables or observed fields, so the flag set by invalidateAll is only cleared by
 * executeBindings and no view is updated.
 */
package com.fenravo.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.fenravo.R;

public class SettingBinding extends ViewDataBinding {

    @android.support.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @android.support.annotation.Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Assigns each view id a slot number. Slot 0 belongs to the root, so the four ids fill
        // slots 1 to 4; for example, the constructor reads the switch back from slot 4.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.top_layout, 1);
        sViewsWithIds.put(R.id.back_btn, 2);
        sViewsWithIds.put(R.id.textView, 3);
        sViewsWithIds.put(R.id.push_setting, 4);
    }

    /**
     * All bits set at start means a fresh binding reports pending work until executeBindings
     * resets the value to 0.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    @android.support.annotation.NonNull
    public final android.widget.Button backBtn;
    @android.support.annotation.NonNull
    private final android.support.constraint.ConstraintLayout mboundView0;
    @android.support.annotation.NonNull
    public final android.widget.Switch pushSetting;
    @android.support.annotation.NonNull
    public final android.widget.TextView textView;
    @android.support.annotation.NonNull
    public final android.widget.RelativeLayout topLayout;

    public SettingBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        super(bindingComponent, root, 0);
        // The 5 is the root slot plus the four mapped ids. The casts below rely on each slot
        // number matching the one set in the static block.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.backBtn = (android.widget.Button) bindings[2];
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        // Drops the layout marker tag that bind checked. setRootTag then lets DataBindingUtil find
        // this binding from the root.
        this.mboundView0.setTag(null);
        this.pushSetting = (android.widget.Switch) bindings[4];
        this.textView = (android.widget.TextView) bindings[3];
        this.topLayout = (android.widget.RelativeLayout) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because any nonzero value counts as pending. requestRebind
                // schedules executeBindings through the base class.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reading under the same lock that invalidateAll and executeBindings use means a flag
            // written on another thread is seen.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @android.support.annotation.Nullable Object variable)  {
        // No variables exist for this layout, so the value is ignored and every id is reported as
        // set.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, since the constructor passed 0 to the base class. Returning
        // false means no change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and resets the flags in one locked step. With no expressions to evaluate, the
            // taken value is not used further.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @android.support.annotation.NonNull
    public static SettingBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @android.support.annotation.NonNull
    public static SettingBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent container, then routes the view through bind so the tag check
        // still applies.
        return bind(inflater.inflate(R.layout.setting, null, false), bindingComponent);
    }

    @android.support.annotation.NonNull
    public static SettingBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @android.support.annotation.NonNull
    public static SettingBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil handles inflation, optional attachment to root and creation of this
        // binding type.
        return android.databinding.DataBindingUtil.<SettingBinding>inflate(inflater, R.layout.setting, root, attachToRoot, bindingComponent);
    }

    @android.support.annotation.NonNull
    public static SettingBinding bind(@android.support.annotation.NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @android.support.annotation.NonNull
    public static SettingBinding bind(@android.support.annotation.NonNull View view, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only the settings layout's root carries this tag. Any other view, or a view with a null
        // tag, ends in a RuntimeException that shows the tag found.
        if (!"layout/setting_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SettingBinding(bindingComponent, view);
    }
}
