package app.bridge;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.examplestudio.hopeschool.android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "hopeschool";
  public static final int VERSION_CODE = 17;
  public static final String VERSION_NAME = "0.1.7";
  public static final boolean LOG_ENABLED = true;
  public static final String SERVER_URL = "http://203.0.113.10:9001";
  public static final String BUILD_USER = "devuser";
  public static final String PRODUCT_NAME = "hamster";
  public static final String SENTRY_DSN = "https://SENTRY_KEY_PLACEHOLDER@sentry.example/14";
  public static final String GAME_ID = "GAME_ID_PLACEHOLDER";
}
