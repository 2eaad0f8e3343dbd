/*
 * Keeps the visitor being entered and the list of saved visitors, and pushes both to the attached
 * view. onTakeView shows the current visitor and requests the saved list, which is stored and
 * shown when it arrives. Name and email edits, picking a saved visitor and deleting one all
 * recompute the continue button; where the visitor or the list changed, both are redrawn.
 */
package ru.velrefen.screens.requests.new_kpp_request.new_visitor;

import android.text.TextUtils;
import android.util.Patterns;

import java.util.List;

import ru.velrefen.mvc.controllers.MainController;
import ru.velrefen.mvc.model_operations.KppRequestModelOperations;
import ru.velrefen.mvc.models.KppRequestModel;
import ru.velrefen.repository.models.CachedVisitor;
import ru.velrefen.repository.models.Visitor;

public class NewKppUserController<V extends NewKppUserViewOperations> extends MainController<V> implements NewKppUserControllerOperations<V> {

    private Visitor newVisitor = new Visitor();
    private List<CachedVisitor> cachedVisitors;
    private final KppRequestModelOperations requestModel = new KppRequestModel();

    @Override
    public void onTakeView(V view, boolean isRestored) {
        super.onTakeView(view, isRestored);
        showVisitor();
        // Load errors are ignored here, leaving the stored list as it was.
        requestModel.getCachedVisitors(this::showCachedVisitors, error -> { });
    }

    private void showCachedVisitors(List<CachedVisitor> visitors) {
        cachedVisitors = visitors;
        // The list is stored before the check so showVisitor can redraw it later; it is drawn now
        // only if a view is attached and the list has entries.
        if (isViewAttached() && visitors != null && !visitors.isEmpty()) {
            getView().showCachedVisitors(visitors);
        }
    }

    @Override
    public void onCachedVisitorSelected(Visitor visitor) {
        // A new object is edited rather than the list entry, so later typing in the form goes to
        // that object and not to the saved row.
        Visitor chosen = new Visitor();
        chosen.copy(visitor);
        setVisitor(chosen);
        updateContinueButton();
    }

    @Override
    public void deleteCachedVisitor(Visitor visitor) {
        requestModel.deleteCachedVisitor(visitor, visitors -> {
            cachedVisitors = visitors;
            // The whole list is drawn again, so no forgotten row stays.
            showVisitor();
        }, this::onLoadingError);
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
        // The name is required; the email is optional but must match Patterns.EMAIL_ADDRESS once
        // typed. Name "Ann" with email "" enables the button; with "ann@" it disables it.
        boolean isEnabled = !TextUtils.isEmpty(newVisitor.getName());
        if (!TextUtils.isEmpty(newVisitor.getEmail())) {
            isEnabled &= Patterns.EMAIL_ADDRESS.matcher(newVisitor.getEmail()).matches();
        }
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
            updateContinueButton();
            getView().showNewVisitorInfo(newVisitor);
            // Drawing the visitor row drops the kept rows (they are Visitors too): they come back.
            if (cachedVisitors != null) {
                getView().showCachedVisitors(cachedVisitors);
            }
        }
    }
}
