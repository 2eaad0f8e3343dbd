// Stand-in for the app's management-company server (the "instance"; router and push servers live
// in the same process): the sections' lists and their changes — requests and their chat, bills,
// payments, receipts, meters, services, news and documents.
package ru.velrefen.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType0Font;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static ru.velrefen.stubserver.InstanceApi.longParam;
import static ru.velrefen.stubserver.StubState.bool;
import static ru.velrefen.stubserver.StubState.byIdDesc;
import static ru.velrefen.stubserver.StubState.byStringDesc;
import static ru.velrefen.stubserver.StubState.dbl;
import static ru.velrefen.stubserver.StubState.isEmpty;
import static ru.velrefen.stubserver.StubState.lng;
import static ru.velrefen.stubserver.StubState.now;
import static ru.velrefen.stubserver.StubState.out;
import static ru.velrefen.stubserver.StubState.outObject;
import static ru.velrefen.stubserver.StubState.page;
import static ru.velrefen.stubserver.StubState.str;

final class SectionsApi {

    private static final List<String> ACTIVE = Arrays.asList("WAIT_TO_ASSIGN", "ASSIGNED", "IN_PROGRESS", "REJECTED", "WAIT");
    private static final List<String> DONE = Arrays.asList("SOLVED", "CLOSED");

    private final StubState state;

    SectionsApi(StubState state) {
        this.state = state;
    }

