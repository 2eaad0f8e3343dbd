package com.github.barteksc.pdfviewer.listener;

/**
 * Stand-in for com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener (not served here).
 */
public interface OnLoadCompleteListener {

    /** Called on the main thread once the document is open, with its number of pages. */
    void loadComplete(int nbPages);
}
