/*
 * Realm-stored billing account: the id is the primary key, so each stored row has its own id, and
 * the number is kept as a String.
 */
package ru.velrefen.repository.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class BillingAccount extends RealmObject {
    @PrimaryKey
    private long id;
    private String number;

    public BillingAccount() {

    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
