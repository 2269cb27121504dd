package base;

import androidx.fragment.app.FragmentActivity;

import vn.com.cyretro.cukcukdib.app.IAppServices;

public class BaseActivity extends FragmentActivity {

    /**
     * @return the application, which serves the shared preferences and the web services client
     */
    public IAppServices getAppInstance() {
        return (IAppServices) getApplication();
    }
}
