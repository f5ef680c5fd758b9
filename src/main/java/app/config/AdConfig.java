/*
 * Fixed build constants for the ad module: a release, non-debug build with its version code,
 * version name and build number, plus version strings for the mediation SDK and adapter.
 */
package app.config;

public final class AdConfig {
  public static final boolean IS_DEBUG = false;
  public static final String PACKAGE_NAME = "com.ss.union.game.sdk.ad";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2041;
  public static final String VERSION_NAME = "2.0.4.1";
  public static final String BUILD_NUMBER = "2902";
  public static final String MEDIATION_SDK_VERSION = "3.8.1.6";
  public static final String ADAPTER_VERSION = "1.0.13";
}
