/*
 * Maps int license codes to three kinds and back.
 */
package vn.com.cyretro.cukcukdib.model;

public enum LicenseType {
    PREMIUM,
    TRIAL,
    OTHER;

    /**
     * 0 gives PREMIUM and 1 gives TRIAL; 2 and every other int, such as -1 or 7, give OTHER.
     */
    public static LicenseType getCapacity(int licenseType) {
        switch (licenseType) {
            case 0:
                return PREMIUM;
            case 1:
                return TRIAL;
            case 2:
                return OTHER;
            default:
                return OTHER;
        }
    }

    /**
     * Inverse of getCapacity, but getCapacity(7).getValue() is 2, so unknown codes come back as 2.
     */
    public int getValue() {
        switch (this) {
            case PREMIUM:
                return 0;
            case TRIAL:
                return 1;
            case OTHER:
            default:
                return 2;
        }
    }
}
