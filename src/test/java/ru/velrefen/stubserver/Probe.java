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

    /** How many payments of the account with one of the service types the server holds. */
    public static long payments(long personalAccountId, String... serviceTypes) {
        List<String> types = java.util.Arrays.asList(serviceTypes);
        return TestServer.get().state().all("payments").stream()
                .filter(p -> p.has("_personalAccountId") && p.get("_personalAccountId").getAsLong() == personalAccountId
                        && p.has("serviceType") && !p.get("serviceType").isJsonNull()
                        && types.contains(p.get("serviceType").getAsString()))
                .count();
    }

    /** Sets one of the company's properties (tests set them back when done). */
    public static void property(String name, boolean value) {
        TestServer.get().state().company.getAsJsonObject("properties").addProperty(name, value);
    }

    public static JsonObject record(String table, long id) {
        return TestServer.get().state().get(table, id);
    }
}
