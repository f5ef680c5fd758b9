/*
 * Holds two custom permission name strings as constants, grouped in a nested class.
 */
package app.bridge;

public final class AppPermissions {

  public static final class ManifestPermissions {

    public static final String TT_PANGOLIN_PERMISSION = "com.examplestudio.hopeschool.android.openadsdk.permission.TT_PANGOLIN";
    public static final String KW_SDK_BROADCAST_PERMISSION = "com.examplestudio.hopeschool.android.permission.KW_SDK_BROADCAST";
  }
}
