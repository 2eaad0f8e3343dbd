// Stand-in for the app's management-company server (the "instance"; router and push servers live
// in the same process): registration and login, the tenant's profile, flats and personal
// accounts, counters, configuration and payment settings.
package ru.velrefen.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static ru.velrefen.stubserver.StubState.array;
import static ru.velrefen.stubserver.StubState.bool;
import static ru.velrefen.stubserver.StubState.dbl;
import static ru.velrefen.stubserver.StubState.isEmpty;
import static ru.velrefen.stubserver.StubState.lng;
import static ru.velrefen.stubserver.StubState.normalizePhone;
import static ru.velrefen.stubserver.StubState.now;
import static ru.velrefen.stubserver.StubState.out;
import static ru.velrefen.stubserver.StubState.outObject;
import static ru.velrefen.stubserver.StubState.str;

final class InstanceApi {

    private final StubState state;

    InstanceApi(StubState state) {
        this.state = state;
    }

    void register(StubServer server) {
        // registration and login (no tenant token yet)
        server.add("POST", "api/tenants-registration/code", this::code);
        server.add("POST", "api/tenants-registration/login", this::login);
        server.add("POST", "api/tenants-registration/register", this::registerTenant);
        server.add("POST", "api/tenants-registration/check", this::checkOwner);
        server.add("POST", "api/tenants-registration/find-account", this::findAccount);
        server.add("POST", "api/tenants-registration/check-account-sum", this::checkAccountSum);
        server.add("POST", "api/tenants-registration/send_external_system_registration_email", this::addAddressRequest);
        // the tenant
        server.add("GET", "api/api/client/information/user", ex -> state.userOut(state.tenant(ex)));
        server.add("POST", "api/api/tenants/{id}", this::saveUser);
        server.add("POST", "api/api/tenants/image/{tenantId}", this::uploadPhoto);
        server.add("POST", "api/api/client/information/update-name", this::updateName);
        server.add("POST", "api/api/client/information/update-email", this::updateEmail);
        server.add("POST", "api/api/client/information/cancel-update-email", this::cancelUpdateEmail);
        server.add("POST", "api/api/client/information/update-phone", this::updatePhone);
        server.add("POST", "api/api/client/information/confirm-phone", this::confirmPhone);
        server.add("POST", "api/api/client/information/auto-verification", this::autoVerification);
        server.add("POST", "api/api/client/information/ticket-rate-info", this::ticketRateInfo);
        server.add("POST", "api/api/client/information/review", this::review);
        // flats and personal accounts
        server.add("GET", "api/api/client/information/configuration-items", this::configurationItems);
        server.add("GET", "api/api/client/information/configuration-items/list", this::configurationItemsList);
        server.add("GET", "api/api/client/information/configuration-items/list-for-meters", this::itemsForMeters);
        server.add("GET", "api/api/client/information/configuration-items/info/list", this::houseInfoItems);
        server.add("GET", "api/api/client/information/configuration-items/{itemId}/info", this::houseInfo);
        server.add("GET", "api/api/configuration-items/{id}", ex -> {
            JsonObject tenant = state.tenant(ex);
            return state.itemOut(state.flatOf(tenant, ex.pathLong("id")), tenant);
        });
        server.add("GET", "api/api/configuration-items/first_able_for_service/{serviceId}", this::firstItemForService);
        server.add("GET", "api/api/client/information/debt/blocks", this::debtBlocks);
        server.add("GET", "api/api/client/information/v2/debt", this::debtCounters);
        server.add("GET", "api/api/client/information/notifies/count", ex -> notifications(state.tenant(ex)));
        server.add("POST", "api/api/client/information/notifies/reset", this::resetNotification);
        server.add("POST", "api/api/personal_account/{id}/receipt/receive_by_mail", this::receiveByMail);
        server.add("POST", "api/api/personal_account/{id}/receipt/resend-email", this::resendReceiptsEmail);
        server.add("GET", "api/api/users/payment_statistics", ex -> {
            JsonObject tenant = state.tenant(ex);
            JsonObject result = new JsonObject();
            result.add("personalAccount", state.personalAccountOut(state.personalAccountOf(state.flatOf(tenant, longParam(ex, "itemId")))));
            return result;
        });
        // configuration of the instance
        server.add("GET", "api/api/properties", ex -> {
            JsonObject tenant = state.tenant(ex);
            JsonObject properties = out(state.company.get("properties")).getAsJsonObject();
            // a tenant the data marks homeless (meters of their own) gets the flag whatever the company says
            if (bool(tenant, "_homeless")) {
                properties.addProperty("velrefenHomeless", true);
            }
            return properties;
        });
        server.add("GET", "api/api/configurations/files-params", ex -> {
            state.tenant(ex);
            return out(state.company.get("fileParams"));
        });
        server.add("GET", "api/api/configurations/mobile-app-link", ex -> {
            state.tenant(ex);
            JsonObject link = new JsonObject();
            link.addProperty("url", str(state.company, "mobileAppLink"));
            return link;
        });
        server.add("GET", "api/api/configurations/check_version", this::checkVersion);
        server.add("GET", "api/company/legal_name", ex -> {
            JsonObject name = new JsonObject();
            name.addProperty("companyLegalName", str(state.company, "legalName"));
            return name;
        });
        server.add("GET", "api/api/company/payment_info", ex -> {
            state.tenant(ex);
            return out(state.company.get("paymentInfo"));
        });
        server.add("GET", "api/api/configurations/paymo_keys", ex -> terminalFor(ex, "UTILITIES"));
        server.add("GET", "api/api/configurations/paymo_keys_repair", ex -> terminalFor(ex, "REPAIR"));
        server.add("GET", "api/api/configurations/paymo/{paymoTerminalId}/commission", ex -> {
            state.tenant(ex);
            return commission(terminal(ex.pathLong("paymoTerminalId")), longParam(ex, "sum"));
        });
        server.add("GET", "api/api/configurations/paymo/{paymoTerminalId}/sum-with-commission", this::sumWithCommission);
        server.add("POST", "api/api/payment/auto/start", ex -> autoPayment(ex, "WAITING_FOR_RECALCULATION"));
        server.add("POST", "api/api/payment/auto/stop", ex -> autoPayment(ex, "STOPPED"));
        server.add("POST", "api/payment/payment_widget", this::paymentWidget);
        server.add("POST", "api/payment/widget/{paymentId}/pay", this::payOnWidget);
        server.add("GET", "api/api/cars/by-number", this::carByNumber);
        server.add("GET", "files/{id}", this::file);
    }

