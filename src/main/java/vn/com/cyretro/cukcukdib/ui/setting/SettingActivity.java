/*
 * Shows the settings screen inside the drawer-based activity. It names activity_setting as its
 * layout, places a fresh SettingFragment in the frmContent container and paints the window with
 * the app background image.
 */
package vn.com.cyretro.cukcukdib.ui.setting;

import android.os.Bundle;

import base.DrawerActivity;
import setting.SettingFragment;
import vn.com.cyretro.cukcuktv.R;

public class SettingActivity extends DrawerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportFragmentManager().beginTransaction().replace(R.id.frmContent, new SettingFragment()).commit();
        getWindow().setBackgroundDrawableResource(R.drawable.img_app_background);
    }

    /**
     * Back and destroy handling only delegate to the base class.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_setting;
    }

}
