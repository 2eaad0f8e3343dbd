package ru.velrefen.mvc.view_operations;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.PersonalAccountReceipt;

/**
 * Paged list of the receipts of one account.
 */
public interface ReceiptsViewOperations extends MVC.ViewOperations, PaginationViewOperations<PersonalAccountReceipt> {
}
