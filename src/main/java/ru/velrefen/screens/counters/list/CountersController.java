/*
 * Drives the meters screen through a chain of model callbacks: on view attach it loads properties,
 * then the address list, then the meters of the selected address. Loaded meters are filtered
 * locally by the chosen type selector and turned into one flat list of adapter items (filter bar,
 * header, meter cards, separator) for the view. Meters that need a new reading get a
 * NewCounterValue entry the user edits, and sendValues checks these against the cached counters
 * before submitting them. cachedMeterSummaryData, selectedAddressInd, cachedCounters,
 * newCounterValuesList and lastSelectedFilter are shared by all these steps.
 */
package ru.velrefen.screens.counters.list;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.adapters.adapter_items.CounterComplexInfo;
import ru.velrefen.adapters.adapter_items.CounterInfoHeader;
import ru.velrefen.adapters.adapter_items.CounterInfoNoMeters;
import ru.velrefen.adapters.adapter_items.Separator;
import ru.velrefen.adapters.adapter_items.TypeSelectorData;
import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.helpers.DatesHelper;
import ru.velrefen.helpers.StringsHelper;
import ru.velrefen.mvc.MVC;
import ru.velrefen.mvc.controllers.MainController;
import ru.velrefen.mvc.model_operations.CounterModelOperations;
import ru.velrefen.mvc.models.CounterModel;
import ru.velrefen.mvc.models.PropertiesModel;
import ru.velrefen.repository.LocalRepository;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.Counter;
import ru.velrefen.repository.models.CounterTypeSelector;
import ru.velrefen.repository.models.CountersWithStatistics;
import ru.velrefen.repository.models.MeterIndicationDates;
import ru.velrefen.repository.models.MeterSummaryData;
import ru.velrefen.repository.models.MeterTypeStatistics;
import ru.velrefen.repository.models.NewCounterValue;
import ru.velrefen.repository.models.NewCounterValuesList;
import ru.velrefen.repository.models.Properties;

class CountersController<V extends CountersViewOperations> extends MainController<V> implements CountersControllerOperations<V> {

    /**
     * True when meter value transfer is not active in the stored properties; copied into every
     * meter card.
     */
    private boolean hasStrictPeriod;
    /**
     * Pending readings, at most one per meter id. Cleared and refilled on every meters load, so
     * unsent edits are dropped when meters reload.
     */
    private List<NewCounterValue> newCounterValuesList = new ArrayList<>();
    private CounterModelOperations counterModel;
    /**
     * Meters after filtering by the current selector. Stays null until the first meters load, and
     * all id lookups walk this list.
     */
    private List<Counter> cachedCounters;
    private int selectedAddressInd = 0;
    private CounterTypeSelector lastSelectedFilter = CounterTypeSelector.ALL;
    private MeterSummaryData cachedMeterSummaryData;
    private List<CounterTypeSelector> cachedFilters;
    /**
     * Address id requested from outside; -1 means none. It is consumed once, by
     * updateSelectedAddress.
     */
    private long entityIdFromPush = -1;
    private boolean isAutoVerificationEnabled;

    CountersController() {
        counterModel = new CounterModel();
    }

    @Override
    public void setEntityId(long entityId) {
        entityIdFromPush = entityId;
    }

    @Override
    public void onTakeView(V view, boolean isRestored) {
        super.onTakeView(view, isRestored);
        // Every view attach starts at the first address; a pending entity id can still move the
        // selection once addresses load.
        selectedAddressInd = 0;
        hasStrictPeriod = !LocalRepository.getInstance().getProperties().isMeterValueTransferActive();

        AnalyticsHelper.sendEvent("Меню 'Счетчики'", "meters: Переход на страницу счетчиков");
        updateProperties();
    }

    @Override
    public void setSelectedAddress(ConfigurationItem addressItem) {
        // Addresses are matched by id. An unknown id sets the index to -1, so getSelectedItem
        // returns null and loadMeters sends no request.
        int index = -1;
        List<ConfigurationItem> items = cachedMeterSummaryData.getConfigurationItems();
        for (int i = 0; i < items.size(); i++) {
            ConfigurationItem item = items.get(i);
            if (addressItem.getId() == item.getId()) {
                index = i;
                break;
            }
        }

        // Picking the current address again does nothing; a new address resets the filter to ALL
        // before reloading.
        if (selectedAddressInd != index) {
            selectedAddressInd = index;
            showAddress();

            lastSelectedFilter = CounterTypeSelector.ALL;
            loadMeters();
        }
    }

