/*
 * Base for dialogs that share a no-title animated style and a content-view helper.
 * createCustomView removes the window title, then uses getLayoutView if it returns a view and
 * otherwise inflates getLayoutId. A subclass overrides one of the two hooks.
 */
package ru.velrefen.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import ru.velrefen.R;

public abstract class BaseDialog extends DialogFragment {

    @Nullable
    protected View createCustomView(LayoutInflater inflater, ViewGroup container) {
        Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }

        View customView = getLayoutView(inflater, container);
        // If a subclass overrides neither hook, the inflater is asked for id -1, which is not a
        // valid layout.
        return customView == null ? inflater.inflate(getLayoutId(), container, false) : customView;
    }

    protected View getLayoutView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    protected int getLayoutId() {
        return -1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is created, which is why it runs in
        // onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AnimatedDialogsTheme);
    }
}
