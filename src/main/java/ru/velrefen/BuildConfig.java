package ru.velrefen;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "ru.velrefen.smartrsk.android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "smartcity";
  public static final int VERSION_CODE = 335;
  public static final String VERSION_NAME = "2.50.1";
  /** The setting ru.velrefen.ROUTER_ENDPOINT (a system property) points the router client elsewhere. */
  public static final String ROUTER_ENDPOINT = System.getProperty("ru.velrefen.ROUTER_ENDPOINT", "https://router.example");
}
