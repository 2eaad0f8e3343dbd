package ru.velrefen.stubserver;

import com.google.gson.JsonObject;

import java.util.List;

import ru.velrefen.TestServer;

/** What the stand-in server holds, for the tests' checks. */
public final class Probe {

    private Probe() {
    }

    public static JsonObject lastPayment() {
        List<JsonObject> payments = TestServer.get().state().all("payments");
        return payments.get(payments.size() - 1);
    }

    public static JsonObject personalAccount(long id) {
        return TestServer.get().state().get("personalAccounts", id);
    }

    public static JsonObject record(String table, long id) {
        return TestServer.get().state().get(table, id);
    }
}
