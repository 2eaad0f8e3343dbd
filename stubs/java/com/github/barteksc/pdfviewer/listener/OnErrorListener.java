package com.github.barteksc.pdfviewer.listener;

/**
 * Stand-in for com.github.barteksc.pdfviewer.listener.OnErrorListener (not served here).
 */
public interface OnErrorListener {

    /** Called on the main thread when the document cannot be opened or drawn. */
    void onError(Throwable t);
}