    /**
     * An empty type list is sent and filtering is done afterwards by filterCounters. The callback
     * reads lastSelectedFilter when the response arrives, not when the request starts.
     */
    public void loadMeters() {
        if (isViewAttached()) {
            getView().showLoading();
        }

        ConfigurationItem selectedItem = getSelectedItem();
        if (selectedItem != null) {
            long addressId = selectedItem.getId();
            List<String> counterTypes = new ArrayList<>();
            counterModel.getMeters(addressId, counterTypes,
                    (CountersWithStatistics metersData) -> onMetersLoaded(lastSelectedFilter, metersData),
                    this::onLoadingError);
        }
    }

    /**
     * WATER covers both COLD and HOT. ALL and any selector not listed give an empty list.
     */
    private List<Counter.CounterType> getTypes(CounterTypeSelector selector) {
        List<Counter.CounterType> types = new ArrayList<>();
        switch (selector) {
            case WATER:
                types.add(Counter.CounterType.COLD);
                types.add(Counter.CounterType.HOT);
                break;
            case ELECTRICITY:
                types.add(Counter.CounterType.ELECTRICITY);
                break;
            case HEAT:
                types.add(Counter.CounterType.HEAT);
                break;
            case GAS:
                types.add(Counter.CounterType.GAS);
                break;
        }
        return types;
    }

    /**
     * Returns null while no addresses are cached or when the index is out of range, including -1.
     */
    @Nullable
    @Override
    public ConfigurationItem getSelectedItem() {
        if (cachedMeterSummaryData != null &&
                cachedMeterSummaryData.getConfigurationItems() != null &&
                selectedAddressInd >= 0 && selectedAddressInd < cachedMeterSummaryData.getConfigurationItems().size()) {
            return cachedMeterSummaryData.getConfigurationItems().get(selectedAddressInd);
        }
        return null;
    }

    @Override
    public void refreshData() {
        if (isViewAttached()) {
            getView().showLoading();
        }

        // Starts the full reload chain: addresses, then onAddressesLoaded, which selects an
        // address and loads its meters.
        counterModel.getAddressesForMeters((MeterSummaryData data) -> onAddressesLoaded(data),
                this::onLoadingError);
    }

    @Override
    public void deleteCounter(Counter counter) {
        // Success goes through onCounterDeleted, which reloads everything instead of removing the
        // row locally.
        counterModel.deleteCounter(counter.getId(), this::onCounterDeleted, this::onLoadingError);
    }

    @Override
    public void onTypeSelected(CounterTypeSelector selector) {
        // A new filter triggers a fresh request rather than refiltering cached meters.
        lastSelectedFilter = selector;

        loadMeters();
    }

    @Override
    public void onValueChanged(Counter counter, int index, String value) {
        // The view's index is zero-based while NewCounterValue tariffs start at 1. A meter without
        // a pending entry ignores the change.
        for (NewCounterValue counterValue : newCounterValuesList) {
            if (counterValue.getMeterId() == counter.getId()) {
                counterValue.setValue(index + 1, value);
                break;
            }
        }
    }

    @Override
    public void setInEditMode(Counter counter) {
        // A meter is added once only, and the send button count is updated only when something was
        // added.
        boolean isContains = false;
        for (NewCounterValue counterValue : newCounterValuesList) {
            if (counterValue.getMeterId() == counter.getId()) {
                isContains = true;
                break;
            }
        }
        if (!isContains) {
            newCounterValuesList.add(new NewCounterValue(counter));

            if (isViewAttached()) {
                getView().showSendValuesButton(newCounterValuesList.size());
            }
        }
    }

    @Override
    public void sendValues(boolean notChanged) {
        // Validation runs first and stops the send with its own message. Next comes the unchanged
        // check. Example: three pending meters, one required but unchanged, notChanged false: a
        // warning for 1 is shown and nothing is sent. Calling again with notChanged true sends all
        // three.
        if (!validateValues()) return;

        int unchangedValuesCount = checkUnchangedValues();

        if (notChanged || unchangedValuesCount == 0) {
            // Empty strings are replaced in place before the list is wrapped for sending.
            fixEmptyValues();
            NewCounterValuesList counterValuesList = new NewCounterValuesList(newCounterValuesList);
            counterModel.addCounterData(counterValuesList, this::onCounterDataSet, this::onCounterDataSetError);
        } else {
            if (isViewAttached()) {
                getView().hideSendValueLoading();
                getView().showSendValuesWarning(unchangedValuesCount);
            }
        }
    }

