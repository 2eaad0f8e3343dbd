/*
 * Holds one pass-request visitor and gives the screen its pass status text and colour, both worked
 * out on each call from the PassData. A null pass gives the "no pass" text with the hold colour,
 * an unblocked pass the "issued" text with success, and a blocked pass the reason text with alert.
 * The Parcel methods let a Visitor travel between Android components, with the pass nested inside.
 */
package ru.velrefen.repository.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.ColorRes;

import ru.velrefen.App;
import ru.velrefen.R;

/**
 * A person a pass is requested for: name, optional e-mail and the pass once issued. Pass status
 * and colour follow the same three states as Transport. Two visitors are equal when name and
 * e-mail match.
 */
public class Visitor implements Parcelable {

    private String name;
    private String email;
    private PassData pass;

    public Visitor() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPass(PassData pass) {
        this.pass = pass;
    }

    /**
     * A null source leaves this visitor unchanged. The pass reference is shared, not cloned, so
     * both visitors then point at one PassData.
     */
    public void copy(Visitor visitor) {
        if (visitor != null) {
            this.name = visitor.name;
            this.email = visitor.email;
            this.pass = visitor.pass;
        }
    }

    /**
     * No pass, pass issued, or blocked with the reason inserted.
     */
    public String getPassStatus() {
        Context context = App.getContext();
        if (pass == null) {
            return context.getString(R.string.request_kpp_no_pass);
        }
        if (!pass.isBlocked()) {
            return context.getString(R.string.request_kpp_pass_issued);
        }
        return context.getString(R.string.request_kpp_pass_blocked, pass.getBlockingReason());
    }

    /**
     * Returns a colour resource id, not a resolved colour as Payment.getStatusColor does, so the
     * caller must resolve it against a Context.
     */
    @ColorRes
    public int getPassStatusColor() {
        if (pass == null) {
            return R.color.statuses_hold;
        }
        if (!pass.isBlocked()) {
            return R.color.statuses_success;
        }
        return R.color.statuses_alert;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Visitor)) {
            return false;
        }
        Visitor visitor = (Visitor) o;
        // The pass is left out, so a visitor with a pass equals one without it when name and
        // e-mail match.
        return (name == null ? visitor.name == null : name.equals(visitor.name))
                && (email == null ? visitor.email == null : email.equals(visitor.email));
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals so that equal visitors hash alike; with both null the
        // result is 0.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (email != null ? email.hashCode() : 0);
        return result;
    }

    /**
     * Reads name, e-mail and pass in the order writeToParcel writes them.
     */
    protected Visitor(Parcel in) {
        name = in.readString();
        email = in.readString();
        pass = in.readParcelable(PassData.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(email);
        // A null pass is written as a null marker, so the constructor reads it back as null and
        // "no pass" survives the trip.
        dest.writeParcelable(pass, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Visitor> CREATOR = new Creator<Visitor>() {
        @Override
        public Visitor createFromParcel(Parcel in) {
            return new Visitor(in);
        }

        @Override
        public Visitor[] newArray(int size) {
            return new Visitor[size];
        }
    };
}
