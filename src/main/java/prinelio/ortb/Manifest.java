/*
 * Holds permission name constants as static strings in a nested class, with no behaviour.
 */
package prinelio.ortb;

@SuppressWarnings("all")
public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="prinelio.ortb.permission.C2D_MESSAGE";

    public static final String MEDIA_CONTENT_CONTROL="android.permission.MEDIA_CONTENT_CONTROL";
  }
}
