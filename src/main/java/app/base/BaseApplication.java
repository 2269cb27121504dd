package app.base;

import android.app.Application;
import android.content.Context;

import org.acra.ACRA;

/**
 * Application base; crash reporting starts here, as configured by the subclass's annotation.
 */
public class BaseApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        ACRA.init(this);
    }
}
