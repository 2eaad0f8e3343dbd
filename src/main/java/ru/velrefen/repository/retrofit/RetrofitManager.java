/*
 * Builds Retrofit APIMethods services and caches two of them in static fields. The main service is
 * built lazily from the endpoint stored in LocalRepository and stays null while none is stored.
 * The router service uses a build-time endpoint. getUnauthAPIService builds a fresh service on
 * each call. Every service comes from createRetrofit, which adds a token interceptor and a
 * device-headers interceptor, sets one-minute timeouts, uses a Gson that skips RealmObject's own
 * fields and reads Integers leniently, and delivers callbacks on the main thread.
 */
package ru.velrefen.repository.retrofit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import io.realm.RealmObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import ru.velrefen.BuildConfig;
import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.helpers.DeviceHelper;
import ru.velrefen.repository.LocalRepository;

public class RetrofitManager {
    private static final String APP_VERSION_HEADER = "App-Version";
    private static final String USER_AGENT_HEADER = "User-Agent";

    private static APIMethods apiMethods;
    private static APIMethods routerAPIMethods;

    /**
     * Each call retries initRetrofit while the field is null, so this returns null until an
     * endpoint is stored. Once built, the service is kept even if the stored endpoint changes
     * later.
     */
    @Nullable
    public static APIMethods getAPIService() {
        if (apiMethods == null)
            initRetrofit();
        return apiMethods;
    }

    public static APIMethods getRouterAPIMethods() {
        if (routerAPIMethods == null)
            initRouterRetrofit();
        return routerAPIMethods;
    }

    /**
     * A new client and Gson are built on every call. This service gets the same interceptors as
     * the others, so a stored token is still added for requests to this url's origin.
     */
    public static APIMethods getUnauthAPIService(String url) {
        return createRetrofit(url).create(APIMethods.class);
    }

    /**
     * An empty or null stored endpoint resets the cached service to null. Call this again after
     * the endpoint changes to rebuild the service.
     */
    public static void initRetrofit() {
        String url = LocalRepository.getInstance().getEndpoint();
        if (!TextUtils.isEmpty(url)) {
            apiMethods = createRetrofit(url).create(APIMethods.class);
        } else {
            apiMethods = null;
        }
    }

    public static void initRouterRetrofit() {
        routerAPIMethods = createRetrofit(BuildConfig.ROUTER_ENDPOINT).create(APIMethods.class);
    }

    /**
     * The same url is parsed by HttpUrl.get and Retrofit's baseUrl, and both throw
     * IllegalArgumentException for a malformed one.
     */
    public static Retrofit createRetrofit(String url) {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // The token is read on every request, so login and logout take effect without rebuilding
        // the client. The header is left out when the token is empty, and on a file link to
        // another host or over another scheme than this client's own.
        HttpUrl origin = HttpUrl.get(url).resolve("/");
        Interceptor authInterceptor = chain -> {
            Request original = chain.request();

            Request.Builder requestBuilder = original.newBuilder();

            String authToken = LocalRepository.getInstance().getAuthToken();
            if (!TextUtils.isEmpty(authToken) && original.url().resolve("/").equals(origin)) {
                requestBuilder.header("X-Auth-Tenant-Token", authToken);
            }

            Request request = requestBuilder
                    .method(original.method(), original.body())
                    .build();
            return chain.proceed(request);
        };
        // header() replaces any value the request already had for these names, so these two
        // headers are set the same way on every request.
        Interceptor headersInterceptor = chain -> {
            Request original = chain.request();

            // Request customization: add request headers
            Request.Builder requestBuilder = original.newBuilder();
            Context context = App.getContext();
            // The user_agent resource is formatted with four arguments in this order: OS version,
            // device name, app id, app version.
            requestBuilder.header(USER_AGENT_HEADER, context.getString(R.string.user_agent,
                    DeviceHelper.getOsVersion(), DeviceHelper.getDeviceName(),
                    DeviceHelper.getAppId(), DeviceHelper.getAppVersion(context)));
            requestBuilder.header(APP_VERSION_HEADER, DeviceHelper.getAppVersion(context));

            Request request = requestBuilder
                    .method(original.method(), original.body())
                    .build();

            return chain.proceed(request);
        };
        // Interceptors run in the order they are added, so the token is added before the device
        // headers.
        httpClient.addInterceptor(authInterceptor);
        httpClient.addInterceptor(headersInterceptor);
        // Each phase may take up to one minute. A slow server ends in SocketTimeoutException,
        // which RetrofitCallback.onFailure reports as -11.
        httpClient.connectTimeout(1, TimeUnit.MINUTES);
        httpClient.readTimeout(1, TimeUnit.MINUTES);
        httpClient.writeTimeout(1, TimeUnit.MINUTES);
        // Only fields declared on RealmObject itself are skipped. Fields of model subclasses are
        // still serialized, and no class is ever excluded.
        final Gson gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                return f.getDeclaringClass().equals(RealmObject.class);
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        }).registerTypeAdapter(Integer.class, getStringToIntegerTypeAdapter()).create();
        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create(gson))
                // Callbacks run on the main thread, as Retrofit does by itself only on Dalvik.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .client(httpClient.build()).build();
    }

    /**
     * Lenient reader for boxed Integer only, not primitive int fields. It reads a JSON number as
     * an int, and of a string keeps only its digits, e.g. "12 kg" gives 12, "abc" gives null, and a value too
     * large for int throws JsonSyntaxException.
     */
    public static TypeAdapter<Integer> getStringToIntegerTypeAdapter() {
        return new TypeAdapter<Integer>() {
            @Override
            public void write(JsonWriter out, Integer value) throws IOException {
                // A null Integer is written as JSON null.
                out.value(value);
            }

            @Override
            public Integer read(JsonReader in) throws IOException {
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    return null;
                }
                try {
                    // nextInt throws NumberFormatException for a non-integer number such as 3.5,
                    // and the catch below turns it into JsonSyntaxException.
                    if (in.peek() == JsonToken.NUMBER)
                        return in.nextInt();
                    // For a boolean, array or object token, nextString throws
                    // IllegalStateException, which this catch does not handle.
                    String stringValue = in.nextString();
                    if (stringValue != null)
                        stringValue = stringValue.replaceAll("\\D*","");
                    if ("".equals(stringValue))
                        return null;
                    return Integer.parseInt(stringValue);
                } catch (NumberFormatException e) {
                    throw new JsonSyntaxException(e);
                }
            }
        };
    }
}
