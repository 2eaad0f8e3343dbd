package com.lyft.android.scissors;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Stand-in for com.lyft.android.scissors.CropRequest (not served here): compresses the cropped
 * part of a CropView's image into a file, on a background thread.
 */
public class CropRequest {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final CropView cropView;
    private Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
    private int quality = 100;

    CropRequest(CropView cropView) {
        this.cropView = cropView;
    }

    public CropRequest format(Bitmap.CompressFormat format) {
        if (format == null) {
            throw new IllegalArgumentException("format == null");
        }
        this.format = format;
        return this;
    }

    public CropRequest quality(int quality) {
        if (quality < 0 || quality > 100) {
            throw new IllegalArgumentException("quality must be 0..100");
        }
        this.quality = quality;
        return this;
    }

    /**
     * Crops now and writes the result to the file; the future fails when there is nothing to crop
     * or the file cannot be written.
     */
    public Future<Void> into(final File file) {
        final Bitmap cropped = cropView.crop();
        final Bitmap.CompressFormat compressFormat = format;
        final int compressQuality = quality;
        return EXECUTOR.submit(new Callable<Void>() {
            @Override
            public Void call() throws IOException {
                if (cropped == null) {
                    throw new IllegalStateException("Nothing to crop");
                }
                try (OutputStream out = new FileOutputStream(file)) {
                    if (!cropped.compress(compressFormat, compressQuality, out)) {
                        throw new IOException("Cannot write " + file);
                    }
                }
                return null;
            }
        });
    }
}