    static long longParam(Exchange ex, String name) {
        Long value = ex.longParam(name);
        if (value == null) {
            throw new HttpError(400, "Не указан параметр " + name);
        }
        return value;
    }

    // ---- registration and login ----

    /** Sends (prints) an SMS code to a known tenant or to a phone that has just registered. */
    private Object code(Exchange ex) {
        String phone = str(ex.json(), "phone");
        if (isEmpty(phone) || normalizePhone(phone).length() < 11) {
            throw new HttpError(400, "Неверный номер телефона");
        }
        JsonObject tenant = state.tenantByPhone(phone);
        if (tenant == null) {
            throw new HttpError(404, "Пользователь с таким номером не найден");
        }
        if (bool(tenant, "blocked")) {
            throw new HttpError(403, "Пользователь заблокирован");
        }
        state.issueCode(phone);
        return new JsonObject();
    }

    /** Checks the code and answers the tenant token as a JSON string. Wrong code: 401; unknown phone: 404. */
    private Object login(Exchange ex) {
        JsonObject body = ex.json();
        String phone = str(body, "phone");
        JsonObject tenant = state.tenantByPhone(phone);
        if (tenant == null) {
            throw new HttpError(404, "Пользователь с таким номером не найден");
        }
        if (!state.takeCode(phone, str(body, "code"))) {
            throw new HttpError(401, "Неверный код");
        }
        JsonObject form = body.getAsJsonObject("verificationForm");
        if (form != null && verificationMatches(tenant, form)) {
            tenant.addProperty("verified", true);
        }
        tenant.addProperty("activated", true);
        return state.issueToken(lng(tenant, "id", 0));
    }

    /** VerificationData {accountNumber, utilitiesBalance (kopecks), receiptPeriod} against the tenant's accounts. */
    private boolean verificationMatches(JsonObject tenant, JsonObject form) {
        JsonObject pa = state.personalAccountByNumber(str(form, "accountNumber"));
        if (pa == null) {
            return false;
        }
        JsonObject flat = state.flatByPersonalAccount(lng(pa, "id", 0));
        boolean own = flat != null && state.relationType(tenant, lng(flat, "id", 0)) != null;
        return own && sumMatches(pa, form);
    }

    private static boolean sumMatches(JsonObject pa, JsonObject form) {
        JsonElement sum = form.get("utilitiesBalance");
        if (sum == null || sum.isJsonNull()) {
            return false;
        }
        long kopecks = Math.round(dbl(pa, "_lastReceiptSum") * 100);
        return sum.getAsLong() == kopecks;
    }

    /** RegisterTenantInfo -> new tenant linked to the flat; the app then asks for a code and logs in. */
    private Object registerTenant(Exchange ex) {
        JsonObject info = ex.json();
        String phone = normalizePhone(str(info, "phone"));
        if (isEmpty(phone) || phone.length() < 11) {
            throw new HttpError(400, "Неверный номер телефона");
        }
        if (isEmpty(str(info, "firstName")) || isEmpty(str(info, "lastName"))) {
            throw new HttpError(400, "Укажите имя и фамилию");
        }
        JsonObject registration = state.company.getAsJsonObject("registration");
        if (!bool(registration, "isClientRegistrationEnable")) {
            throw new HttpError(403, "Регистрация закрыта");
        }
        if (state.tenantByPhone(phone) != null) {
            throw new HttpError(409, "Пользователь с таким номером уже зарегистрирован");
        }
        JsonObject flat = flatForRegistration(info);
        JsonObject tenant = new JsonObject();
        tenant.addProperty("firstName", str(info, "firstName").trim());
        tenant.addProperty("lastName", str(info, "lastName").trim());
        tenant.addProperty("middleName", str(info, "middleName") == null ? null : str(info, "middleName").trim());
        tenant.addProperty("phone", phone);
        tenant.addProperty("email", str(info, "email"));
        tenant.add("newNotConfirmedEmail", JsonNull.INSTANCE);
        tenant.addProperty("blocked", false);
        tenant.addProperty("removed", false);
        tenant.addProperty("activated", false);
        tenant.addProperty("verified", accountVerified(info));
        tenant.addProperty("ticketRateNotification", true);
        tenant.add("deviceAddress", JsonNull.INSTANCE);
        state.insert("tenants", tenant);
        state.link(tenant, lng(flat, "id", 0), "TENANT");
        System.out.println("[stub-server] registered tenant " + lng(tenant, "id", 0) + " +" + phone + " at " + state.location(flat));
        return state.userOut(tenant);
    }