    @Override
    public boolean isAbleSendMetersEmail() {
        // Missing properties or a non-homeless account always allow sending; homeless accounts use
        // the selected address's flag, and false when none is selected.
        Properties properties = LocalRepository.getInstance().getProperties();
        boolean isHomeless = properties != null && properties.isHomeless();
        if (isHomeless) {
            ConfigurationItem selectedItem = getSelectedItem();
            return selectedItem != null ? selectedItem.isAbleSendMetersEmail() : false;
        } else {
            return true;
        }
    }

    /**
     * Counts only meters that still require a new reading and whose entered values match the
     * cached ones. Ids missing from cachedCounters are skipped.
     */
    private int checkUnchangedValues() {
        int count = 0;
        for (NewCounterValue newValue : newCounterValuesList) {
            Counter counter = getCachedCounter(newValue.getMeterId());
            if (counter != null && counter.isNewValueRequired() && !newValue.isValuesChanged(counter)) {
                count++;
            }
        }
        return count;
    }

    private boolean validateValues() {
        // Each tariff value must be at least the last reading's minimum for that tariff. Example:
        // minimum 120.5 and "100" entered fails on that tariff. The first failure stops the loop,
        // and meters with no last reading are not checked.
        for (NewCounterValue newValue : newCounterValuesList) {
            Counter cachedCounter = getCachedCounter(newValue.getMeterId());
            if (cachedCounter == null || cachedCounter.getLastValue() == null) continue;

            for (int i = 0; i < cachedCounter.getTariffCount(); i++) {
                if (cachedCounter.getLastValue().getDoubleMinValue(i + 1) > StringsHelper.getDoubleValue(newValue.getValue(i + 1))) {

                    showInvalidCounterMessage(cachedCounter, i);

                    return false;
                }
            }
        }
        return true;
    }

    private void showInvalidCounterMessage(Counter counter, int tariffIndex) {
        if (isViewAttached()) {
            getView().hideSendValueLoading();

            String counterNumber = counter.getNumber();
            String minDate = DatesHelper.getFormattedDate(counter.getLastValue().getReceivedDateObject());

            // Single-tariff meters get a message without a tariff number; otherwise the one-based
            // tariff number is included.
            if (counter.getTariffCount() == 1) {
                getView().showIconMessage(App.getContext().getString(R.string.counter_screen_add_value_error_1,
                        counterNumber, counter.getLastValue().getMinValue(1), minDate));
            } else {
                getView().showIconMessage(App.getContext().getString(R.string.counter_screen_add_value_error_many,
                        tariffIndex + 1, counterNumber, counter.getLastValue().getMinValue(tariffIndex + 1), minDate));
            }
        }
    }

    // Empty values of all three tariffs are sent as "0"
    private void fixEmptyValues() {
        for (NewCounterValue counterValue : newCounterValuesList) {
            // Null values are left as they are; only empty strings become "0".
            for (int i = 0; i < 3; i++) {
                String value = counterValue.getValue(i + 1);
                if (value != null && value.isEmpty()) {
                    counterValue.setValue(i + 1, "0");
                }
            }
        }
    }

    private Counter getCachedCounter(long id) {
        for (Counter counter : cachedCounters) {
            if (counter.getId() == id) {
                return counter;
            }
        }
        return null;
    }

    /**
     * Sends one analytics event per submitted meter, named by its number, or an empty name when
     * the meter is no longer cached. The server message is shown only when it is non-empty.
     */
    private void onCounterDataSet(String message) {
        for (NewCounterValue value : newCounterValuesList) {
            String meterName = getCounterName(value.getMeterId());
            AnalyticsHelper.sendEvent("Меню 'Счетчики'",
                    "meters: Успешно отправлены показания", meterName);
        }

        if (isViewAttached()) {
            getView().onValuesSent();
        }

        if (!TextUtils.isEmpty(message) && isViewAttached()) {
            getView().showAddValueMessage(message);
        }
    }

    private String getCounterName(long id) {
        for (Counter counter : cachedCounters) {
            if (counter.getId() == id) {
                return counter.getNumber();
            }
        }
        return "";
    }

