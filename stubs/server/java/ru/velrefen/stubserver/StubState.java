// Stand-in for the app's router/instance/push servers: the in-memory state (one management
// company, its houses, flats, personal accounts, tenants and section data) loaded at start from
// stubs/server/data.json, plus the shapes the app's models read.
package ru.velrefen.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Records are JSON objects shaped like the app's models; keys that start with "_" are the
 * server's own links (owner, flat, ticket...) and never leave the server.
 */
final class StubState {

    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final String DATE_TIME = "yyyy-MM-dd'T'HH:mm:ss";

    final String instanceUrl;
    final String routerSecret;
    final String dadataKey;
    final JsonObject data;
    final JsonObject company;
    private final SecureRandom random = new SecureRandom();
    private long nextId;

    /** phone -> last SMS code issued. */
    private final Map<String, String> codes = new HashMap<>();
    /** e-mail address -> letters sent to it (also printed). */
    private final Map<String, Integer> mails = new HashMap<>();
    /** tenant token -> tenant id. */
    private final Map<String, Long> tokens = new HashMap<>();
    /** tenant id -> phone waiting for confirm-phone. */
    final Map<Long, String> pendingPhones = new HashMap<>();
    /** uploaded file id -> contents. */
    final Map<Long, Exchange.Part> files = new HashMap<>();
    /**
     * Whether the payment page's card form succeeds. The payment service is not rebuilt here, so
     * every card is declined; nothing in the server sets this.
     */
    boolean paymentsSucceed;

    private StubState(JsonObject data, String instanceUrl, String routerSecret, String dadataKey) {
        this.data = data;
        this.instanceUrl = instanceUrl;
        this.routerSecret = routerSecret;
        this.dadataKey = dadataKey;
        this.company = data.getAsJsonObject("company");
        long max = 0;
        for (Map.Entry<String, JsonElement> entry : data.entrySet()) {
            if (entry.getValue().isJsonArray()) {
                for (JsonElement e : entry.getValue().getAsJsonArray()) {
                    if (e.isJsonObject() && e.getAsJsonObject().has("id")) {
                        max = Math.max(max, e.getAsJsonObject().get("id").getAsLong());
                    }
                }
            }
        }
        nextId = max + 1;
    }

    static StubState load(File file, String instanceUrl, String routerSecret, String dadataKey) throws IOException {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        JsonObject data = new JsonParser().parse(text).getAsJsonObject();
        return new StubState(data, instanceUrl, routerSecret, dadataKey);
    }

    // ---- collections ----

    JsonArray list(String name) {
        JsonArray array = data.getAsJsonArray(name);
        if (array == null) {
            array = new JsonArray();
            data.add(name, array);
        }
        return array;
    }

