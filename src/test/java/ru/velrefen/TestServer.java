package ru.velrefen;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;

import org.robolectric.shadows.ShadowLooper;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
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
            System.setProperty("com.fenneno.android.push_lite.SERVER_URL", server.getUrl());
        }
        return server;
    }

    /**
     * Logs the tenant in on the server as the login screens do (code, then login) and stores the
     * endpoint and token as the app does after login.
     */
    public static void logIn(String phone) {
        StubServer server = get();
        settle(server);
        post(server.getUrl() + "api/tenants-registration/code", "{\"phone\":\"" + phone + "\"}");
        String token = post(server.getUrl() + "api/tenants-registration/login",
                "{\"phone\":\"" + phone + "\",\"code\":\"" + server.lastCodeFor(phone) + "\"}");
        LocalRepository.getInstance().setEndpoint(server.getUrl());
        LocalRepository.getInstance().setRegistered(phone, new Gson().fromJson(token, String.class));
    }

    /** What the server holds: a GET of the path (no leading slash) as the logged-in tenant. */
    public static String read(String path) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(get().getUrl() + path).openConnection();
            connection.setRequestProperty("X-Auth-Tenant-Token", LocalRepository.getInstance().getAuthToken());
            try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A")) {
                return in.hasNext() ? in.next() : "";
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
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
     * Makes the app a build for the given brand (R.string.router_context, empty in this build), so
     * the router calls carry it and registration asks the router for the brand's settings. Lasts
     * until the next test's application starts.
     */
    public static void useRouterContext(String routerContext) {
        Context app = App.getContext();
        Resources base = app.getResources();
        Resources resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public String getString(int id) {
                return id == R.string.router_context ? routerContext : super.getString(id);
            }
        };
        try {
            Field field = App.class.getDeclaredField("sContext");
            field.setAccessible(true);
            field.set(null, new ContextWrapper(app) {
                @Override
                public Resources getResources() {
                    return resources;
                }
            });
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lets the calls an earlier test left running finish and deliver their callbacks (a late 401
     * would log this test's user out): the server must stay idle for a while.
     */
    private static void settle(StubServer server) {
        int idleChecks = 0;
        long end = System.currentTimeMillis() + 5_000;
        while (idleChecks < 5 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            idleChecks = server.isIdle() ? idleChecks + 1 : 0;
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        ShadowLooper.idleMainLooper();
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
