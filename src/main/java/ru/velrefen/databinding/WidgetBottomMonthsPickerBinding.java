/*
 * Binds the months picker layout, which consists of a drag panel and a RecyclerView for the list.
 * Static factories either inflate the layout or wrap an existing tree, and each one resolves
 * through ViewDataBinding with this layout's resource id. The RecyclerView is exposed as a final
 * field, so the caller gives it an adapter and layout manager after creation.
 */
package ru.velrefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import ru.velrefen.R;

public abstract class WidgetBottomMonthsPickerBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout dragPanel;

  @NonNull
  public final RecyclerView list;

  /**
   * Receives both views already cast by the Impl; _localFieldCount goes straight to the
   * superclass.
   */
  protected WidgetBottomMonthsPickerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout dragPanel, RecyclerView list) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dragPanel = dragPanel;
    this.list = list;
  }

  @NonNull
  public static WidgetBottomMonthsPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component, which may be null, before calling the full overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WidgetBottomMonthsPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot pass straight through: false keeps the tree detached while still
    // letting root shape the layout parameters.
    return ViewDataBinding.<WidgetBottomMonthsPickerBinding>inflateInternal(inflater, R.layout.widget_bottom_months_picker, root, attachToRoot, component);
  }

  @NonNull
  public static WidgetBottomMonthsPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WidgetBottomMonthsPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false give a detached tree that the caller places itself.
    return ViewDataBinding.<WidgetBottomMonthsPickerBinding>inflateInternal(inflater, R.layout.widget_bottom_months_picker, null, false, component);
  }

  public static WidgetBottomMonthsPickerBinding bind(@NonNull View view) {
    // For a view already inflated from this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WidgetBottomMonthsPickerBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Keyed to widget_bottom_months_picker, which is why the downcast matches.
    return (WidgetBottomMonthsPickerBinding)bind(component, view, R.layout.widget_bottom_months_picker);
  }
}
