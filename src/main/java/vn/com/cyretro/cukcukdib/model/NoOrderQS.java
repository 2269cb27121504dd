/*
 * Wraps a single restaurant name, set at construction and changeable through the setter; there is
 * no no-argument constructor.
 */
package vn.com.cyretro.cukcukdib.model;

public class NoOrderQS {
    private String RestaurantName;

    public NoOrderQS(String restaurantName) {
        RestaurantName = restaurantName;
    }

    public String getRestaurantName() {
        return RestaurantName;
    }

    public void setRestaurantName(String restaurantName) {
        RestaurantName = restaurantName;
    }
}
