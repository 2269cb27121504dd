package vn.com.cyretro.cukcukdib.model;

/**
 * One picture of the banner pager, given by its address.
 */
public class Banner {
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
