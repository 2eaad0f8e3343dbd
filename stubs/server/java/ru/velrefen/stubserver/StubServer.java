// Stand-in for the app's outside servers (router, instance API, push server), which can't be had
// here: one small HTTP server on 127.0.0.1 that answers the router, instance and push paths from
// in-memory state loaded from stubs/server/data.json.
package ru.velrefen.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts the stand-in on 127.0.0.1. The router answers with this server's own address as the
 * instance URL, so one process plays router, instance and push server.
 */
public final class StubServer {

    /** Where the app keeps R.string.router_secret once the resources are merged. */
    public static final String STRINGS_XML = "src/main/res/values/strings.xml";
    public static final String DEFAULT_DATA_FILE = "stubs/server/data.json";

    private final HttpServer http;
    private final StubState state;
    private final PushApi push;
    private final List<Route> routes = new ArrayList<>();
    private int fixedRoutes;
    private final String url;

    private final java.util.concurrent.atomic.AtomicInteger active = new java.util.concurrent.atomic.AtomicInteger();

    private StubServer(int port, String routerSecret, String dadataKey, File dataFile) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        state = StubState.load(dataFile, url, routerSecret, dadataKey);
        new RouterApi(state).register(this);
        new InstanceApi(state).register(this);
        new SectionsApi(state).register(this);
        push = new PushApi(state);
        push.register(this);
        http.createContext("/", this::handle);
        http.start();
        System.out.println("[stub-server] listening on " + url + " (data " + dataFile + ")");
    }

    /** Starts with the router secret read from the app's strings.xml and the default data file. */
    public static StubServer start(int port) throws IOException {
        return start(port, null);
    }

    /**
     * routerSecret: the value the router expects in X-Auth-Token (and Secret-Key); null reads
     * R.string.router_secret from src/main/res/values/strings.xml.
     */
    public static StubServer start(int port, String routerSecret) throws IOException {
        return start(port, routerSecret, null, new File(DEFAULT_DATA_FILE));
    }

    /** dadataKey: X-Auth-Token of the address suggestions call; null reads R.string.fake_dadata_secret_key. */
    public static StubServer start(int port, String routerSecret, String dadataKey, File dataFile) throws IOException {
        String secret = routerSecret != null ? routerSecret : readAppString("router_secret");
        String key = dadataKey != null ? dadataKey : readAppString("fake_dadata_secret_key");
        if (secret == null) {
            throw new IllegalStateException("No router secret: pass one to start() or provide "
                    + STRINGS_XML + " with <string name=\"router_secret\">");
        }
        return new StubServer(port, secret, key != null ? key : secret, dataFile);
    }

    /** The instance URL the router hands out: http://127.0.0.1:port/ */
    public String getUrl() {
        return url;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    StubState state() {
        return state;
    }

    public String getRouterSecret() {
        return state.routerSecret;
    }

    /** The last SMS code issued for a phone (it is only printed on the console), or null. */
    public String lastCodeFor(String phone) {
        return state.lastCodeFor(phone);
    }

    /** How many letters the server has sent to an e-mail address (they are only printed). */
    public int mailsTo(String email) {
        return state.mailsTo(email);
    }

    /** The messages of the app reviews the tenant with this phone has sent (POST api/api/client/information/review). */
    public List<String> reviewsOf(String phone) {
        synchronized (state) {
            com.google.gson.JsonObject tenant = state.tenantByPhone(phone);
            List<String> messages = new java.util.ArrayList<>();
            for (com.google.gson.JsonObject review : state.all("reviews")) {
                if (tenant != null && StubState.lng(review, "_tenantId", 0) == StubState.lng(tenant, "id", 0)) {
                    messages.add(StubState.str(review, "message"));
                }
            }
            return messages;
        }
    }

    /**
     * Queues a push message for the tenant with this phone, on the device address the app sent in
     * POST api/api/tenants/{id}; the app fetches it with service/messages/sync. Returns the ids.
     */
    public List<String> sendPush(String phone, String shortMessage, java.util.Map<String, String> data) {
        synchronized (state) {
            com.google.gson.JsonObject tenant = state.tenantByPhone(phone);
            if (tenant == null) {
                throw new IllegalArgumentException("No tenant with phone " + phone);
            }
            return push.push(tenant, shortMessage, data);
        }
    }

    /**
     * Changes one of the company's registration settings (as its manager would), e.g.
     * isClientRegistrationEnable, accountSystemEnable, isRegistrationRestrictedByAddresses,
     * contactType; returns the value it had.
     */
    public Object setRegistrationSetting(String name, Object value) {
        synchronized (state) {
            com.google.gson.JsonObject reg = state.company.getAsJsonObject("registration");
            com.google.gson.JsonElement old = reg.get(name);
            reg.add(name, StubState.GSON.toJsonTree(value));
            return old == null || old.isJsonNull() ? null
                    : old.getAsJsonPrimitive().isBoolean() ? (Object) old.getAsBoolean() : old.getAsString();
        }
    }

    /** The addresses of the flats the tenant with this phone is linked to, as "г. City, street, д. N, кв. F". */
    public List<String> flatsOf(String phone) {
        synchronized (state) {
            com.google.gson.JsonObject tenant = state.tenantByPhone(phone);
            List<String> result = new ArrayList<>();
            if (tenant != null) {
                for (com.google.gson.JsonObject flat : state.flatsOf(tenant)) {
                    result.add(state.location(flat));
                }
            }
            return result;
        }
    }

    /** The tenant with this phone as the server holds it (JSON), or null. */
    public String tenant(String phone) {
        synchronized (state) {
            com.google.gson.JsonObject tenant = state.tenantByPhone(phone);
            return tenant == null ? null : tenant.toString();
        }
    }

    /** The add-address requests received from this phone (JSON each). */
    public List<String> addressRequestsFrom(String phone) {
        synchronized (state) {
            List<String> result = new ArrayList<>();
            for (com.google.gson.JsonObject request : state.all("addressRequests")) {
                if (phone.equals(StubState.normalizePhone(StubState.str(request, "phone")))) {
                    result.add(request.toString());
                }
            }
            return result;
        }
    }

    public void stop() {
        http.stop(0);
    }

    /** Reads one string of the app's resources, or null when the file or the name is missing. */
    static String readAppString(String name) {
        File file = new File(STRINGS_XML);
        if (!file.isFile()) {
            return null;
        }
        try {
            String xml = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("<string\\s+name=\"" + Pattern.quote(name) + "\"[^>]*>([^<]*)</string>").matcher(xml);
            return m.find() ? m.group(1).trim() : null;
        } catch (IOException e) {
            return null;
        }
    }

    /** java ru.velrefen.stubserver.StubServer PORT [DATA_FILE] [ROUTER_SECRET] */
    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: StubServer PORT [DATA_FILE] [ROUTER_SECRET]  (PORT 0 = any free port)");
            System.exit(2);
        }
        int port = Integer.parseInt(args[0]);
        File data = new File(args.length > 1 ? args[1] : DEFAULT_DATA_FILE);
        String secret = args.length > 2 ? args[2] : null;
        StubServer server = start(port, secret, null, data);
        System.out.println("[stub-server] instance URL " + server.getUrl());
    }

    // ---- routing ----

    interface Handler {
        Object handle(Exchange ex) throws IOException;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names;
        final Handler handler;

        Route(String method, Pattern pattern, List<String> names, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.names = names;
            this.handler = handler;
        }
    }

    /** template: path without leading slash, "{name}" for path parameters. */
    void add(String method, String template, Handler handler) {
        List<String> names = new ArrayList<>();
        StringBuilder regex = new StringBuilder();
        Matcher m = Pattern.compile("\\{(\\w+)}").matcher(template);
        int last = 0;
        while (m.find()) {
            regex.append(Pattern.quote(template.substring(last, m.start()))).append("([^/]+)");
            names.add(m.group(1));
            last = m.end();
        }
        regex.append(Pattern.quote(template.substring(last)));
        Route route = new Route(method, Pattern.compile(regex.toString()), names, handler);
        if (names.isEmpty()) {
            // Fixed paths win over templates that would also match them (news/categories vs news/{id}).
            routes.add(fixedRoutes++, route);
        } else {
            routes.add(route);
        }
    }

    /** True while no request is being answered. */
    public boolean isIdle() {
        return active.get() == 0;
    }

    private void handle(HttpExchange http) throws IOException {
        active.incrementAndGet();
        try {
            answer(http);
        } finally {
            active.decrementAndGet();
        }
    }

    private void answer(HttpExchange http) throws IOException {
        Exchange ex = null;
        int status;
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            ex = new Exchange(http, readAll(http.getRequestBody()));
            Object result = dispatch(ex);
            status = 200;
            if (result instanceof Exchange.Raw) {
                Exchange.Raw raw = (Exchange.Raw) result;
                body = raw.bytes;
                type = raw.contentType;
            } else {
                body = StubState.GSON.toJson(result).getBytes(StandardCharsets.UTF_8);
            }
        } catch (HttpError e) {
            status = e.status;
            body = StubState.GSON.toJson(e.getMessage()).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            body = StubState.GSON.toJson("Внутренняя ошибка сервера").getBytes(StandardCharsets.UTF_8);
        }
        System.out.println("[stub-server] " + http.getRequestMethod() + " " + http.getRequestURI() + " -> " + status);
        http.getResponseHeaders().set("Content-Type", type);
        http.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = http.getResponseBody()) {
                out.write(body);
            }
        }
        http.close();
    }

    private Object dispatch(Exchange ex) throws IOException {
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(ex.path);
            if (!m.matches()) {
                continue;
            }
            pathKnown = true;
            if (!route.method.equals(ex.method)) {
                continue;
            }
            for (int i = 0; i < route.names.size(); i++) {
                ex.pathParams.put(route.names.get(i), Exchange.decode(m.group(i + 1)));
            }
            synchronized (state) {
                return route.handler.handle(ex);
            }
        }
        if (pathKnown) {
            throw new HttpError(405, "Метод не поддерживается");
        }
        throw new HttpError(404, "Не найдено");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
