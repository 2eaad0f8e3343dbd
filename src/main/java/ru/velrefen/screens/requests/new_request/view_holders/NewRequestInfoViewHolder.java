/*
 * Top row of the new-request form, showing the address and editing the subject and comment of a
 * Request. The constructor attaches permanent watchers that show a length counter once a text
 * passes 70% of its resource-defined maximum. It also shows or hides the comment block from a
 * LocalRepository setting. bind swaps in per-Request watchers that copy each edit into the Request
 * and call the change listener, removing the previous pair first so a recycled row never writes
 * into an earlier Request.
 */
package ru.velrefen.screens.requests.new_request.view_holders;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.repository.LocalRepository;
import ru.velrefen.repository.models.Request;
import ru.velrefen.widgets.SimpleTextWatcher;

public class NewRequestInfoViewHolder extends RecyclerView.ViewHolder {
  private TextView address;
  private View addressLayout;
  private View subjectContainer;
  private EditText requestSubject;
  private TextView subjectCounts;
  private View commentContainer;
  private EditText comment;
  private TextView commentCounts;

  private TextWatcher requestSubjectTextWatcher;
  private TextWatcher commentTextWatcher;

  NewRequestInfoViewHolder(LayoutInflater inflater, ViewGroup parent) {
    super(createView(inflater, parent));
    address = itemView.findViewById(R.id.address_value);
    addressLayout = itemView.findViewById(R.id.address_layout);
    subjectContainer = itemView.findViewById(R.id.subject_container);
    requestSubject = itemView.findViewById(R.id.request_subject);
    subjectCounts = itemView.findViewById(R.id.subject_label_counts);
    commentContainer = itemView.findViewById(R.id.comment_container);
    comment = itemView.findViewById(R.id.comment);
    commentCounts = itemView.findViewById(R.id.comment_label_counts);

    final int commentMaxLength = App.getContext().getResources().getInteger(R.integer.request_max_comment_length);
    // The counter threshold is 70% of the limit, truncated. With a limit of 100, the threshold is
    // 70: 70 characters show no counter and 71 show "71/100".
    final int alertCommentLength = (int) (commentMaxLength * 0.7);

    final int subjectMaxLength = App.getContext().getResources().getInteger(R.integer.request_max_subject_length);
    final int alertSubjectLength = (int) (subjectMaxLength * 0.7);

    // These counter watchers are added once and never removed, so they stay active across every
    // bind. They only touch the counter views, never the Request.
    comment.addTextChangedListener(new SimpleTextWatcher() {
      @Override
      public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        if (s.length() > alertCommentLength) {
          commentCounts.setText(getFormattedLengthCount(s.length(), commentMaxLength));
        } else {
          commentCounts.setText(null);
        }
      }
    });

    requestSubject.addTextChangedListener(new SimpleTextWatcher() {
      @Override
      public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        if (s.length() > alertSubjectLength) {
          subjectCounts.setText(getFormattedLengthCount(s.length(), subjectMaxLength));
        } else {
          subjectCounts.setText(null);
        }
      }
    });

    // The comment block's visibility is decided once here, not per bind, so a later change of the
    // repository setting only affects newly created rows.
    commentContainer.setVisibility(LocalRepository.getInstance().isShowCommentInRequest() ? View.VISIBLE : View.GONE);
  }

  private String getFormattedLengthCount(int length, int max) {
    // Formats with the default locale, so the digits follow the device's locale settings.
    return String.format(Locale.getDefault(), "%d/%d", length, max);
  }

  public void bind(Request request, boolean showSubject, OnNewRequestChangeListener onNewRequestChangeListener) {
    // Both watchers are detached before any setText in this method. Otherwise filling in the new
    // Request's text would trigger the old watchers and write into the previously bound Request.
    if (requestSubjectTextWatcher != null) {
      requestSubject.removeTextChangedListener(requestSubjectTextWatcher);
    }
    if (commentTextWatcher != null) {
      comment.removeTextChangedListener(commentTextWatcher);
    }
    // The address appears only when the Request has an item, that item has an address, and the
    // repository setting allows it. Otherwise the row is hidden.
    if (request.getItem() != null && request.getItem().getAddress() != null && LocalRepository.getInstance().isShowAddressInRequest()) {
      addressLayout.setVisibility(View.VISIBLE);
      address.setText(request.getItem().getAddress().getLocation());
    } else {
      addressLayout.setVisibility(View.GONE);
    }
    if (showSubject) {
      subjectContainer.setVisibility(View.VISIBLE);
      requestSubject.setText(request.getSubject());
      // The listener is called without a null check here and in the comment watcher, so callers
      // pass a non-null one whenever the text can change.
      requestSubjectTextWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
          String p = s.toString();
          request.setSubject(p);
          onNewRequestChangeListener.requestChanged();
        }
      };
      requestSubject.addTextChangedListener(requestSubjectTextWatcher);
    } else {
      subjectContainer.setVisibility(View.GONE);
    }
    comment.setText(request.getDescription());
    commentTextWatcher = new SimpleTextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        request.setDescription(s.toString());
        onNewRequestChangeListener.requestChanged();
      }
    };
    comment.addTextChangedListener(commentTextWatcher);
  }

  public static View createView(LayoutInflater inflater, ViewGroup parent) {
    return inflater.inflate(R.layout.item_new_request_info, parent, false);
  }

  public interface OnNewRequestChangeListener {
    void requestChanged();
  }
}
