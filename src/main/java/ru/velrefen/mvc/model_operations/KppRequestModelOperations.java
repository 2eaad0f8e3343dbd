/*
 * Model contract for pass requests: a vehicle lookup by number, request creation, and the kept
 * visitor and vehicle lists with deletion of single entries. Each call reports through its own
 * listener type or OnErrorListener.
 */
package ru.velrefen.mvc.model_operations;

import java.util.List;

import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.models.CachedTransport;
import ru.velrefen.repository.models.CachedVisitor;
import ru.velrefen.repository.models.NewKppRequestModel;
import ru.velrefen.repository.models.Request;
import ru.velrefen.repository.models.Transport;
import ru.velrefen.repository.models.Visitor;

public interface KppRequestModelOperations extends MVC.ModelOperations {

    void getTransportInfo(String number, TransportInfoListener successListener, OnErrorListener errorListener);

    void createRequest(NewKppRequestModel newRequest, CreateRequestListener successListener,
                       OnErrorListener errorListener);

    /** The visitors and vehicles of the tenant's earlier passes, kept by the server. */
    void getCachedVisitors(CachedVisitorsListener successListener, OnErrorListener errorListener);

    void getCachedTransports(CachedTransportsListener successListener, OnErrorListener errorListener);

    /** Forgets a kept visitor or vehicle; the listener gets the kept ones left. */
    void deleteCachedVisitor(Visitor visitor, CachedVisitorsListener successListener, OnErrorListener errorListener);

    /**
     * Vehicle counterpart of deleteCachedVisitor: success delivers the remaining kept vehicles, so
     * the caller can replace its list with them.
     */
    void deleteCachedTransport(Transport transport, CachedTransportsListener successListener, OnErrorListener errorListener);

    /**
     * One class cannot implement both CachedVisitorsListener and CachedTransportsListener, because
     * their onLoaded methods erase to the same signature. Use separate objects or lambdas for
     * each.
     */
    interface CachedVisitorsListener {
        void onLoaded(List<CachedVisitor> visitors);
    }

    interface CachedTransportsListener {
        void onLoaded(List<CachedTransport> transports);
    }

    interface TransportInfoListener {
        void onLoaded(Transport transport);
    }

    interface CreateRequestListener {
        void onCreated(Request request);
    }
}
