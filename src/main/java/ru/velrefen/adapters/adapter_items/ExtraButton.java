/*
 * Holds a string resource id for a label, fixed at construction and read back through getLabelRes.
 */
package ru.velrefen.adapters.adapter_items;

import androidx.annotation.StringRes;

public class ExtraButton {

    @StringRes
    private int labelRes;

    public ExtraButton(int labelRes) {
        this.labelRes = labelRes;
    }

    public int getLabelRes() {
        return labelRes;
    }

}
