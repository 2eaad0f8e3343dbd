/*
 * Turns Retrofit's callback into two outcomes: onSuccess for a successful HTTP status, and onError
 * with an MVC.ModelError for any other status and for every transport failure. The one exception
 * is a 401 while the user is registered: local data is cleared and the demonstration screen is
 * opened, and onError is not called. The error text is the response body when it has one,
 * otherwise a string resource chosen by the status code. Failures that never reach a response get
 * the negative codes -10, -11 or -12.
 */
package ru.velrefen.repository.retrofit;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;

import io.realm.internal.IOException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.mvc.MVC;
import ru.velrefen.repository.LocalRepository;
import ru.velrefen.screens.demonstration.DemonstrationActivity;

public abstract class RetrofitCallback<T> implements Callback<T> {
    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            onSuccess(call, response);
        } else {
            handleError(response);
        }
    }

    /**
     * A 401 for a user who is not registered falls through to onError like any other status. Any
     * exception from clearing or opening the screen is printed and swallowed.
     */
    private void handleError(Response<T> response) {
        //if token is invalid go's to demonstration screen and clear stack
        if (response.code() == 401 && LocalRepository.getInstance().isRegistered()) {
            try {
                LocalRepository.getInstance().clear();
                DemonstrationActivity.openClearStack(App.getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            onError(new MVC.ModelError(getError(response), response.code()));
        }
    }

    /**
     * If reading errorBody fails, for example when it is null, error stays null and the resource
     * text is used. For an empty body and code 503 the result is the server_updating text followed
     * by " (503)". Any code missing from the switch, such as 404, uses unspecified_error.
     */
    private String getError(Response<T> response) {
        String error = null;
        try {
            error = response.errorBody().string();
        } catch (Exception ignored) {

        }
        if (TextUtils.isEmpty(error)) {
            int id;
            switch (response.code()) {
                case 400: {
                    id = R.string.bad_request;
                    break;
                }
                case 401: {
                    id = R.string.unauthorized;
                    break;
                }
                case 403: {
                    id = R.string.forbidden;
                    break;
                }
                case 500: {
                    id = R.string.internal_server_error;
                    break;
                }
                case 503: {
                    id = R.string.server_updating;
                    break;
                }
                default: {
                    id = R.string.unspecified_error;
                    break;
                }
            }
            error = App.getContext().getResources().getString(id) + " (" + response.code() + ")";
        } else {
            // Only one double quote at the very start and one at the very end are removed, so a
            // body sent as a JSON string shows as plain text. Quotes inside it stay.
            error = error.replaceAll("^\"|\"$", "");
        }
        return error;
    }

    public abstract void onSuccess(Call<T> call, Response<T> response);

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // The last two branches give the same result, so any throwable not matched earlier becomes
        // parse_error with -12. Callers can tell the cases apart by the negative code.
        int error;
        int resId;
        if (t instanceof UnknownHostException || t instanceof ConnectException) {
            resId = R.string.no_internet_connection_error;
            error = -10;
        } else if (t instanceof SocketTimeoutException) {
            resId = R.string.long_connection;
            error = -11;
        } else if (t instanceof IOException || t instanceof JsonSyntaxException || t instanceof IllegalStateException) {
            resId = R.string.parse_error;
            error = -12;
        } else {
            resId = R.string.parse_error;
            error = -12;
        }
        onError(new MVC.ModelError(App.getContext().getResources().getString(resId), error));
    }

    public abstract void onError(MVC.ModelError error);
}
