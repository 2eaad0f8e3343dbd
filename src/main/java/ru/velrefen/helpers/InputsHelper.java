package ru.velrefen.helpers;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.regex.Pattern;

/**
 * Soft keyboard and input filter helpers.
 */
public class InputsHelper {

    /**
     * Hides the keyboard of the focused view of the activity; nothing happens without one.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow() != null ? activity.getWindow().getDecorView() : null;
        }
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Focuses the view and opens the keyboard for it.
     */
    public static void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Accepts only a number with at most digitsBefore digits before the decimal separator ('.' or
     * ',') and at most digitsAfter after it. With digitsAfter 0 no separator is accepted.
     */
    public static class DecimalDigitsInputFilter implements InputFilter {

        private final Pattern pattern;

        public DecimalDigitsInputFilter(int digitsBefore, int digitsAfter) {
            String integer = "[0-9]{0," + digitsBefore + "}";
            pattern = digitsAfter > 0
                    ? Pattern.compile(integer + "([.,][0-9]{0," + digitsAfter + "})?")
                    : Pattern.compile(integer);
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String result = dest.subSequence(0, dstart).toString()
                    + source.subSequence(start, end)
                    + dest.subSequence(dend, dest.length());
            // null keeps the change; "" rejects it.
            return pattern.matcher(result).matches() ? null : "";
        }
    }
}
