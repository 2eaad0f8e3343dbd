/*
 * The same yes/no dialog, with the yes button given a red rounded background and a matching text
 * color. It reuses the base class's argument bundle and view binding and only restyles after the
 * base setup. Its static open and newInstance hide the base ones so that an instance of this
 * subclass is created; it shows under the base TAG.
 */
package ru.velrefen.dialogs;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import ru.velrefen.App;
import ru.velrefen.R;

public class YesNoExtendedWarningDialog extends YesNoExtendedDialog {

    /**
     * Static calls are bound at compile time, so the inherited open would call the base
     * newInstance; redeclaring open makes it use the newInstance below.
     */
    public static void open(FragmentManager fragmentManager, @DrawableRes int iconId, String title, String text, String yesLabel, String noLabel, int requestCode) {
        try {
            newInstance(iconId, title, text, yesLabel, noLabel, requestCode).show(fragmentManager, TAG);
        } catch (IllegalStateException ignored) {
        }
    }

    protected static YesNoExtendedDialog newInstance(@DrawableRes int iconId, String title, String text, String yesLabel, String noLabel, int requestCode) {
        YesNoExtendedDialog deliveryDialog = new YesNoExtendedWarningDialog();
        deliveryDialog.setArguments(getInitBundle(iconId, title, text, yesLabel, noLabel, requestCode));
        return deliveryDialog;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // super must run first because it assigns yesButton; before that call the field is null.
        super.onViewCreated(view, savedInstanceState);

        // Меняем внешний вид кнопки "Да"
        yesButton.setBackgroundResource(R.drawable.red_rounded_button);
        // The color state list lets the text color change with the button's state, such as pressed
        // or disabled.
        yesButton.setTextColor(ContextCompat.getColorStateList(App.getContext(), R.color.accent_button_text_color));
    }
}
