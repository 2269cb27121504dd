package vn.com.cyretro.cukcukdib.liveupdate;

import android.content.Context;

import java.io.File;

/**
 * Gets the place ready where the update file is downloaded.
 */
public class LiveUpdateHelper {

    /**
     * Makes sure the external cache folder, where the update file is written, exists.
     */
    public static void prepare(Context context) {
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir != null && !cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }
}