    /** A tenant registered by personal account is verified when the receipt sum (balance, kopecks) matches. */
    private boolean accountVerified(JsonObject info) {
        if (!info.has("account") || !info.get("account").isJsonObject() || !info.has("balance") || info.get("balance").isJsonNull()) {
            return false;
        }
        JsonObject pa = state.personalAccountByNumber(str(info.getAsJsonObject("account"), "accountNumber"));
        return pa != null && info.get("balance").getAsLong() == Math.round(dbl(pa, "_lastReceiptSum") * 100);
    }

    /** The flat chosen by account, by configuration item (flat or house + flatNumber). */
    private JsonObject flatForRegistration(JsonObject info) {
        JsonObject account = info.has("account") && info.get("account").isJsonObject() ? info.getAsJsonObject("account") : null;
        if (account != null) {
            JsonObject pa = state.personalAccountByNumber(str(account, "accountNumber"));
            JsonObject flat = pa == null ? null : state.flatByPersonalAccount(lng(pa, "id", 0));
            if (flat == null) {
                throw new HttpError(404, "Лицевой счёт не найден");
            }
            return flat;
        }
        JsonObject item = info.has("configurationItem") && info.get("configurationItem").isJsonObject()
                ? info.getAsJsonObject("configurationItem") : null;
        if (item == null) {
            throw new HttpError(400, "Не указан адрес");
        }
        long id = lng(item, "id", -1);
        JsonObject flat = state.find("configurationItems", id);
        if (flat != null) {
            return flat;
        }
        JsonObject house = state.find("houses", id);
        String flatNumber = str(info, "flatNumber");
        if (house != null) {
            for (JsonObject f : state.all("configurationItems")) {
                if (lng(f, "_houseId", -1) == id && StubState.same(str(f, "_flat"), flatNumber)) {
                    return f;
                }
            }
        }
        throw new HttpError(404, "Квартира не найдена");
    }

    /** CheckOwnerData: the flat at the address, as a ConfigurationItem; 404 when there is none. */
    private Object checkOwner(Exchange ex) {
        JsonObject d = ex.json();
        JsonObject flat = state.findFlat(str(d, "city"), str(d, "street"), str(d, "house"), str(d, "housing"), str(d, "number"));
        if (flat == null) {
            throw new HttpError(404, "Адрес не найден");
        }
        return state.itemOut(flat, null);
    }

    private Object findAccount(Exchange ex) {
        JsonObject pa = state.personalAccountByNumber(str(ex.json(), "accountNumber"));
        JsonObject flat = pa == null ? null : state.flatByPersonalAccount(lng(pa, "id", 0));
        if (flat == null) {
            throw new HttpError(404, "Лицевой счёт не найден");
        }
        JsonObject account = new JsonObject();
        account.addProperty("id", lng(pa, "id", 0));
        account.addProperty("accountNumber", str(pa, "number"));
        account.addProperty("fullAddress", state.location(flat));
        JsonObject result = new JsonObject();
        JsonArray accounts = new JsonArray();
        accounts.add(account);
        result.add("accounts", accounts);
        return result;
    }

    private Object checkAccountSum(Exchange ex) {
        JsonObject form = ex.json();
        JsonObject pa = state.personalAccountByNumber(str(form, "accountNumber"));
        if (pa == null) {
            throw new HttpError(404, "Лицевой счёт не найден");
        }
        JsonObject result = new JsonObject();
        result.addProperty("isSumCorrect", sumMatches(pa, form));
        return result;
    }

    /** AddAddressRequestData: kept and "mailed" to the manager (printed). */
    private Object addAddressRequest(Exchange ex) {
        JsonObject request = ex.json();
        if (isEmpty(str(request, "address")) || isEmpty(str(request, "phone"))) {
            throw new HttpError(400, "Укажите адрес и телефон");
        }
        request.addProperty("_received", now());
        state.insert("addressRequests", request);
        System.out.println("[stub-server] mail to manager: добавить адрес " + str(request, "address") + ", кв. "
                + str(request, "number") + ", тел. " + str(request, "phone"));
        return new JsonObject();
    }

    // ---- the tenant ----

    private JsonObject own(Exchange ex, String param) {
        JsonObject tenant = state.tenant(ex);
        if (ex.pathLong(param) != lng(tenant, "id", 0)) {
            throw new HttpError(403, "Нет доступа");
        }
        return tenant;
    }

    /** User body: the fields a tenant may change (names, e-mail, push device address, rating notifications). */
    private Object saveUser(Exchange ex) {
        JsonObject tenant = own(ex, "id");
        JsonObject user = ex.json();
        for (String key : new String[]{"firstName", "lastName", "middleName", "deviceAddress"}) {
            if (user.has(key) && !user.get(key).isJsonNull()) {
                tenant.add(key, user.get(key));
            }
        }
        if (user.has("ticketRateNotification") && !user.get("ticketRateNotification").isJsonNull()) {
            tenant.add("ticketRateNotification", user.get("ticketRateNotification"));
        }
        return state.userOut(tenant);
    }

    private Object uploadPhoto(Exchange ex) {
        JsonObject tenant = own(ex, "tenantId");
        List<Exchange.Part> files = ex.fileParts();
        if (files.isEmpty()) {
            throw new HttpError(400, "Нет файла");
        }
        JsonObject file = state.storeFile(files.get(0));
        tenant.addProperty("_imageHash", str(file, "fileHash"));
        return state.userOut(tenant);
    }