    /**
     * The reload also rebuilds the pending list, so entered values are replaced by fresh data.
     * Nothing happens when no view is attached.
     */
    private void onCounterDataSetError(MVC.ModelError error) {
        if (isViewAttached()) {
            refreshData();
            getView().hideSendValueLoading();
            getView().showIconMessage(error.getMessage());
        }
    }

    /**
     * The result is cached even with no view attached. With a view, three cases follow: no
     * addresses shows the empty screen; an unverified account shows verification; otherwise an
     * address is selected, shown and its meters loaded.
     */
    private void onAddressesLoaded(MeterSummaryData metersSummaryData) {
        cachedMeterSummaryData = metersSummaryData;

        if (isViewAttached()) {
            getView().hideLoading();

            if (cachedMeterSummaryData == null ||
                    cachedMeterSummaryData.getConfigurationItems() == null ||
                    cachedMeterSummaryData.getConfigurationItems().isEmpty()) {
                getView().showEmptyScreen();
            } else if (!cachedMeterSummaryData.isVerified()) {
                getView().showVerificationScreen(isAutoVerificationEnabled);
            } else {
                // Selection runs before showAddress so a requested address is the one displayed.
                updateSelectedAddress();
                showAddress();
                loadMeters();
            }
        }
    }

    /**
     * ALL copies the whole list. Other selectors keep meters whose type is one of getTypes, in
     * their original order.
     */
    private List<Counter> filterCounters(CounterTypeSelector selector, List<Counter> metersList) {
        List<Counter> filteredCounters = new ArrayList<>();

        if (selector == CounterTypeSelector.ALL) {
            filteredCounters.addAll(metersList);
        } else {
            List<Counter.CounterType> types = getTypes(selector);
            for (Counter counter : metersList) {
                for (Counter.CounterType type : types) {
                    if (counter.getType() == type) {
                        filteredCounters.add(counter);
                        break;
                    }
                }
            }
        }
        return filteredCounters;
    }

    private void onMetersLoaded(CounterTypeSelector selector, CountersWithStatistics countersWithStatistics) {
        List<Object> items = new ArrayList<>();

        List<Counter> metersList = countersWithStatistics.getMeters();
        // A selector that no longer appears among the filters falls back to ALL. With an empty
        // filter list even ALL is missing, so ALL is used.
        cachedFilters = getSelectors(countersWithStatistics.getMeterTypeStatistics());
        if (!cachedFilters.contains(selector)) {
            selector = CounterTypeSelector.ALL;
            lastSelectedFilter = CounterTypeSelector.ALL;
        }

        // The filter bar appears when there are meters or a non-ALL filter is active, and only if
        // filters exist.
        boolean isNeedShowFilters = !metersList.isEmpty() || selector != CounterTypeSelector.ALL;
        if (isNeedShowFilters && !cachedFilters.isEmpty()) {
            items.add(new TypeSelectorData(selector, cachedFilters));
        }

        cachedCounters = filterCounters(selector, metersList);

        if (cachedCounters.isEmpty()) {
            CounterInfoNoMeters emptyMeters = new CounterInfoNoMeters(selector);
            items.add(emptyMeters);
            if (isViewAttached()) {
                getView().hideSendValueButton();
            }
        } else {
            MeterIndicationDates indicationDates = cachedMeterSummaryData.getConfigurationItems().get(selectedAddressInd).getMeterIndicationDates();
            // Pending entries are rebuilt from scratch here, so earlier edits are lost.
            newCounterValuesList.clear();
            for (Counter meterItem : cachedCounters) {
                meterItem.setNewValueRequired(indicationDates);

                CounterComplexInfo complexInfo = new CounterComplexInfo();
                complexInfo.setCounter(meterItem);
                complexInfo.setCounterData(meterItem.getLastValue());
                if (indicationDates != null) {
                    complexInfo.setMeterIndicationDate(indicationDates.getDates(meterItem.getType()));
                }
                complexInfo.setHasStrictPeriod(hasStrictPeriod);
                items.add(complexInfo);

                // Only meters marked by setNewValueRequired for this address's dates become
                // pending entries.
                if (meterItem.isNewValueRequired()) {
                    newCounterValuesList.add(new NewCounterValue(meterItem));
                }
            }

            if (!newCounterValuesList.isEmpty()) {
                // The header goes after the filter bar when there is one. Example: filter bar
                // present, 2 pending of 5 meters: header at index 1, separator at 1 + 2 + 1 = 4,
                // right after the first two meter cards.
                int position = !cachedFilters.isEmpty() ? 1 : 0;
                items.add(position, new CounterInfoHeader());
                if (newCounterValuesList.size() < cachedCounters.size()) {
                    items.add(position + newCounterValuesList.size() + 1, new Separator());
                }

                if (isViewAttached()) {
                    getView().showSendValuesButton(newCounterValuesList.size());
                }
            } else {
                if (isViewAttached()) {
                    getView().hideSendValueButton();
                }
            }
        }

        if (isViewAttached()) {
            getView().hideLoading();
            getView().showMeters(items);
        }
    }

