/*
 * Keeps the registration state for the address step and decides where the flow goes next.
 * Addresses arrive page by page from LoginModel through loadPage, and the first address of a
 * non-empty first page is selected automatically. A selection is written into the shared
 * RegistrationData and mirrored as selected flags on the cached items. nextClicked or skipClicked
 * then sends that RegistrationData to the flat-number or tenant-info screen, depending on the
 * settings.
 */
package ru.velrefen.screens.login.adresses;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.mvc.controllers.PaginationController;
import ru.velrefen.mvc.model_operations.LoginModelOperations;
import ru.velrefen.mvc.models.LoginModel;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.RegistrationData;
import ru.velrefen.repository.models.RegistrationSettings;

/**
 * Контроллер экрана с адресами.
 */
class RegistrationAddressesController<V extends RegistrationAddressesViewOperations>
        extends PaginationController<ConfigurationItem, V>
    implements RegistrationAddressesControllerOperations<V> {

    /// Модель
    private LoginModelOperations loginModel;
    /// Данные для регистрации
    private RegistrationData registrationData;
    /// Настройки регистрации
    private RegistrationSettings registrationSettings;
    /// Секретный ключ
    private String secretKey;
    /// Название бренда
    private String brandName;

    /**
     * Конструктор.
     */

    RegistrationAddressesController(RegistrationData registrationData,
                                           RegistrationSettings registrationSettings) {
        this.registrationData = registrationData;
        this.registrationSettings = registrationSettings;
        loginModel = new LoginModel();
        // The secret from a string resource and the brand name from App are sent with every page
        // request.
        secretKey = App.getContext().getString(R.string.router_secret);
        brandName = App.getRouterContext();
    }

    @Override
    public void onTakeView(V view, boolean isRotated) {
        super.onTakeView(view, isRotated);
        // Skip is offered only when default-address registration is enabled and a default item
        // exists. The default also fills an empty selection, though the first loaded page may
        // replace it later.
        if (registrationSettings != null) {
            getView().showSkipButton(
                    registrationSettings.isDefaultAddressRegistrationEnable() && registrationSettings.getDefaultConfigurationItem() != null
            );
            if (registrationData.getConfigurationItem() == null)
                registrationData.setConfigurationItem(registrationSettings.getDefaultConfigurationItem());
        }
    }

    @Override
    public void nextClicked() {
        // The flat-number flag picks the next screen; both screens receive the same
        // RegistrationData holding the chosen address.
        if (registrationSettings.isRequestFlatNumberEnable()) {
            if (isViewAttached())
                getView().showFlatInputScreen(
                   registrationData
                );
        } else {
            if (isViewAttached())
                getView().showInfoRegistrationScreen(
                    registrationData
                );
        }
    }

    @Override
    public void skipClicked() {
        // Overwrites any chosen address with the default one, then takes the same route as Next.
        registrationData.setConfigurationItem(registrationSettings.getDefaultConfigurationItem());
        nextClicked();
    }

    @Override
    public void onAddressSelected(ConfigurationItem address) {
        registrationData.setConfigurationItem(address);
        // Маркируем выбранный адрес
        for (ConfigurationItem configurationItem: getCachedItems()) {
            // Each cached item's flag becomes whether it equals the chosen address, so a previous
            // selection is cleared in the same pass.
            configurationItem.setSelected(configurationItem.equals(address));
        }
        if (isViewAttached())
            getView().updateAddressesSelection();
    }

    @Override
    public void loadPage(final int page,
                         final PaginationController.ItemsLoader<ConfigurationItem> loader) {
        // Requests pages of 10 addresses.
        loginModel.getRegistrationAddresses(
                secretKey,
                brandName,
                page, 10,
                (address, hasNext) -> {
                            // Items reach the loader only while a view is attached; otherwise the
                            // page result is dropped.
                            if (isViewAttached()) {
                                getView().hideLoading();
                                loader.onItemsLoaded(address, hasNext);
                            }
                            // Auto-selection runs even with no view attached and updates
                            // RegistrationData; for example, a first page [A, B] makes A the
                            // selected address.
                            if (isFirstPage() && !address.isEmpty()) {
                                onAddressSelected(address.get(0));
                            }
                        },
                error -> {
                            // The error is reported to the base class whether or not a view is
                            // attached; only the message display needs the view.
                            onLoadingError();
                            if (isViewAttached()) {
                                getView().hideLoading();
                                getView().showIconMessage(error.getMessage());
                            }
                        }
        );
    }

    @Override
    public void reloadPages() {
        // Either callback in loadPage hides the full-screen loader shown here.
        if (isViewAttached())
            getView().showLoading();
        super.reloadPages();
    }
}
