/*
 * Keeps the app's local Realm database behind a lazily created singleton: the constructor
 * initializes Realm once and installs the default configuration, and each method then opens the
 * default instance, does one read or write and closes it again. Writers upsert Properties,
 * FileParams, User and ConfigurationItem records, readers return a detached copy of the first
 * stored record or null, and PopularService rows are read as one list or replaced asynchronously.
 * getInstance must run before any other Realm.getDefaultInstance call, because the default
 * configuration is set only in the constructor.
 */
package ru.velrefen.repository.realm;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.List;

import ru.velrefen.App;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.FileParams;
import ru.velrefen.repository.models.PopularService;
import ru.velrefen.repository.models.Properties;
import ru.velrefen.repository.models.User;

public class RealmHelper {

    /**
     * Volatile, so a thread reading instance outside the lock sees a fully constructed object.
     */
    private static volatile RealmHelper instance;

    public static RealmHelper getInstance() {
        // Double-checked locking: the local copy reads the volatile field once on the fast path,
        // and the second check inside the lock stops two threads that both saw null from each
        // building an instance.
        RealmHelper localInstance = instance;
        if (localInstance == null) {
            synchronized (RealmHelper.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new RealmHelper();
                }
            }
        }
        return localInstance;
    }

    private RealmHelper() {

        //Создаем/получаем Realm
        Realm.init(App.getContext());
        // Opening a file whose stored schema version is lower than 57 runs Migration, so any model
        // change needs this number raised.
        RealmConfiguration config = new RealmConfiguration.Builder()
                .name("velrefen.realm")
                .migration(new Migration())
                .schemaVersion(57)
                .build();
        Realm.setDefaultConfiguration(config);
    }

    public void saveProperties(Properties properties) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Upsert: a row with the same primary key is overwritten instead of a second one being
        // added.
        realm.copyToRealmOrUpdate(properties);
        realm.commitTransaction();
        realm.close();
    }

    public Properties getProperties() {
        Realm realm = Realm.getDefaultInstance();
        Properties object = realm.where(Properties.class).findFirst();
        if (object != null) {
            // A managed object is unusable once its Realm is closed, so a detached copy is
            // returned; when the table is empty, null is returned as is.
            object = realm.copyFromRealm(object);
        }
        realm.close();
        return object;
    }

    public void saveFileParams(FileParams fileParams) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(fileParams);
        realm.commitTransaction();
        realm.close();
    }

    public FileParams getFileParams() {
        Realm realm = Realm.getDefaultInstance();
        FileParams object = realm.where(FileParams.class).findFirst();
        if (object != null) {
            object = realm.copyFromRealm(object);
        }
        realm.close();
        return object;
    }

    public void saveUserInfo(User data) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(data);
        realm.commitTransaction();
        realm.close();
    }

    public User getUserInfo() {
        Realm realm = Realm.getDefaultInstance();
        User object = realm.where(User.class).findFirst();
        if (object != null) {
            object = realm.copyFromRealm(object);
        }
        realm.close();
        return object;
    }

    public void saveUserBaseConfigurationItem(ConfigurationItem data) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(data);
        realm.commitTransaction();
        realm.close();
    }

    public ConfigurationItem getUserBaseConfigurationItem() {
        Realm realm = Realm.getDefaultInstance();
        ConfigurationItem object = realm.where(ConfigurationItem.class).findFirst();
        if (object != null) {
            object = realm.copyFromRealm(object);
        }
        realm.close();
        return object;
    }

    public List<PopularService> getPopularServices() {
        Realm realm = Realm.getDefaultInstance();
        List<PopularService> objects = realm.where(PopularService.class).findAll();
        if (objects != null) {
            // Copies every row into plain objects before closing; with no rows the caller gets an
            // empty list.
            objects = realm.copyFromRealm(objects);
        }
        realm.close();
        return objects;
    }

    public void replacePopularServices(List<PopularService> popularServices, Realm.Transaction.OnSuccess onSuccess) {

        Realm realm = Realm.getDefaultInstance();
        // The instance is closed in the callbacks, on the thread that opened it
        realm.executeTransactionAsync(realm1 -> {
            realm1.where(PopularService.class).findAll().deleteAllFromRealm();
            realm1.copyToRealm(popularServices);
        }, () -> {
            realm.close();
            if (onSuccess != null) {
                onSuccess.onSuccess();
            }
        }, error -> {
            realm.close();
            if (onSuccess != null) {
                onSuccess.onSuccess();
            }
        });
    }

    public void clearDatabase() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Empties every model table in this Realm, including user and settings records, while the
        // file and its schema stay in place.
        realm.deleteAll();
        realm.commitTransaction();
        realm.close();
    }
}
