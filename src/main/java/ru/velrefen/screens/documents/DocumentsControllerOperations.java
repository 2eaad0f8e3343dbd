package ru.velrefen.screens.documents;

import java.util.List;

import ru.velrefen.mvc.MVC;
import ru.velrefen.mvc.controller_operations.PaginationControllerOperations;
import ru.velrefen.repository.models.Document;

/**
 * Controller of the documents list: paging, refresh and the download of one document.
 */
interface DocumentsControllerOperations<V extends MVC.ViewOperations> extends
        MVC.ControllerOperations<V>,
        PaginationControllerOperations<V> {
    void refreshData();

    void downloadFile(Document document);

    /**
     * A non-empty list is shown as it is, and nothing is loaded from the server.
     */
    void setPreloadDocuments(List<Document> preloadDocuments);
}