    private Object updateName(Exchange ex) {
        JsonObject tenant = state.tenant(ex);
        JsonObject body = ex.json();
        if (isEmpty(str(body, "firstName")) || isEmpty(str(body, "lastName"))) {
            throw new HttpError(400, "Укажите имя и фамилию");
        }
        tenant.addProperty("firstName", str(body, "firstName").trim());
        tenant.addProperty("lastName", str(body, "lastName").trim());
        tenant.addProperty("middleName", str(body, "middleName") == null ? null : str(body, "middleName").trim());
        return new JsonObject();
    }

    /** The new e-mail waits for confirmation by the link in a letter (printed). */
    private Object updateEmail(Exchange ex) {
        JsonObject tenant = state.tenant(ex);
        String email = str(ex.json(), "email");
        if (isEmpty(email) || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new HttpError(400, "Неверный адрес электронной почты");
        }
        tenant.addProperty("newNotConfirmedEmail", email.trim());
        state.mail(email, "подтвердите адрес электронной почты");
        return new JsonObject();
    }

    private Object cancelUpdateEmail(Exchange ex) {
        JsonObject tenant = state.tenant(ex);
        tenant.add("newNotConfirmedEmail", JsonNull.INSTANCE);
        return new JsonObject();
    }

    private Object updatePhone(Exchange ex) {
        JsonObject tenant = state.tenant(ex);
        String phone = normalizePhone(str(ex.json(), "phone"));
        if (isEmpty(phone) || phone.length() != 11) {
            throw new HttpError(400, "Неверный номер телефона");
        }
        JsonObject other = state.tenantByPhone(phone);
        if (other != null && other != tenant) {
            throw new HttpError(409, "Номер уже используется");
        }
        state.pendingPhones.put(lng(tenant, "id", 0), phone);
        state.issueCode(phone);
        return new JsonObject();
    }

    /** The code sent to the new phone; answers a new tenant token (a JSON string). */
    private Object confirmPhone(Exchange ex) {
        JsonObject tenant = state.tenant(ex);
        long id = lng(tenant, "id", 0);
        String phone = state.pendingPhones.get(id);
        if (phone == null) {
            throw new HttpError(400, "Смена номера не запрошена");
        }
        if (!state.takeCode(phone, str(ex.json(), "code"))) {
            throw new HttpError(400, "Неверный код");
        }
        state.pendingPhones.remove(id);
        tenant.addProperty("phone", phone);
        state.dropTokens(id);
        return state.issueToken(id);
    }

    private Object autoVerification(Exchange ex) {
        JsonObject tenant = state.tenant(ex);
        if (!verificationMatches(tenant, ex.json())) {
            throw new HttpError(400, "Данные квитанции не совпадают");
        }
        tenant.addProperty("verified", true);
        return new JsonObject();
    }

    private Object ticketRateInfo(Exchange ex) {
        JsonObject tenant = state.tenant(ex);
        tenant.addProperty("ticketRateNotification", bool(ex.json(), "value"));
        return new JsonObject();
    }

    /** App review: photo parts plus the "review" part (ReviewData). */
    private Object review(Exchange ex) {
        JsonObject tenant = state.tenant(ex);
        JsonObject review = ex.jsonPart("review");
        if (review == null || isEmpty(str(review, "message"))) {
            throw new HttpError(400, "Пустой отзыв");
        }
        JsonArray photos = new JsonArray();
        for (Exchange.Part part : ex.fileParts()) {
            photos.add(state.storeFile(part));
        }
        review.add("photos", photos);
        review.addProperty("_tenantId", lng(tenant, "id", 0));
        review.addProperty("creationDate", now());
        state.insert("reviews", review);
        return new JsonObject();
    }

    // ---- flats and accounts ----

    private Object configurationItems(Exchange ex) {
        JsonObject tenant = state.tenant(ex);
        JsonObject result = new JsonObject();
        JsonArray owner = new JsonArray();
        JsonArray operation = new JsonArray();
        JsonObject basic = null;
        for (JsonObject flat : state.flatsOf(tenant)) {
            JsonObject item = state.itemOut(flat, tenant);
            if (basic == null) {
                basic = item;
            }
            if ("OWNER".equals(state.relationType(tenant, lng(flat, "id", 0)))) {
                owner.add(item);
            } else {
                operation.add(item);
            }
        }
        result.add("basicConfigurationItem", basic == null ? JsonNull.INSTANCE : basic);
        result.addProperty("verified", bool(tenant, "verified"));
        result.add("ownerConfigurationItems", owner);
        result.add("operationConfigurationItems", operation);
        return result;
    }

    private JsonObject status(String type, double sum, List<JsonObject> items, JsonObject terminal) {
        JsonObject s = new JsonObject();
        s.addProperty("status", sum < 0 ? "PAYMENT_WAITING" : "PAID");
        s.addProperty("sum", sum);
        s.add("items", array(items));
        s.add("paymoInfo", terminal == null ? JsonNull.INSTANCE : out(terminal));
        s.addProperty("type", type);
        return s;
    }

