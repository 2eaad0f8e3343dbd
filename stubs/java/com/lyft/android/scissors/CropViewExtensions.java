package com.lyft.android.scissors;

/**
 * Stand-in for com.lyft.android.scissors.CropViewExtensions (not served here): helpers around a
 * CropView.
 */
public class CropViewExtensions {

    private final CropView cropView;

    CropViewExtensions(CropView cropView) {
        this.cropView = cropView;
    }

    /**
     * Starts a request that writes the cropped part of the image to a file.
     */
    public CropRequest crop() {
        return new CropRequest(cropView);
    }
}
