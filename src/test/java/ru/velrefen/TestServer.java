package ru.velrefen;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.robolectric.shadows.ShadowLooper;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.velrefen.adapters.lists.MainAdapter;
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
        return fetch(get().getUrl() + path);
    }

    /** The same, parsed. */
    public static com.google.gson.JsonElement readJson(String path) {
        return com.google.gson.JsonParser.parseString(read(path));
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
    public static void settle() {
        settle(get());
    }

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
        long end = System.currentTimeMillis() + 30_000;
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

    /**
     * Does on the payment widget's page what the user and the WebView do: submits the card form
     * of the page the widget loaded, and hands the address the answer page sends the browser on
     * to the widget's WebViewClient. Returns the result code the widget finished with.
     */
    public static int submitPaymentPage(Activity widget) {
        WebView web = widget.findViewById(R.id.advert_description);
        String html = await(() -> shadowOf(web).getLastLoadDataWithBaseURL() == null
                ? null : shadowOf(web).getLastLoadDataWithBaseURL().data);
        Matcher action = Pattern.compile("action=\"([^\"]+)\"").matcher(html);
        if (!action.find()) fail("no payment form in " + html);
        Matcher next = Pattern.compile("url=([^\"]+)\"").matcher(post(action.group(1), "{}"));
        if (!next.find()) fail("no next address");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, next.group(1));
        return shadowOf(widget).getResultCode();
    }

    /** The items of a list's MainAdapter (under the load-more wrapper of Paginate, if any). */
    public static List<Object> items(RecyclerView list) {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        if (!(adapter instanceof MainAdapter)) {
            try {
                java.lang.reflect.Field wrapped = adapter.getClass().getDeclaredField("wrappedAdapter");
                wrapped.setAccessible(true);
                adapter = (RecyclerView.Adapter<?>) wrapped.get(adapter);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return ((MainAdapter) adapter).getItems();
    }

    /** The shown row of the first item of a MainAdapter list that matches, scrolled to. */
    public static View row(RecyclerView list, Predicate<Object> item) {
        List<Object> items = items(list);
        for (int i = 0; i < items.size(); i++) {
            if (item.test(items.get(i))) {
                int position = i;
                list.scrollToPosition(position);
                return await(() -> {
                    list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
                    list.layout(0, 0, 480, 800);
                    RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
                    return holder == null ? null : holder.itemView;
                });
            }
        }
        throw new AssertionError("no such row in " + items);
    }

    /** The list of the given id in the view, once its adapter holds something. */
    public static RecyclerView filledList(Supplier<View> root, int id) {
        return await(() -> {
            View view = root.get();
            RecyclerView list = view == null ? null : view.findViewById(id);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0 ? list : null;
        });
    }

    /** GET on the stand-in server as the logged-in app would (with its token); the answer body (a PDF's text). */
    public static String fetch(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestProperty("X-Auth-Tenant-Token", LocalRepository.getInstance().getAuthToken());
            if (connection.getResponseCode() != 200) {
                try (Scanner err = new Scanner(connection.getErrorStream(), "UTF-8").useDelimiter("\\A")) {
                    fail(url + " -> " + connection.getResponseCode() + " " + (err.hasNext() ? err.next() : ""));
                }
            }
            if ("application/pdf".equals(connection.getContentType())) {
                try (PDDocument pdf = Loader.loadPDF(connection.getInputStream().readAllBytes())) {
                    return new PDFTextStripper().getText(pdf);
                }
            }
            try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A")) {
                return in.hasNext() ? in.next() : "";
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The next activity that the given one starts. */
    public static Intent awaitStarted(Activity activity) {
        return await(() -> shadowOf(activity).getNextStartedActivity());
    }
}
