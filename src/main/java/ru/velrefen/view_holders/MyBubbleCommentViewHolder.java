/*
 * Comment bubble for the user's own messages; it passes the item_my_bubble_comment layout and the
 * bkg_main_chat_mine colour to BubbleCommentViewHolder.
 */
package ru.velrefen.view_holders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import ru.velrefen.R;

public class MyBubbleCommentViewHolder extends BubbleCommentViewHolder {

    public MyBubbleCommentViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        super(R.layout.item_my_bubble_comment, R.color.bkg_main_chat_mine, layoutInflater, parent);
    }

}
