package vn.com.cyretro.cukcukdib.model;

/**
 * One picture of the banner pager, given by its address.
 */
public class Banner {
    private String imageUrl;

    public Banner(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
