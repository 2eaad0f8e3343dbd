/*
 * Screen commands a requests controller issues, adding empty-state, refresh and button control to
 * generic pagination over Request items.
 */
package ru.velrefen.screens.requests.list;

import ru.velrefen.mvc.MVC;
import ru.velrefen.mvc.view_operations.PaginationViewOperations;
import ru.velrefen.repository.models.Request;

public interface RequestsListViewOperations extends MVC.ViewOperations, PaginationViewOperations<Request>
{
	void showEmptyScreen();
	void hideEmptyScreen();
	void refresh();
	void showFastCreationButton(boolean show);
	void hideRefreshing();
}
