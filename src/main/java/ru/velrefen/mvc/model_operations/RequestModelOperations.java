/*
 * Declares model calls for service requests. These cover list loads, details, creation, rating,
 * invoices, fast-pay orders and photos. Every call is asynchronous, with a dedicated success
 * listener and the shared OnErrorListener. Each list listener has a distinctly named callback, so
 * one screen class can implement all three of them at once.
 */
package ru.velrefen.mvc.model_operations;

import java.util.List;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.AttachedFile;
import ru.velrefen.repository.models.IdsResponse;
import ru.velrefen.repository.models.Invoice;
import ru.velrefen.repository.models.RateInfo;
import ru.velrefen.repository.models.Request;
import ru.velrefen.repository.models.RequestIdFastOrder;

/**
 * Request loads and actions. The three list loads are paged the same way: page and pageSize go in,
 * a list and hasMore come out.
 */
public interface RequestModelOperations extends MVC.ModelOperations{
    void getArchivedRequests(int page, int pageSize, ArchivedRequestsListener listener, MVC.ModelOperations.OnErrorListener onErrorListener);
    interface ArchivedRequestsListener{
        void onArchivedRequestsLoaded(List<Request> list, boolean hasMore);
    }

    void getActualRequests(int page, int pageSize, ActualRequestsListener listener, MVC.ModelOperations.OnErrorListener onErrorListener);
    interface ActualRequestsListener{
        void onActualRequestLoaded(List<Request> list, boolean hasMore);
    }

    void getUnratedRequests(int page, int pageSize, UnratedRequestsListener listener, MVC.ModelOperations.OnErrorListener onErrorListener);
    interface UnratedRequestsListener{
        void onUnratedRequestLoaded(List<Request> list, boolean hasMore);
    }

    /**
     * Takes no request id, so it acts on the user's unrated-request prompt as a whole rather than
     * on one request.
     */
    void disableUnratedRequestNotification(SetNeverAskRatedRequestListener listener, MVC.ModelOperations.OnErrorListener onErrorListener);
    interface SetNeverAskRatedRequestListener{
        void unratedRequestNotificationDisabled();
    }

    /**
     * Delivers a single Request looked up by requestId.
     */
    void getRequestInfo(long requestId, RequestModelOperations.RequestInfoListener requestInfoListener, MVC.ModelOperations.OnErrorListener onErrorListener);
    interface RequestInfoListener{
        void onRequestInfoLoaded(Request request);
    }

    /**
     * The listener receives a Request from the model, which can differ from the argument, for
     * example by carrying a server-assigned id.
     */
    void createRequest(Request request, RequestModelOperations.CreateRequestListener listener, MVC.ModelOperations.OnErrorListener onErrorListener);
    interface CreateRequestListener{
        void onCreated(Request request);
    }

    /**
     * The rating is sent as RateInfo, and the callback hands back a Request instead of a bare
     * success signal.
     */
    void setRequestRating(long requestId, RateInfo rateInfo, RequestModelOperations.SetRequestRatingListener listener, MVC.ModelOperations.OnErrorListener onErrorListener);
    interface SetRequestRatingListener{
        void onRatingSet(Request request);
    }

    /**
     * Takes no page arguments, yet the listener still receives a hasMore flag alongside the
     * invoices.
     */
    void getRequestInvoices(long requestId, RequestModelOperations.RequestInvoicesListener requestInvoicesListener, MVC.ModelOperations.OnErrorListener onErrorListener);
    interface RequestInvoicesListener{
        void onInvoicesLoaded(List<Invoice> invoices, boolean hasMore);
    }

    /**
     * Creates one Invoice for a single request. paymentType is a plain int, so its allowed values
     * are set by the model implementation.
     */
    void fastPayRequest(long requestId, int paymentType, FastPayRequestListener fastPayRequestListener, MVC.ModelOperations.OnErrorListener onErrorListener);
    interface FastPayRequestListener {
        void onCreated(Invoice invoice);
    }

    /**
     * Batch counterpart of fastPayRequest, which turns a list of RequestIdFastOrder into a list of
     * invoices.
     */
    void fastPayHcuServices(List<RequestIdFastOrder> fastOrderList, FastPayRequestsListener fastPayRequestsListener, MVC.ModelOperations.OnErrorListener onErrorListener);
    interface FastPayRequestsListener {
        void onCreated(List<Invoice> invoices);
    }

    /**
     * Takes the same order list as fastPayHcuServices plus a premiseId, but yields the created ids
     * instead of invoices.
     */
    void fastCreateRequest(long premiseId, List<RequestIdFastOrder> fastOrderList, FastCreateRequestListener listener, MVC.ModelOperations.OnErrorListener onErrorListener);
    interface FastCreateRequestListener{
        /**
         * The three onCreated callbacks take different parameter types, so a class implementing
         * several of them gets legal overloads.
         */
        void onCreated(IdsResponse ids);
    }

    /**
     * Returns every attached file at once, with no paging or hasMore flag.
     */
    void getPhotos(long requestId, RequestModelOperations.GetPhotosListener listener, MVC.ModelOperations.OnErrorListener onErrorListener);
    interface GetPhotosListener{
        void onLoad(List<AttachedFile> files);
    }
}
