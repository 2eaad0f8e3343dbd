/*
 * Holds typed references to the sixteen views of the widget_bottom_payment layout and offers
 * static factories that either inflate that layout or attach to an already inflated copy. Every
 * overload without a component argument forwards to its sibling with
 * DataBindingUtil.getDefaultComponent(). The two-argument inflate ends in
 * ViewDataBinding.inflateInternal and the two-argument bind in ViewDataBinding.bind, both keyed by
 * R.layout.widget_bottom_payment. A subclass supplies the actual view objects through the
 * protected constructor, which stores each one in a final field.
 */
package ru.velrefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

import ru.velrefen.R;

/**
 * Abstract, so callers only get instances back from the inflate and bind factories, which return
 * whatever binding class the data binding library picks for the layout.
 */
public abstract class WidgetBottomPaymentBinding extends ViewDataBinding {
  @NonNull
  public final TextView accountNumber;

  @NonNull
  public final LinearLayout autoPaymentContainer;

  @NonNull
  public final TextView autoPaymentDescription;

  @NonNull
  public final TextView basis;

  @NonNull
  public final TextView commissionDisclaimer;

  @NonNull
  public final TextView configurationItemAddress;

  @NonNull
  public final Button confirmPaymentButton;

  @NonNull
  public final RelativeLayout dragPanel;

  @NonNull
  public final AppCompatCheckBox insuranceCheckbox;

  @NonNull
  public final TextView insuranceCheckboxText;

  @NonNull
  public final LinearLayout insuranceContainer;

  @NonNull
  public final TextView nextPaymentDate;

  @NonNull
  public final TextView offerLink;

  @NonNull
  public final TextView paymentDelay;

  /**
   * This is the Material wrapper around the amount input, not the input itself; the typed text is
   * reached through its getEditText().
   */
  @NonNull
  public final TextInputLayout paymentValue;

  @NonNull
  public final ScrollView scroll;

  /**
   * View parameters are positional and several share the type TextView, so a subclass that passes
   * them in the wrong order still compiles but wires the wrong views to the fields.
   * _localFieldCount goes straight to ViewDataBinding.
   */
  protected WidgetBottomPaymentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView accountNumber, LinearLayout autoPaymentContainer, TextView autoPaymentDescription,
      TextView basis, TextView commissionDisclaimer, TextView configurationItemAddress,
      Button confirmPaymentButton, RelativeLayout dragPanel, AppCompatCheckBox insuranceCheckbox,
      TextView insuranceCheckboxText, LinearLayout insuranceContainer, TextView nextPaymentDate,
      TextView offerLink, TextView paymentDelay, TextInputLayout paymentValue, ScrollView scroll) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accountNumber = accountNumber;
    this.autoPaymentContainer = autoPaymentContainer;
    this.autoPaymentDescription = autoPaymentDescription;
    this.basis = basis;
    this.commissionDisclaimer = commissionDisclaimer;
    this.configurationItemAddress = configurationItemAddress;
    this.confirmPaymentButton = confirmPaymentButton;
    this.dragPanel = dragPanel;
    this.insuranceCheckbox = insuranceCheckbox;
    this.insuranceCheckboxText = insuranceCheckboxText;
    this.insuranceContainer = insuranceContainer;
    this.nextPaymentDate = nextPaymentDate;
    this.offerLink = offerLink;
    this.paymentDelay = paymentDelay;
    this.paymentValue = paymentValue;
    this.scroll = scroll;
  }

  /**
   * With attachToRoot true the inflated tree is added to root; with root null no parent layout
   * params are applied.
   */
  @NonNull
  public static WidgetBottomPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * component may be null and is handed unchanged to inflateInternal.
   */
  @Deprecated
  @NonNull
  public static WidgetBottomPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<WidgetBottomPaymentBinding>inflateInternal(inflater, R.layout.widget_bottom_payment, root, attachToRoot, component);
  }

  /**
   * Same as inflating with a null root and attachToRoot false, as the four-argument path below
   * shows.
   */
  @NonNull
  public static WidgetBottomPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WidgetBottomPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<WidgetBottomPaymentBinding>inflateInternal(inflater, R.layout.widget_bottom_payment, null, false, component);
  }

  /**
   * view should be the root of an inflated widget_bottom_payment layout, because the layout id is
   * fixed below.
   */
  public static WidgetBottomPaymentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WidgetBottomPaymentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the library's general binding type to this class.
    return (WidgetBottomPaymentBinding)bind(component, view, R.layout.widget_bottom_payment);
  }
}
