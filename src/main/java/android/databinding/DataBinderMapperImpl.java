/*
 * Maps layout resource ids to their generated binding classes for the data-binding library.
 * getDataBinder checks that the root view's tag names the expected layout before building the
 * binding, and getLayoutId turns such a tag back into a layout id. Unknown ids or tags give null
 * or 0.
 */
package android.databinding;

import android.view.View;

import com.fenravo.R;
import com.fenravo.databinding.MainBinding;
import com.fenravo.databinding.SettingBinding;

class DataBinderMapperImpl extends DataBinderMapper {
  public DataBinderMapperImpl() {
  }

  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    switch(layoutId) {
      case  R.layout.main: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        // Tags take the form layout/<name>_0; a main-layout view carrying any other tag is
        // rejected rather than bound.
        if (!"layout/main_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for main is invalid. Received: " + tag);
        }
        return new MainBinding(bindingComponent, view);
      }
      case  R.layout.setting: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/setting_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for setting is invalid. Received: " + tag);
        }
        return new SettingBinding(bindingComponent, view);
      }
    }
    return null;
  }

  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Layouts with several root views are not mapped, so this returns null for every id.
    return null;
  }

  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    final int code = tag.hashCode();
    // Case labels are hash codes of the known tags; the equals check inside each case rules out
    // another string that shares the hash.
    switch(code) {
      case -1837950628: {
        if(tag.equals("layout/setting_0")) {
          return  R.layout.setting;
        }
        break;
      }
      case 547580335: {
        if(tag.equals("layout/main_0")) {
          return  R.layout.main;
        }
        break;
      }
    }
    return 0;
  }

  public String convertBrIdToString(int id) {
    // Ids index sKeys directly: 0 gives "_all", and any id outside the array gives null.
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
        return null;
    }
    return InnerBrLookup.sKeys[id];
  }

  private static class InnerBrLookup {
    static String[] sKeys = new String[]{
      "_all"};
  }
}
