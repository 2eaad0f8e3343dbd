/*
 * Base controller holding its view through a weak reference, so the view can be collected while
 * the controller lives on. onTakeView stores the view and the restore flag, and onLossView drops
 * the view. Subclasses check isViewAttached before using getView from asynchronous callbacks.
 */
package ru.velrefen.mvc.controllers;

import androidx.annotation.CallSuper;

import java.lang.ref.WeakReference;

import ru.velrefen.mvc.MVC;

public class MainController<V extends MVC.ViewOperations> implements MVC.ControllerOperations<V> {

    private WeakReference<V> viewWeakReference;
    private boolean fromSaveInstanceState;

    @Override
    public void onTakeView(V view, boolean isRestoring) {
        this.viewWeakReference = new WeakReference<>(view);
        this.fromSaveInstanceState = isRestoring;
    }

    @Override
    public void onLossView() {
        this.viewWeakReference = null;
    }

    @Override
    public boolean isViewAttached() {
        // False both after onLossView and when the view was garbage-collected without onLossView.
        return viewWeakReference != null && viewWeakReference.get() != null;
    }

    @Override
    public boolean isRestoring() {
        return fromSaveInstanceState;
    }

    /*
    Потенциально небезопасный вызов. Использовать только тогда, когла точно есть view
     */
    public V getView() {
        return viewWeakReference == null ? null : viewWeakReference.get();
    }

    @CallSuper
    public void onLoadingError(MVC.ModelError error) {
        if (isViewAttached()) {
            getView().hideLoadingDialog();
            getView().showIconMessage(error.getMessage());
        }
    }
}
