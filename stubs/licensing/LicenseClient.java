/*
 * Stand-in for the licence service, a host that can't be had here. It always refuses: no app
 * running against it holds a licence.
 */
package licensing;

public final class LicenseClient {

    private LicenseClient() {
    }

    /** Asks the service whether the package holds a licence; the answer here is always no. */
    public static boolean isLicensed(String packageName) {
        return false;
    }
}
