/*
 * Comment bubble variant that passes its own row layout and the bkg_main_chat_others color to
 * BubbleCommentViewHolder, which does all the binding.
 */
package ru.velrefen.view_holders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import ru.velrefen.R;

@SuppressWarnings("WeakerAccess,unused")
public class SomeonesBubbleCommentViewHolder extends BubbleCommentViewHolder {
    public SomeonesBubbleCommentViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(R.layout.item_someones_bubble_comment, R.color.bkg_main_chat_others, inflater, parent);
    }
}
