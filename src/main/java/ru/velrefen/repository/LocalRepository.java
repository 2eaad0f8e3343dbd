/*
 * Gives the rest of the app one entry point over three stores: key-value preferences for the
 * endpoint, registration and flags; a Realm database, through RealmHelper, for properties, file
 * params, user data and popular services; and resource-backed build switches through
 * BuildConfigHelper. Most methods forward straight to one of these. setEndpoint and clear touch
 * more than one component, so they fix an order of side effects. Apart from the lazily created
 * singleton, the class keeps no state of its own.
 */
package ru.velrefen.repository;

import io.realm.Realm;

import java.util.List;

import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.FileParams;
import ru.velrefen.repository.models.PopularService;
import ru.velrefen.repository.models.Properties;
import ru.velrefen.repository.models.User;
import ru.velrefen.repository.realm.RealmHelper;
import ru.velrefen.repository.retrofit.RetrofitManager;

public class LocalRepository {

    /**
     * The field is volatile so that a thread reading a non-null reference on the unlocked fast
     * path in getInstance sees a fully constructed object.
     */
    private static volatile LocalRepository instance;

    public static LocalRepository getInstance() {
        // Copying the field into a local means the common, already-initialised path reads the
        // volatile field only once. The second check inside the lock stops a thread that waited on
        // the lock from creating a second instance after another thread already did.
        LocalRepository localInstance = instance;
        if (localInstance == null) {
            synchronized (LocalRepository.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new LocalRepository();
                }
            }
        }
        return localInstance;
    }

    /**
     * The private constructor leaves getInstance as the only way to obtain an instance.
     */
    private LocalRepository() {

    }

    // Preferences:

    public void setEndpoint(String endpoint) {
        // The endpoint is persisted first and then handed to analytics. The Retrofit client is
        // rebuilt last, only after the new value has been stored.
        SharedPreferencesHelper.setEndpoint(endpoint);
        AnalyticsHelper.setEndpoint(endpoint);
        RetrofitManager.initRetrofit();
    }

    public String getEndpoint() {
        return SharedPreferencesHelper.getEndpoint();
    }

    public void setRegistered(String phone, String token) {
        // Phone, token and the registered flag are stored together in one preferences write.
        SharedPreferencesHelper.setRegistered(phone, token);
    }

    public boolean isRegistered() {
        return SharedPreferencesHelper.isRegistered();
    }

    public String getAuthToken() {
        return SharedPreferencesHelper.getAuthToken();
    }

    public void setIsChatOpened(boolean isChatOpened) {
        SharedPreferencesHelper.setIsChatOpened(isChatOpened);
    }

    public boolean getIsChatOpened() {
        return SharedPreferencesHelper.getIsChatOpened();
    }

    public String getUserPhone() {
        return SharedPreferencesHelper.getUserPhone();
    }

    public boolean getIsHideAdditionalServices() {
        return SharedPreferencesHelper.getIsHideAdditionalServices();
    }

    public void setHideAdditionalServices() {
        // This is a one-way switch: nothing here turns the flag back off except clear, which wipes
        // all preferences.
        SharedPreferencesHelper.setHideAdditionalServices();
    }

    public void clear() {
        // Wipes both persistent stores in order: first the preferences, including the push
        // library's file, then the Realm database. Afterwards isRegistered returns false and
        // needsUpdateMfmsData returns true.
        SharedPreferencesHelper.clear();
        RealmHelper.getInstance().clearDatabase();
    }

    // MFMS:

    public boolean needsUpdateMfmsData()  {
        // Returns true whenever the stored version differs from the current one, which includes a
        // fresh install and the state right after clear.
        return SharedPreferencesHelper.needsUpdateMfmsData();
    }

    public void updateMfmsDataVersion() {
        SharedPreferencesHelper.updateMfmsDataVersion();
    }

    public void resetMfmsData() {
        SharedPreferencesHelper.resetMfmsData();
    }

    // Properties:

    public void saveProperties(Properties properties) {
        RealmHelper.getInstance().saveProperties(properties);
    }

    public Properties getProperties() {
        return RealmHelper.getInstance().getProperties();
    }

    // FileParams:

    public void saveFileParams(FileParams fileParams) {
        RealmHelper.getInstance().saveFileParams(fileParams);
    }

    public FileParams getFileParams() {
        return RealmHelper.getInstance().getFileParams();
    }

    // UserInfo:

    public void saveUserInfo(User user) {
        RealmHelper.getInstance().saveUserInfo(user);
    }

    public User getUserInfo() {
        return RealmHelper.getInstance().getUserInfo();
    }

    public void saveUserBaseConfigurationItem(ConfigurationItem userBaseConfigurationItem) {
        RealmHelper.getInstance().saveUserBaseConfigurationItem(userBaseConfigurationItem);
    }

    public ConfigurationItem getUserBaseConfigurationItem() {
        return RealmHelper.getInstance().getUserBaseConfigurationItem();
    }

    // PopularServices:

    public List<PopularService> getPopularServices() {
        return RealmHelper.getInstance().getPopularServices();
    }

    public void replacePopularServices(List<PopularService> services, Realm.Transaction.OnSuccess onSuccess) {
        // Completion is signalled through a Realm transaction success callback, which is passed
        // straight to RealmHelper.
        RealmHelper.getInstance().replacePopularServices(services, onSuccess);
    }

    // Build config:

    public boolean isShowAddressInRequest() {
        // These methods pass through to BuildConfigHelper, so each value comes from resources of
        // the installed build on every call and never from server data.
        return BuildConfigHelper.isShowAddressInRequest();
    }

    public boolean isShowPhotoInRequest() {
        return BuildConfigHelper.isShowPhotoInRequest();
    }

    public boolean isShowCommentInRequest() {
        return BuildConfigHelper.isShowCommentInRequest();
    }

    public boolean isShowSubjectInRequest() {
        return BuildConfigHelper.isShowSubjectInRequest();
    }

    public boolean isHcsRepairPaymentsAvailable() {
        return BuildConfigHelper.isHcsRepairPaymentsAvailable();
    }

    public boolean isRequestKppAddTransportEnabled() {
        return BuildConfigHelper.isRequestKppAddTransportEnabled();
    }

    public boolean isUseServerServiceColor() {
        return BuildConfigHelper.isUseServerServiceColor();
    }

    public boolean isPoweredByVisible() {
        return BuildConfigHelper.isPoweredByVisible();
    }

    public boolean isUseRoundTransformation() {
        return BuildConfigHelper.isUseRoundTransformation();
    }

    public boolean isShowScanQrButtonOnStart() {
        return BuildConfigHelper.isShowScanQrButtonOnStart();
    }

    public boolean isShowRateAppButton() {
        return BuildConfigHelper.isShowRateAppButton();
    }

    public String getPolicyUrl() {
        return BuildConfigHelper.getPolicyUrl();
    }
}
