package ru.velrefen.screens.bottom_month_picker;

import ru.velrefen.mvc.MVC;

/**
 * Controller of the month picker panel. The months are built from the minimal date given to the
 * controller and pushed to the view on attach.
 */
interface MonthPickerBottomControllerOperations<V extends MVC.ViewOperations> extends MVC.ControllerOperations<V> {
}
