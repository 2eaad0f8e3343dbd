/*
 * Model contract for company-wide settings. Each call is asynchronous, with one success listener
 * per kind of data and the shared error listener for failures.
 */
package ru.velrefen.mvc.model_operations;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.CompanyPaymentInfo;
import ru.velrefen.repository.models.FileParams;
import ru.velrefen.repository.models.Properties;

/**
 * Company-wide settings from the server: legal name, payment details, properties, file limits and
 * the link to the mobile app.
 */
public interface PropertiesModelOperations extends MVC.ModelOperations {
    /**
     * The legal name arrives as a plain string, not wrapped in a model.
     */
    void loadLegalName(LegalNameListener legalNameListener, MVC.ModelOperations.OnErrorListener onErrorListener);

    void getCompanyPaymentInfo(CompanyPaymentInfoListener paymentInfoListener, MVC.ModelOperations.OnErrorListener onErrorListener);

    void getProperties(PropertiesListener propertiesListener, MVC.ModelOperations.OnErrorListener onErrorListener);

    void getFileParams(FileParamsListener fileParamsListener, MVC.ModelOperations.OnErrorListener onErrorListener);

    /**
     * The link arrives as a bare URL string, the same way the legal name does.
     */
    void getAppLink(AppLinkListener appLinkListener, MVC.ModelOperations.OnErrorListener onErrorListener);

    /**
     * Each listener below carries exactly one value, so a screen can ask for only the settings it
     * needs.
     */
    interface LegalNameListener {
        void onLegalNameLoaded(String legalName);
    }

    interface CompanyPaymentInfoListener {
        void onCompanyPaymentInfoLoaded(CompanyPaymentInfo companyPaymentInfo);
    }

    interface PropertiesListener {
        void onPropertiesLoaded(Properties properties);
    }

    interface FileParamsListener {
        void onFileParamsLoaded(FileParams fileParams);
    }

    interface AppLinkListener {
        void onAppLinkLoaded(String url);
    }
}
