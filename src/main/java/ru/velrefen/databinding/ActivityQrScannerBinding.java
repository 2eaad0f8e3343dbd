/*
 * Gives typed access to the three views of the activity_qr_scanner layout: a TextView, a Button
 * and a ZXingScannerView from the me.dm7 barcode scanner library. Inflating through an inflate
 * overload and wrapping an existing root through bind both go through ViewDataBinding with
 * R.layout.activity_qr_scanner. The overloads without a component supply
 * DataBindingUtil.getDefaultComponent(). ActivityQrScannerBindingImpl reads the views from its
 * bindings array and hands them to the constructor, which stores them in final fields.
 */
package ru.velrefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import ru.velrefen.R;

/**
 * Binding for R.layout.activity_qr_scanner. Each field holds the view with the matching id
 * and is set once, in the constructor.
 */
public abstract class ActivityQrScannerBinding extends ViewDataBinding {
    /**
     * Slot 2 in the id map, from R.id.camera_error_view.
     */
    @NonNull
    public final TextView cameraErrorView;

    @NonNull
    public final Button handInputButton;

    /**
     * Slot 1, from R.id.scanner_view, though it is the last constructor parameter.
     */
    @NonNull
    public final ZXingScannerView scannerView;

    /**
     * Subclasses pass the views by position, so this parameter order must match the casts in
     * ActivityQrScannerBindingImpl.
     */
    protected ActivityQrScannerBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView cameraErrorView,
            Button handInputButton,
            ZXingScannerView scannerView) {
        // Parameters follow field name order, not slot order: for example the first one,
        // cameraErrorView, arrives as bindings[2], and the last one, scannerView, as bindings[1].
        super(_bindingComponent, _root, _localFieldCount);
        this.cameraErrorView = cameraErrorView;
        this.handInputButton = handInputButton;
        this.scannerView = scannerView;
    }

    @NonNull
    public static ActivityQrScannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityQrScannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        return ViewDataBinding.<ActivityQrScannerBinding>inflateInternal(inflater, R.layout.activity_qr_scanner, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityQrScannerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityQrScannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Not attached to any parent, so the caller adds getRoot() to the view tree.
        return ViewDataBinding.<ActivityQrScannerBinding>inflateInternal(inflater, R.layout.activity_qr_scanner, null, false, component);
    }

    public static ActivityQrScannerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityQrScannerBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view inflated from activity_qr_scanner.
        return (ActivityQrScannerBinding) bind(component, view, R.layout.activity_qr_scanner);
    }
}
