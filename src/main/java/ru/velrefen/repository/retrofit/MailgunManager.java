/*
 * Sends a plain-text email through the Mailgun messages endpoint as a form-encoded POST with HTTP
 * Basic authentication. The constructor builds a Retrofit instance once and creates the
 * SendMailApi proxy. Each sendMail call then builds the Authorization header and enqueues the
 * request asynchronously, so it returns before the mail is sent and reports no outcome to its
 * caller.
 */
package ru.velrefen.repository.retrofit;

import android.util.Base64;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import ru.velrefen.mvc.MVC;

public class MailgunManager {

    /**
     * DOMAIN is a compile-time constant, so this forward reference is legal and the full URL ends
     * with "/", as Retrofit requires for base URLs.
     */
    private static final String ENDPOINT = "https://api.mailgun.net/v2/" + MailgunManager.DOMAIN + "/";

    private static final String DOMAIN = "YOUR_MAILGUN_DOMAIN";

    private static final String API_KEY = "YOUR_MAILGUN_API_KEY";

    private static final String BASIC = "Basic ";

    private static final String ACCEPT_JSON_HEADER = "Accept: application/json";

    /**
     * Each String argument becomes one form field, and the Accept header asks for a JSON reply.
     */
    public interface SendMailApi {
        @FormUrlEncoded
        @Headers(ACCEPT_JSON_HEADER)
        @POST("messages")
        Call<ResponseBody> authUser(@Header("Authorization") String auth,
                                    @Field("from") String from,
                                    @Field("to") String to,
                                    @Field("subject") String subject,
                                    @Field("text") String text);
    }

    private SendMailApi sendMailApi;

    public MailgunManager() {
        sendMailApi = getAuthAdapter().create(SendMailApi.class);
    }

    public void sendMail(String from, String to, String subject, String text) {
        String key = "api:" + API_KEY;
        // NO_WRAP keeps the Base64 output on one line, since a line break inside an HTTP header
        // value would break the request.
        String authToken = BASIC + Base64.encodeToString(key.getBytes(), Base64.NO_WRAP);
        Call<ResponseBody> call = sendMailApi.authUser(authToken, from, to, subject, text);
        call.enqueue(new RetrofitCallback<ResponseBody>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {

            }

            @Override
            public void onError(MVC.ModelError error) {

            }
        });
    }

    /**
     * Runs only from the constructor; a ResponseBody result needs no converter, so the Gson
     * factory plays no part in this call.
     */
    private Retrofit getAuthAdapter() {
        return new Retrofit.Builder()
                .baseUrl(ENDPOINT)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
