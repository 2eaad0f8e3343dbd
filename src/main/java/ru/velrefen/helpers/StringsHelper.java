/*
 * Static text helpers for joining lists, blank-tolerant comparison, file-name splitting, address
 * trimming, ruble price formatting, lenient number parsing and email masking. The methods keep no
 * state and work independently; only the price and ruble-symbol methods read string resources
 * through App.getContext().
 */
package ru.velrefen.helpers;

import android.os.Build;
import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import ru.velrefen.App;
import ru.velrefen.R;

public class StringsHelper {

    /**
     * Patterns for getFormattedPrice: "0.##" prints 123.00 as "123" and 123.5 as "123.5", while
     * "0.00" always shows two fractional digits, "123.00".
     */
    public static final String PRICE_FORMAT_NO_KOPECKS = "0.##";
    public static final String PRICE_FORMAT_WITH_KOPECKS = "0.00";

    /**
     * The delimiter goes only between elements, so ["a","b","c"] with "-" gives "a-b-c", and an
     * empty list gives "".
     */
    public static String join(List<String> strings, String delimiter) {
        StringBuilder stringBuilder = new StringBuilder("");
        for (int i = 0; i < strings.size(); i++) {
            stringBuilder.append(strings.get(i));
            if (i < strings.size() - 1) {
                stringBuilder.append(delimiter);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Null and empty count as the same value, so equals(null, "") is true; any other pair is
     * compared ignoring case.
     */
    public static boolean equals(String s1, String s2) {
        if (TextUtils.isEmpty(s1) && TextUtils.isEmpty(s2)) {
            return true;
        }
        if (TextUtils.isEmpty(s1) || TextUtils.isEmpty(s2)) {
            return false;
        }
        return s1.equalsIgnoreCase(s2);
    }

    /**
     * Only the extension of the given name is kept, lowercased, so "Photo.JPG" becomes a random
     * UUID plus ".jpg"; a name without an extension still ends in a dot.
     */
    public static String generateRandomFileName(String filename) {
        return UUID.randomUUID().toString() + "." + getExtension(filename);
    }

    public static String getExtension(String filename) {
        int dot = filename.lastIndexOf('.');
        if (dot == -1) {
            return "";
        }
        // A dot counts only after the last slash or backslash, so "dir.v1/file" has no extension
        // while "a/b.PNG" yields "png".
        String ext = dot > Math.max(filename.lastIndexOf('/'), filename.lastIndexOf('\\'))
                ? filename.substring(dot + 1)
                : "";
        return ext.toLowerCase();
    }

    public static String getFilenameWithoutExtension(String filename) {
        int dot = filename.lastIndexOf('.');
        if (dot == -1) {
            return filename;
        }
        String name;
        // This uses the same separator rule as getExtension: "dir.v1/file" is returned whole, and
        // "a/b.png" becomes "a/b".
        if (dot > Math.max(filename.lastIndexOf('/'), filename.lastIndexOf('\\'))) {
            name = filename.substring(0, dot);
        } else {
            name = filename;
        }
        return name;
    }

    /**
     * Drops the first comma-separated part, trims the rest and rejoins them with ", ", so "City,
     * Street 1, 5" gives "Street 1, 5"; input without a comma gives "".
     */
    public static String getAddressWithoutCity(String address) {
        String[] split = address.split(",");
        StringBuilder builder = new StringBuilder();
        for (int i = 1; i < split.length; i++) {
            String line = split[i].trim();
            builder.append(line);
            if (i < split.length - 1) {
                builder.append(", ");
            }
        }
        return builder.toString();
    }

    public static String getFormattedPrice(long priceInKops, String decimalFormat, boolean appendRub) {
        // Kopecks become rubles before formatting, so 12345 is formatted as 123.45.
        double price = ((double)priceInKops) / 100;
        return getFormattedPrice(price, decimalFormat, appendRub);
    }

    public static String getFormattedPrice(double price, String decimalFormat, boolean appendRub) {
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.getDefault());
        // The decimal separator is forced to a dot whatever the device locale, so the output is
        // "123.45" rather than "123,45".
        otherSymbols.setDecimalSeparator('.');
        DecimalFormat decimalFormatter = new DecimalFormat(decimalFormat, otherSymbols);
        String priceString = decimalFormatter.format(price);
        if (appendRub) {
            // Before Lollipop a simpler resource replaces the ruble symbol, the same choice
            // getRubSymbol makes.
            int rubSymbolId =
                    (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) ?
                            R.string.rub_symbol : R.string.rub_symbol_simple;
            String rubSymbol = App.getContext().getString(rubSymbolId);
            priceString = String.format("%s %s", priceString, rubSymbol);
        }
        return priceString;
    }

    public static String getRubSymbol() {
        int rubSymbolId =
                (android.os.Build.VERSION_CODES.LOLLIPOP > android.os.Build.VERSION.SDK_INT) ?
                        R.string.rub_symbol_simple : R.string.rub_symbol;
        return App.getContext().getString(rubSymbolId);
    }

    public static boolean isValuesEqualsAsDouble(String s1, String s2) {
        if (TextUtils.isEmpty(s1) && TextUtils.isEmpty(s2)) {
            return true;
        }
        if (s1 == null || s2 == null) {
            return false;
        }
        try {
            // Identical text returns true before any parsing. "1.0" and "1" fall through and
            // compare equal as doubles, while "" or "abc" throw in parseDouble and give false.
            if (s1.equalsIgnoreCase(s2)) {
                return true;
            }
            Double v1 = Double.parseDouble(s1);
            Double v2 = Double.parseDouble(s2);
            return v1.equals(v2);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Empty, null and unparseable text all yield 0, so callers cannot tell them from a real zero.
     */
    public static double getDoubleValue(String s) {
        if (!TextUtils.isEmpty(s)) {
            try {
                return Double.parseDouble(s);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    public static String obfuscateEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        String[] strings = email.split("@");
        for (int i = 0; i < strings.length; i++) {
            String s = strings[i];
            if (s.length() > 2) {
                s = s.substring(0, 2);
            }
            builder.append(s);
            builder.append("***");
            if (i  < strings.length - 1) {
                builder.append('@');
            }
        }
        return builder.toString();
    }

}
