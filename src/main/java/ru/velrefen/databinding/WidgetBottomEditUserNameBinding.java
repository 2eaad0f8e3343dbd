/*
 * Gives typed access to the views of the user name editing layout: last, first and patronymic
 * EditTexts, each inside its own TextInputLayout, plus basis and commission disclaimer text,
 * cancel and save controls, a ScrollView and a drag panel. The static inflate overloads create
 * that layout, and bind attaches to one that is already inflated. Every path resolves through
 * ViewDataBinding with the same layout id. Because the fields are public, final and non-null, code
 * that uses them can read the input values straight from the EditTexts and show errors on the
 * matching layouts.
 */
package ru.velrefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

import ru.velrefen.R;

public abstract class WidgetBottomEditUserNameBinding extends ViewDataBinding {
  @NonNull
  public final TextView basis;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView commissionDisclaimer;

  @NonNull
  public final RelativeLayout dragPanel;

  @NonNull
  public final EditText firstName;

  @NonNull
  public final TextInputLayout firstNameLayout;

  @NonNull
  public final EditText lastName;

  @NonNull
  public final TextInputLayout lastNameLayout;

  @NonNull
  public final TextInputLayout patronymicLayout;

  @NonNull
  public final EditText patronymicName;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final ScrollView scroll;

  /**
   * Stores twelve views in alphabetical parameter order. The Impl must pass them in exactly this
   * order, because adjacent parameters share types and a swap would still compile.
   */
  protected WidgetBottomEditUserNameBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView basis, TextView cancelButton, TextView commissionDisclaimer,
      RelativeLayout dragPanel, EditText firstName, TextInputLayout firstNameLayout,
      EditText lastName, TextInputLayout lastNameLayout, TextInputLayout patronymicLayout,
      EditText patronymicName, Button saveButton, ScrollView scroll) {
    // Passes the component, root view and local field count up so the base class can run its
    // rebind scheduling; the Impl sends a count of zero.
    super(_bindingComponent, _root, _localFieldCount);
    this.basis = basis;
    this.cancelButton = cancelButton;
    this.commissionDisclaimer = commissionDisclaimer;
    this.dragPanel = dragPanel;
    this.firstName = firstName;
    this.firstNameLayout = firstNameLayout;
    this.lastName = lastName;
    this.lastNameLayout = lastNameLayout;
    this.patronymicLayout = patronymicLayout;
    this.patronymicName = patronymicName;
    this.saveButton = saveButton;
    this.scroll = scroll;
  }

  @NonNull
  public static WidgetBottomEditUserNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The three-argument form uses DataBindingUtil's default component, which is null when none
    // was installed.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WidgetBottomEditUserNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates widget_bottom_edit_user_name through data binding and returns the
    // binding registered for it. attachToRoot decides whether the tree joins root.
    return ViewDataBinding.<WidgetBottomEditUserNameBinding>inflateInternal(inflater, R.layout.widget_bottom_edit_user_name, root, attachToRoot, component);
  }

  @NonNull
  public static WidgetBottomEditUserNameBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for the detached case: no parent and the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WidgetBottomEditUserNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the top view's layout parameters come only from the layout itself, not
    // from any container.
    return ViewDataBinding.<WidgetBottomEditUserNameBinding>inflateInternal(inflater, R.layout.widget_bottom_edit_user_name, null, false, component);
  }

  public static WidgetBottomEditUserNameBinding bind(@NonNull View view) {
    // Use this when the view tree already exists and only a binding over it is needed.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WidgetBottomEditUserNameBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The call is keyed to this layout's id, so the object it returns is cast to this binding
    // type.
    return (WidgetBottomEditUserNameBinding)bind(component, view, R.layout.widget_bottom_edit_user_name);
  }
}
