/*
 * Holds two permission name strings as compile-time constants inside the nested permission class.
 */
package ru.velrefen;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "ru.velrefen.smartrsk.android.permission.C2D_MESSAGE";

    public static final String RECEIVE = "ru.velrefen.smartrsk.android.permission.pushserver.RECEIVE";
  }
}
