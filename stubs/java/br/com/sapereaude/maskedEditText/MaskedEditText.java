package br.com.sapereaude.maskedEditText;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import ru.velrefen.R;

/**
 * Stand-in for br.com.sapereaude.maskedEditText.MaskedEditText (not served here): an EditText
 * that shows what is typed through a mask (XML attribute app:mask, e.g. "(###) ###-##-##"). Each
 * placeholder character ('#' or app:char_representation) takes one typed character; the other
 * mask characters are shown as they are, up to the last typed character. getRawText() returns the
 * typed characters alone. Without a mask it behaves as a plain EditText.
 */
public class MaskedEditText extends AppCompatEditText {

    private String mask;
    private char charRepresentation = '#';
    private String allowedChars;
    private final StringBuilder rawText = new StringBuilder();
    private boolean editingText;
    /** Placeholders before and after the range being replaced, from beforeTextChanged. */
    private int rawStart;
    private int rawEnd;

    public MaskedEditText(Context context) {
        this(context, null);
    }

    public MaskedEditText(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.editTextStyle);
    }

    public MaskedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.MaskedEditText);
            try {
                mask = attributes.getString(R.styleable.MaskedEditText_mask);
                String representation = attributes.getString(R.styleable.MaskedEditText_char_representation);
                if (representation != null && representation.length() == 1) {
                    charRepresentation = representation.charAt(0);
                }
                allowedChars = attributes.getString(R.styleable.MaskedEditText_allowed_chars);
            } finally {
                attributes.recycle();
            }
        }
        if (mask != null && mask.isEmpty()) {
            mask = null;
        }
        if (mask != null) {
            CharSequence initial = getText();
            if (initial != null) {
                appendRaw(initial, 0);
            }
            addTextChangedListener(new MaskWatcher());
            editingText = true;
            setText(format());
            editingText = false;
        }
    }

    /**
     * The typed characters that fill the mask's placeholders (the whole text when there is no mask).
     */
    public String getRawText() {
        if (mask == null) {
            Editable text = getText();
            return text == null ? "" : text.toString();
        }
        return rawText.toString();
    }

    private int placeholderCount() {
        int count = 0;
        for (int i = 0; i < mask.length(); i++) {
            if (mask.charAt(i) == charRepresentation) {
                count++;
            }
        }
        return count;
    }

    /** Number of typed characters shown before the given position of the shown text. */
    private int rawIndexAt(int position) {
        int count = 0;
        for (int i = 0; i < position && i < mask.length(); i++) {
            if (mask.charAt(i) == charRepresentation) {
                count++;
            }
        }
        return Math.min(count, rawText.length());
    }

    private boolean isAccepted(char c) {
        if (allowedChars != null) {
            return allowedChars.indexOf(c) >= 0;
        }
        if (Character.isLetterOrDigit(c)) {
            return true;
        }
        return !Character.isWhitespace(c) && mask.indexOf(c) < 0;
    }

    /** Inserts the accepted characters at the raw position, up to the number of placeholders. */
    private int appendRaw(CharSequence typed, int at) {
        int limit = placeholderCount();
        int position = at;
        for (int i = 0; i < typed.length() && rawText.length() < limit; i++) {
            char c = typed.charAt(i);
            if (isAccepted(c)) {
                rawText.insert(position++, c);
            }
        }
        return position;
    }

    /** The mask filled with the typed characters, cut after the last one. */
    private String format() {
        StringBuilder shown = new StringBuilder();
        int next = 0;
        if (rawText.length() == 0) {
            return "";
        }
        for (int i = 0; i < mask.length(); i++) {
            char m = mask.charAt(i);
            if (m == charRepresentation) {
                if (next >= rawText.length()) {
                    break;
                }
                shown.append(rawText.charAt(next++));
            } else {
                shown.append(m);
            }
        }
        return shown.toString();
    }

    /** Position in the shown text just after the given number of typed characters. */
    private int positionAfterRaw(int rawCount, int shownLength) {
        if (rawCount == 0) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < mask.length(); i++) {
            if (mask.charAt(i) == charRepresentation && ++count == rawCount) {
                return Math.min(i + 1, shownLength);
            }
        }
        return shownLength;
    }

    private final class MaskWatcher implements TextWatcher {

        private int cursorRaw;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (editingText) {
                return;
            }
            rawStart = rawIndexAt(start);
            rawEnd = rawIndexAt(start + count);
            if (count > 0 && after == 0 && rawStart == rawEnd && rawStart > 0) {
                // Deleting only mask characters deletes the typed character before them.
                rawStart--;
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (editingText) {
                return;
            }
            rawText.delete(rawStart, rawEnd);
            cursorRaw = appendRaw(s.subSequence(start, start + count), rawStart);
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (editingText) {
                return;
            }
            editingText = true;
            String shown = format();
            if (!shown.contentEquals(s)) {
                s.replace(0, s.length(), shown);
            }
            setSelection(positionAfterRaw(cursorRaw, s.length()));
            editingText = false;
        }
    }
}
