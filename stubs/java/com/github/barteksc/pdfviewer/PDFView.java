/*
 * Draws every page up front into a bitmap at most 1080 pixels wide, on a background thread, and
 * stacks the bitmaps in a plain vertical scroll with no zooming or paging, unlike the library's
 * PDFView, which draws pages as they scroll into view and lets the user zoom.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for com.github.barteksc.pdfviewer.PDFView (not served here): shows the pages of a PDF
 * one under another in a vertical scroll, each drawn at the view's width by pdfbox-android's
 * pure-Java renderer (android.graphics.pdf.PdfRenderer has no working backing under Robolectric).
 * Pages are drawn off the main thread; the listeners are called on the main thread, onError for a
 * file that is not a PDF.
 */
public class PDFView extends FrameLayout {

    private static final int MAX_PAGE_WIDTH = 1080;

    private final LinearLayout pagesLayout;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Increases with each load, so the pages of an older load are dropped. */
    private int loadGeneration;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ScrollView scrollView = new ScrollView(context);
        pagesLayout = new LinearLayout(context);
        pagesLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(pagesLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Only the onLoad and onError listeners can be set on the returned configurator here, while
     * the library's Configurator also takes options such as which pages to show, the default page
     * and swipe settings.
     */
    public Configurator fromUri(Uri uri) {
        return new Configurator(uri);
    }

    private void load(final Uri uri, final OnLoadCompleteListener onLoad, final OnErrorListener onError) {
        final int generation = ++loadGeneration;
        pagesLayout.removeAllViews();
        int viewWidth = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        final int pageWidth = Math.max(1, Math.min(viewWidth, MAX_PAGE_WIDTH));
        final Context context = getContext();
        new Thread(() -> {
            try {
                final List<Bitmap> pages = render(context, uri, pageWidth);
                mainHandler.post(() -> {
                    if (generation != loadGeneration) {
                        return;
                    }
                    for (Bitmap page : pages) {
                        ImageView pageView = new ImageView(context);
                        pageView.setAdjustViewBounds(true);
                        pageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        pageView.setImageBitmap(page);
                        pagesLayout.addView(pageView, new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                    if (onLoad != null) {
                        onLoad.loadComplete(pages.size());
                    }
                });
            } catch (final Throwable t) {
                mainHandler.post(() -> {
                    if (generation == loadGeneration && onError != null) {
                        onError.onError(t);
                    }
                });
            }
        }, "PDFView-render").start();
    }

    private static List<Bitmap> render(Context context, Uri uri, int pageWidth) throws Exception {
        PDFBoxResourceLoader.init(context);
        List<Bitmap> pages = new ArrayList<>();
        InputStream in = context.getContentResolver().openInputStream(uri);
        PDDocument document;
        try {
            document = PDDocument.load(in);
        } catch (IOException e) {
            throw new IOException("File not in PDF format or corrupted.", e);
        } finally {
            try {
                in.close();
            } catch (RuntimeException hostOnly) {
                // Robolectric closes the provider's file, then cannot release its descriptor here.
            }
        }
        try {
            PDFRenderer renderer = new PDFRenderer(document);
            for (int i = 0; i < document.getNumberOfPages(); i++) {
                pages.add(renderer.renderImage(i, pageWidth / document.getPage(i).getCropBox().getWidth()));
            }
        } finally {
            document.close();
        }
        return pages;
    }

    /**
     * Collects the listeners of one load; load() starts it.
     */
    public class Configurator {

        private final Uri uri;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnErrorListener onErrorListener;

        private Configurator(Uri uri) {
            this.uri = uri;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            this.onLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        public Configurator onError(OnErrorListener onErrorListener) {
            this.onErrorListener = onErrorListener;
            return this;
        }

        public void load() {
            PDFView.this.load(uri, onLoadCompleteListener, onErrorListener);
        }
    }
}
