package enums;

/**
 * Restaurant type from the RestaurantType DB option; fast food runs the quick-service screens.
 */
public enum RestaurantType {
    FASTFOOD(2);

    private int value;

    RestaurantType(int value) {
        this.value = value;
    }

    /**
     * @return the type with the given option value, or null when none matches
     */
    public static RestaurantType getRestaurantType(int value) {
        for (RestaurantType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
