package ru.velrefen.screens.bottom_month_picker;

import java.util.Date;
import java.util.List;

import ru.velrefen.mvc.MVC;

/**
 * The month picker panel: shows the months that can be chosen, newest first.
 */
interface MonthPickerBottomViewOperations extends MVC.ViewOperations {
    void showDates(List<Date> dates);
}
