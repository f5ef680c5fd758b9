/*
 * Fixed build constants for the mediation module: a release, non-debug build whose version code
 * and name match AdConfig.
 */
package app.mediation;

public final class AdMediationConfig {
  public static final boolean IS_DEBUG = false;
  public static final String PACKAGE_NAME = "com.ss.union.game.sdk.ad.ad_mediation";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2041;
  public static final String VERSION_NAME = "2.0.4.1";
}
