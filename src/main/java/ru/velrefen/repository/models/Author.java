/*
 * Holds a comment author's data for reading only: no field has a setter or an assigning
 * constructor, so each getter gives null, 0 or false unless the object was filled by other means.
 */
package ru.velrefen.repository.models;

import java.util.List;

/**
 * Author of a comment: a tenant or a company employee. For employees the contact's position or
 * the first role names the job.
 */
public class Author {

    private long id;
    private String name;
    private String firstName;
    private String lastName;
    private String photoUrl;
    private boolean tenant;
    private Contact contact;
    /**
     * Null until filled, since no empty list is put in.
     */
    private List<Role> roles;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public boolean isTenant() {
        return tenant;
    }

    public Contact getContact() {
        return contact;
    }

    public List<Role> getRoles() {
        return roles;
    }

    /**
     * Static nested, so a Contact or Role can exist without an enclosing Author, and each wraps
     * one string.
     */
    public static class Contact {

        private String position;

        public String getPosition() {
            return position;
        }
    }

    public static class Role {

        private String name;

        public String getName() {
            return name;
        }
    }
}