    List<JsonObject> all(String name) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement e : list(name)) {
            result.add(e.getAsJsonObject());
        }
        return result;
    }

    JsonObject find(String name, long id) {
        for (JsonElement e : list(name)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("id") && o.get("id").getAsLong() == id) {
                return o;
            }
        }
        return null;
    }

    JsonObject get(String name, long id) {
        JsonObject o = find(name, id);
        if (o == null) {
            throw new HttpError(404, "Не найдено");
        }
        return o;
    }

    /** Gives the record a new id (first key, as the server's JSON lists it) and stores it. */
    JsonObject insert(String name, JsonObject record) {
        List<Map.Entry<String, JsonElement>> fields = new ArrayList<>(record.entrySet());
        for (Map.Entry<String, JsonElement> field : fields) {
            record.remove(field.getKey());
        }
        record.addProperty("id", nextId++);
        for (Map.Entry<String, JsonElement> field : fields) {
            if (!"id".equals(field.getKey())) {
                record.add(field.getKey(), field.getValue());
            }
        }
        list(name).add(record);
        return record;
    }

    boolean remove(String name, JsonObject record) {
        return list(name).remove(record);
    }

    long newId() {
        return nextId++;
    }

    // ---- JSON helpers ----

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static long lng(JsonObject o, String key, long byDefault) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? byDefault : e.getAsLong();
    }

    static double dbl(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    static boolean bool(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** A deep copy without the server's own "_" keys. */
    static JsonElement out(JsonElement e) {
        if (e == null) {
            return JsonNull.INSTANCE;
        }
        if (e.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                if (!entry.getKey().startsWith("_")) {
                    copy.add(entry.getKey(), out(entry.getValue()));
                }
            }
            return copy;
        }
        if (e.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement item : e.getAsJsonArray()) {
                copy.add(out(item));
            }
            return copy;
        }
        return e;
    }

    static JsonObject outObject(JsonObject o) {
        return out(o).getAsJsonObject();
    }

    static JsonArray array(List<? extends JsonElement> items) {
        JsonArray array = new JsonArray();
        for (JsonElement item : items) {
            array.add(item);
        }
        return array;
    }

    /** PageInfo: {results, hasMore}; pages count from 0. */
    static JsonObject page(List<? extends JsonElement> items, int page, int size) {
        if (size <= 0) {
            size = 20;
        }
        int from = Math.max(0, page) * size;
        int to = Math.min(items.size(), from + size);
        JsonObject result = new JsonObject();
        result.add("results", array(from < to ? items.subList(from, to) : Collections.<JsonElement>emptyList()));
        result.addProperty("hasMore", to < items.size());
        return result;
    }

    static String now() {
        return new SimpleDateFormat(DATE_TIME, Locale.US).format(new Date());
    }

    static Comparator<JsonObject> byIdDesc() {
        return (a, b) -> Long.compare(lng(b, "id", 0), lng(a, "id", 0));
    }

    static Comparator<JsonObject> byStringDesc(String key) {
        return (a, b) -> String.valueOf(str(b, key)).compareTo(String.valueOf(str(a, key)));
    }

    static String normalizePhone(String phone) {
        if (phone == null) {
            return null;
        }
        String digits = phone.replaceAll("\\D", "");
        if (digits.length() == 11 && digits.startsWith("8")) {
            digits = "7" + digits.substring(1);
        }
        return digits;
    }

    // ---- SMS codes and tokens ----

    /** Issues a new 4-digit code and "sends" it: printed on the console, nowhere else. */
    String issueCode(String phone) {
        String code = String.format(Locale.US, "%04d", random.nextInt(10000));
        synchronized (codes) {
            codes.put(normalizePhone(phone), code);
        }
        System.out.println("[stub-server] SMS to +" + normalizePhone(phone) + ": код подтверждения " + code);
        return code;
    }

    void mail(String to, String text) {
        synchronized (mails) {
            mails.merge(to.trim(), 1, Integer::sum);
        }
        System.out.println("[stub-server] mail to " + to + ": " + text);
    }

    int mailsTo(String to) {
        synchronized (mails) {
            return mails.getOrDefault(to, 0);
        }
    }

    String lastCodeFor(String phone) {
        synchronized (codes) {
            return codes.get(normalizePhone(phone));
        }
    }

    /** True and the code is used up when it matches the last code issued for the phone. */
    boolean takeCode(String phone, String code) {
        synchronized (codes) {
            String expected = codes.get(normalizePhone(phone));
            if (expected != null && expected.equals(code)) {
                codes.remove(normalizePhone(phone));
                return true;
            }
            return false;
        }
    }

    String issueToken(long tenantId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, tenantId);
        return token;
    }

    JsonObject tenantByToken(String token) {
        Long id = token == null ? null : tokens.get(token);
        return id == null ? null : find("tenants", id);
    }

    void dropTokens(long tenantId) {
        tokens.values().removeIf(id -> id == tenantId);
    }

    /** The tenant whose X-Auth-Tenant-Token came with the call; 401 otherwise. */
    JsonObject tenant(Exchange ex) {
        String token = ex.header("X-Auth-Tenant-Token");
        Long id = token == null ? null : tokens.get(token);
        JsonObject tenant = id == null ? null : find("tenants", id);
        if (tenant == null || bool(tenant, "blocked") || bool(tenant, "removed")) {
            throw new HttpError(401, "Требуется авторизация");
        }
        return tenant;
    }

    JsonObject tenantByPhone(String phone) {
        String normalized = normalizePhone(phone);
        for (JsonObject t : all("tenants")) {
            if (normalized != null && normalized.equals(normalizePhone(str(t, "phone"))) && !bool(t, "removed")) {
                return t;
            }
        }
        return null;
    }

    // ---- houses, flats, personal accounts ----

    JsonObject houseOf(JsonObject flat) {
        return find("houses", lng(flat, "_houseId", -1));
    }

    String houseAddress(JsonObject house) {
        StringBuilder sb = new StringBuilder(str(house, "street")).append(", д. ").append(str(house, "number"));
        if (!isEmpty(str(house, "housing"))) {
            sb.append(", корп. ").append(str(house, "housing"));
        }
        return sb.toString();
    }

    String shortLocation(JsonObject flat) {
        JsonObject house = houseOf(flat);
        return isEmpty(str(flat, "_flat")) ? houseAddress(house) : houseAddress(house) + ", кв. " + str(flat, "_flat");
    }

    String location(JsonObject flat) {
        return "г. " + str(houseOf(flat), "city") + ", " + shortLocation(flat);
    }

    /** The tenant's links to flats: [{itemId, relationType}]. */
    List<JsonObject> links(JsonObject tenant) {
        List<JsonObject> result = new ArrayList<>();
        JsonArray items = tenant.getAsJsonArray("_items");
        if (items != null) {
            for (JsonElement e : items) {
                result.add(e.getAsJsonObject());
            }
        }
        return result;
    }

    List<JsonObject> flatsOf(JsonObject tenant) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject link : links(tenant)) {
            JsonObject flat = find("configurationItems", lng(link, "itemId", -1));
            if (flat != null) {
                result.add(flat);
            }
        }
        return result;
    }

    /** The flat, when the tenant is linked to it; 404 otherwise (another tenant's flat is not found). */
    JsonObject flatOf(JsonObject tenant, long itemId) {
        for (JsonObject flat : flatsOf(tenant)) {
            if (lng(flat, "id", 0) == itemId) {
                return flat;
            }
        }
        throw new HttpError(404, "Объект не найден");
    }

    String relationType(JsonObject tenant, long itemId) {
        for (JsonObject link : links(tenant)) {
            if (lng(link, "itemId", -1) == itemId) {
                return str(link, "relationType");
            }
        }
        return null;
    }

    void link(JsonObject tenant, long itemId, String relationType) {
        if (relationType(tenant, itemId) != null) {
            return;
        }
        JsonArray items = tenant.getAsJsonArray("_items");
        if (items == null) {
            items = new JsonArray();
            tenant.add("_items", items);
        }
        JsonObject link = new JsonObject();
        link.addProperty("itemId", itemId);
        link.addProperty("relationType", relationType);
        items.add(link);
    }

    JsonObject personalAccountOf(JsonObject flat) {
        return find("personalAccounts", lng(flat, "_personalAccountId", -1));
    }

    JsonObject personalAccountByNumber(String number) {
        for (JsonObject pa : all("personalAccounts")) {
            if (number != null && number.trim().equals(str(pa, "number"))) {
                return pa;
            }
        }
        return null;
    }

    JsonObject flatByPersonalAccount(long personalAccountId) {
        for (JsonObject flat : all("configurationItems")) {
            if (lng(flat, "_personalAccountId", -1) == personalAccountId) {
                return flat;
            }
        }
        return null;
    }

    /** The personal account when it belongs to one of the tenant's flats; 404 otherwise. */
    JsonObject personalAccountOf(JsonObject tenant, long personalAccountId) {
        for (JsonObject flat : flatsOf(tenant)) {
            if (lng(flat, "_personalAccountId", -1) == personalAccountId) {
                return personalAccountOf(flat);
            }
        }
        throw new HttpError(404, "Лицевой счёт не найден");
    }

    JsonObject findFlat(String city, String street, String house, String housing, String flatNumber) {
        JsonObject h = findHouse(city, street, house, housing);
        if (h == null) {
            return null;
        }
        for (JsonObject flat : all("configurationItems")) {
            if (lng(flat, "_houseId", -1) == lng(h, "id", 0) && same(str(flat, "_flat"), flatNumber)) {
                return flat;
            }
        }
        return null;
    }

    JsonObject findHouse(String city, String street, String house, String housing) {
        for (JsonObject h : all("houses")) {
            if (same(str(h, "city"), city) && sameStreet(str(h, "street"), street)
                    && same(str(h, "number"), house) && same(str(h, "housing"), housing)) {
                return h;
            }
        }
        return null;
    }

    static boolean same(String a, String b) {
        String x = a == null ? "" : a.trim();
        String y = b == null ? "" : b.trim();
        return x.equalsIgnoreCase(y);
    }

    /** "ул. Ленина" matches "Ленина" and "улица Ленина". */
    static boolean sameStreet(String stored, String given) {
        if (same(stored, given)) {
            return true;
        }
        return given != null && stripStreetType(stored).equalsIgnoreCase(stripStreetType(given));
    }

    static String stripStreetType(String s) {
        return s == null ? "" : s.trim().replaceFirst("^(ул\\.|улица|пр\\.|проспект|пер\\.|переулок)\\s*", "").trim();
    }

    // ---- shapes the app reads ----

    JsonObject userOut(JsonObject tenant) {
        JsonObject user = outObject(tenant);
        String full = (str(tenant, "lastName") + " " + str(tenant, "firstName")
                + (isEmpty(str(tenant, "middleName")) ? "" : " " + str(tenant, "middleName"))).trim();
        user.addProperty("name", full);
        int notViewed = 0;
        int count = 0;
        for (JsonObject doc : documentsOf(tenant)) {
            count++;
            if (!bool(doc, "viewedByClient")) {
                notViewed++;
            }
        }
        user.addProperty("hasDocuments", count > 0);
        user.addProperty("notViewedDocumentCount", notViewed);
        JsonObject contact = new JsonObject();
        contact.addProperty("id", lng(tenant, "id", 0));
        contact.addProperty("imageHash", str(tenant, "_imageHash"));
        contact.addProperty("company", str(company, "name"));
        user.add("contact", contact);
        return user;
    }

    List<JsonObject> documentsOf(JsonObject tenant) {
        List<JsonObject> result = new ArrayList<>();
        long id = lng(tenant, "id", 0);
        for (JsonObject doc : all("documents")) {
            if (lng(doc, "_tenantId", id) == id) {
                result.add(doc);
            }
        }
        return result;
    }

    JsonObject personalAccountOut(JsonObject pa) {
        if (pa == null) {
            return null;
        }
        JsonObject out = outObject(pa);
        long id = lng(pa, "id", 0);
        boolean utilities = false;
        boolean repairs = false;
        for (JsonObject r : all("receipts")) {
            if (lng(r, "_personalAccountId", -1) == id) {
                if ("REPAIR".equals(str(r, "_serviceType"))) {
                    repairs = true;
                } else {
                    utilities = true;
                }
            }
        }
        out.addProperty("hasUtilitiesReceipts", utilities);
        out.addProperty("hasRepairsReceipts", repairs);
        out.add("autoPaymentUtilities", autoPaymentOut(id, "UTILITIES"));
        out.add("autoPaymentRepair", autoPaymentOut(id, "REPAIR"));
        return out;
    }

    private JsonElement autoPaymentOut(long personalAccountId, String serviceType) {
        for (JsonObject ap : all("autoPayments")) {
            if (lng(ap, "_personalAccountId", -1) == personalAccountId && serviceType.equals(str(ap, "serviceType"))) {
                return out(ap);
            }
        }
        return JsonNull.INSTANCE;
    }

    boolean meterWindowOpen(String meterType) {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        for (JsonElement e : company.getAsJsonArray("meterIndicationDates")) {
            JsonObject d = e.getAsJsonObject();
            if (meterType == null || meterType.equals(str(d, "meterType"))) {
                if (day >= lng(d, "meterDateIndicationFrom", 1) && day <= lng(d, "meterDateIndicationTo", 31)) {
                    return true;
                }
            }
        }
        return false;
    }

    JsonObject itemOut(JsonObject flat, JsonObject tenant) {
        JsonObject item = outObject(flat);
        long id = lng(flat, "id", 0);
        item.addProperty("available", true);
        item.addProperty("name", location(flat));
        JsonObject address = new JsonObject();
        address.addProperty("location", location(flat));
        address.addProperty("shortLocation", shortLocation(flat));
        item.add("address", address);
        JsonObject pa = personalAccountOf(flat);
        item.add("personalAccount", personalAccountOut(pa));
        item.addProperty("isPersonalAccountExist", pa != null);
        JsonObject dates = new JsonObject();
        dates.add("meterIndicationDateViews", out(company.get("meterIndicationDates")));
        dates.addProperty("ableToAddValue", meterWindowOpen(null));
        item.add("meterIndicationDates", dates);
        item.addProperty("relationType", tenant == null ? null : relationType(tenant, id));
        item.addProperty("ableSendMetersEmail", bool(company, "ableSendMetersEmail"));
        item.addProperty("metersWithoutValuesCount", metersWithoutValue(id));
        item.addProperty("isAutoVerificationEnable", bool(company, "isAutoVerificationEnable"));
        if (!item.has("nameForClient")) {
            item.addProperty("nameForClient", shortLocation(flat));
        }
        return item;
    }

    /** A house as a ConfigurationItem (router registration items, house info list). */
    JsonObject houseItemOut(JsonObject house) {
        JsonObject item = new JsonObject();
        item.addProperty("id", lng(house, "id", 0));
        item.addProperty("available", true);
        item.addProperty("name", "г. " + str(house, "city") + ", " + houseAddress(house));
        JsonObject address = new JsonObject();
        address.addProperty("location", "г. " + str(house, "city") + ", " + houseAddress(house));
        address.addProperty("shortLocation", houseAddress(house));
        item.add("address", address);
        item.addProperty("nameForClient", houseAddress(house));
        item.addProperty("description", str(house, "description"));
        return item;
    }

    // ---- meters ----

    static int[] currentPeriod() {
        Calendar c = Calendar.getInstance();
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1};
    }

    List<JsonObject> metersOf(long itemId) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject m : all("meters")) {
            if (lng(m, "_itemId", -1) == itemId) {
                result.add(m);
            }
        }
        return result;
    }

    /** Values of a meter, newest first. */
    List<JsonObject> valuesOf(long meterId) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject v : all("meterValues")) {
            if (lng(v, "_meterId", -1) == meterId) {
                result.add(v);
            }
        }
        result.sort(byStringDesc("receivedDate").thenComparing(byIdDesc()));
        return result;
    }

    static boolean inCurrentPeriod(JsonObject value) {
        JsonObject p = value.getAsJsonObject("settlementPeriod");
        int[] now = currentPeriod();
        return p != null && lng(p, "year", 0) == now[0] && lng(p, "month", 0) == now[1];
    }

    boolean hasCurrentValue(long meterId) {
        for (JsonObject v : valuesOf(meterId)) {
            if (inCurrentPeriod(v)) {
                return true;
            }
        }
        return false;
    }

    int metersWithoutValue(long itemId) {
        int count = 0;
        for (JsonObject m : metersOf(itemId)) {
            if (!hasCurrentValue(lng(m, "id", 0))) {
                count++;
            }
        }
        return count;
    }

    JsonObject meterOut(JsonObject meter) {
        JsonObject out = outObject(meter);
        List<JsonObject> values = valuesOf(lng(meter, "id", 0));
        JsonObject lastValue = values.isEmpty() ? null : out(values.get(0)).getAsJsonObject();
        // the lowest reading this period takes: the last one before it, as add_value checks
        for (JsonObject previous : values) {
            if (!inCurrentPeriod(previous)) {
                for (int i = 1; i <= 3; i++) {
                    if (str(previous, "value" + i) != null) {
                        lastValue.addProperty("minValue" + i, str(previous, "value" + i));
                    }
                }
                break;
            }
        }
        out.add("lastValue", lastValue == null ? JsonNull.INSTANCE : lastValue);
        out.addProperty("isNewValueRequired", !hasCurrentValue(lng(meter, "id", 0)));
        out.addProperty("correctSettingsForAddValue", meterWindowOpen(str(meter, "type")));
        return out;
    }

    // ---- requests ----

    JsonObject requestOut(JsonObject request) {
        JsonObject out = outObject(request);
        JsonObject flat = find("configurationItems", lng(request, "_itemId", -1));
        JsonObject tenant = find("tenants", lng(request, "_tenantId", -1));
        out.add("item", flat == null ? JsonNull.INSTANCE : itemOut(flat, tenant));
        out.add("user", tenant == null ? JsonNull.INSTANCE : userOut(tenant));
        JsonObject service = find("services", lng(request, "_serviceId", -1));
        out.add("service", service == null ? JsonNull.INSTANCE : serviceOut(service, false));
        JsonArray invoices = new JsonArray();
        for (JsonObject invoice : all("invoices")) {
            if (lng(invoice, "_ticketId", -1) == lng(request, "id", 0)) {
                invoices.add(invoiceOut(invoice, false));
            }
        }
        out.add("invoices", invoices);
        return out;
    }

    List<JsonObject> requestsOf(JsonObject tenant) {
        List<JsonObject> result = new ArrayList<>();
        long id = lng(tenant, "id", 0);
        for (JsonObject r : all("requests")) {
            if (lng(r, "_tenantId", -1) == id) {
                result.add(r);
            }
        }
        result.sort(byStringDesc("ctime").thenComparing(byIdDesc()));
        return result;
    }

    JsonObject requestOf(JsonObject tenant, long requestId) {
        JsonObject r = find("requests", requestId);
        if (r == null || lng(r, "_tenantId", -1) != lng(tenant, "id", 0)) {
            throw new HttpError(404, "Заявка не найдена");
        }
        return r;
    }

    // ---- services and invoices ----

    List<JsonObject> childrenOf(long parentId) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject s : all("services")) {
            if (lng(s, "_parentId", 0) == parentId) {
                result.add(s);
            }
        }
        return result;
    }

    JsonObject serviceOut(JsonObject service, boolean withChildren) {
        JsonObject out = outObject(service);
        long id = lng(service, "id", 0);
        List<JsonObject> children = childrenOf(id);
        out.addProperty("isCategory", !children.isEmpty());
        out.addProperty("leavesCount", children.size());
        JsonObject parent = find("services", lng(service, "_parentId", 0));
        if (parent != null) {
            JsonObject p = new JsonObject();
            p.addProperty("id", lng(parent, "id", 0));
            p.addProperty("name", str(parent, "name"));
            out.add("parent", p);
        }
        out.addProperty("root", parent == null);
        if (!children.isEmpty()) {
            double min = Double.MAX_VALUE;
            for (JsonObject c : children) {
                min = Math.min(min, dbl(c, "price"));
            }
            out.addProperty("minPriceInCategory", min);
        }
        if (withChildren) {
            JsonArray list = new JsonArray();
            for (JsonObject c : children) {
                list.add(serviceOut(c, false));
            }
            out.add("children", list);
        }
        return out;
    }

    JsonObject invoiceOut(JsonObject invoice, boolean withRequest) {
        JsonObject out = outObject(invoice);
        JsonObject flat = find("configurationItems", lng(invoice, "_itemId", -1));
        out.addProperty("itemLocation", flat == null ? null : shortLocation(flat));
        JsonObject service = find("services", lng(invoice, "_serviceId", -1));
        if (service != null) {
            out.add("paymentServiceBasis", serviceOut(service, false));
            JsonArray billServices = out.getAsJsonArray("billServices");
            if (billServices == null || billServices.size() == 0) {
                billServices = new JsonArray();
                billServices.add(serviceOut(service, false));
                out.add("billServices", billServices);
            }
        }
        if (withRequest) {
            JsonObject request = find("requests", lng(invoice, "_ticketId", -1));
            if (request != null) {
                out.add("paymentTicketBasis", outObject(request));
            }
        }
        return out;
    }

    List<JsonObject> invoicesOf(JsonObject tenant) {
        List<JsonObject> result = new ArrayList<>();
        long id = lng(tenant, "id", 0);
        for (JsonObject invoice : all("invoices")) {
            if (lng(invoice, "_tenantId", -1) == id) {
                result.add(invoice);
            }
        }
        // newest first by date, as the invoices tab groups them by month
        result.sort(byStringDesc("creationDate").thenComparing(byIdDesc()));
        return result;
    }

    JsonObject invoiceOf(JsonObject tenant, long invoiceId) {
        JsonObject invoice = find("invoices", invoiceId);
        if (invoice == null || lng(invoice, "_tenantId", -1) != lng(tenant, "id", 0)) {
            throw new HttpError(404, "Счёт не найден");
        }
        return invoice;
    }

    // ---- files ----

    /** Keeps an uploaded file and returns its AttachedFile shape; the file is served at files/{id}. */
    JsonObject storeFile(Exchange.Part part) {
        long id = newId();
        files.put(id, part);
        JsonObject file = new JsonObject();
        file.addProperty("id", id);
        file.addProperty("name", part.fileName);
        file.addProperty("fileName", part.fileName);
        file.addProperty("size", part.data.length);
        boolean image = part.contentType != null && part.contentType.startsWith("image/");
        file.addProperty("image", image);
        file.addProperty("url", "files/" + id);
        file.addProperty("previewUrl", image ? "files/" + id : null);
        file.addProperty("fileHash", Integer.toHexString(java.util.Arrays.hashCode(part.data)) + id);
        file.addProperty("date", now());
        file.addProperty("uploaded", true);
        return file;
    }
}
