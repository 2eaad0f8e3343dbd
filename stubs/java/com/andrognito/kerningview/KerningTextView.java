package com.andrognito.kerningview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import ru.velrefen.R;

/**
 * Stand-in for com.andrognito.kerningview.KerningTextView (not served here): a TextView with extra
 * space between its letters. The kerning factor (XML attribute app:kv_spacing) adds, between two
 * letters, a no-break space scaled by (factor + 1) / 10, applied as letter spacing.
 */
public class KerningTextView extends AppCompatTextView {

    private static final float NO_KERNING = 0f;

    private float kerningFactor = NO_KERNING;

    public KerningTextView(Context context) {
        this(context, null);
    }

    public KerningTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public KerningTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.KerningTextView);
            try {
                setKerningFactor(attributes.getFloat(R.styleable.KerningTextView_kv_spacing, NO_KERNING));
            } finally {
                attributes.recycle();
            }
        }
    }

    public float getKerningFactor() {
        return kerningFactor;
    }

    public void setKerningFactor(float kerningFactor) {
        this.kerningFactor = kerningFactor;
        if (kerningFactor == NO_KERNING) {
            setLetterSpacing(0f);
            return;
        }
        float textSize = getTextSize();
        if (textSize <= 0) {
            return;
        }
        // Letter spacing is in ems: the width of the scaled space divided by the text size.
        float spaceWidth = getPaint().measureText("\u00A0");
        setLetterSpacing(spaceWidth * (kerningFactor + 1) / 10f / textSize);
    }
}
