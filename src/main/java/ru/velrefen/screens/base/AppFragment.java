/*
 * Base fragment that supplies its view, its toolbar preferences and the same MVC view operations
 * as the activity base, scoped to the fragment. onCreateView takes the view from getLayoutView or
 * from the layout id, then passes it to the required onCreateViewCustom hook for binding.
 * getMainActivity and setupToolbar act only when the host is MainActivity. The loading indicator
 * pairs a WaitingDialog shown in the child fragment manager with a ProgressDialog kept in pd.
 */
package ru.velrefen.screens.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.MenuRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ru.velrefen.R;
import ru.velrefen.dialogs.MessageDialog;
import ru.velrefen.dialogs.MessageIconDialog;
import ru.velrefen.dialogs.WaitingDialog;
import ru.velrefen.dialogs.YesNoDialog;
import ru.velrefen.helpers.InputsHelper;
import ru.velrefen.mvc.MVC;
import ru.velrefen.screens.RequestCodes;
import ru.velrefen.screens.main.MainActivity;

public abstract class AppFragment extends Fragment implements MVC.ViewOperations {

    private ProgressDialog pd;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getLayoutView(inflater, container);
        if (view == null) {
            // attachToRoot is false because the fragment manager attaches the returned view
            // itself.
            view = inflater.inflate(getLayoutId(), container, false);
        }
        view.setOnClickListener(v -> {
            //Нужен для того, чтобы "съесть" клик
        });
        // Subclasses receive the same view that is returned to the framework, after the click
        // listener is already set.
        onCreateViewCustom(inflater, container, savedInstanceState, view);
        return view;
    }

    @LayoutRes
    public int getLayoutId() {
        return -1;
    }

    public View getLayoutView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    public abstract void onCreateViewCustom(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, View view);

    @Nullable
    public MainActivity getMainActivity() {
        FragmentActivity activity = getActivity();
        // Null when the fragment is detached or hosted by another activity, so callers must check
        // the result.
        return activity instanceof MainActivity? (MainActivity) activity : null;
    }

    @MenuRes
    public int getMenuId() {
        return R.menu.empty_menu;
    }

    protected boolean needsShowMainIcon() {
        return false;
    }

    public boolean showBackButton() {
        // Defaults to true, whereas AppActivity defaults to false.
        return true;
    }

    @ColorRes
    public int getToolbarTextColor() {
        return R.color.on_bkg_main_header;
    }

    public void setupToolbar() {
        FragmentActivity context = getActivity();
        // The main icon is shown only when needsShowMainIcon returns true; under any other host
        // nothing changes.
        if (context instanceof MainActivity) {
            ((MainActivity) context).getMainIcon().setVisibility(needsShowMainIcon() ? View.VISIBLE : View.GONE);
        }
    }

    public abstract boolean clearStackBeforeOpen(); //Нужно ли очистить стек перед открытием фрагмента

    /**
     * В этом методе нужно обработать нажатие кнопки назад
     *
     * @return вернуть true, если вы обработали нажатие кнопки назад
     */
    public boolean onBackPressed() {
        // By default the press is not consumed, so it is left to other handling.
        return false;
    }

    public String getTitle() {
        // The default title is empty.
        return "";
    }

    @Override
    public void showMessage(String message, int requestCode) {
        MessageDialog.open(this, message, requestCode);
    }

    @Override
    public void showIconMessage(String message, String details, int requestCode) {
        MessageIconDialog.open(this, R.drawable.ic_alert, message, details, getString(R.string.ok), requestCode);
    }

    @Override
    public void showYesNoDialog(String message, String details, String positiveButtonText, int requestCode) {
        YesNoDialog.open(this, message, details, positiveButtonText, requestCode);
    }

    @Override
    public void showMessage(String message) {
        showMessage(message, RequestCodes.CODE_MESSAGE);
    }

    @Override
    public void showIconMessage(String message) {
        showIconMessage(message, null, RequestCodes.CODE_MESSAGE);
    }

    @Override
    public void showLoadingDialog() {
        // Using the child fragment manager ties the waiting dialog to this fragment rather than to
        // the activity.
        WaitingDialog.show(getChildFragmentManager());
    }

    @Override
    public void showLoadingDialog(String message) {
        // Same hide-then-show order as in AppActivity, so a new message replaces the old one.
        hideLoadingDialog();
        try {
            showLoadingDialogNoRemove(message);
        } catch (IllegalStateException e) {

        }
    }

    @Override
    public void showLoadingDialogNoRemove(String message) {
        if (pd == null) {
            try {
                // The host activity is the dialog context; any exception while building or showing
                // the dialog is caught and leaves pd null.
                pd = new ProgressDialog(getActivity());
                pd.setCancelable(false);
                pd.setMessage(message);
                pd.show();
            } catch (Exception e) {
                pd = null;
                e.printStackTrace();
            }
        }
    }

    @Override
    public void hideLoadingDialog() {
        // Any exception from dismiss is ignored here, but unlike AppActivity, an exception from
        // WaitingDialog.dismiss is not caught.
        if (pd != null) {
            try {
                pd.dismiss();
            } catch (Exception ignored) {
            }
            pd = null;
        }
        WaitingDialog.dismiss(getChildFragmentManager());
    }

    @Override
    public void hideKeyboard() {
        InputsHelper.hideKeyboard(getActivity());
    }
}
