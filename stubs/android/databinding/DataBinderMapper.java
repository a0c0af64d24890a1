package android.databinding;

import android.view.View;

/**
 * Stand-in for the mapper that the data-binding compiler generates: DataBindingUtil of library
 * 1.3.1 creates it itself, and it hands each call to the committed DataBinderMapperImpl.
 */
class DataBinderMapper {
    final static int TARGET_MIN_SDK = 21;

    private DataBinderMapper impl;

    // Made lazily: DataBinderMapperImpl is a subclass, so its constructor runs this one.
    private DataBinderMapper impl() {
        if (impl == null) {
            impl = new DataBinderMapperImpl();
        }
        return impl;
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        return impl().getDataBinder(bindingComponent, view, layoutId);
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return impl().getDataBinder(bindingComponent, views, layoutId);
    }

    public int getLayoutId(String tag) {
        return impl().getLayoutId(tag);
    }

    public String convertBrIdToString(int id) {
        return impl().convertBrIdToString(id);
    }
}
