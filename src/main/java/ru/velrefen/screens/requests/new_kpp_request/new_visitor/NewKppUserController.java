package ru.velrefen.screens.requests.new_kpp_request.new_visitor;

import android.text.TextUtils;
import android.util.Patterns;

import ru.velrefen.mvc.controllers.MainController;
import ru.velrefen.repository.models.Visitor;

/**
 * Holds the visitor being entered and decides when the continue button may be used.
 */
public class NewKppUserController<V extends NewKppUserViewOperations> extends MainController<V> implements NewKppUserControllerOperations<V> {

    /**
     * Starts with an empty visitor, so getVisitor has a value before any input arrives.
     */
    private Visitor newVisitor = new Visitor();

    @Override
    public void onTakeView(V view, boolean isRestored) {
        super.onTakeView(view, isRestored);
        showVisitor();
    }

    @Override
    public void onVisitorNameChanged(String name) {
        newVisitor.setName(name);
        updateContinueButton();
    }

    @Override
    public void onVisitorEmailChanged(String email) {
        newVisitor.setEmail(email);
        updateContinueButton();
    }

    private void updateContinueButton() {
        boolean isEnabled = !TextUtils.isEmpty(newVisitor.getName());
        if (!TextUtils.isEmpty(newVisitor.getEmail())) {
            isEnabled &= Patterns.EMAIL_ADDRESS.matcher(newVisitor.getEmail()).matches();
        }
        // Updates made while no view is attached are dropped. onTakeView redraws through
        // showVisitor.
        if (isViewAttached()) {
            getView().updateContinueButton(isEnabled);
        }
    }

    @Override
    public Visitor getVisitor() {
        return newVisitor;
    }

    @Override
    public void setVisitor(Visitor visitor) {
        this.newVisitor = visitor;
        showVisitor();
    }

    private void showVisitor() {
        if (isViewAttached()) {
            getView().updateContinueButton(!TextUtils.isEmpty(newVisitor.getName()));
            getView().showNewVisitorInfo(newVisitor);
        }
    }
}
