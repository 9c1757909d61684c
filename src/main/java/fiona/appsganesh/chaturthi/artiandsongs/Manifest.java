/*
 * Declares the app's custom C2D_MESSAGE permission name as a constant string.
 */
package fiona.appsganesh.chaturthi.artiandsongs;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "fiona.appsganesh.chaturthi.artiandsongs.permission.C2D_MESSAGE";
    }
}
