// Stand-in for the app's push server (router and instance servers live in the same process):
// device registration, message sync, received/read marks, the unread counter and inbox messages,
// as the push library's request classes post them (JSON bodies, POST /service/...).
package ru.velrefen.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static ru.velrefen.stubserver.StubState.bool;
import static ru.velrefen.stubserver.StubState.isEmpty;
import static ru.velrefen.stubserver.StubState.lng;
import static ru.velrefen.stubserver.StubState.str;

final class PushApi {

    private final StubState state;

    PushApi(StubState state) {
        this.state = state;
    }

    void register(StubServer server) {
        server.add("POST", "service/device/register", this::registerDevice);
        server.add("POST", "service/messages/sync", this::sync);
        server.add("POST", "service/messages/syncWithEnrichment", this::sync);
        server.add("POST", "service/messages/received", ex -> mark(ex, "received"));
        server.add("POST", "service/messages/pushReceived", ex -> mark(ex, "received"));
        server.add("POST", "service/messages/read", ex -> mark(ex, "read"));
        server.add("POST", "service/messages/resetNewMessageCounter", this::resetCounter);
        server.add("POST", "service/inbox/send", this::inboxSend);
    }

    /** Errors travel in a 200 answer as serviceError, which the library reads. */
    private static JsonObject error(String serviceError) {
        JsonObject answer = new JsonObject();
        answer.addProperty("serviceError", serviceError);
        return answer;
    }

    private JsonObject device(String address) {
        if (isEmpty(address)) {
            return null;
        }
        for (JsonObject d : state.all("pushDevices")) {
            if (address.equals(str(d, "deviceAddress"))) {
                return d;
            }
        }
        return null;
    }

