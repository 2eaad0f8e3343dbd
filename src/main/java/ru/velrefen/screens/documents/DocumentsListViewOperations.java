/*
 * Screen contract for the document list: paginated document items plus loading indicator control.
 */
package ru.velrefen.screens.documents;

import ru.velrefen.mvc.MVC;
import ru.velrefen.mvc.view_operations.PaginationViewOperations;
import ru.velrefen.repository.models.Document;

interface DocumentsListViewOperations extends MVC.ViewOperations, PaginationViewOperations<Document> {
    void hideLoading();

    void showLoading();
}