    private Object configurationItemsList(Exchange ex) {
        JsonObject tenant = state.tenant(ex);
        List<JsonObject> items = new ArrayList<>();
        double utilities = 0;
        double repair = 0;
        for (JsonObject flat : state.flatsOf(tenant)) {
            items.add(state.itemOut(flat, tenant));
            JsonObject pa = state.personalAccountOf(flat);
            utilities += Math.min(0, dbl(pa, "utilitiesBalance"));
            repair += Math.min(0, dbl(pa, "repairsBalance"));
        }
        JsonObject summary = new JsonObject();
        summary.add("utilities", status("MASSIVE_UTILITIES", utilities, items, terminalByType("UTILITIES")));
        summary.add("repair", status("MASSIVE_REPAIRS", repair, items, terminalByType("REPAIR")));
        summary.add("total", status("MASSIVE_TOTAL", utilities + repair, items, terminalByType("UTILITIES")));
        JsonObject result = new JsonObject();
        result.add("configurationItems", array(items));
        result.add("summary", summary);
        result.addProperty("verified", bool(tenant, "verified"));
        return result;
    }

    private Object itemsForMeters(Exchange ex) {
        JsonObject tenant = state.tenant(ex);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject flat : state.flatsOf(tenant)) {
            items.add(state.itemOut(flat, tenant));
        }
        JsonObject result = new JsonObject();
        result.addProperty("verified", bool(tenant, "verified"));
        result.add("configurationItems", array(items));
        return result;
    }

    private Object houseInfoItems(Exchange ex) {
        JsonObject tenant = state.tenant(ex);
        List<JsonObject> items = new ArrayList<>();
        List<Long> seen = new ArrayList<>();
        for (JsonObject flat : state.flatsOf(tenant)) {
            JsonObject house = state.houseOf(flat);
            if (house != null && house.has("info") && !seen.contains(lng(house, "id", 0))) {
                seen.add(lng(house, "id", 0));
                items.add(state.houseItemOut(house));
            }
        }
        return items;
    }

    private Object houseInfo(Exchange ex) {
        JsonObject tenant = state.tenant(ex);
        long itemId = ex.pathLong("itemId");
        for (JsonObject flat : state.flatsOf(tenant)) {
            JsonObject house = state.houseOf(flat);
            if (house != null && (lng(house, "id", 0) == itemId || lng(flat, "id", 0) == itemId) && house.has("info")) {
                JsonObject info = outObject(house.getAsJsonObject("info"));
                info.addProperty("name", state.houseAddress(house));
                return info;
            }
        }
        throw new HttpError(404, "Информация о доме не найдена");
    }

    private Object firstItemForService(Exchange ex) {
        JsonObject tenant = state.tenant(ex);
        state.get("services", ex.pathLong("serviceId"));
        List<JsonObject> flats = state.flatsOf(tenant);
        if (flats.isEmpty()) {
            throw new HttpError(404, "Нет доступного объекта");
        }
        return state.itemOut(flats.get(0), tenant);
    }

    private Object debtBlocks(Exchange ex) {
        JsonObject tenant = state.tenant(ex);
        List<JsonObject> blocks = new ArrayList<>();
        for (JsonObject flat : state.flatsOf(tenant)) {
            JsonObject pa = state.personalAccountOf(flat);
            if (pa == null) {
                continue;
            }
            List<JsonObject> items = new ArrayList<>();
            items.add(state.itemOut(flat, tenant));
            blocks.add(status("SINGLE_UTILITY", dbl(pa, "utilitiesBalance"), items, terminalByType("UTILITIES")));
            if (pa.has("repairsBalance")) {
                blocks.add(status("SINGLE_REPAIR", dbl(pa, "repairsBalance"), items, terminalByType("REPAIR")));
            }
        }
        return blocks;
    }

    /** Debts: meters without a value this period, bills waiting for payment. */
    private Object debtCounters(Exchange ex) {
        JsonObject tenant = state.tenant(ex);
        int meters = 0;
        for (JsonObject flat : state.flatsOf(tenant)) {
            meters += state.metersWithoutValue(lng(flat, "id", 0));
        }
        int bills = 0;
        for (JsonObject invoice : state.invoicesOf(tenant)) {
            if ("PAYMENT_WAITING".equals(str(invoice, "status"))) {
                bills++;
            }
        }
        JsonObject debts = new JsonObject();
        debts.addProperty("meters", meters);
        debts.addProperty("bills", bills);
        return debts;
    }

    /** Unread request notifications: one entry for open requests, one for solved ones. */
    JsonArray notifications(JsonObject tenant) {
        int open = 0;
        int solved = 0;
        for (JsonObject request : state.requestsOf(tenant)) {
            JsonArray n = request.getAsJsonArray("clientTicketNotifications");
            int count = n == null ? 0 : n.size();
            String s = str(request, "state");
            if ("SOLVED".equals(s) || "CLOSED".equals(s)) {
                solved += count;
            } else {
                open += count;
            }
        }
        JsonArray result = new JsonArray();
        JsonObject a = new JsonObject();
        a.addProperty("solved", false);
        a.addProperty("count", open);
        result.add(a);
        JsonObject b = new JsonObject();
        b.addProperty("solved", true);
        b.addProperty("count", solved);
        result.add(b);
        return result;
    }

    private Object resetNotification(Exchange ex) {
        JsonObject tenant = state.tenant(ex);
        JsonObject request = state.requestOf(tenant, longParam(ex, "ticket_id"));
        String type = ex.requireParam("notify_type");
        JsonArray n = request.getAsJsonArray("clientTicketNotifications");
        if (n != null) {
            for (int i = n.size() - 1; i >= 0; i--) {
                if (type.equals(n.get(i).getAsString())) {
                    n.remove(i);
                }
            }
        }
        return notifications(tenant);
    }

    /**
     * Both body shapes carry {value, email}: value true = paper receipts by post; false = by
     * e-mail, to the confirmed address; a new address waits for confirmation, and until then the
     * delivery stays as it was.
     */
    private Object receiveByMail(Exchange ex) {
        JsonObject tenant = state.tenant(ex);
        JsonObject pa = state.personalAccountOf(tenant, ex.pathLong("id"));
        JsonObject body = ex.json();
        boolean byMail = bool(body, "value");
        String email = str(body, "email");
        if (!byMail) {
            if (isEmpty(email) && isEmpty(str(pa, "receiptsEmail"))) {
                throw new HttpError(400, "Укажите адрес электронной почты");
            }
            if (!isEmpty(email) && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw new HttpError(400, "Неверный адрес электронной почты");
            }
            if (!isEmpty(email) && !email.trim().equals(str(pa, "receiptsEmail"))) {
                pa.addProperty("newNotConfirmedReceiptsEmail", email.trim());
                state.mail(email, "подтвердите адрес для квитанций");
                return state.personalAccountOut(pa);
            }
        }
        pa.addProperty("receiveReceiptByMail", byMail);
        return state.personalAccountOut(pa);
    }

    private Object resendReceiptsEmail(Exchange ex) {
        JsonObject tenant = state.tenant(ex);
        JsonObject pa = state.personalAccountOf(tenant, ex.pathLong("id"));
        String email = str(ex.json(), "email");
        if (isEmpty(email)) {
            email = str(pa, "newNotConfirmedReceiptsEmail");
        }
        if (isEmpty(email)) {
            throw new HttpError(400, "Нет адреса для подтверждения");
        }
        pa.addProperty("newNotConfirmedReceiptsEmail", email.trim());
        state.mail(email, "подтвердите адрес для квитанций (повторно)");
        return new JsonObject();
    }

    // ---- configuration, payments ----

    private Object checkVersion(Exchange ex) {
        state.tenant(ex);
        String version = ex.requireParam("applicationVersion");
        JsonObject versions = state.company.getAsJsonObject("appVersions");
        JsonObject result = new JsonObject();
        String status;
        if (compareVersions(version, str(versions, "minimal")) < 0) {
            status = "REQUIRED";
        } else if (compareVersions(version, str(versions, "latest")) < 0) {
            status = "OPTIONAL";
        } else {
            status = "NOT_REQUIRED";
        }
        result.addProperty("title", "REQUIRED".equals(status) ? "Требуется обновление" : "Доступна новая версия");
        result.addProperty("description", "Версия " + str(versions, "latest") + " доступна для загрузки");
        result.addProperty("update_status", status);
        return result;
    }

    static int compareVersions(String a, String b) {
        String[] x = (a == null ? "0" : a).split("[.\\-]");
        String[] y = (b == null ? "0" : b).split("[.\\-]");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parseOr0(x[i]) : 0;
            int q = i < y.length ? parseOr0(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int parseOr0(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private JsonObject terminalByType(String type) {
        for (JsonElement e : state.company.getAsJsonArray("paymoTerminals")) {
            if (type.equals(str(e.getAsJsonObject(), "_type"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject terminal(long id) {
        for (JsonElement e : state.company.getAsJsonArray("paymoTerminals")) {
            if (lng(e.getAsJsonObject(), "id", -1) == id) {
                return e.getAsJsonObject();
            }
        }
        throw new HttpError(404, "Терминал не найден");
    }

    private Object terminalFor(Exchange ex, String type) {
        JsonObject tenant = state.tenant(ex);
        state.flatOf(tenant, longParam(ex, "itemId"));
        JsonObject terminal = terminalByType(type);
        if (terminal == null) {
            throw new HttpError(404, "Оплата не настроена");
        }
        return out(terminal);
    }

    /**
     * Commission in kopecks: the terminal's commission (in hundredths of a percent, as the app
     * shows it) of the sum, not less than minCommission.
     */
    static long commission(JsonObject terminal, long sum) {
        if (sum <= 0) {
            throw new HttpError(400, "Неверная сумма");
        }
        long byPercent = Math.round(sum * lng(terminal, "commission", 0) / 10000.0);
        return Math.max(byPercent, lng(terminal, "minCommission", 0));
    }

    private Object sumWithCommission(Exchange ex) {
        state.tenant(ex);
        long sum = longParam(ex, "sum");
        long total = sum + commission(terminal(ex.pathLong("paymoTerminalId")), sum);
        // the insurance of the account (PersonalAccount.paymentInsurance), in roubles
        String insurance = ex.param("insurance");
        if (!isEmpty(insurance)) {
            try {
                total += Math.round(Double.parseDouble(insurance.trim().replace(',', '.')) * 100);
            } catch (NumberFormatException e) {
                throw new HttpError(400, "Неверная сумма страховки");
            }
        }
        return total;
    }

    private Object autoPayment(Exchange ex, String newStatus) {
        JsonObject tenant = state.tenant(ex);
        JsonObject ap = state.get("autoPayments", lng(ex.json(), "autoPaymentId", -1));
        state.personalAccountOf(tenant, lng(ap, "_personalAccountId", -1));
        ap.addProperty("status", newStatus);
        return out(ap);
    }

    /**
     * PaymoSettingsData with the tenant token inside: keeps the payment as PROCESSING and answers
     * the payment service's page, whose form posts to api/payment/widget/{paymentId}/pay.
     */
    private Object paymentWidget(Exchange ex) {
        JsonObject settings = ex.json();
        String token = str(settings, "tenantToken");
        JsonObject tenant = state.tenantByToken(token);
        boolean openRequisites = "OPEN_REQUISITES".equals(str(settings, "paymentType"));
        // a receipt paid by its requisites needs no tenant: anyone may pay it
        if (tenant == null && (!openRequisites || token != null)) {
            throw new HttpError(401, "Требуется авторизация");
        }
        long sum = lng(settings, "sum", 0);
        if (sum <= 0) {
            throw new HttpError(400, "Неверная сумма");
        }
        JsonObject payment = new JsonObject();
        payment.addProperty("paymentSum", sum / 100.0);
        payment.addProperty("creationDate", now());
        payment.addProperty("status", "PROCESSING");
        String paymentType = str(settings, "paymentType");
        String serviceType = openRequisites ? "OPEN_REQUISITES" : str(settings, "serviceType");
        if ("INVOICE".equals(paymentType)) {
            JsonObject invoice = state.invoiceOf(tenant, lng(settings, "invoiceId", -1));
            payment.addProperty("_invoiceId", lng(invoice, "id", 0));
            payment.addProperty("_ticketId", lng(invoice, "_ticketId", -1));
            serviceType = "TICKET";
        }
        payment.addProperty("serviceType", serviceType);
        payment.addProperty("_paymentType", paymentType);
        payment.addProperty("_rebill", bool(settings, "rebill"));
        if (tenant != null) {
            payment.addProperty("_tenantId", lng(tenant, "id", 0));
        }
        if (openRequisites) {
            addRequisites(payment, settings.getAsJsonObject("requisites"));
        }
        if (settings.has("configurationItemId") && !settings.get("configurationItemId").isJsonNull()) {
            JsonObject flat = state.flatOf(tenant, lng(settings, "configurationItemId", -1));
            payment.addProperty("_personalAccountId", lng(flat, "_personalAccountId", -1));
        }
        state.insert("payments", payment);
        String html = "<html><body><h1>Оплата</h1><p>Платёж №" + lng(payment, "id", 0) + " на сумму "
                + String.format(java.util.Locale.US, "%.2f", sum / 100.0) + " руб.</p>"
                + "<form method=\"post\" action=\"" + state.instanceUrl + "api/payment/widget/" + lng(payment, "id", 0) + "/pay\">"
                + "<input name=\"card\"/><button type=\"submit\">Оплатить</button></form></body></html>";
        return new Exchange.Raw(html.getBytes(java.nio.charset.StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    /** QrData (the receipt's requisites, as the app names them) as the payment's company and client data. */
    private static void addRequisites(JsonObject payment, JsonObject requisites) {
        if (requisites == null) {
            throw new HttpError(400, "Нет реквизитов");
        }
        JsonObject company = new JsonObject();
        company.addProperty("recipient", str(requisites, "name"));
        company.addProperty("itn", str(requisites, "payeeINN"));
        company.addProperty("checkingAccount", str(requisites, "personalAсс"));
        company.addProperty("bankName", str(requisites, "bankName"));
        company.addProperty("correspondentAccount", str(requisites, "correspAcc"));
        company.addProperty("bic", str(requisites, "bic"));
        payment.add("companyData", company);
        JsonObject client = new JsonObject();
        StringBuilder fullName = new StringBuilder();
        for (String key : new String[]{"lastName", "firstName", "middleName"}) {
            String part = str(requisites, key);
            if (!isEmpty(part)) {
                fullName.append(fullName.length() > 0 ? " " : "").append(part.trim());
            }
        }
        client.addProperty("fullName", fullName.toString());
        client.addProperty("address", str(requisites, "payerAddress"));
        client.addProperty("personalAccount", str(requisites, "persAcc"));
        JsonObject period = new JsonObject();
        // the receipt's period is MMyy or MMyyyy; the server answers the period's first day
        String paymPeriod = str(requisites, "paymPeriod");
        if (paymPeriod == null || (paymPeriod.length() != 4 && paymPeriod.length() != 6)) {
            throw new HttpError(400, "Неверный период");
        }
        String year = paymPeriod.length() == 4 ? "20" + paymPeriod.substring(2) : paymPeriod.substring(2);
        period.addProperty("paymentPeriod", year + "-" + paymPeriod.substring(0, 2) + "-01");
        client.add("paymentPeriod", period);
        client.addProperty("destination", str(requisites, "purpose"));
        payment.add("clientData", client);
    }

    /**
     * The card form of the payment page. The card is declined (the payment service here is not a
     * real one) unless state.paymentsSucceed is set; the answer page sends the browser on to the
     * fail or success address that the app watches for.
     */
    private Object payOnWidget(Exchange ex) {
        JsonObject payment = state.get("payments", ex.pathLong("paymentId"));
        if (!"PROCESSING".equals(str(payment, "status"))) {
            throw new HttpError(400, "Платёж уже обработан");
        }
        String next;
        // Unlike a real card payment, the card number the page posts is never read: whether the
        // payment becomes PAID or DECLINED depends only on state.paymentsSucceed.
        if (state.paymentsSucceed) {
            payment.addProperty("status", "PAID");
            applyPaid(payment);
            next = "https://success.widget.example/?payment=" + lng(payment, "id", 0);
        } else {
            payment.addProperty("status", "DECLINED");
            next = "https://fail.widget.example/?payment=" + lng(payment, "id", 0);
        }
        String html = "<html><head><meta http-equiv=\"refresh\" content=\"0; url=" + next + "\"/></head>"
                + "<body><a href=\"" + next + "\">Продолжить</a></body></html>";
        return new Exchange.Raw(html.getBytes(java.nio.charset.StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    /** What a paid payment changes: the account's balance (debts are negative), the invoice, the autopayment. */
    private void applyPaid(JsonObject payment) {
        double sum = dbl(payment, "paymentSum");
        String type = str(payment, "_paymentType");
        if ("OPEN_REQUISITES".equals(type)) {
            return;
        }
        if ("INVOICE".equals(type)) {
            state.get("invoices", lng(payment, "_invoiceId", -1)).addProperty("status", "PAID");
            return;
        }
        JsonObject tenant = state.find("tenants", lng(payment, "_tenantId", -1));
        List<JsonObject> accounts = new ArrayList<>();
        if (payment.has("_personalAccountId")) {
            accounts.add(state.get("personalAccounts", lng(payment, "_personalAccountId", -1)));
        } else {
            for (JsonObject flat : state.flatsOf(tenant)) {
                JsonObject pa = state.personalAccountOf(flat);
                if (pa != null) {
                    accounts.add(pa);
                }
            }
        }
        String serviceType = str(payment, "serviceType");
        boolean utilities = "COMMON_UTILITIES".equals(type) || "COMMON_BY_ACCOUNTS".equals(type)
                || "UTILITIES".equals(serviceType) || "UTILITIES_WITH_INSURANCE".equals(serviceType);
        boolean repair = "COMMON_REPAIRS".equals(type) || "COMMON_BY_ACCOUNTS".equals(type) || "REPAIR".equals(serviceType);
        for (JsonObject pa : accounts) {
            for (String field : new String[]{"utilitiesBalance", "repairsBalance"}) {
                if (sum <= 0 || !(field.startsWith("utilities") ? utilities : repair)) {
                    continue;
                }
                double balance = dbl(pa, field);
                // one account takes the whole sum; several accounts pay their debts in turn
                double part = accounts.size() == 1 ? sum : Math.min(sum, Math.max(0, -balance));
                pa.addProperty(field, Math.round((balance + part) * 100) / 100.0);
                sum -= part;
            }
        }
        if (bool(payment, "_rebill") && accounts.size() == 1 && (utilities || repair)) {
            String apType = utilities ? "UTILITIES" : "REPAIR";
            long paId = lng(accounts.get(0), "id", 0);
            JsonObject ap = null;
            for (JsonObject a : state.all("autoPayments")) {
                if (lng(a, "_personalAccountId", -1) == paId && apType.equals(str(a, "serviceType"))) {
                    ap = a;
                }
            }
            if (ap == null) {
                ap = new JsonObject();
                ap.addProperty("_personalAccountId", paId);
                ap.addProperty("serviceType", apType);
                state.insert("autoPayments", ap);
            }
            ap.addProperty("status", "WAITING_FOR_RECALCULATION");
            java.util.Calendar next = java.util.Calendar.getInstance();
            next.add(java.util.Calendar.MONTH, 1);
            ap.addProperty("nextPayDate", new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(next.getTime()));
        }
    }

    private Object carByNumber(Exchange ex) {
        state.tenant(ex);
        String number = ex.requireParam("carNumber").replaceAll("\\s", "").toUpperCase();
        for (JsonObject car : state.all("cars")) {
            if (number.equals(str(car, "number").replaceAll("\\s", "").toUpperCase())) {
                return out(car);
            }
        }
        throw new HttpError(404, "Автомобиль не найден");
    }

    /** Files uploaded to this server (files/{id}) and the data file's documents and receipts. */
    private Object file(Exchange ex) {
        long id = ex.pathLong("id");
        Exchange.Part part = state.files.get(id);
        if (part != null) {
            return new Exchange.Raw(part.data, part.contentType == null ? "application/octet-stream" : part.contentType);
        }
        JsonObject tenant = state.tenant(ex);
        for (JsonObject doc : state.documentsOf(tenant)) {
            if (lng(doc, "id", 0) == id) {
                doc.addProperty("viewedByClient", true);
                String text = str(doc, "name") + "\n" + str(doc, "_text");
                return new Exchange.Raw(text.getBytes(java.nio.charset.StandardCharsets.UTF_8), "text/plain; charset=utf-8");
            }
        }
        for (JsonObject flat : state.flatsOf(tenant)) {
            JsonObject house = state.houseOf(flat);
            JsonArray docs = house == null || !house.has("info") ? null : house.getAsJsonObject("info").getAsJsonArray("documents");
            for (int i = 0; docs != null && i < docs.size(); i++) {
                JsonObject doc = docs.get(i).getAsJsonObject();
                if (lng(doc, "id", 0) == id) {
                    String text = str(doc, "name") + "\n" + str(doc, "_text");
                    return new Exchange.Raw(text.getBytes(java.nio.charset.StandardCharsets.UTF_8), "text/plain; charset=utf-8");
                }
            }
        }
        JsonObject receipt = state.find("receipts", id);
        if (receipt != null) {
            JsonObject pa = state.personalAccountOf(tenant, lng(receipt, "_personalAccountId", -1));
            String text = "Квитанция за " + str(receipt, "receiptDate") + "\nЛицевой счёт " + str(pa, "number")
                    + "\nК оплате: " + dbl(pa, "_lastReceiptSum") + " руб.";
            return new Exchange.Raw(text.getBytes(java.nio.charset.StandardCharsets.UTF_8), "text/plain; charset=utf-8");
        }
        throw new HttpError(404, "Файл не найден");
    }
}
