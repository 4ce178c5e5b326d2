/*
 * Holds the fully qualified C2D_MESSAGE permission name for the app package.
 */
package setlist.scheist.com.setlistlookup;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "setlist.scheist.com.setlistlookup.permission.C2D_MESSAGE";

    }
}