    // Filters are shown only when meters of more than one selector group are present
    private List<CounterTypeSelector> getSelectors(List<MeterTypeStatistics> meterTypeStatisticsList) {
        // Keeps only types with a positive count whose key matches the statistics' meter type.
        List<Counter.CounterType> types = new ArrayList<>();
        for (MeterTypeStatistics statistics : meterTypeStatisticsList) {
            if (statistics.getCount() > 0) {
                for (Counter.CounterType counterType : Counter.CounterType.values()) {
                    if (counterType.getKey().equals(statistics.getMeterType())) {
                        types.add(counterType);
                        break;
                    }
                }
            }
        }

        // Selectors are checked in the selector enum's order and each is added once, as soon as
        // any of its types is present.
        List<CounterTypeSelector> selectors = new ArrayList<>();
        if (!types.isEmpty()) {
            for (CounterTypeSelector selector : CounterTypeSelector.values()) {
                if (selector != CounterTypeSelector.ALL) {
                    for (Counter.CounterType selectorType : selector.getCounterTypes()) {
                        for (Counter.CounterType type : types) {
                            if (selectorType == type) {
                                if (!selectors.contains(selector)) {
                                    selectors.add(selector);
                                }
                                break;
                            }
                        }
                        if (selectors.contains(selector)) {
                            break;
                        }
                    }
                }
            }
        }

        // Example: only COLD and HOT present gives just WATER, so the list is cleared. COLD and
        // GAS give ALL, WATER and GAS, with ALL first.
        if (selectors.size() > 1) {
            selectors.add(0, CounterTypeSelector.ALL);
        } else {
            selectors.clear();
        }

        return selectors;
    }

    /**
     * Only a pending entity id moves the selection. A match consumes the id; no match leaves both
     * the index and the id as they were.
     */
    private void updateSelectedAddress() {
        if (cachedMeterSummaryData == null || cachedMeterSummaryData.getConfigurationItems() == null) {
            return;
        }

        for (int i = 0; i < cachedMeterSummaryData.getConfigurationItems().size(); i++) {
            ConfigurationItem item = cachedMeterSummaryData.getConfigurationItems().get(i);
            if (entityIdFromPush >= 0 && item.getId() == entityIdFromPush) {
                selectedAddressInd = i;
                entityIdFromPush = -1;
                break;
            }
        }
    }

    /**
     * The address is shown only when there is more than one to choose from.
     */
    private void showAddress() {
        if (cachedMeterSummaryData.getConfigurationItems().size() > 1) {
            ConfigurationItem item = getSelectedItem();
            if (isViewAttached() && item != null) {
                getView().showAddress(item);
            }
        }
    }

    @Override
    public void onAddressInputClicked() {
        if (isViewAttached()) {
            getView().showDropDownAddressDialog(cachedMeterSummaryData.getConfigurationItems());
        }
    }

    private void onCounterDeleted() {
        if (isViewAttached()) {
            getView().hideLoading();
        }

        refreshData();
    }

    /**
     * Runs the base error handling, then also hides the loading indicator.
     */
    @Override
    public void onLoadingError(MVC.ModelError error) {
        super.onLoadingError(error);
        if (isViewAttached()) {
            getView().hideLoading();
        }
    }

    private void updateProperties() {
        // Addresses load only after the properties arrive. A properties error is reported, and
        // nothing is loaded in that case.
        new PropertiesModel().getProperties(properties -> {
            if (isViewAttached()) {
                getView().showHomelessState(properties.isHomeless());
            }
            // Stored before refreshData so onAddressesLoaded can pass it to the verification
            // screen.
            isAutoVerificationEnabled = properties.isAccountSystemIntegrationEnable();
            refreshData();
        }, error -> onLoadingError(error));
    }
}
