/*
 * An edit text that pins the cursor to the end of its text. Whenever the selection changes, it is
 * reset to a collapsed selection at the current text length.
 */
package ru.velrefen.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class AlwaysEndCursorEditText extends AppCompatEditText {
    public AlwaysEndCursorEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlwaysEndCursorEditText(Context context) {
        super(context);
    }

    public AlwaysEndCursorEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        setSelection(getText().length());
    }
}
