/*
 * Turns a meter's paged readings into display rows, and handles entering, checking and sending a
 * new reading as well as deleting the meter. loadPage fetches pages of ten through the model, and
 * the view's addItems calls back into getItems to build rows for each page. A new reading exists
 * only after setInEditMode creates newCounterValue. onValueChanged fills it, sendValue validates
 * and submits it, and on success the local Counter is updated in place before the list reloads.
 * Errors hide the loading indicators and show the model's message on the view.
 */
package ru.velrefen.screens.counters.values;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.adapters.adapter_items.CounterComplexInfo;
import ru.velrefen.adapters.adapter_items.CounterInfoEmptyValues;
import ru.velrefen.adapters.adapter_items.CounterHeader;
import ru.velrefen.adapters.adapter_items.YearSeparator;
import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.helpers.DatesHelper;
import ru.velrefen.helpers.StringsHelper;
import ru.velrefen.mvc.MVC;
import ru.velrefen.mvc.controllers.PaginationController;
import ru.velrefen.mvc.model_operations.CounterModelOperations;
import ru.velrefen.mvc.models.CounterModel;
import ru.velrefen.repository.LocalRepository;
import ru.velrefen.repository.models.Counter;
import ru.velrefen.repository.models.CounterData;
import ru.velrefen.repository.models.MeterIndicationDate;
import ru.velrefen.repository.models.MeterIndicationDates;
import ru.velrefen.repository.models.NewCounterValue;
import ru.velrefen.repository.models.NewCounterValuesList;
import ru.velrefen.repository.models.SettlementPeriod;

class CounterValuesController<V extends CounterValuesViewOperations> extends PaginationController<CounterData, V> implements CounterValuesControllerOperations<V> {
    private Counter counter;
    private boolean justCreatedCounter;
    /**
     * True when the app properties say meter value transfer is inactive; it is read in onTakeView
     * and copied into every row.
     */
    private boolean hasStrictPeriod;
    private boolean isAbleSendMetersEmail;
    private MeterIndicationDates meterIndicationDates;
    private CounterModelOperations counterModel;
    /**
     * Reading being entered; it stays null until setInEditMode, and sendValue relies on it being
     * set, which holds because the send button is shown only from setInEditMode.
     */
    private NewCounterValue newCounterValue;
    /**
     * Holds every CounterData passed to getItems since the first page; it is cleared when the
     * first page is built again.
     */
    private List<CounterData> cachedCounterDataList = new ArrayList<>();
    /**
     * Year of the last row shown, so a later page starts a new year group only when the year
     * changes.
     */
    private String lastYear = "";

    CounterValuesController() {
        counterModel = new CounterModel();
    }

    @Override
    public void onTakeView(V view, boolean isCreatedAfterRotation) {
        super.onTakeView(view, isCreatedAfterRotation);
        // Requires setCounter first, since the analytics event reads the counter number.
        hasStrictPeriod = !LocalRepository.getInstance().getProperties().isMeterValueTransferActive();
        AnalyticsHelper.sendEvent("Меню 'Счетчики'", "meters: Переход на страницу самого счетчика", counter.getNumber());
    }

    @Override
    public void setAbleSendMetersEmail(boolean isAbleSendMetersEmail) {
        this.isAbleSendMetersEmail = isAbleSendMetersEmail;
    }

    @Override
    public void setCounter(Counter counter, boolean justCreatedCounter) {
        this.counter = counter;
        this.justCreatedCounter = justCreatedCounter;
    }

    @Override
    public void setMeterIndicationDates(MeterIndicationDates dates) {
        this.meterIndicationDates = dates;
    }

    @Override
    public void loadPage(int page, ItemsLoader<CounterData> loader) {
        // Pages hold ten readings, and the model's hasNext decides whether paging continues.
        counterModel.getCounterValues(counter.getId(), page, 10, (info, hasNext) -> {
            loader.onItemsLoaded(info.getResults(), hasNext);
            if (isViewAttached()) {
                getView().hideLoading();
            }
        }, error -> {
            onLoadingError();
            if (isViewAttached()) {
                getView().hideLoading();
                getView().showIconMessage(error.getMessage());
            }
        });
    }

    @Override
    public void refreshData() {
        if (isViewAttached()) {
            getView().hideLoading();
            // A reload requested while a page is in flight is skipped, though the loading
            // indicators are still hidden.
            if (!isPageLoading()) {
                reloadPages();
            }
        }
    }

