/*
 * Shared abstract base for the dynamic-field row holders, passing the row view to
 * RecyclerView.ViewHolder.
 */
package ru.velrefen.screens.requests.new_request.view_holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

abstract class ObjectDynamicFieldViewHolder extends RecyclerView.ViewHolder {

  ObjectDynamicFieldViewHolder(View itemView) {
    super(itemView);
  }
}
