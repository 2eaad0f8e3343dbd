/*
 * Loads company-level data (legal name, payment details, app properties, file parameters and an
 * app link), sending one asynchronous Retrofit request per method. Each method gets the API
 * service from RetrofitManager; if it is null, the method reports an internal-server-error
 * ModelError immediately instead of calling the server. Both listeners are optional here, because
 * every callback checks its listener for null before calling it. getProperties and getFileParams
 * also write the response into LocalRepository before notifying, so calling them with no listener
 * still refreshes the locally stored copy.
 */
package ru.velrefen.mvc.models;

import retrofit2.Call;
import retrofit2.Response;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.mvc.MVC;
import ru.velrefen.mvc.model_operations.PropertiesModelOperations;
import ru.velrefen.repository.LocalRepository;
import ru.velrefen.repository.models.AppLink;
import ru.velrefen.repository.models.CompanyPaymentInfo;
import ru.velrefen.repository.models.FileParams;
import ru.velrefen.repository.models.LegalName;
import ru.velrefen.repository.models.Properties;
import ru.velrefen.repository.retrofit.APIMethods;
import ru.velrefen.repository.retrofit.RetrofitCallback;
import ru.velrefen.repository.retrofit.RetrofitManager;

public class PropertiesModel implements PropertiesModelOperations {

    @Override
    public void loadLegalName(final LegalNameListener legalNameListener, final MVC.ModelOperations.OnErrorListener onErrorListener) {
        // Every method in this class repeats this service lookup and null branch, so a missing
        // service is always reported synchronously rather than from a callback.
        APIMethods APIMethods = RetrofitManager.getAPIService();
        if (APIMethods != null) {
            APIMethods.getLegalName().enqueue(new RetrofitCallback<LegalName>() {
                @Override
                public void onSuccess(Call<LegalName> call, Response<LegalName> response) {
                    // With no listener, the response body is not read at all.
                    if (legalNameListener != null) {
                        // Only the legal-name string is taken from the LegalName body; the rest of
                        // the object is not passed on.
                        legalNameListener.onLegalNameLoaded(response.body().getCompanyLegalName());
                    }
                }

                @Override
                public void onError(MVC.ModelError error) {
                    if (onErrorListener != null) {
                        onErrorListener.onError(error);
                    }
                }
            });
        } else {
            // The error listener is null-checked here too. If it is null, a missing service
            // produces no callback of any kind.
            if (onErrorListener != null) {
                onErrorListener.onError(new MVC.ModelError(App.getContext().getString(R.string.internal_server_error)));
            }
        }
    }

    @Override
    public void getCompanyPaymentInfo(final CompanyPaymentInfoListener paymentInfoListener, final MVC.ModelOperations.OnErrorListener onErrorListener) {
        APIMethods APIMethods = RetrofitManager.getAPIService();
        if (APIMethods != null) {
            APIMethods.getCompanyPaymentInfo().enqueue(new RetrofitCallback<CompanyPaymentInfo>() {
                @Override
                public void onSuccess(Call<CompanyPaymentInfo> call, Response<CompanyPaymentInfo> response) {
                    if (paymentInfoListener != null) {
                        // Unlike loadLegalName, this passes the whole CompanyPaymentInfo object
                        // rather than a single field.
                        paymentInfoListener.onCompanyPaymentInfoLoaded(response.body());
                    }
                }

                @Override
                public void onError(MVC.ModelError error) {
                    if (onErrorListener != null) {
                        onErrorListener.onError(error);
                    }
                }
            });
        } else {
            if (onErrorListener != null) {
                onErrorListener.onError(new MVC.ModelError(App.getContext().getString(R.string.internal_server_error)));
            }
        }
    }

    @Override
    public void getProperties(final PropertiesListener propertiesListener, final MVC.ModelOperations.OnErrorListener onErrorListener) {
        APIMethods APIMethods = RetrofitManager.getAPIService();
        if (APIMethods != null) {
            APIMethods.getProperties().enqueue(new RetrofitCallback<Properties>() {
                @Override
                public void onSuccess(Call<Properties> call, Response<Properties> response) {
                    Properties properties = response.body();
                    // The save happens before the listener check and does not depend on it, so the
                    // stored properties are replaced even when propertiesListener is null. The
                    // same instance is then handed to the listener.
                    LocalRepository.getInstance().saveProperties(properties);
                    if (propertiesListener != null) {
                        propertiesListener.onPropertiesLoaded(properties);
                    }
                }

                @Override
                public void onError(MVC.ModelError error) {
                    if (onErrorListener != null) {
                        onErrorListener.onError(error);
                    }
                }
            });
        } else {
            if (onErrorListener != null) {
                onErrorListener.onError(new MVC.ModelError(App.getContext().getString(R.string.internal_server_error)));
            }
        }
    }

    @Override
    public void getFileParams(final FileParamsListener fileParamsListener, final MVC.ModelOperations.OnErrorListener onErrorListener) {
        APIMethods APIMethods = RetrofitManager.getAPIService();
        if (APIMethods != null) {
            APIMethods.getFileParams().enqueue(new RetrofitCallback<FileParams>() {
                @Override
                public void onSuccess(Call<FileParams> call, Response<FileParams> response) {
                    FileParams fileParams = response.body();
                    // As with properties, the file parameters are stored first and delivered
                    // afterwards. A null listener still updates LocalRepository.
                    LocalRepository.getInstance().saveFileParams(fileParams);
                    if (fileParamsListener != null) {
                        fileParamsListener.onFileParamsLoaded(fileParams);
                    }
                }

                @Override
                public void onError(MVC.ModelError error) {
                    if (onErrorListener != null) {
                        onErrorListener.onError(error);
                    }
                }
            });
        } else {
            if (onErrorListener != null) {
                onErrorListener.onError(new MVC.ModelError(App.getContext().getString(R.string.internal_server_error)));
            }
        }
    }

    @Override
    public void getAppLink(final AppLinkListener appLinkListener, final MVC.ModelOperations.OnErrorListener onErrorListener) {
        APIMethods APIMethods = RetrofitManager.getAPIService();
        if (APIMethods != null) {
            APIMethods.getAppLink().enqueue(new RetrofitCallback<AppLink>() {
                @Override
                public void onSuccess(Call<AppLink> call, Response<AppLink> response) {
                    // The body is read only inside the listener check, so with no listener the
                    // AppLink response is discarded.
                    if (appLinkListener != null) {
                        AppLink appLink = response.body();
                        // Only the URL string is delivered, not the AppLink object.
                        appLinkListener.onAppLinkLoaded(appLink.getUrl());
                    }
                }

                @Override
                public void onError(MVC.ModelError error) {
                    if (onErrorListener != null) {
                        onErrorListener.onError(error);
                    }
                }
            });
        } else {
            if (onErrorListener != null) {
                onErrorListener.onError(new MVC.ModelError(App.getContext().getString(R.string.internal_server_error)));
            }
        }
    }

}