    @Override
    public List<Object> getItems(List<CounterData> data) {
        List<Object> result = new ArrayList<>();
        // Indication dates for this meter type; null when the screen received no dates.
        MeterIndicationDate currentMeterIndicationDate = meterIndicationDates != null ? meterIndicationDates.getDates(counter.getType()) : null;
        // The first page also resets the grouping state and gets the header row, so a reload
        // rebuilds the list from scratch.
        if (isFirstPage()) {
            cachedCounterDataList.clear();
            lastYear = "";
            CounterComplexInfo counterComplexInfo = new CounterComplexInfo();
            counterComplexInfo.setCounter(counter);
            counterComplexInfo.setMeterIndicationDate(currentMeterIndicationDate);
            counterComplexInfo.setHasStrictPeriod(hasStrictPeriod);
            result.add(new CounterHeader(counterComplexInfo));
            // When a reading is due, a placeholder row for the current month goes in front.
            // Calendar.MONTH counts from 0, so a value of 2 gives period month 3.
            if (counter.isNewValueRequired()) {
                CounterData counterData = new CounterData();
                Calendar calendar = Calendar.getInstance();
                int currentMonth = calendar.get(Calendar.MONTH);
                int currentYear = calendar.get(Calendar.YEAR);
                SettlementPeriod currentSettlementPeriod = new SettlementPeriod(currentYear, currentMonth + 1);
                counterData.setSettlementPeriod(currentSettlementPeriod);
                if (!data.isEmpty()) {
                    CounterData lastValue = data.get(0);
                    Date lastSettlementPeriod = lastValue.getSettlementPeriod();
                    // If the newest reading is from an earlier month, its per-tariff values
                    // (tariffs numbered from 1) are copied in as both the shown value and the
                    // minimum, so the new entry starts from the last reading. If the newest
                    // reading is already from this month, the placeholder stays blank.
                    if (!DatesHelper.isNowMonth(lastSettlementPeriod)) {
                        for (int i = 0; i < counter.getTariffCount(); i++) {
                            counterData.setValue(i + 1, lastValue.getValue(i + 1));
                            counterData.setMinValue(i + 1, lastValue.getValue(i + 1));
                        }
                    }
                }
                // The placeholder goes into the passed list itself, so it is also cached and gets
                // a row below.
                data.add(0, counterData);
            }
            // A meter without readings says so.
            if (data.isEmpty()) result.add(new CounterInfoEmptyValues());
        }
        cachedCounterDataList.addAll(data);
        // no separator before the first year group
        boolean addedSeparator = !lastYear.isEmpty();
        // For example, a first page with years Y, Y, Y-1 gives rows Y, Y, a Y-1 separator, then
        // Y-1. If page two starts with Y-1 it gets no separator, but its first row of Y-2 does.
        for (CounterData counterData : data) {
            // Years are compared as formatted strings, ignoring case.
            String year = DatesHelper.getFormattedYear(counterData.getReceivedDateObject());
            // A year change starts a new group, also at the top of a later page.
            if (!lastYear.equalsIgnoreCase(year)) {
                if (addedSeparator) {
                    result.add(new YearSeparator(year));
                }
                lastYear = year;
                addedSeparator = true;
            }
            CounterComplexInfo counterComplexInfo = new CounterComplexInfo();
            counterComplexInfo.setCounter(counter);
            counterComplexInfo.setCounterData(counterData);
            counterComplexInfo.setMeterIndicationDate(currentMeterIndicationDate);
            counterComplexInfo.setHasStrictPeriod(hasStrictPeriod);
            result.add(counterComplexInfo);
        }
        // The indication period row is appended to every page while the counter is still marked
        // just created and its period does not cover the whole month; onCounterDataSet clears that
        // mark.
        if (justCreatedCounter && meterIndicationDates != null && currentMeterIndicationDate != null && !currentMeterIndicationDate.allMonthPeriod()) {
            result.add(currentMeterIndicationDate);
        }
        return result;
    }

    @Override
    public Counter getCounter() {
        return counter;
    }

    @Override
    public void onValueChanged(Counter counter, int position, String value) {
        // Views report zero-based positions, while NewCounterValue numbers tariffs from 1; changes
        // made before edit mode are dropped.
        if (newCounterValue != null) {
            newCounterValue.setValue(position + 1, value);
        }
    }

    @Override
    public void setInEditMode(Counter counter) {
        // Edit mode starts only when indication dates were given and they allow adding a value
        // now; otherwise the send button stays hidden.
        if (meterIndicationDates != null && meterIndicationDates.isAbleToAddValue()) {
            newCounterValue = new NewCounterValue(counter);
            if (isViewAttached()) {
                getView().showSendValueButton();
            }
        }
    }

    @Override
    public boolean isAbleSendMetersEmail() {
        return isAbleSendMetersEmail;
    }

