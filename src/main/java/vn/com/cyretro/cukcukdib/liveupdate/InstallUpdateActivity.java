/*
 * Screen that exists only to offer a downloaded update. It reads the APK path and version from the
 * launching intent, shows InstallUpdateDialog after a short delay, and starts the installer when
 * the user confirms. It finishes once the dialog goes away. Without extras it closes at once.
 */
package vn.com.cyretro.cukcukdib.liveupdate;

import android.os.Bundle;
import android.os.Handler;

import base.BaseActivity;

import app.ui.AppUtils;

import java.io.File;

public class InstallUpdateActivity extends BaseActivity {

    private String filePath;
    private String version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        try {
            if (extras != null) {
                filePath = extras.getString("FILE_PATH");
                version = extras.getString("VERSION");
                // Waits 500 ms before showing the dialog; Handler() posts to this thread's looper,
                // which is the main thread here.
                new Handler().postDelayed(() -> {
                    try {
                        InstallUpdateDialog dialog = new InstallUpdateDialog(version, new InstallUpdateDialog.IUpdateDialog() {
                            @Override
                            public void install() {
                                try {
                                    File file = new File(filePath);
                                    // If the file is missing, nothing starts and the activity
                                    // stays open until the dialog is dismissed.
                                    if (file.exists()) {
                                        AppUtils.installApk(getApplicationContext(), file);
                                    }
                                } catch (Exception ex) {
                                    AppUtils.logException(ex);
                                    finish();
                                }
                            }

                            @Override
                            public void onDismiss() {
                                // Finishes 500 ms after dismissal, which follows the install call
                                // when OK is pressed.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            finish();
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }, 500);
                            }
                        });

                        dialog.show(getSupportFragmentManager(), "InstallUpdateDialog");
                    } catch (Exception ex) {
                        // If showing fails, the error is only logged and the activity stays open.
                        AppUtils.logException(ex);
                    }
                }, 500);
            } else {
                finish();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            finish();
        }
    }
}