    /** {deviceAddress?, device:{registrationId, deviceUid, providerUid, platform, ...}} -> {deviceAddress}. */
    private Object registerDevice(Exchange ex) {
        JsonObject body = ex.json();
        JsonObject info = body.has("device") && body.get("device").isJsonObject() ? body.getAsJsonObject("device") : null;
        if (info == null || isEmpty(str(info, "registrationId")) || isEmpty(str(info, "deviceUid"))
                || isEmpty(str(info, "providerUid"))) {
            return error("BAD_PARAMETERS");
        }
        JsonObject device = device(str(body, "deviceAddress"));
        if (device == null) {
            // The same device registering again (reinstall, lost address) gets its address back.
            for (JsonObject d : state.all("pushDevices")) {
                if (str(info, "deviceUid").equals(str(d, "deviceUid")) && str(info, "providerUid").equals(str(d, "providerUid"))) {
                    device = d;
                }
            }
        }
        if (device == null) {
            device = new JsonObject();
            device.addProperty("deviceAddress", UUID.randomUUID().toString());
            device.addProperty("newMessageCounter", 0);
            device.addProperty("syncSeq", 0);
            state.insert("pushDevices", device);
        }
        for (Map.Entry<String, JsonElement> e : info.entrySet()) {
            device.add(e.getKey(), e.getValue());
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("deviceAddress", str(device, "deviceAddress"));
        return answer;
    }

    private List<JsonObject> messagesOf(JsonObject device) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject m : state.all("pushMessages")) {
            if (str(device, "deviceAddress").equals(str(m, "_deviceAddress"))) {
                result.add(m);
            }
        }
        return result;
    }

    /** {deviceAddress, batchSize, sessionKey?, syncToken?} -> {messages:[...], syncToken}: messages after the token. */
    private Object sync(Exchange ex) {
        JsonObject body = ex.json();
        JsonObject device = device(str(body, "deviceAddress"));
        if (device == null) {
            return error("DEVICE_ADDRESS_INVALID");
        }
        long after = 0;
        String token = str(body, "syncToken");
        if (!isEmpty(token)) {
            try {
                after = Long.parseLong(token);
            } catch (NumberFormatException e) {
                return error("BAD_PARAMETERS");
            }
        }
        long batch = Math.max(1, lng(body, "batchSize", 100));
        JsonArray messages = new JsonArray();
        long last = after;
        for (JsonObject m : messagesOf(device)) {
            if (lng(m, "id", 0) > after && messages.size() < batch) {
                JsonObject out = new JsonObject();
                out.addProperty("messageId", String.valueOf(lng(m, "id", 0)));
                out.addProperty("shortMessage", str(m, "shortMessage"));
                out.add("data", m.get("data"));
                messages.add(out);
                last = lng(m, "id", 0);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("messages", messages);
        answer.addProperty("syncToken", String.valueOf(last));
        return answer;
    }

    /** {deviceAddress, serverMessageId:[...]}: marks the device's messages received or read. */
    private Object mark(Exchange ex, String flag) {
        JsonObject body = ex.json();
        JsonObject device = device(str(body, "deviceAddress"));
        if (device == null) {
            return error("DEVICE_ADDRESS_INVALID");
        }
        JsonArray ids = body.has("serverMessageId") && body.get("serverMessageId").isJsonArray()
                ? body.getAsJsonArray("serverMessageId") : null;
        if (ids == null || ids.size() == 0) {
            return error("BAD_PARAMETERS");
        }
        for (JsonElement id : ids) {
            String value = id.getAsString();
            String bare = value.contains(":") ? value.substring(value.lastIndexOf(':') + 1) : value;
            for (JsonObject m : messagesOf(device)) {
                if (bare.equals(String.valueOf(lng(m, "id", 0)))) {
                    if ("read".equals(flag) && !bool(m, "read")) {
                        device.addProperty("newMessageCounter", Math.max(0, lng(device, "newMessageCounter", 0) - 1));
                    }
                    m.addProperty(flag, true);
                }
            }
        }
        return new JsonObject();
    }

    private Object resetCounter(Exchange ex) {
        JsonObject device = device(str(ex.json(), "deviceAddress"));
        if (device == null) {
            return error("DEVICE_ADDRESS_INVALID");
        }
        device.addProperty("newMessageCounter", 0);
        return new JsonObject();
    }

    /** {deviceAddress, content, systemType} -> {messageId, sentAt:{millis}}. */
    private Object inboxSend(Exchange ex) {
        JsonObject body = ex.json();
        JsonObject device = device(str(body, "deviceAddress"));
        if (device == null) {
            return error("DEVICE_ADDRESS_INVALID");
        }
        if (isEmpty(str(body, "content"))) {
            return error("BAD_PARAMETERS");
        }
        JsonObject message = new JsonObject();
        message.addProperty("_deviceAddress", str(device, "deviceAddress"));
        message.addProperty("content", str(body, "content"));
        message.addProperty("systemType", str(body, "systemType"));
        long millis = System.currentTimeMillis();
        message.addProperty("sentAt", millis);
        state.insert("inboxMessages", message);
        JsonObject answer = new JsonObject();
        answer.addProperty("messageId", String.valueOf(lng(message, "id", 0)));
        JsonObject sentAt = new JsonObject();
        sentAt.addProperty("millis", millis);
        answer.add("sentAt", sentAt);
        return answer;
    }

    /** Queues a push for every device of the tenant (its User.deviceAddress); returns the message ids. */
    List<String> push(JsonObject tenant, String shortMessage, Map<String, String> data) {
        List<String> ids = new ArrayList<>();
        String address = str(tenant, "deviceAddress");
        JsonObject device = device(address);
        if (device == null) {
            return ids;
        }
        JsonObject message = new JsonObject();
        message.addProperty("_deviceAddress", address);
        message.addProperty("shortMessage", shortMessage);
        JsonObject d = new JsonObject();
        if (data != null) {
            for (Map.Entry<String, String> e : data.entrySet()) {
                d.addProperty(e.getKey(), e.getValue());
            }
        }
        message.add("data", d);
        message.addProperty("received", false);
        message.addProperty("read", false);
        state.insert("pushMessages", message);
        device.addProperty("newMessageCounter", lng(device, "newMessageCounter", 0) + 1);
        ids.add(String.valueOf(lng(message, "id", 0)));
        System.out.println("[stub-server] push to " + address + ": " + shortMessage);
        return ids;
    }
}
