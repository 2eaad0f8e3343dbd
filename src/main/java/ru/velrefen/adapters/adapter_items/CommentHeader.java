package ru.velrefen.adapters.adapter_items;

/**
 * Header row above the comments that loads older comments; it carries no data.
 */
public class CommentHeader {
}
