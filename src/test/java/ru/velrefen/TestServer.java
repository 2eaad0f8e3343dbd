package ru.velrefen;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.shadows.ShadowLooper;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.Supplier;

import ru.velrefen.repository.LocalRepository;
import ru.velrefen.stubserver.StubServer;

/**
 * The stand-in server on 127.0.0.1 that the app is pointed at (one for the test JVM), and waiting
 * for the app's asynchronous calls while the main looper runs.
 */
public final class TestServer {

    private static StubServer server;

    private TestServer() {
    }

    public static synchronized StubServer get() {
        if (server == null) {
            try {
                server = StubServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("ru.velrefen.ROUTER_ENDPOINT", server.getUrl());
        }
        return server;
    }

    /**
     * Logs the tenant in on the server as the login screens do (code, then login) and stores the
     * endpoint and token as the app does after login.
     */
    public static void logIn(String phone) {
        StubServer server = get();
        post(server.getUrl() + "api/tenants-registration/code", "{\"phone\":\"" + phone + "\"}");
        String token = post(server.getUrl() + "api/tenants-registration/login",
                "{\"phone\":\"" + phone + "\",\"code\":\"" + server.lastCodeFor(phone) + "\"}");
        LocalRepository.getInstance().setEndpoint(server.getUrl());
        LocalRepository.getInstance().setRegistered(phone, new Gson().fromJson(token, String.class));
    }

    private static String post(String url, String json) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A")) {
                return in.hasNext() ? in.next() : "";
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * What the server answers the logged-in tenant for a GET of the path (relative to the
     * instance, e.g. "api/api/clients/tickets/441"), to check what it holds after the app's calls.
     */
    public static com.google.gson.JsonElement fetch(String path) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(get().getUrl() + path).openConnection();
            connection.setRequestProperty("X-Auth-Tenant-Token", LocalRepository.getInstance().getAuthToken());
            try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A")) {
                return com.google.gson.JsonParser.parseString(in.hasNext() ? in.next() : "null");
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the value is there (not null, not false). */
    public static <T> T await(Supplier<T> value) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            T result = value.get();
            if (result != null && !Boolean.FALSE.equals(result)) return result;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting");
        return null;
    }

    /** The next activity that the given one starts. */
    public static Intent awaitStarted(Activity activity) {
        return await(() -> shadowOf(activity).getNextStartedActivity());
    }
}
