/*
 * Shows or hides an underlined "more" link in a header row. A MoreListener both decides whether
 * the link appears and receives its clicks.
 */
package ru.velrefen.view_holders;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Locale;

import ru.velrefen.App;
import ru.velrefen.R;

@SuppressWarnings("WeakerAccess,unused")
public class RequestCommentsHeaderViewHolder extends SelfInflatingViewHolder {
    private TextView more;

    public RequestCommentsHeaderViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(R.layout.item_request_comments_header, inflater, parent);

        more = itemView.findViewById(R.id.more);
    }

    /**
     * The link is visible only when a listener is given and its hasMore() returns true. hasMore()
     * is asked again on every bind, so a rebound row follows the listener's current answer.
     */
    public void bind(MoreListener listener) {
        if (listener != null) {
            if (listener.hasMore()) {
                more.setVisibility(View.VISIBLE);
                // The string resource is wrapped in <u> tags and parsed by Html.fromHtml so it
                // renders underlined. Locale.US keeps the format call independent of the device
                // locale.
                more.setText(Html.fromHtml(String.format(Locale.US, "<u>%s</u>", App.getContext().getString(R.string.more))));
                more.setOnClickListener(v -> listener.onMoreClick());
            } else {
                more.setVisibility(View.GONE);
            }
        } else {
            more.setVisibility(View.GONE);
        }
    }

    public interface MoreListener {
        boolean hasMore();
        void onMoreClick();
    }
}
