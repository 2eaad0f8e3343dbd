/*
 * Holds typed references to the views of the delivery settings layout: an email EditText and its
 * TextInputLayout, radio buttons for post and email delivery, a drag panel and a save button. It
 * also offers static ways to get a binding, either by inflating that layout or by wrapping a view
 * tree that already exists. Every factory ends in a ViewDataBinding helper keyed by the same
 * layout resource, and that helper decides which concrete binding object comes back. Callers read
 * the public final fields after creation, and nothing in this class reassigns them.
 */
package ru.velrefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

import ru.velrefen.R;

public abstract class WidgetBottomDeliverySettingsBinding extends ViewDataBinding {
  @NonNull
  public final EditText deliverEmailInput;

  @NonNull
  public final TextInputLayout deliverEmailLayout;

  @NonNull
  public final RadioButton deliveryByEmailButton;

  @NonNull
  public final RadioButton deliveryByPostButton;

  @NonNull
  public final RelativeLayout dragPanel;

  @NonNull
  public final Button saveButton;

  /**
   * Only a subclass can construct this; it passes views it has already found and cast.
   * _localFieldCount tells the superclass how many observable fields to track, and the Impl in
   * this package passes zero.
   */
  protected WidgetBottomDeliverySettingsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText deliverEmailInput, TextInputLayout deliverEmailLayout,
      RadioButton deliveryByEmailButton, RadioButton deliveryByPostButton,
      RelativeLayout dragPanel, Button saveButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deliverEmailInput = deliverEmailInput;
    this.deliverEmailLayout = deliverEmailLayout;
    this.deliveryByEmailButton = deliveryByEmailButton;
    this.deliveryByPostButton = deliveryByPostButton;
    this.dragPanel = dragPanel;
    this.saveButton = saveButton;
  }

  @NonNull
  public static WidgetBottomDeliverySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Takes the process-wide component from DataBindingUtil, which is null unless one was set, and
    // hands off to the component-taking overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WidgetBottomDeliverySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, the view is not added to root, but root can still supply layout
    // parameters for the inflated top view.
    return ViewDataBinding.<WidgetBottomDeliverySettingsBinding>inflateInternal(inflater, R.layout.widget_bottom_delivery_settings, root, attachToRoot, component);
  }

  @NonNull
  public static WidgetBottomDeliverySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WidgetBottomDeliverySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the top view gets no layout parameters from a container and the
    // caller must add it somewhere itself.
    return ViewDataBinding.<WidgetBottomDeliverySettingsBinding>inflateInternal(inflater, R.layout.widget_bottom_delivery_settings, null, false, component);
  }

  public static WidgetBottomDeliverySettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WidgetBottomDeliverySettingsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Works on a view inflated from this layout; the cast matches because the lookup uses this
    // layout's resource id.
    return (WidgetBottomDeliverySettingsBinding)bind(component, view, R.layout.widget_bottom_delivery_settings);
  }
}
