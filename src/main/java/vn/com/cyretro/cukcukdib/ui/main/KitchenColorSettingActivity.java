/*
 * Hosts a leanback guided-step screen that shows KitchenColorFragment. The fragment is added only
 * on first creation, because on a restored instance the fragment manager brings it back itself.
 */
package vn.com.cyretro.cukcukdib.ui.main;

import android.os.Bundle;

import androidx.leanback.app.GuidedStepSupportFragment;

import base.BaseActivity;

public class KitchenColorSettingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            GuidedStepSupportFragment.add(getSupportFragmentManager(), new KitchenColorFragment());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
