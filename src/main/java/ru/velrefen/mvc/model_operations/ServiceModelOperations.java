/*
 * Declares model calls for the service catalog. These cover listing by AGP and category,
 * single-service lookups, popular services, the connected configuration item, and sending a
 * review. Results arrive through per-call listeners, and all calls but one also take the shared
 * OnErrorListener.
 */
package ru.velrefen.mvc.model_operations;

import java.util.List;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.AttachedFile;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.ReviewData;
import ru.velrefen.repository.models.Service;

public interface ServiceModelOperations extends MVC.ModelOperations{

    /**
     * Overloaded: this form narrows by categoryId, and the next form lists by agpId alone. Both
     * report through ServicesListener.
     */
    void getServices(long agpId, long categoryId, ServicesListener listener, MVC.ModelOperations.OnErrorListener onErrorListener);
    void getServices(long agpId, ServicesListener listener, MVC.ModelOperations.OnErrorListener onErrorListener);
    /**
     * Takes no ids and shares ServicesListener with the two getServices forms.
     */
    void getServicesForUtilities(ServicesListener listener, MVC.ModelOperations.OnErrorListener onErrorListener);
    /**
     * serviceInfo looks up by numeric id and getSystemServiceInfo by system name, and both deliver
     * to ServiceListener.
     */
    void serviceInfo(long serviceId, ServiceListener serviceListener, MVC.ModelOperations.OnErrorListener onErrorListener);
    void getSystemServiceInfo(String systemName, ServiceListener serviceListener, MVC.ModelOperations.OnErrorListener onErrorListener);
    void getServiceFullInfo(long serviceId, ServiceFullInfoListener serviceFullInfoListener, MVC.ModelOperations.OnErrorListener onErrorListener);
    void getPopularServices(PopularServicesListener listener, MVC.ModelOperations.OnErrorListener onErrorListener);
    /**
     * Takes no error listener, so on a failure the caller gets no callback from this method.
     */
    void getCachedPopularServices(PopularServicesListener listener);
    void getConnectedConfigurationItem(long serviceId, ConnectedConfigurationItemListener listener, MVC.ModelOperations.OnErrorListener onErrorListener);
    /**
     * Sends the attached files with the ReviewData, and the success callback carries no data.
     */
    void addReview(List<AttachedFile> files, ReviewData reviewData, SendReviewListener listener, MVC.ModelOperations.OnErrorListener onErrorListener);

    interface ServicesListener {
        /**
         * Delivers a single Service object despite the plural method name.
         */
        void onServicesLoaded(Service service);
    }

    interface ServiceListener{
        void onServiceLoaded(Service service);
    }

    interface ServiceFullInfoListener{
        void onServiceFullInfoLoaded(Service service);
    }

    interface PopularServicesListener{
        void onPopularServicesLoaded(List<Service> services);
    }

    interface ConnectedConfigurationItemListener{
        void onConnectedConfigurationItemLoaded(ConfigurationItem configurationItem);
    }

    interface SendReviewListener{
        void onReviewSent();
    }
}
