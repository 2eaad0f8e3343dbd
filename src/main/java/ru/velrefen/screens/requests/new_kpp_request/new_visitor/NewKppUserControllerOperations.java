package ru.velrefen.screens.requests.new_kpp_request.new_visitor;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.Visitor;

/**
 * Controller of the visitor screen. The setters are called on every text change.
 */
interface NewKppUserControllerOperations<V extends MVC.ViewOperations> extends MVC.ControllerOperations<V> {

    void onVisitorNameChanged(String name);

    void onVisitorEmailChanged(String email);

    Visitor getVisitor();

    /**
     * Replaces the visitor being edited and shows it.
     */
    void setVisitor(Visitor visitor);

    /** A visitor kept from an earlier pass fills the form. */
    void onCachedVisitorSelected(Visitor visitor);

    /** Forgets a kept visitor on the server. */
    void deleteCachedVisitor(Visitor visitor);
}