    @Override
    public void sendValue(boolean force) {
        // A validation failure is reported through showInvalidCounterMessage, which also hides the
        // spinner.
        if (validateValue()) {
            // With force false, an unchanged reading stops here and the user is asked; the
            // dialog's answer calls back with force true.
            if (!force && hasUnchangedValue()) {
                if (isViewAttached()) {
                    getView().hideSendValueLoading();
                    getView().showSendValuesWarning();
                }
            } else {
                // Blank tariffs are sent as "0", after validation has already let them through.
                fixEmptyValues();
                List<NewCounterValue> data = new ArrayList<>(1);
                data.add(newCounterValue);
                counterModel.addCounterData(new NewCounterValuesList(data), this::onCounterDataSet, this::onCounterDataSetError);
            }
        }
    }

    @Override
    public void deleteCounter(Counter counter) {
        // A failed deletion goes to the same handler as a failed page load.
        counterModel.deleteCounter(counter.getId(), this::onCounterDeleted, this::onLoadingError);
    }

    private void onCounterDeleted() {
        if (isViewAttached()) {
            getView().closeWithChanges();
        }
    }

    private void onCounterDataSet(String message) {
        AnalyticsHelper.sendEvent("Меню 'Счетчики'", "meters: Успешно отправлены показания", counter.getNumber());
        updateCounterWithNewValue();
        // Clearing the mark stops getItems from appending the indication period row on the reload
        // that onValuesSent triggers.
        justCreatedCounter = false;
        if (isViewAttached()) {
            getView().onValuesSent();
        }
        // The model's reply text is shown only when it is non-empty.
        if (!TextUtils.isEmpty(message) && isViewAttached()) {
            getView().showAddValueMessage(message);
        }
    }

    private void onCounterDataSetError(MVC.ModelError error) {
        if (isViewAttached()) {
            // Reloads so the list matches the server after a failed send.
            refreshData();
            getView().hideSendValueLoading();
            getView().showIconMessage(error.getMessage());
        }
    }

    private boolean hasUnchangedValue() {
        // Only a due reading can count as unchanged; if none is required, sending never warns.
        return counter.isNewValueRequired() &&
                !newCounterValue.isValuesChanged(counter);
    }

    private boolean validateValue() {
        // Without a previous reading there is nothing to compare against, and any entry passes.
        if (counter.getLastValue() != null) {
            for (int i = 0; i < counter.getTariffCount(); i++) {
                CounterData counterData = counter.getLastValue();
                double minValue = counterData.getDoubleMinValue(i + 1);
                double enteredValue = StringsHelper.getDoubleValue(newCounterValue.getValue(i + 1));
                // The first tariff below its minimum stops the check; for example, a minimum of
                // 120.5 and an entry of "100" fail for that tariff.
                if (minValue > enteredValue) {
                    showInvalidCounterMessage(counter, i);
                    return false;
                }
            }
        }
        return true;
    }

    private void showInvalidCounterMessage(Counter counter, int position) {
        if (isViewAttached()) {
            getView().hideSendValueLoading();
            String counterNumber = counter.getNumber();
            String date = DatesHelper.getFormattedDate(counter.getLastValue().getReceivedDateObject());
            // Single-tariff meters get a message without the tariff number; for others the message
            // shows position + 1, so index 0 appears as tariff 1.
            if (counter.getTariffCount() == 1) {
                getView().showIconMessage(App.getContext().getString(R.string.counter_screen_add_value_error_1,
                        counter.getNumber(), counter.getLastValue().getMinValue(1), date));
            } else {
                getView().showIconMessage(App.getContext().getString(R.string.counter_screen_add_value_error_many,
                        (position + 1), counterNumber, counter.getLastValue().getMinValue(position + 1), date));
            }
        }
    }

    private void fixEmptyValues() {
        for (int i = 0; i < counter.getTariffCount(); i++) {
            if (TextUtils.isEmpty(newCounterValue.getValue(i + 1))) {
                newCounterValue.setValue(i + 1, "0");
            }
        }
    }

    private void updateCounterWithNewValue() {
        // A meter with no readings yet gets an empty CounterData to hold the values just sent.
        if (counter.getLastValue() == null) {
            counter.setLastValue(new CounterData());
        }
        for (int i = 0; i < counter.getTariffCount(); i++) {
            counter.getLastValue().setValue(i + 1, newCounterValue.getValue(i + 1));
        }
        // Marking the reading as not required and dating it to the current month means the next
        // getItems adds no placeholder and hasUnchangedValue returns false.
        counter.setNewValueRequired(false);
        Calendar calendar = Calendar.getInstance();
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentYear = calendar.get(Calendar.YEAR);
        counter.getLastValue().setSettlementPeriod(new SettlementPeriod(currentYear, currentMonth + 1));
        counter.getLastValue().setStatus(CounterData.MeterValueStatus.PROCESSING.toString());
    }
}
