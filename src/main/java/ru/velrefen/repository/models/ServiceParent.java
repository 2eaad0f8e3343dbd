/*
 * Holds the id and name of a service's parent as a Realm object that can also travel in a Parcel.
 * Every read and write goes through the realmGet$ and realmSet$ accessors. A proxy subclass that
 * overrides them works on its own storage, while a plain instance uses the two fields.
 */
package ru.velrefen.repository.models;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.ru_velrefen_repository_models_ServiceParentRealmProxyInterface;

public class ServiceParent extends RealmObject implements Parcelable,
        ru_velrefen_repository_models_ServiceParentRealmProxyInterface {

    /**
     * id is the Realm primary key, so no two stored parents can share an id.
     */
    @PrimaryKey
    private long id;
    private String name;

    public long getId() {
        return realmGet$id();
    }

    public String getName() {
        return realmGet$name();
    }

    public ServiceParent() {
        // When the instance is a Realm proxy, its object context is injected before any field is
        // touched.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    protected ServiceParent(Parcel in) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Reads id and then name, the same order writeToParcel writes them.
        this.realmSet$id(in.readLong());
        this.realmSet$name(in.readString());
    }

    public static final Creator<ServiceParent> CREATOR = new Creator<ServiceParent>() {
        @Override
        public ServiceParent createFromParcel(Parcel source) {
            return new ServiceParent(source);
        }

        @Override
        public ServiceParent[] newArray(int size) {
            return new ServiceParent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.realmGet$id());
        dest.writeString(this.realmGet$name());
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }
}
