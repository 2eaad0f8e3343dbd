/*
 * Builds the list of months a user may pick, newest first, starting from the current moment and
 * stepping back one month at a time until minDate is reached. The list is rebuilt whenever the
 * minimum date changes. It is pushed to the view on attach, and also straight away when a view is
 * already attached.
 */
package ru.velrefen.screens.bottom_month_picker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import ru.velrefen.mvc.controllers.MainController;

public class MonthPickerBottomController<V extends MonthPickerBottomViewOperations>
        extends MainController<V> implements MonthPickerBottomControllerOperations<V> {

    private Date minDate;

    private List<Date> availableDates = new ArrayList<>();

    MonthPickerBottomController(Date minDate) {
        this.minDate = minDate;

        generateDates();
    }

    @Override
    public void onTakeView(V view, boolean isRestored) {
        super.onTakeView(view, isRestored);
        getView().showDates(availableDates);
    }

    public void setMinDate(Date minDate) {
        this.minDate = minDate;
        generateDates();
    }

    // Fills the list with months going back from the current one while still after minDate
    private void generateDates() {
        availableDates.clear();

        Calendar minDateCalendar = Calendar.getInstance();
        minDateCalendar.setTime(minDate);

        Calendar calendarForRanges = Calendar.getInstance();
        // Example: now 15 March, minDate 1 January gives 15 Mar, 15 Feb, 15 Jan, then stops at 15
        // Dec. Each entry keeps today's day and time of day.
        while (minDateCalendar.before(calendarForRanges)) {
            availableDates.add(calendarForRanges.getTime());
            calendarForRanges.add(Calendar.MONTH, -1);
        }

        // The constructor calls this before any view exists, so only onTakeView shows that first
        // list.
        if (isViewAttached()) {
            getView().showDates(availableDates);
        }
    }
}