    void register(StubServer server) {
        // requests
        server.add("GET", "api/api/clients/tickets", this::tickets);
        server.add("GET", "api/api/clients/tickets/{requestId}", ex -> {
            JsonObject tenant = state.tenant(ex);
            return state.requestOut(state.requestOf(tenant, ex.pathLong("requestId")));
        });
        server.add("POST", "api/api/clients/tickets/service-ticket", this::createServiceTicket);
        server.add("POST", "api/api/clients/tickets/reception-ticket", this::createReceptionTicket);
        server.add("GET", "api/api/clients/guests/humans", ex -> keptGuests(state.tenant(ex), "HUMAN"));
        server.add("GET", "api/api/clients/guests/cars", ex -> keptGuests(state.tenant(ex), "CAR"));
        server.add("POST", "api/api/clients/guests/humans/delete", ex -> deleteKeptGuest(ex, "HUMAN"));
        server.add("POST", "api/api/clients/guests/cars/delete", ex -> deleteKeptGuest(ex, "CAR"));
        server.add("GET", "api/api/tickets", this::unratedTickets);
        server.add("GET", "api/api/tickets/search", this::searchTickets);
        server.add("POST", "api/api/tickets/{requestId}/rate", this::rate);
        server.add("GET", "api/api/tickets/{ticketId}/files", ex -> {
            JsonObject tenant = state.tenant(ex);
            JsonElement files = state.requestOf(tenant, ex.pathLong("ticketId")).get("files");
            return files == null ? new JsonArray() : out(files);
        });
        server.add("POST", "api/api/tickets/fast_create_with_pay", this::fastCreateWithPay);
        server.add("POST", "api/api/tickets/fast_create_with_product_count", this::fastCreate);
        server.add("POST", "api/api/tickets/fast_create_with_product_count_with_pay", this::fastCreateListWithPay);
        server.add("GET", "api/api/publiccomments", this::requestComments);
        server.add("POST", "api/api/publiccomments", this::createRequestComment);
        server.add("POST", "api/api/publiccomments/file/{ticketCommentId}", this::uploadCommentFile);
        // bills, payments, receipts
        server.add("GET", "api/api/billing", ex -> {
            JsonObject tenant = state.tenant(ex);
            return page(invoicesOut(state.invoicesOf(tenant)), ex.intParam("page", 0), ex.intParam("size", 20));
        });
        server.add("GET", "api/api/billing/count", this::billingCount);
        server.add("GET", "api/api/billing/{id}", ex -> state.invoiceOut(state.invoiceOf(state.tenant(ex), ex.pathLong("id")), true));
        server.add("GET", "api/api/billing/ticket/{id}", this::requestInvoices);
        server.add("POST", "api/api/billing/{invoiceId}/state/ON_REJECTED_BY_CLIENT", this::rejectInvoice);
        server.add("GET", "api/api/payments", this::payments);
        server.add("GET", "api/api/personal_account/receipts/{id}", this::receipts);
        server.add("GET", "api/api/client/information/receipts", this::lastReceipts);
        server.add("GET", "api/api/personal_account/receipts_by_period/{id}", this::receiptByPeriod);
        server.add("GET", "api/images/receipts/{fileHash}", this::receiptFile);
        server.add("GET", "api/api/billing/bills/{file}", this::invoiceFile);
        // meters
        server.add("GET", "api/api/v2/client/meters/for-item/{itemId}", this::meters);
        server.add("GET", "api/api/v2/client/meters/{meterId}/values", ex -> {
            JsonObject meter = meterOf(state.tenant(ex), ex.pathLong("meterId"));
            List<JsonObject> values = new ArrayList<>();
            for (JsonObject v : state.valuesOf(lng(meter, "id", 0))) {
                values.add(outObject(v));
            }
            return page(values, ex.intParam("page", 0), ex.intParam("size", 20));
        });
        server.add("POST", "api/api/v2/client/meters", this::createMeter);
        server.add("POST", "api/api/v2/client/meters/{meterId}/update", this::updateMeter);
        server.add("POST", "api/api/v2/client/meters/{meterId}/delete", this::deleteMeter);
        server.add("POST", "api/api/v2/client/meters/add_value", this::addMeterValues);
        // services
        server.add("GET", "api/api/services/client-services", this::services);
        server.add("GET", "api/api/services/client-services/popular", ex -> {
            state.tenant(ex);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject s : state.all("services")) {
                if (bool(s, "popular")) {
                    list.add(state.serviceOut(s, false));
                }
            }
            return list;
        });
        server.add("GET", "api/api/services/client-services/search", this::searchServices);
        server.add("GET", "api/api/services/client-services/system/{serviceName}", ex -> {
            state.tenant(ex);
            String name = ex.pathString("serviceName");
            for (JsonObject s : state.all("services")) {
                if (name.equals(str(s, "_systemName"))) {
                    return state.serviceOut(s, true);
                }
            }
            throw new HttpError(404, "Услуга не найдена");
        });
        server.add("GET", "api/api/services/client-services/{serviceId}", ex -> {
            state.tenant(ex);
            return state.serviceOut(state.get("services", ex.pathLong("serviceId")), true);
        });
        // news
        server.add("GET", "api/api/news", this::news);
        server.add("GET", "api/api/news/categories", this::newsCategories);
        server.add("GET", "api/api/news/categories/{categoryId}", ex -> {
            state.tenant(ex);
            return out(state.get("newsCategories", ex.pathLong("categoryId")));
        });
        server.add("GET", "api/api/news/search", this::searchNews);
        server.add("GET", "api/api/news/{advertId}", ex -> {
            JsonObject tenant = state.tenant(ex);
            return advertOut(state.get("news", ex.pathLong("advertId")), tenant);
        });
        server.add("POST", "api/api/news/{newsId}/toggle-notifications", this::toggleNewsNotifications);
        server.add("GET", "api/api/news-comments", this::newsComments);
        server.add("POST", "api/api/news-comments", this::addNewsComment);
        server.add("POST", "api/api/news-comments/remove/{commentId}", this::removeNewsComment);
        server.add("POST", "api/api/news-comments/{commentId}", this::editNewsComment);
        // documents
        server.add("GET", "api/api/documents/files", this::documents);
    }

    // ---- requests ----

    private Object tickets(Exchange ex) {
        JsonObject tenant = state.tenant(ex);
        List<String> states = ex.params("states");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : state.requestsOf(tenant)) {
            if (states.isEmpty() || states.contains(str(r, "state"))) {
                list.add(state.requestOut(r));
            }
        }
        return page(list, ex.intParam("page", 0), ex.intParam("size", 20));
    }

    private Object unratedTickets(Exchange ex) {
        JsonObject tenant = state.tenant(ex);
        boolean notRated = "true".equals(ex.param("notRated"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : state.requestsOf(tenant)) {
            boolean rated = r.has("rateInfo") && !r.get("rateInfo").isJsonNull();
            if (!notRated || (DONE.contains(str(r, "state")) && !rated)) {
                list.add(state.requestOut(r));
            }
        }
        return page(list, ex.intParam("page", 0), ex.intParam("size", 20));
    }

    private Object searchTickets(Exchange ex) {
        JsonObject tenant = state.tenant(ex);
        String query = ex.requireParam("query").trim().toLowerCase();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : state.requestsOf(tenant)) {
            String text = (str(r, "subject") + " " + str(r, "description") + " " + lng(r, "id", 0)).toLowerCase();
            if (text.contains(query)) {
                list.add(state.requestOut(r));
            }
        }
        return page(list, ex.intParam("page", 0), ex.intParam("size", 20));
    }

    private JsonObject newRequest(JsonObject tenant, long itemId, JsonObject service, String subject, String description, String type) {
        state.flatOf(tenant, itemId);
        JsonObject r = new JsonObject();
        r.addProperty("subject", isEmpty(subject) ? (service == null ? "Заявка" : str(service, "name")) : subject.trim());
        r.addProperty("description", description);
        r.addProperty("state", "WAIT_TO_ASSIGN");
        r.addProperty("ctime", now());
        r.addProperty("creationTimestamp", System.currentTimeMillis());
        r.add("closeTime", JsonNull.INSTANCE);
        r.addProperty("type", type);
        r.addProperty("fullName", str(tenant, "lastName") + " " + str(tenant, "firstName"));
        r.add("files", new JsonArray());
        r.add("clientTicketNotifications", new JsonArray());
        r.add("rateInfo", JsonNull.INSTANCE);
        r.addProperty("_tenantId", lng(tenant, "id", 0));
        r.addProperty("_itemId", itemId);
        if (service != null) {
            r.addProperty("_serviceId", lng(service, "id", 0));
            r.addProperty("possibleToPayFast", bool(service, "fastPayment"));
        }
        return state.insert("requests", r);
    }

    private long itemOrFirst(JsonObject tenant, JsonObject body, String key) {
        long itemId = lng(body, key, -1);
        if (itemId < 0) {
            List<JsonObject> flats = state.flatsOf(tenant);
            if (flats.isEmpty()) {
                throw new HttpError(400, "Не выбран адрес");
            }
            itemId = lng(flats.get(0), "id", 0);
        }
        return itemId;
    }

    /** Multipart: photo and file parts, and the "ticket" part (RequestCreateData). */
    private Object createServiceTicket(Exchange ex) {
        JsonObject tenant = state.tenant(ex);
        JsonObject ticket = ex.jsonPart("ticket");
        if (ticket == null) {
            throw new HttpError(400, "Нет данных заявки");
        }
        JsonObject service = state.get("services", lng(ticket, "serviceId", -1));
        if (isEmpty(str(ticket, "description")) && isEmpty(str(ticket, "subject"))) {
            throw new HttpError(400, "Опишите заявку");
        }
        JsonArray fields = ticket.has("dynamicFields") ? dynamicFields(service, ticket.getAsJsonArray("dynamicFields")) : null;
        long parentId = lng(ticket, "parentRequestId", -1);
        if (parentId >= 0 && !DONE.contains(str(state.requestOf(tenant, parentId), "state"))) {
            throw new HttpError(400, "На доработку можно отправить только выполненную заявку");
        }
        JsonObject r = newRequest(tenant, itemOrFirst(tenant, ticket, "itemId"), service,
                str(ticket, "subject"), str(ticket, "description"), "SERVICE");
        if (parentId >= 0) {
            r.addProperty("parentRequestId", parentId);
        }
        if (ticket.has("serviceProductCount") && !ticket.get("serviceProductCount").isJsonNull()) {
            r.add("serviceProductCount", ticket.get("serviceProductCount"));
        }
        if (!isEmpty(str(ticket, "contactPersonName"))) {
            r.addProperty("contactPersonName", str(ticket, "contactPersonName"));
            r.addProperty("contactPersonPhone", str(ticket, "contactPersonPhone"));
        }
        if (ticket.has("dynamicFields")) {
            r.add("_dynamicFieldValues", ticket.get("dynamicFields"));
            r.add("dynamicFields", fields);
        }
        JsonArray files = r.getAsJsonArray("files");
        for (Exchange.Part part : ex.fileParts()) {
            JsonObject file = state.storeFile(part);
            file.addProperty("requestId", lng(r, "id", 0));
            files.add(file);
        }
        return state.requestOut(r);
    }

    /**
     * The request's fields as the service defines them, each with the value sent (NewDynamicField:
     * fieldId is the definition's id); a required field left empty is refused.
     */
    private JsonArray dynamicFields(JsonObject service, JsonArray values) {
        JsonArray result = new JsonArray();
        JsonArray defined = service == null ? null : service.getAsJsonArray("serviceDynamicFields");
        if (defined == null) {
            return result;
        }
        for (JsonElement d : defined) {
            JsonObject field = d.getAsJsonObject().deepCopy();
            long definitionId = lng(field.getAsJsonObject("dynamicField"), "id", -1);
            String value = null;
            for (JsonElement v : values) {
                if (lng(v.getAsJsonObject(), "fieldId", -2) == definitionId) {
                    value = str(v.getAsJsonObject(), "value");
                }
            }
            boolean file = "FILE".equals(str(field.getAsJsonObject("dynamicField"), "type"));
            if (!file && bool(field, "required") && isEmpty(value)) {
                throw new HttpError(400, "Заполните поле «" + str(field.getAsJsonObject("dynamicField"), "name") + "»");
            }
            field.addProperty("value", value);
            result.add(field);
        }
        return result;
    }

    /** Multipart: visitor photo parts and the "ticket" part (NewKppRequestServerModel): a pass request. */
    private Object createReceptionTicket(Exchange ex) {
        JsonObject tenant = state.tenant(ex);
        JsonObject ticket = ex.jsonPart("ticket");
        if (ticket == null) {
            throw new HttpError(400, "Нет данных заявки");
        }
        JsonArray guests = ticket.getAsJsonArray("guests");
        if (guests == null || guests.size() == 0) {
            throw new HttpError(400, "Добавьте посетителя или автомобиль");
        }
        JsonObject service = state.find("services", lng(ticket, "serviceId", -1));
        JsonObject r = newRequest(tenant, itemOrFirst(tenant, ticket, "itemId"), service,
                isEmpty(str(ticket, "subject")) ? "Пропуск" : str(ticket, "subject"), null, "RECEPTION");
        JsonArray passGuests = new JsonArray();
        for (JsonElement sent : guests) {
            JsonObject guest = passGuest(tenant, sent.getAsJsonObject());
            passGuests.add(guest);
            keepGuest(tenant, guest);
        }
        r.add("guests", passGuests);
        r.addProperty("temporalityType", str(ticket, "temporalityType"));
        r.addProperty("visitStartDate", str(ticket, "visitStartDate"));
        r.addProperty("visitEndDate", str(ticket, "visitEndDate"));
        JsonArray files = r.getAsJsonArray("files");
        for (Exchange.Part part : ex.fileParts()) {
            files.add(state.storeFile(part));
        }
        return state.requestOut(r);
    }

    /**
     * A guest as the pass holds it: a car sent by id alone (CarData) is the tenant's kept car or a
     * known car of that id, a new car keeps its details; every car gets the server's blocked flag.
     */
    private JsonObject passGuest(JsonObject tenant, JsonObject sent) {
        JsonObject guest = sent.deepCopy();
        JsonObject car = guest.getAsJsonObject("car");
        if (!"CAR".equals(str(guest, "type")) || car == null) {
            return guest;
        }
        long carId = lng(car, "id", -1);
        if (carId >= 0) {
            JsonObject known = state.find("cars", carId);
            for (JsonObject kept : keptGuestsOf(tenant, "CAR")) {
                if (lng(kept.getAsJsonObject("car"), "id", -2) == carId) {
                    known = kept.getAsJsonObject("car");
                }
            }
            if (known == null) {
                throw new HttpError(404, "Автомобиль не найден");
            }
            car = known.deepCopy();
        } else if (isEmpty(str(car, "number"))) {
            throw new HttpError(400, "Укажите номер автомобиля");
        }
        if (!car.has("blocked") || car.get("blocked").isJsonNull()) {
            car.addProperty("blocked", false);
        }
        guest.add("car", car);
        return guest;
    }

    // ---- guests kept from earlier passes ----

    private static String guestKey(JsonObject guest) {
        JsonObject car = guest.getAsJsonObject("car");
        return "CAR".equals(str(guest, "type"))
                ? (car == null || str(car, "number") == null ? "" : str(car, "number").replaceAll("\\s", "").toUpperCase())
                : (str(guest, "name") + "|" + str(guest, "email")).trim().toLowerCase();
    }

    private List<JsonObject> keptGuestsOf(JsonObject tenant, String type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : state.all("keptGuests")) {
            if (lng(g, "_tenantId", -1) == lng(tenant, "id", 0) && type.equals(str(g, "type"))) {
                list.add(g);
            }
        }
        return list;
    }

    /** A pass's guest is kept for the tenant's next passes, once. */
    private void keepGuest(JsonObject tenant, JsonObject guest) {
        String type = str(guest, "type");
        if (!"HUMAN".equals(type) && !"CAR".equals(type)) {
            return;
        }
        for (JsonObject kept : keptGuestsOf(tenant, type)) {
            if (guestKey(kept).equals(guestKey(guest))) {
                return;
            }
        }
        JsonObject kept = guest.deepCopy();
        kept.remove("pass");
        kept.addProperty("_tenantId", lng(tenant, "id", 0));
        state.insert("keptGuests", kept);
    }

    /** People as the app's Visitor, cars as its Transport. */
    private Object keptGuests(JsonObject tenant, String type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : keptGuestsOf(tenant, type)) {
            JsonObject out = new JsonObject();
            if ("CAR".equals(type)) {
                JsonObject car = g.getAsJsonObject("car");
                out.add("id", car.get("id"));
                out.addProperty("number", str(car, "number"));
                out.addProperty("firm", str(car, "model"));
                out.addProperty("color", str(car, "color"));
                out.addProperty("isInBlackList", bool(car, "blocked"));
                out.addProperty("isInternational", car.has("regularNumber") && !bool(car, "regularNumber"));
                out.addProperty("driverName", str(g, "name"));
            } else {
                out.addProperty("name", str(g, "name"));
            }
            out.addProperty("email", str(g, "email"));
            list.add(out);
        }
        return list;
    }

    /** Body: the Visitor (matched by name and email) or the Transport (by number). */
    private Object deleteKeptGuest(Exchange ex, String type) {
        JsonObject tenant = state.tenant(ex);
        JsonObject body = ex.json();
        JsonObject asGuest = new JsonObject();
        asGuest.addProperty("type", type);
        if ("CAR".equals(type)) {
            JsonObject car = new JsonObject();
            car.addProperty("number", str(body, "number"));
            asGuest.add("car", car);
        } else {
            asGuest.addProperty("name", str(body, "name"));
            asGuest.addProperty("email", str(body, "email"));
        }
        for (JsonObject kept : keptGuestsOf(tenant, type)) {
            if (guestKey(kept).equals(guestKey(asGuest))) {
                state.remove("keptGuests", kept);
                return keptGuests(tenant, type);
            }
        }
        throw new HttpError(404, "Гость не найден");
    }

    private Object rate(Exchange ex) {
        JsonObject tenant = state.tenant(ex);
        JsonObject r = state.requestOf(tenant, ex.pathLong("requestId"));
        if (!DONE.contains(str(r, "state"))) {
            throw new HttpError(400, "Оценить можно только выполненную заявку");
        }
        JsonObject rate = ex.json();
        long value = lng(rate, "value", 0);
        if (value < 1 || value > 5) {
            throw new HttpError(400, "Оценка от 1 до 5");
        }
        JsonObject info = new JsonObject();
        info.addProperty("value", value);
        info.addProperty("comment", str(rate, "comment"));
        r.add("rateInfo", info);
        return state.requestOut(r);
    }

    private JsonObject invoiceFor(JsonObject tenant, JsonObject request, JsonObject service, int count) {
        JsonObject invoice = new JsonObject();
        invoice.addProperty("sum", dbl(service, "price") * count);
        invoice.addProperty("creationDate", now());
        invoice.addProperty("status", "PAYMENT_WAITING");
        invoice.addProperty("_tenantId", lng(tenant, "id", 0));
        invoice.addProperty("_itemId", lng(request, "_itemId", -1));
        invoice.addProperty("_ticketId", lng(request, "id", 0));
        invoice.addProperty("_serviceId", lng(service, "id", 0));
        invoice.add("billServices", new JsonArray());
        state.insert("invoices", invoice);
        invoice.addProperty("billNumber", "С-" + lng(invoice, "id", 0));
        return invoice;
    }

    private int productCount(JsonObject service, JsonObject order) {
        int count = order.has("serviceProductCount") && !order.get("serviceProductCount").isJsonNull()
                ? order.get("serviceProductCount").getAsInt() : 1;
        long min = lng(service, "productMinCount", 1);
        long max = lng(service, "productMaxCount", Integer.MAX_VALUE);
        if (count < Math.max(1, min) || (max > 0 && count > max)) {
            throw new HttpError(400, "Неверное количество");
        }
        return count;
    }

    /** RequestIdFastOrder: a request for the service and its bill. */
    private Object fastCreateWithPay(Exchange ex) {
        JsonObject tenant = state.tenant(ex);
        JsonObject order = ex.json();
        JsonObject service = state.get("services", lng(order, "serviceId", -1));
        if (!bool(service, "fastPayment")) {
            throw new HttpError(400, "Услугу нельзя оплатить сразу");
        }
        int count = productCount(service, order);
        JsonObject r = newRequest(tenant, itemOrFirst(tenant, new JsonObject(), "itemId"), service, null, null, "SERVICE");
        r.addProperty("serviceProductCount", count);
        return state.invoiceOut(invoiceFor(tenant, r, service, count), true);
    }

    private List<JsonObject> orders(Exchange ex) {
        JsonArray list = ex.json().getAsJsonArray("list");
        if (list == null || list.size() == 0) {
            throw new HttpError(400, "Пустой заказ");
        }
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement e : list) {
            result.add(e.getAsJsonObject());
        }
        return result;
    }

    /** ?itemId + RequestIdFastOrderList: one request per service; answers their ids. */
    private Object fastCreate(Exchange ex) {
        JsonObject tenant = state.tenant(ex);
        long itemId = longParam(ex, "itemId");
        JsonArray ids = new JsonArray();
        for (JsonObject order : orders(ex)) {
            JsonObject service = state.get("services", lng(order, "serviceId", -1));
            int count = productCount(service, order);
            JsonObject r = newRequest(tenant, itemId, service, null, null, "SERVICE");
            r.addProperty("serviceProductCount", count);
            ids.add(lng(r, "id", 0));
        }
        JsonObject result = new JsonObject();
        result.add("ids", ids);
        return result;
    }

    private Object fastCreateListWithPay(Exchange ex) {
        JsonObject tenant = state.tenant(ex);
        long itemId = itemOrFirst(tenant, new JsonObject(), "itemId");
        List<JsonObject> invoices = new ArrayList<>();
        for (JsonObject order : orders(ex)) {
            JsonObject service = state.get("services", lng(order, "serviceId", -1));
            int count = productCount(service, order);
            JsonObject r = newRequest(tenant, itemId, service, null, null, "SERVICE");
            r.addProperty("serviceProductCount", count);
            invoices.add(state.invoiceOut(invoiceFor(tenant, r, service, count), true));
        }
        return invoices;
    }

    private JsonObject authorOf(JsonObject tenant) {
        JsonObject author = new JsonObject();
        author.addProperty("id", lng(tenant, "id", 0));
        author.addProperty("firstName", str(tenant, "firstName"));
        author.addProperty("lastName", str(tenant, "lastName"));
        author.addProperty("name", str(tenant, "lastName") + " " + str(tenant, "firstName"));
        author.addProperty("tenant", true);
        return author;
    }

    private Object requestComments(Exchange ex) {
        JsonObject tenant = state.tenant(ex);
        long ticketId = longParam(ex, "ticketId");
        state.requestOf(tenant, ticketId);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : state.all("publicComments")) {
            if (lng(c, "ticketId", -1) == ticketId) {
                list.add(c);
            }
        }
        list.sort(byIdDesc());
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject c : list) {
            result.add(outObject(c));
        }
        return page(result, ex.intParam("page", 0), ex.intParam("size", 20));
    }

    private Object createRequestComment(Exchange ex) {
        JsonObject tenant = state.tenant(ex);
        JsonObject body = ex.json();
        JsonObject request = state.requestOf(tenant, lng(body, "ticketId", -1));
        String message = str(body, "message");
        if (isEmpty(message) && (body.get("files") == null || !body.get("files").isJsonArray())) {
            throw new HttpError(400, "Пустое сообщение");
        }
        JsonObject c = new JsonObject();
        c.addProperty("ticketId", lng(request, "id", 0));
        c.addProperty("message", message == null ? "" : message);
        c.addProperty("creationDate", now());
        c.add("author", authorOf(tenant));
        c.add("files", new JsonArray());
        c.addProperty("_tenantId", lng(tenant, "id", 0));
        state.insert("publicComments", c);
        return outObject(c);
    }

    private Object uploadCommentFile(Exchange ex) {
        JsonObject tenant = state.tenant(ex);
        JsonObject c = state.get("publicComments", ex.pathLong("ticketCommentId"));
        if (lng(c, "_tenantId", -1) != lng(tenant, "id", 0)) {
            throw new HttpError(403, "Нет доступа");
        }
        List<Exchange.Part> parts = ex.fileParts();
        if (parts.isEmpty()) {
            throw new HttpError(400, "Нет файла");
        }
        JsonObject file = state.storeFile(parts.get(0));
        c.getAsJsonArray("files").add(file);
        JsonObject request = state.find("requests", lng(c, "ticketId", -1));
        if (request != null) {
            request.getAsJsonArray("files").add(file);
        }
        return outObject(c);
    }

    // ---- bills, payments, receipts ----

    private List<JsonObject> invoicesOut(List<JsonObject> invoices) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject invoice : invoices) {
            list.add(state.invoiceOut(invoice, true));
        }
        return list;
    }

    private Object billingCount(Exchange ex) {
        JsonObject tenant = state.tenant(ex);
        List<String> statuses = ex.params("statuses");
        int count = 0;
        for (JsonObject invoice : state.invoicesOf(tenant)) {
            if (statuses.isEmpty() || statuses.contains(str(invoice, "status"))) {
                count++;
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("count", count);
        return result;
    }

    private Object requestInvoices(Exchange ex) {
        JsonObject tenant = state.tenant(ex);
        long requestId = ex.pathLong("id");
        state.requestOf(tenant, requestId);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject invoice : state.invoicesOf(tenant)) {
            if (lng(invoice, "_ticketId", -1) == requestId) {
                list.add(invoice);
            }
        }
        return page(invoicesOut(list), 0, Math.max(1, list.size()));
    }

    private Object rejectInvoice(Exchange ex) {
        JsonObject tenant = state.tenant(ex);
        JsonObject invoice = state.invoiceOf(tenant, ex.pathLong("invoiceId"));
        if (!"PAYMENT_WAITING".equals(str(invoice, "status")) && !"DRAFT".equals(str(invoice, "status"))) {
            throw new HttpError(400, "Счёт нельзя отклонить");
        }
        invoice.addProperty("status", "REJECTED_BY_CLIENT");
        return state.invoiceOut(invoice, true);
    }

    /** One endpoint for all payment lists: filters personalAccountId, ticketId, serviceTypes. */
    private Object payments(Exchange ex) {
        JsonObject tenant = state.tenant(ex);
        Long personalAccountId = ex.longParam("personalAccountId");
        Long ticketId = ex.longParam("ticketId");
        List<String> types = new ArrayList<>();
        for (String t : ex.params("serviceTypes")) {
            types.addAll(Arrays.asList(t.split(",")));
        }
        if (personalAccountId != null) {
            state.personalAccountOf(tenant, personalAccountId);
        }
        if (ticketId != null) {
            state.requestOf(tenant, ticketId);
        }
        List<Long> ownAccounts = new ArrayList<>();
        for (JsonObject flat : state.flatsOf(tenant)) {
            ownAccounts.add(lng(flat, "_personalAccountId", -1));
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : state.all("payments")) {
            boolean own = lng(p, "_tenantId", -1) == lng(tenant, "id", 0) || ownAccounts.contains(lng(p, "_personalAccountId", -2));
            if (!own
                    || (personalAccountId != null && lng(p, "_personalAccountId", -1) != personalAccountId)
                    || (ticketId != null && lng(p, "_ticketId", -1) != ticketId)
                    || (!types.isEmpty() && !types.contains(str(p, "serviceType")))) {
                continue;
            }
            list.add(p);
        }
        list.sort(byIdDesc());
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject p : list) {
            result.add(outObject(p));
        }
        return page(result, ex.intParam("page", 0), ex.intParam("size", 20));
    }

    private List<JsonObject> receiptsOf(long personalAccountId, String serviceType) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : state.all("receipts")) {
            if (lng(r, "_personalAccountId", -1) == personalAccountId
                    && (serviceType == null || serviceType.equalsIgnoreCase(str(r, "_serviceType")))) {
                list.add(r);
            }
        }
        list.sort(byStringDesc("receiptDate").thenComparing(byIdDesc()));
        return list;
    }

    private JsonObject receiptOut(JsonObject receipt) {
        JsonObject out = outObject(receipt);
        JsonObject file = new JsonObject();
        file.addProperty("id", lng(receipt, "id", 0));
        file.addProperty("name", "Квитанция " + str(receipt, "receiptDate"));
        file.addProperty("fileHash", "receipt-" + lng(receipt, "id", 0));
        file.addProperty("url", "files/" + lng(receipt, "id", 0));
        file.addProperty("absoluteUrl", state.instanceUrl + "files/" + lng(receipt, "id", 0));
        file.addProperty("image", false);
        out.add("receiptFile", file);
        return out;
    }

    private Object receipts(Exchange ex) {
        JsonObject tenant = state.tenant(ex);
        long personalAccountId = ex.pathLong("id");
        state.personalAccountOf(tenant, personalAccountId);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : receiptsOf(personalAccountId, ex.param("serviceType"))) {
            list.add(receiptOut(r));
        }
        return page(list, ex.intParam("page", 0), ex.intParam("size", 20));
    }

    private Exchange.Raw receiptText(JsonObject pa, String period) {
        String text = "Квитанция за " + period + "\nЛицевой счёт " + str(pa, "number")
                + "\nК оплате: " + dbl(pa, "_lastReceiptSum") + " руб.";
        return pdf(text);
    }

    /** A one-page PDF that shows the lines of the text. */
    private static Exchange.Raw pdf(String text) {
        try (PDDocument document = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            PDPage page = new PDPage();
            document.addPage(page);
            PDFont font = PDType0Font.load(document, PDDocument.class.getResourceAsStream("/org/apache/pdfbox/resources/ttf/LiberationSans-Regular.ttf"));
            try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                content.beginText();
                content.setFont(font, 14);
                content.setLeading(20);
                content.newLineAtOffset(50, 740);
                for (String line : text.split("\n")) {
                    content.showText(line);
                    content.newLine();
                }
                content.endText();
            }
            document.save(out);
            return new Exchange.Raw(out.toByteArray(), "application/pdf");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The receipt of one month (date=yyyy-MM-dd...), as the account system makes it. */
    private Object receiptByPeriod(Exchange ex) {
        JsonObject tenant = state.tenant(ex);
        JsonObject pa = state.personalAccountOf(tenant, ex.pathLong("id"));
        String date = ex.requireParam("date");
        if (date.length() < 7) {
            throw new HttpError(400, "Неверная дата");
        }
        return receiptText(pa, date.substring(0, 7));
    }

    /** A receipt's file by its hash (receipt-{id}). */
    private Object receiptFile(Exchange ex) {
        JsonObject tenant = state.tenant(ex);
        for (JsonObject r : state.all("receipts")) {
            if (("receipt-" + lng(r, "id", 0)).equals(ex.pathParams.get("fileHash"))) {
                JsonObject pa = state.personalAccountOf(tenant, lng(r, "_personalAccountId", -1));
                return receiptText(pa, str(r, "receiptDate").substring(0, 7));
            }
        }
        throw new HttpError(404, "Файл не найден");
    }

    /** An invoice's PDF: bills/{id}.pdf */
    private Object invoiceFile(Exchange ex) {
        JsonObject tenant = state.tenant(ex);
        String file = ex.pathParams.get("file");
        if (!file.endsWith(".pdf")) {
            throw new HttpError(404, "Файл не найден");
        }
        long id;
        try {
            id = Long.parseLong(file.substring(0, file.length() - 4));
        } catch (NumberFormatException e) {
            throw new HttpError(404, "Файл не найден");
        }
        JsonObject invoice = state.invoiceOf(tenant, id);
        return pdf("Счёт " + str(invoice, "billNumber") + "\nСумма: " + dbl(invoice, "sum") + " руб.");
    }

    private Object lastReceipts(Exchange ex) {
        JsonObject tenant = state.tenant(ex);
        long personalAccountId = longParam(ex, "personalAccountId");
        state.personalAccountOf(tenant, personalAccountId);
        List<JsonObject> utilities = receiptsOf(personalAccountId, "UTILITIES");
        List<JsonObject> repair = receiptsOf(personalAccountId, "REPAIR");
        JsonObject result = new JsonObject();
        result.add("lastUtilitiesReceipt", utilities.isEmpty() ? JsonNull.INSTANCE : receiptOut(utilities.get(0)));
        result.add("lastRepairReceipt", repair.isEmpty() ? JsonNull.INSTANCE : receiptOut(repair.get(0)));
        return result;
    }

    // ---- meters ----

    private JsonObject meterOf(JsonObject tenant, long meterId) {
        JsonObject meter = state.find("meters", meterId);
        if (meter == null) {
            throw new HttpError(404, "Счётчик не найден");
        }
        state.flatOf(tenant, lng(meter, "_itemId", -1));
        return meter;
    }

    private Object meters(Exchange ex) {
        JsonObject tenant = state.tenant(ex);
        long itemId = ex.pathLong("itemId");
        state.flatOf(tenant, itemId);
        List<String> types = ex.params("meterTypes");
        JsonArray meters = new JsonArray();
        java.util.Map<String, Integer> counts = new java.util.LinkedHashMap<>();
        for (JsonObject m : state.metersOf(itemId)) {
            counts.merge(str(m, "type"), 1, Integer::sum);
            if (types.isEmpty() || types.contains(str(m, "type"))) {
                meters.add(state.meterOut(m));
            }
        }
        JsonArray statistics = new JsonArray();
        for (java.util.Map.Entry<String, Integer> e : counts.entrySet()) {
            JsonObject s = new JsonObject();
            s.addProperty("meterType", e.getKey());
            s.addProperty("count", e.getValue());
            statistics.add(s);
        }
        JsonObject result = new JsonObject();
        result.add("meterTypeStatistics", statistics);
        result.add("meters", meters);
        return result;
    }

    private static final List<String> METER_TYPES = Arrays.asList("ColdWater", "HotWater", "Electricity", "Heat", "Gas");

    private JsonObject newValue(long meterId, JsonObject form, String source) {
        JsonObject value = new JsonObject();
        int tariffs = 0;
        for (int i = 1; i <= 3; i++) {
            String v = str(form, "value" + i);
            if (!isEmpty(v)) {
                try {
                    Double.parseDouble(v.replace(',', '.'));
                } catch (NumberFormatException e) {
                    throw new HttpError(400, "Неверное показание");
                }
                tariffs++;
            }
            value.addProperty("value" + i, isEmpty(v) ? null : v.replace(',', '.'));
            value.addProperty("displayValue" + i, isEmpty(v) ? null : v.replace(',', '.'));
        }
        if (tariffs == 0) {
            throw new HttpError(400, "Введите показание");
        }
        int[] period = StubState.currentPeriod();
        JsonObject p = new JsonObject();
        p.addProperty("year", period[0]);
        p.addProperty("month", period[1]);
        value.add("settlementPeriod", p);
        value.addProperty("receivedDate", now());
        value.addProperty("status", "PROCESSING");
        value.addProperty("source", source);
        value.addProperty("_meterId", meterId);
        return value;
    }

    private Object createMeter(Exchange ex) {
        JsonObject tenant = state.tenant(ex);
        JsonObject data = ex.json();
        long itemId = lng(data, "configurationItemId", -1);
        state.flatOf(tenant, itemId);
        String type = str(data, "type");
        if (!METER_TYPES.contains(type)) {
            throw new HttpError(400, "Неизвестный тип счётчика");
        }
        if (isEmpty(str(data, "number"))) {
            throw new HttpError(400, "Укажите номер счётчика");
        }
        JsonObject meter = new JsonObject();
        meter.addProperty("type", type);
        meter.addProperty("number", str(data, "number").trim());
        meter.addProperty("name", str(data, "name"));
        meter.addProperty("tariffCount", Math.max(1, lng(data, "tariffCount", 1)));
        meter.addProperty("capacity", str(data, "capacity"));
        meter.addProperty("unit", str(data, "unit"));
        meter.addProperty("isSystem", false);
        meter.addProperty("attorney", false);
        meter.addProperty("_itemId", itemId);
        state.insert("meters", meter);
        JsonObject form = data.getAsJsonObject("value");
        if (form != null) {
            state.insert("meterValues", newValue(lng(meter, "id", 0), form, "CLIENT"));
        }
        return state.meterOut(meter);
    }

    private Object updateMeter(Exchange ex) {
        JsonObject tenant = state.tenant(ex);
        JsonObject meter = meterOf(tenant, ex.pathLong("meterId"));
        if (bool(meter, "isSystem")) {
            throw new HttpError(403, "Системный счётчик нельзя изменить");
        }
        JsonObject data = ex.json();
        if (data.has("configurationItemId")) {
            long itemId = lng(data, "configurationItemId", -1);
            state.flatOf(tenant, itemId);
            meter.addProperty("_itemId", itemId);
        }
        for (String key : new String[]{"name", "number", "type", "tariffCount", "capacity", "unit"}) {
            if (data.has(key) && !data.get(key).isJsonNull()) {
                if ("type".equals(key) && !METER_TYPES.contains(data.get(key).getAsString())) {
                    throw new HttpError(400, "Неизвестный тип счётчика");
                }
                meter.add(key, data.get(key));
            }
        }
        return state.meterOut(meter);
    }

    private Object deleteMeter(Exchange ex) {
        JsonObject tenant = state.tenant(ex);
        JsonObject meter = meterOf(tenant, ex.pathLong("meterId"));
        if (bool(meter, "isSystem")) {
            throw new HttpError(403, "Системный счётчик нельзя удалить");
        }
        state.remove("meters", meter);
        return new JsonObject();
    }

    /** NewCounterValuesList: this period's value of each meter (a second send replaces it). */
    private Object addMeterValues(Exchange ex) {
        JsonObject tenant = state.tenant(ex);
        JsonArray values = ex.json().getAsJsonArray("values");
        if (values == null || values.size() == 0) {
            throw new HttpError(400, "Нет показаний");
        }
        List<JsonObject> accepted = new ArrayList<>();
        for (JsonElement e : values) {
            JsonObject form = e.getAsJsonObject();
            JsonObject meter = meterOf(tenant, lng(form, "meterId", -1));
            if (!state.meterWindowOpen(str(meter, "type"))) {
                throw new HttpError(400, "Приём показаний сейчас закрыт");
            }
            JsonObject value = newValue(lng(meter, "id", 0), form, "CLIENT");
            for (JsonObject previous : state.valuesOf(lng(meter, "id", 0))) {
                if (StubState.inCurrentPeriod(previous)) {
                    continue;
                }
                for (int i = 1; i <= 3; i++) {
                    String now = str(value, "value" + i);
                    String before = str(previous, "value" + i);
                    if (now != null && before != null && Double.parseDouble(now) < Double.parseDouble(before)) {
                        throw new HttpError(400, "Показание меньше предыдущего (" + before + ")");
                    }
                }
                break;
            }
            accepted.add(value);
        }
        for (JsonObject value : accepted) {
            long meterId = lng(value, "_meterId", -1);
            for (JsonObject previous : state.valuesOf(meterId)) {
                if (StubState.inCurrentPeriod(previous)) {
                    state.remove("meterValues", previous);
                }
            }
            state.insert("meterValues", value);
        }
        JsonObject result = new JsonObject();
        result.addProperty("message", "Показания приняты: " + accepted.size());
        return result;
    }

    // ---- services ----

    /** A root Service whose children are the top services (or the category's services). */
    private Object services(Exchange ex) {
        JsonObject tenant = state.tenant(ex);
        if ("true".equals(ex.param("forUtilities"))) {
            JsonObject root = new JsonObject();
            root.addProperty("id", 0);
            root.addProperty("name", "Услуги ЖКХ");
            root.addProperty("root", true);
            JsonArray children = new JsonArray();
            for (JsonObject s : state.all("services")) {
                if (bool(s, "_forUtilities")) {
                    children.add(state.serviceOut(s, false));
                }
            }
            root.add("children", children);
            return root;
        }
        state.flatOf(tenant, longParam(ex, "clientItemId"));
        Long categoryId = ex.longParam("categoryId");
        if (categoryId != null) {
            return state.serviceOut(state.get("services", categoryId), true);
        }
        JsonObject root = new JsonObject();
        root.addProperty("id", 0);
        root.addProperty("name", "Услуги");
        root.addProperty("root", true);
        root.addProperty("isCategory", true);
        JsonArray children = new JsonArray();
        for (JsonObject s : state.childrenOf(0)) {
            if (!bool(s, "_forUtilities")) {
                // The catalogue lists each root category's own services under it.
                children.add(state.serviceOut(s, true));
            }
        }
        root.add("children", children);
        return root;
    }

    private Object searchServices(Exchange ex) {
        JsonObject tenant = state.tenant(ex);
        state.flatOf(tenant, longParam(ex, "clientItemId"));
        String query = ex.requireParam("query").trim().toLowerCase();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : state.all("services")) {
            if (state.childrenOf(lng(s, "id", 0)).isEmpty()
                    && (str(s, "name") + " " + str(s, "description")).toLowerCase().contains(query)) {
                list.add(state.serviceOut(s, false));
            }
        }
        return list;
    }

    // ---- news ----

    private boolean notificationsOn(JsonObject advert, JsonObject tenant) {
        JsonArray ids = advert.getAsJsonArray("_notifyTenants");
        if (ids == null) {
            return false;
        }
        for (JsonElement e : ids) {
            if (e.getAsLong() == lng(tenant, "id", 0)) {
                return true;
            }
        }
        return false;
    }

    private JsonObject advertOut(JsonObject advert, JsonObject tenant) {
        JsonObject out = outObject(advert);
        JsonObject category = state.find("newsCategories", lng(advert, "_categoryId", -1));
        out.add("category", category == null ? JsonNull.INSTANCE : outObject(category));
        int comments = 0;
        for (JsonObject c : state.all("newsComments")) {
            if (lng(c, "_newsId", -1) == lng(advert, "id", 0) && !bool(c, "removed")) {
                comments++;
            }
        }
        out.addProperty("commentsCount", comments);
        out.addProperty("notificationsEnable", notificationsOn(advert, tenant));
        return out;
    }

    /** The news of a private category reach a tenant once verified. */
    private boolean visibleTo(JsonObject advert, JsonObject tenant) {
        return !bool(state.find("newsCategories", lng(advert, "_categoryId", -1)), "isPrivate") || bool(tenant, "verified");
    }

    private Object news(Exchange ex) {
        JsonObject tenant = state.tenant(ex);
        Long categoryId = ex.longParam("categoryId");
        boolean archival = "true".equals(ex.param("archival"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : state.all("news")) {
            if (bool(a, "archived") == archival && visibleTo(a, tenant)
                    && (categoryId == null || lng(a, "_categoryId", -1) == categoryId)) {
                list.add(a);
            }
        }
        list.sort(byIdDesc());
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject a : list) {
            result.add(advertOut(a, tenant));
        }
        return page(result, ex.intParam("page", 0), ex.intParam("size", 20));
    }

    private Object newsCategories(Exchange ex) {
        state.tenant(ex);
        JsonArray results = new JsonArray();
        for (JsonObject c : state.all("newsCategories")) {
            JsonObject r = new JsonObject();
            r.add("category", outObject(c));
            results.add(r);
        }
        JsonObject result = new JsonObject();
        result.add("results", results);
        return result;
    }

    private Object searchNews(Exchange ex) {
        JsonObject tenant = state.tenant(ex);
        String query = ex.requireParam("query").trim().toLowerCase();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : state.all("news")) {
            if (visibleTo(a, tenant) && (str(a, "title") + " " + str(a, "text")).toLowerCase().contains(query)) {
                list.add(advertOut(a, tenant));
            }
        }
        return list;
    }

    private Object toggleNewsNotifications(Exchange ex) {
        JsonObject tenant = state.tenant(ex);
        JsonObject advert = state.get("news", ex.pathLong("newsId"));
        boolean enabled = bool(ex.json(), "enabled");
        JsonArray ids = advert.getAsJsonArray("_notifyTenants");
        if (ids == null) {
            ids = new JsonArray();
            advert.add("_notifyTenants", ids);
        }
        for (int i = ids.size() - 1; i >= 0; i--) {
            if (ids.get(i).getAsLong() == lng(tenant, "id", 0)) {
                ids.remove(i);
            }
        }
        if (enabled) {
            ids.add(lng(tenant, "id", 0));
        }
        return advertOut(advert, tenant);
    }

    private Object newsComments(Exchange ex) {
        state.tenant(ex);
        long newsId = longParam(ex, "newsId");
        state.get("news", newsId);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : state.all("newsComments")) {
            if (lng(c, "_newsId", -1) == newsId) {
                list.add(c);
            }
        }
        list.sort(byStringDesc("creationDate").thenComparing(byIdDesc()));
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject c : list) {
            result.add(outObject(c));
        }
        return page(result, ex.intParam("page", 0), ex.intParam("size", 20));
    }

    private Object addNewsComment(Exchange ex) {
        JsonObject tenant = state.tenant(ex);
        JsonObject data = ex.jsonPart("comment");
        if (data == null) {
            throw new HttpError(400, "Нет комментария");
        }
        JsonObject advert = state.get("news", lng(data, "newsId", -1));
        if (!bool(advert, "commentsAvailable")) {
            throw new HttpError(403, "Комментарии к этой новости закрыты");
        }
        List<Exchange.Part> files = ex.fileParts();
        if (isEmpty(str(data, "text")) && files.isEmpty()) {
            throw new HttpError(400, "Пустой комментарий");
        }
        JsonObject c = new JsonObject();
        c.addProperty("text", str(data, "text"));
        c.add("author", authorOf(tenant));
        c.addProperty("removed", false);
        c.addProperty("creationDate", now());
        JsonArray attachments = new JsonArray();
        for (Exchange.Part part : files) {
            attachments.add(state.storeFile(part));
        }
        c.add("attachments", attachments);
        c.addProperty("_newsId", lng(advert, "id", 0));
        c.addProperty("_tenantId", lng(tenant, "id", 0));
        state.insert("newsComments", c);
        return outObject(c);
    }

    private JsonObject ownComment(JsonObject tenant, long id) {
        JsonObject c = state.get("newsComments", id);
        if (lng(c, "_tenantId", -1) != lng(tenant, "id", 0)) {
            throw new HttpError(403, "Можно изменять только свои комментарии");
        }
        if (bool(c, "removed")) {
            throw new HttpError(404, "Комментарий удалён");
        }
        return c;
    }

    private Object editNewsComment(Exchange ex) {
        JsonObject tenant = state.tenant(ex);
        JsonObject c = ownComment(tenant, ex.pathLong("commentId"));
        JsonObject data = ex.jsonPart("comment");
        if (data == null || isEmpty(str(data, "text"))) {
            throw new HttpError(400, "Пустой комментарий");
        }
        c.addProperty("text", str(data, "text"));
        c.addProperty("editingDate", now());
        for (Exchange.Part part : ex.fileParts()) {
            c.getAsJsonArray("attachments").add(state.storeFile(part));
        }
        return outObject(c);
    }

    private Object removeNewsComment(Exchange ex) {
        JsonObject tenant = state.tenant(ex);
        JsonObject c = ownComment(tenant, ex.pathLong("commentId"));
        c.addProperty("removed", true);
        c.addProperty("removeReason", "Удалён автором");
        return new JsonObject();
    }

    // ---- documents ----

    /** Sorted: not viewed first, newest first within each group; query filters by name. */
    private Object documents(Exchange ex) {
        JsonObject tenant = state.tenant(ex);
        String query = ex.param("query") == null ? "" : ex.param("query").trim().toLowerCase();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject d : state.documentsOf(tenant)) {
            if (str(d, "name").toLowerCase().contains(query)) {
                list.add(d);
            }
        }
        list.sort((a, b) -> {
            int viewed = Boolean.compare(bool(a, "viewedByClient"), bool(b, "viewedByClient"));
            return viewed != 0 ? viewed : byStringDesc("creationDate").compare(a, b);
        });
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject d : list) {
            JsonObject out = outObject(d);
            out.addProperty("url", "files/" + lng(d, "id", 0));
            result.add(out);
        }
        return page(result, ex.intParam("page", 0), ex.intParam("size", 20));
    }
}
