/*
 * Carries every push-server request over HTTP: a BaseRequest supplies a path and a JSON body,
 * which are POSTed to the primary server or to a given base url, and the answer is parsed into a
 * JSONObject. Blocking calls run on the caller's thread, while AsyncJob subclasses queue on one
 * worker thread and post their result or error to the main looper. Error statuses with a JSON body
 * come back as answers, so callers check the error fields.
 */
package com.fenneno.android.push_lite.repo.push.remote;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenneno.android.push_lite.RequestCallback;
import com.fenneno.android.push_lite.exception.PushServerErrorException;
import com.fenneno.android.push_lite.repo.config.ConfigurationWrapper;
import com.fenneno.android.push_lite.repo.config.LiteConfiguration;
import com.fenneno.android.push_lite.repo.push.local.LitePreferencesStore;
import com.fenneno.android.push_lite.repo.push.remote.api.BaseRequest;
import com.fenneno.android.push_lite.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts each request's JSON body to server url + request path and parses the JSON answer.
 * Asynchronous jobs run one at a time on a background thread; their callbacks run on the main
 * thread.
 */
public class PushNetworkManager {

    private static final String TAG = PushNetworkManager.class.getCanonicalName();
    /**
     * Applied to both the connect timeout and the read timeout, in milliseconds.
     */
    private static final int TIMEOUT_MILLIS = 30000;
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final LiteConfiguration configuration;
    private final Logger log;
    private final ExecutorService executor;

    /**
     * @param preferencesStore the device state; the transport itself does not read it
     */
    public PushNetworkManager(@NonNull Context context, @NonNull LitePreferencesStore preferencesStore) {
        // The configuration is fetched once here; the primary server url is read from it on each
        // send.
        this.configuration = ConfigurationWrapper.getInstance(context).get();
        this.log = new Logger(context, TAG);
        // A single thread runs queued jobs in order, one at a time; as a daemon thread it does not
        // keep the process open.
        this.executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(@NonNull Runnable r) {
                Thread thread = new Thread(r, "push-network");
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    /**
     * Sends the request to the primary server.
     */
    @Nullable
    public JSONObject sendRequest(@NonNull BaseRequest request) throws IOException, JSONException {
        return sendRequest(request, configuration.getPrimaryServerUrl());
    }

    /**
     * POSTs the request to serverUrl. Error statuses whose body is a JSON object are returned like
     * any answer, so callers read their serviceError / systemError; other error statuses throw
     * IOException.
     *
     * @return the answer, or null when its body is empty
     */
    @Nullable
    public JSONObject sendRequest(@NonNull BaseRequest request, @Nullable String serverUrl) throws IOException, JSONException {
        if (TextUtils.isEmpty(serverUrl)) {
            throw new IOException("Push server url is not configured");
        }
        // Drops one trailing slash before the path is appended, so a base of "srv/" with path
        // "/service/messages/sync" gives "srv/service/messages/sync" rather than a double slash.
        String url = serverUrl.endsWith("/") ? serverUrl.substring(0, serverUrl.length() - 1) : serverUrl;
        url += request.getPath();
        // The body is encoded before the connection opens, so a JSONException from getJson leaves
        // no connection behind, and its byte length is known for the fixed-length mode below.
        byte[] body = request.getJson().toString().getBytes(UTF_8);
        log.d("POST " + url);

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setRequestProperty("Accept", "application/json");
            // The length must equal the bytes written, which holds because exactly body is
            // written.
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }

            int code = connection.getResponseCode();
            boolean success = code >= 200 && code < 300;
            // Non-2xx bodies come from the error stream, which may be null; a null stream is
            // treated as an empty answer.
            InputStream in = success ? connection.getInputStream() : connection.getErrorStream();
            String answer = in == null ? "" : read(in);
            log.d("Response " + code + ": " + answer);
            // An empty or blank body means null on success but an IOException on error, since
            // there is no error object to return.
            if (answer.trim().isEmpty()) {
                if (!success) {
                    throw new IOException("Push server answered " + code);
                }
                return null;
            }
            // Example: a 400 answer {"serviceError":"DEVICE_ADDRESS_INVALID"} is returned as
            // parsed, a 500 with an HTML page becomes IOException "Push server answered 500", and
            // a 200 with non-JSON rethrows the JSONException.
            try {
                return new JSONObject(answer);
            } catch (JSONException e) {
                if (!success) {
                    throw new IOException("Push server answered " + code);
                }
                throw e;
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Queues the job; it runs after the jobs queued before it.
     */
    public <T> void sendRequestAsync(@NonNull AsyncJob<T> job) {
        // Returns at once; the job's callback, if any, runs later on the main thread.
        executor.execute(job);
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int count;
            // Bytes are collected whole and decoded once, so a multi-byte UTF-8 character split
            // across two 4096-byte chunks is not corrupted.
            while ((count = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, count);
            }
            return new String(buffer.toByteArray(), UTF_8);
        } finally {
            in.close();
        }
    }

    /**
     * A request made off the main thread. Its result or error goes to the callback, if one is set,
     * on the main thread; without a callback an error is only logged.
     */
    public abstract static class AsyncJob<T> implements Runnable {

        private final Handler mainHandler;
        private final Logger log;
        private RequestCallback<T, PushServerErrorException> callback;

        public AsyncJob(@NonNull Context context) {
            Looper looper = context.getMainLooper();
            // Falls back to the process main looper when the context returns none.
            this.mainHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
            this.log = new Logger(context, AsyncJob.class.getCanonicalName());
        }

        public void setCallback(@Nullable RequestCallback<T, PushServerErrorException> callback) {
            this.callback = callback;
        }

        protected abstract T makeRequest() throws PushServerErrorException;

        @Override
        public final void run() {
            // The callback is read once when the job starts, so calling setCallback after that
            // point does not affect this run.
            final RequestCallback<T, PushServerErrorException> callback = this.callback;
            try {
                // Runs on the worker thread; the result may be null and is handed to onResult as
                // it is.
                final T result = makeRequest();
                if (callback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(result);
                        }
                    });
                }
            } catch (final PushServerErrorException e) {
                // Only PushServerErrorException is handled here; it is logged even when a callback
                // also receives it.
                log.e("Async request failed: " + e.getErrorCode());
                if (callback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e);
                        }
                    });
                }
            }
        }
    }
}
