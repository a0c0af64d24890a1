/*
 * Binds the views of the main layout to typed fields, so callers reach the toolbar, share button
 * and web view without lookups. Every static inflate and bind factory ends in the constructor. The
 * constructor maps the view tree into a slot array, keeps the views and links the root back to
 * this binding. The layout has no variables and no observed fields. So the dirty-flag cycle of
 * invalidateAll, hasPendingBindings and executeBindings only sets and clears a flag and pushes no
 * values to the views.
 */
package com.fenravo.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.fenravo.R;

public class MainBinding extends ViewDataBinding {

    @android.support.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @android.support.annotation.Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tool_bar, 1);
        sViewsWithIds.put(R.id.share_btn, 2);
        sViewsWithIds.put(R.id.webview, 3);
    }

    /**
     * Any nonzero value means a rebind is pending. It starts with all bits set, so a new binding
     * counts as pending until executeBindings clears it.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    @android.support.annotation.NonNull
    public final android.support.constraint.ConstraintLayout mainLayout;
    @android.support.annotation.NonNull
    public final android.widget.Button shareBtn;
    @android.support.annotation.NonNull
    public final android.support.v7.widget.Toolbar toolBar;
    @android.support.annotation.NonNull
    public final android.webkit.WebView webview;

    public MainBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        // The 0 is the number of observable local fields that the base class tracks, which is why
        // onFieldChange has nothing to handle.
        super(bindingComponent, root, 0);
        // The 4 is the slot count: one slot for the root plus one for each of the three mapped
        // ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mainLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        // The root's plain tag held the layout marker that bind checked, and it is cleared here.
        // setRootTag then links the root to this binding so DataBindingUtil can find it later.
        this.mainLayout.setTag(null);
        this.shareBtn = (android.widget.Button) bindings[2];
        this.toolBar = (android.support.v7.widget.Toolbar) bindings[1];
        this.webview = (android.webkit.WebView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting a single bit is enough, because hasPendingBindings treats any nonzero
                // value as pending. requestRebind then asks the base class to run executeBindings
                // later.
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
    public boolean setVariable(int variableId, @android.support.annotation.Nullable Object variable)  {
        boolean variableSet = true;
            // The layout declares no variables, so nothing is stored and every id is reported as
            // set.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing happen together under the lock, so a flag set by invalidateAll
            // on another thread is not lost. There are no bound expressions, so nothing follows.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @android.support.annotation.NonNull
    public static MainBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @android.support.annotation.NonNull
    public static MainBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root gets no layout params from a container. The view
        // then goes through bind and its tag check.
        return bind(inflater.inflate(R.layout.main, null, false), bindingComponent);
    }

    @android.support.annotation.NonNull
    public static MainBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @android.support.annotation.NonNull
    public static MainBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, attaches it to root only when attachToRoot is true,
        // and returns this binding type for it.
        return android.databinding.DataBindingUtil.<MainBinding>inflate(inflater, R.layout.main, root, attachToRoot, bindingComponent);
    }

    @android.support.annotation.NonNull
    public static MainBinding bind(@android.support.annotation.NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @android.support.annotation.NonNull
    public static MainBinding bind(@android.support.annotation.NonNull View view, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root of the main layout carries this tag. Any other view, or a view with a null tag,
        // gets a RuntimeException that names the tag it found.
        if (!"layout/main_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MainBinding(bindingComponent, view);
    }
}
