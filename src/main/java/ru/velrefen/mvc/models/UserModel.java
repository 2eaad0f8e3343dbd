/*
 * Wraps the user-profile server calls behind UserModelOperations, with one method per call. Each
 * method gets the API service from RetrofitManager, enqueues an asynchronous request and passes
 * the outcome to the caller's success listener or to its OnErrorListener. On success, getUserInfo,
 * saveUserInfo, updateUserName and cancelUnapprovedEmail first write a User into the
 * LocalRepository singleton and then notify, so a listener that reads the local store already sees
 * the new data. The phone, email, files and verification calls leave the local store untouched.
 */
package ru.velrefen.mvc.models;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.mvc.MVC;
import ru.velrefen.mvc.model_operations.UserModelOperations;
import ru.velrefen.repository.LocalRepository;
import ru.velrefen.repository.models.Document;
import ru.velrefen.repository.models.PageInfo;
import ru.velrefen.repository.models.User;
import ru.velrefen.repository.models.VerificationData;
import ru.velrefen.repository.models.request.EmailRequest;
import ru.velrefen.repository.models.request.UpdatePhoneRequest;
import ru.velrefen.repository.models.request.UpdateUserNameRequest;
import ru.velrefen.repository.retrofit.APIMethods;
import ru.velrefen.repository.retrofit.RetrofitCallback;
import ru.velrefen.repository.retrofit.RetrofitManager;

public class UserModel implements UserModelOperations {

    @Override
    public void getUserInfo(final UserInfoListener userInfoListener, final MVC.ModelOperations.OnErrorListener onErrorListener) {

        APIMethods service = RetrofitManager.getAPIService();

        // If the service is null, no request is sent and the error listener is called.
        if (service != null) {

            // enqueue returns at once and the callbacks run later, so getUserInfo returns before
            // any listener is called.
            service.getUser().enqueue(new RetrofitCallback<User>() {
                @Override
                public void onSuccess(Call<User> call, Response<User> response) {
                    User user = response.body();
                    // The user is cached before the listener runs, so a listener that reads
                    // LocalRepository gets this response rather than an older copy.
                    LocalRepository.getInstance().saveUserInfo(user);
                    userInfoListener.onUserInfoLoaded(user);
                }

                @Override
                public void onError(MVC.ModelError e) {
                    onErrorListener.onError(e);
                }
            });

        } else {
            // The error is reported through the same ModelError type as a failed request, with the
            // localized internal_server_error text, so callers handle both cases in one path.
            onErrorListener.onError(new MVC.ModelError(App.getContext().getString(R.string.internal_server_error)));
        }


    }

    @Override
    public void saveUserInfo(long id, User user, final SaveInfoListener saveInfoListener, final MVC.ModelOperations.OnErrorListener onErrorListener) {

        // The user that the server returns in the response body, not the one passed in, is both
        // cached and handed to the listener.
        RetrofitManager.getAPIService().saveUserInfo(id, user).enqueue(new RetrofitCallback<User>() {
            @Override
            public void onSuccess(Call<User> call, Response<User> response) {
                LocalRepository.getInstance().saveUserInfo(response.body());
                saveInfoListener.onInfoSaved(response.body());
            }

            @Override
            public void onError(MVC.ModelError e) {
                onErrorListener.onError(e);
            }
        });

    }

    @Override
    public void updateUserName(final User user, final ActionSuccessListener listener, final MVC.ModelOperations.OnErrorListener onErrorListener) {

        // Only the first, middle and last names are sent; on success the caller's whole User
        // object is cached as it stands, so its other fields overwrite the local copy as well.
        RetrofitManager.getAPIService().updateUserName(new UpdateUserNameRequest(user.getFirstName(), user.getMiddleName(), user.getLastName()))
                .enqueue(new RetrofitCallback<ResponseBody>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                LocalRepository.getInstance().saveUserInfo(user);
                listener.onSuccessed();
            }

            @Override
            public void onError(MVC.ModelError e) {
                onErrorListener.onError(e);
            }
        });

    }

    @Override
    public void updatePhone(String phone, final ActionSuccessListener listener, final MVC.ModelOperations.OnErrorListener onErrorListener) {

        // Nothing is cached on success, so LocalRepository keeps the previous user data until
        // another call such as getUserInfo or saveUserInfo stores a new user.
        RetrofitManager.getAPIService().updatePhone(new UpdatePhoneRequest(phone))
                .enqueue(new RetrofitCallback<ResponseBody>() {
                    @Override
                    public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                        listener.onSuccessed();
                    }

                    @Override
                    public void onError(MVC.ModelError e) {
                        onErrorListener.onError(e);
                    }
                });

    }

    @Override
    public void updateEmail(String email, final ActionSuccessListener listener, final MVC.ModelOperations.OnErrorListener onErrorListener) {

        // As with updatePhone, only the listener is told of success and the local store is not
        // changed.
        RetrofitManager.getAPIService().updateEmail(new EmailRequest(email)).enqueue(new RetrofitCallback<ResponseBody>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                listener.onSuccessed();
            }

            @Override
            public void onError(MVC.ModelError e) {
                onErrorListener.onError(e);
            }
        });

    }

    @Override
    public void cancelUnapprovedEmail(final User user, final ActionSuccessListener listener, final MVC.ModelOperations.OnErrorListener onErrorListener) {

        // The request carries the user's pending unconfirmed email; on success the passed-in User
        // is cached unchanged, so whatever its fields hold at that moment is what the local store
        // keeps.
        RetrofitManager.getAPIService().cancelUpdateEmail(new EmailRequest(user.getNewNotConfirmedEmail()))
                .enqueue(new RetrofitCallback<ResponseBody>() {
                    @Override
                    public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                        LocalRepository.getInstance().saveUserInfo(user);
                        listener.onSuccessed();
                    }

                    @Override
                    public void onError(MVC.ModelError e) {
                        onErrorListener.onError(e);
                    }
                });

    }

    @Override
    public void getUserFiles(int offset, int limit, final UserFilesListener userFilesListener, final MVC.ModelOperations.OnErrorListener onErrorListener) {

        // The first argument is passed as null, and offset and limit go through unchanged; the
        // listener gets the page's results plus the hasMore flag, which tells the caller whether
        // to ask for another page.
        RetrofitManager.getAPIService().getUserFiles(null, offset, limit).enqueue(new RetrofitCallback<PageInfo<Document>>() {
            @Override
            public void onSuccess(Call<PageInfo<Document>> call, Response<PageInfo<Document>> response) {
                userFilesListener.onUserFilesLoaded(response.body().getResults(), response.body().isHasMore());
            }

            @Override
            public void onError(MVC.ModelError e) {
                onErrorListener.onError(e);
            }
        });

    }

    @Override
    public void autoVerification(VerificationData data, final VerificationListener verificationListener, final MVC.ModelOperations.OnErrorListener onErrorListener) {

        // The response body is ignored; the listener learns only that the request succeeded, and
        // any failure goes to the error listener.
        RetrofitManager.getAPIService().autoVerification(data).enqueue(new RetrofitCallback<ResponseBody>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                verificationListener.onVerificationChecked();
            }

            @Override
            public void onError(MVC.ModelError e) {
                onErrorListener.onError(e);
            }
        });

    }

}
