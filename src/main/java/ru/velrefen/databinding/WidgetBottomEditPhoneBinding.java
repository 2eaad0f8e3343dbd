/*
 * Exposes the views of the phone editing layout: title, disclaimer and cancel TextViews, a
 * MaskedEditText inside a TextInputLayout, a ScrollView, a drag panel and a send Button. It also
 * provides static factories that return a binding for it. The inflate overloads build a new tree
 * from the layout resource, while bind wraps a tree that already exists. The overloads that take
 * no component fall back to DataBindingUtil's default component. The fields are final and set once
 * in the constructor, so a binding keeps the same view instances for its whole life.
 */
package ru.velrefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import br.com.sapereaude.maskedEditText.MaskedEditText;

import com.google.android.material.textfield.TextInputLayout;

import ru.velrefen.R;

public abstract class WidgetBottomEditPhoneBinding extends ViewDataBinding {
  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView disclaimer;

  @NonNull
  public final RelativeLayout dragPanel;

  @NonNull
  public final MaskedEditText phoneEnter;

  @NonNull
  public final TextInputLayout phoneEnterLayout;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final Button sendButton;

  @NonNull
  public final TextView title;

  /**
   * Each view arrives already cast by the Impl. If the layout changes a view's type, the failure
   * shows up at that cast, not here.
   */
  protected WidgetBottomEditPhoneBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView cancelButton, TextView disclaimer,
      RelativeLayout dragPanel, MaskedEditText phoneEnter, TextInputLayout phoneEnterLayout,
      ScrollView scroll, Button sendButton, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelButton = cancelButton;
    this.disclaimer = disclaimer;
    this.dragPanel = dragPanel;
    this.phoneEnter = phoneEnter;
    this.phoneEnterLayout = phoneEnterLayout;
    this.scroll = scroll;
    this.sendButton = sendButton;
    this.title = title;
  }

  @NonNull
  public static WidgetBottomEditPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component, which may be null, so the four-argument overload does the
    // inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WidgetBottomEditPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the new tree is added to root; with false, root only informs the top
    // view's layout parameters.
    return ViewDataBinding.<WidgetBottomEditPhoneBinding>inflateInternal(inflater, R.layout.widget_bottom_edit_phone, root, attachToRoot, component);
  }

  @NonNull
  public static WidgetBottomEditPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component and no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WidgetBottomEditPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is null and attachToRoot is false, so the caller gets a detached tree and must
    // place binding.getRoot() itself.
    return ViewDataBinding.<WidgetBottomEditPhoneBinding>inflateInternal(inflater, R.layout.widget_bottom_edit_phone, null, false, component);
  }

  public static WidgetBottomEditPhoneBinding bind(@NonNull View view) {
    // Suits a view from this layout that was inflated elsewhere, for example by a dialog.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WidgetBottomEditPhoneBinding bind(@NonNull View view, @Nullable Object component) {
    // The lookup uses the phone layout's resource id, which is why the downcast matches.
    return (WidgetBottomEditPhoneBinding)bind(component, view, R.layout.widget_bottom_edit_phone);
  }
}
