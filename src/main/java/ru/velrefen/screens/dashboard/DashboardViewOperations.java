/*
 * Lists the display and navigation calls that the dashboard controller can make on its view.
 * DashboardFragment implements each one, either by editing its list or by opening another screen
 * or dialog.
 */
package ru.velrefen.screens.dashboard;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.Advert;
import ru.velrefen.repository.models.AutoPayment;
import ru.velrefen.repository.models.CheckVersionResult;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.DebtsList;
import ru.velrefen.repository.models.PaymentInfo;
import ru.velrefen.repository.models.PaymentTerminalCommission;
import ru.velrefen.repository.models.Request;
import ru.velrefen.repository.models.Service;

/**
 * Extends MVC.ViewOperations, so an implementation can be passed to the controller's onTakeView.
 */
public interface DashboardViewOperations extends MVC.ViewOperations {
	void showAdverts(List<Advert> adverts);
	void showDebts(DebtsList debts);
	void showServices(List<Service> services);
	void showRateAppLink();
	void showPowered();
	void showUnratedRequests(ArrayList<Request> unratedList);
	void updateMenu();
	void showServiceInfo(Service service);
	void showLoading();
	void hideLoading();
	void showRootCategory(Service service, ConfigurationItem address);
	void showSecondLevelCategory(Service service, ConfigurationItem address);
	void showThirdLevelCategory(Service service, ConfigurationItem address);
	void shareAppUrl(String url);
	/**
	 * For a single account: no terminal commission is passed.
	 */
	void openSinglePaymentDetails(@Nullable PaymentInfo paymentBase, @Nullable AutoPayment autoPayment, @Nullable ConfigurationItem configurationItem);
	/**
	 * For bulk payment: no auto-payment or configuration item is passed, only the commission.
	 */
	void openBulkPaymentDetails(@Nullable PaymentInfo paymentBase, @Nullable PaymentTerminalCommission paymentTerminalCommission);
	void showCheckVersionResult(CheckVersionResult checkVersionResult);
}
