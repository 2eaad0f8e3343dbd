/*
 * Contract for a paged receipts controller whose getItems builds the displayed Object list from
 * the items already shown and newly loaded receipts.
 */
package ru.velrefen.mvc.controller_operations;

import java.util.List;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.PersonalAccountReceipt;

public interface ReceiptsControllerOperations<V extends MVC.ViewOperations> extends MVC.ControllerOperations<V>, PaginationControllerOperations<V> {
    List<Object> getItems(List<Object> oldItems, List<PersonalAccountReceipt> newItems);

    void refreshData();
}
