// Stand-in for the app's router server (and, in the same process, its instance/push servers): maps
// a phone, an address or a brand to the management company's instance and answers its URL, which
// is this server's own address.
package ru.velrefen.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static ru.velrefen.stubserver.StubState.array;
import static ru.velrefen.stubserver.StubState.bool;
import static ru.velrefen.stubserver.StubState.isEmpty;
import static ru.velrefen.stubserver.StubState.lng;
import static ru.velrefen.stubserver.StubState.page;
import static ru.velrefen.stubserver.StubState.str;

final class RouterApi {

    private final StubState state;

    RouterApi(StubState state) {
        this.state = state;
    }

    void register(StubServer server) {
        server.add("GET", "phones/instance", this::instancesByPhone);
        server.add("GET", "addresses/instance", this::instanceByAddress);
        server.add("GET", "addresses/cities", this::cities);
        server.add("GET", "addresses/streets", this::streets);
        server.add("GET", "v2/addresses", this::suggestions);
        server.add("GET", "instances/registration-items", this::registrationItems);
        server.add("GET", "instances/settings-by-name", this::settingsByName);
        server.add("GET", "instances/paymo", this::paymoWidgetUrl);
    }

    /** The company serves the brand; an empty brand (the app's empty router_context) means any. */
    private void checkBrand(String brand) {
        if (!isEmpty(brand) && !brand.equals(str(state.company, "brandName"))
                && !brand.equals(str(state.company, "instanceName"))) {
            throw new HttpError(404, "Инстанс не найден");
        }
    }

    private void checkSecret(String given, String expected) {
        if (given == null || !given.equals(expected)) {
            throw new HttpError(403, "Неверный ключ доступа");
        }
    }

    private JsonObject instance() {
        JsonObject instance = new JsonObject();
        instance.addProperty("url", state.instanceUrl);
        return instance;
    }

    private Object instancesByPhone(Exchange ex) {
        String phone = ex.requireParam("phone");
        checkBrand(ex.param("brandName"));
        JsonObject tenant = state.tenantByPhone(phone);
        if (tenant == null || bool(tenant, "blocked")) {
            throw new HttpError(404, "Телефон не найден");
        }
        JsonArray list = new JsonArray();
        list.add(instance());
        return list;
    }

    private Object instanceByAddress(Exchange ex) {
        checkBrand(ex.param("brandName"));
        JsonObject house = state.findHouse(ex.param("city"), ex.param("street"), ex.param("number"), ex.param("housing"));
        if (house == null) {
            // The app sends the flat (or building) as housing; try it without.
            house = state.findHouse(ex.param("city"), ex.param("street"), ex.param("number"), null);
        }
        if (house == null) {
            throw new HttpError(404, "Адрес не найден");
        }
        return instance();
    }

    private Object cities(Exchange ex) {
        checkBrand(ex.param("brandName"));
        String query = lower(ex.param("query"));
        Set<String> cities = new LinkedHashSet<>();
        for (JsonObject house : state.all("houses")) {
            String city = str(house, "city");
            if (city.toLowerCase().contains(query)) {
                cities.add(city);
            }
        }
        return new ArrayList<>(cities);
    }

    private Object streets(Exchange ex) {
        checkBrand(ex.param("brandName"));
        String city = ex.param("city");
        String query = lower(ex.param("query"));
        Set<String> streets = new LinkedHashSet<>();
        for (JsonObject house : state.all("houses")) {
            if ((isEmpty(city) || StubState.same(city, str(house, "city")))
                    && str(house, "street").toLowerCase().contains(query)) {
                streets.add(str(house, "street"));
            }
        }
        return new ArrayList<>(streets);
    }

    /** Address suggestions (AddressesSuggestions): flats and houses whose address holds every word. */
    private Object suggestions(Exchange ex) {
        checkSecret(ex.header("X-Auth-Token"), state.dadataKey);
        checkBrand(ex.param("brandName"));
        String[] words = lower(ex.param("query")).split("[\\s,]+");
        int size = ex.intParam("size", 10);
        List<JsonObject> suggestions = new ArrayList<>();
        for (JsonObject house : state.all("houses")) {
            String text = "г. " + str(house, "city") + ", " + state.houseAddress(house);
            if (!containsAll(text, words) || suggestions.size() >= size) {
                continue;
            }
            JsonObject s = new JsonObject();
            s.addProperty("value", text);
            s.addProperty("url", state.instanceUrl);
            s.addProperty("registered", true);
            JsonObject d = new JsonObject();
            d.addProperty("city", str(house, "city"));
            d.addProperty("street", str(house, "street"));
            d.addProperty("house", str(house, "number"));
            d.addProperty("housing", str(house, "housing"));
            s.add("data", d);
            suggestions.add(s);
        }
        JsonObject result = new JsonObject();
        result.add("suggestions", array(suggestions));
        return result;
    }

    /** Addresses open for registration (PageInfo<ConfigurationItem>) of the named instance. */
    private Object registrationItems(Exchange ex) {
        checkSecret(ex.header("X-Auth-Token"), state.routerSecret);
        checkBrand(ex.param("instanceName"));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject house : state.all("houses")) {
            if (!house.has("registrationOpen") || bool(house, "registrationOpen")) {
                items.add(state.houseItemOut(house));
            }
        }
        return page(items, ex.intParam("page", 0), ex.intParam("size", 20));
    }

    private Object settingsByName(Exchange ex) {
        checkSecret(ex.header("X-Auth-Token"), state.routerSecret);
        checkBrand(ex.param("instanceName"));
        JsonObject reg = state.company.getAsJsonObject("registration");
        JsonObject settings = StubState.outObject(reg);
        settings.addProperty("url", state.instanceUrl);
        JsonObject flat = state.find("configurationItems", lng(reg, "_defaultItemId", -1));
        if (flat != null) {
            settings.add("defaultConfigurationItem", state.itemOut(flat, null));
        }
        return settings;
    }

    private Object paymoWidgetUrl(Exchange ex) {
        checkSecret(ex.header("Secret-Key"), state.routerSecret);
        JsonObject result = new JsonObject();
        result.addProperty("widgetInstanceUrl", state.instanceUrl);
        return result;
    }

    private static String lower(String s) {
        return s == null ? "" : s.trim().toLowerCase();
    }

    private static boolean containsAll(String text, String[] words) {
        String lower = text.toLowerCase();
        for (String w : words) {
            if (!w.isEmpty() && !lower.contains(w.replace(".", ""))) {
                return false;
            }
        }
        return true;
    }
}
