package ru.velrefen.stubserver;

import ru.velrefen.TestServer;

/**
 * The tests' hand on the stand-in payment service, which declines every card: only a test may
 * let cards through, to see the success path, and must close it again.
 */
public final class PaymentService {

    private PaymentService() {
    }

    public static void acceptCards(boolean accept) {
        TestServer.get().state().paymentsSucceed = accept;
    }
}
