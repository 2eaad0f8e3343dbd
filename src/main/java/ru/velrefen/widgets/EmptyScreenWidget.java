/*
 * Builds an empty-list placeholder by inflating a layout of icon, title and subtitle into this
 * vertical LinearLayout, then feeding the XML attribute values through the same public setters the
 * code calls later. Because every path goes through setIcon or setTextOrHide, a part's visibility
 * always follows its content. Each constructor ends in init, and the one-argument constructor
 * passes null attributes.
 */
package ru.velrefen.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import ru.velrefen.R;

/**
 * Placeholder for an empty list: an icon, a title and a subtitle. A part given no content is
 * hidden.
 */
public class EmptyScreenWidget extends LinearLayout {

    /**
     * Found once in init and never reassigned; the setters rely on init having run, which every
     * constructor ensures.
     */
    private ImageView iconView;
    private TextView titleView;
    private TextView subtitleView;

    public EmptyScreenWidget(Context context) {
        super(context);
        init(null);
    }

    public EmptyScreenWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public EmptyScreenWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * The layout's emptyIcon, emptyTitle and emptySubtitle are shown until the code sets others.
     */
    private void init(AttributeSet attrs) {
        setOrientation(VERTICAL);
        // Inflating with this as the root attaches the rows to this layout, so the findViewById
        // calls below search them.
        inflate(getContext(), R.layout.widget_empty_screen, this);
        iconView = findViewById(R.id.empty_screen_icon);
        titleView = findViewById(R.id.empty_screen_title);
        subtitleView = findViewById(R.id.empty_screen_subtitle);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.EmptyScreenWidget);
        // An absent emptyIcon gives the default id 0, which setIcon treats as no icon.
        setIcon(a.getResourceId(R.styleable.EmptyScreenWidget_emptyIcon, 0));
        // An absent string attribute gives null, so that part starts hidden.
        setTitle(a.getString(R.styleable.EmptyScreenWidget_emptyTitle));
        setSubtitle(a.getString(R.styleable.EmptyScreenWidget_emptySubtitle));
        // Recycled only after all three reads; the TypedArray must not be read after this.
        a.recycle();
    }

    /**
     * 0 hides the icon.
     */
    public void setIcon(@DrawableRes int iconRes) {
        // Besides hiding, the view keeps whatever image it had before.
        if (iconRes == 0) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setImageResource(iconRes);
            iconView.setVisibility(View.VISIBLE);
        }
    }

    public void setTitle(String title) {
        setTextOrHide(titleView, title);
    }

    public void setSubtitle(String subtitle) {
        setTextOrHide(subtitleView, subtitle);
    }

    private static void setTextOrHide(TextView view, String text) {
        // Text is set even when empty, so an earlier text is cleared rather than only hidden.
        view.setText(text);
        // Null and "" both count as empty and hide the view.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
