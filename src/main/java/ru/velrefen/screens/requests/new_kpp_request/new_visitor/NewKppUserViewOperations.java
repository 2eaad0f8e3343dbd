package ru.velrefen.screens.requests.new_kpp_request.new_visitor;

import java.util.List;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.CachedVisitor;
import ru.velrefen.repository.models.Visitor;

/**
 * The screen for adding a visitor to a pass request.
 */
interface NewKppUserViewOperations extends MVC.ViewOperations {

    void updateContinueButton(boolean isEnabled);

    void showNewVisitorInfo(Visitor visitor);

    /**
     * Shows the visitors entered before, below the one being added.
     */
    void showCachedVisitors(List<CachedVisitor> cachedVisitors);
}
