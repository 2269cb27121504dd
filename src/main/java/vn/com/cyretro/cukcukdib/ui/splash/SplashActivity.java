/*
 * Startup screen that settles the app language and checks storage and media permissions, then
 * after a short delay sends the user to the main screen or the login screen. onCreate sets the
 * language code before calling super.onCreate, then checkPermissions either requests missing
 * permissions or goes straight to navigateNext. The permission-result callback and a
 * settings-screen result both end in navigateNext, which posts the delayed start of the next
 * activity and finishes this one.
 */
package vn.com.cyretro.cukcukdib.ui.splash;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import androidx.core.app.ActivityCompat;

import base.DrawerActivity;
import language.LanguageManager;
import app.network.WebServiceClient;
import app.ui.AppUtils;

import vn.com.cyretro.cukcukdib.ui.login.LoginActivity;
import vn.com.cyretro.cukcukdib.ui.main.MainActivity;
import vn.com.cyretro.cukcuktv.R;

public class SplashActivity extends DrawerActivity {
    /**
     * Request code passed with the runtime permission request; onRequestPermissionsResult does not
     * check it.
     */
    int permissionRequestCode = 101;
    int settingsRequestCode = 102;
    private boolean navigated;
    private WebServiceClient webServiceClient;

    // Ghi rõ quyền cần thiết theo Android
    private String[] getRequiredPermissions() {
        // The list depends on the API level: on API 29 it holds WRITE_EXTERNAL_STORAGE and
        // READ_EXTERNAL_STORAGE, on API 31 only READ_EXTERNAL_STORAGE, and on API 33 or later
        // READ_MEDIA_IMAGES and READ_MEDIA_AUDIO.
        List<String> perms = new ArrayList<>();
        int api = Build.VERSION.SDK_INT;
        if (api < Build.VERSION_CODES.R) {
            // Android < 11
            perms.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // Android 13+ (Tiramisu)
        if (api >= Build.VERSION_CODES.TIRAMISU) {
            perms.add(Manifest.permission.READ_MEDIA_IMAGES);
            perms.add(Manifest.permission.READ_MEDIA_AUDIO);
        } else {
            // Android 12 và thấp hơn
            perms.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        return perms.toArray(new String[0]);
    }

    // Kiểm tra các quyền cần thiết
    private void checkPermissions() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String[] permissions = getRequiredPermissions();
                boolean allGranted = true;
                for (String p : permissions) {
                    // One denied permission is enough to ask again for the whole set, so the loop
                    // stops at the first.
                    if (this.checkSelfPermission(p) == PackageManager.PERMISSION_DENIED) {
                        allGranted = false;
                        break;
                    }
                }

                if (!allGranted) {
                    askForPermissions();
                } else {
                    // Đã đủ quyền
                    navigateNext();
                }
            } else {
                // < 6.0: đã cấp quyền lúc cài
                navigateNext();
            }
        } catch (Exception ex) {
            // If anything here throws, the exception is only logged and navigateNext is not
            // reached, so the splash stays on screen.
            AppUtils.logException(ex);
        }
    }

    private void navigateNext() {
        try {
            // The Handler is bound to the calling thread, which is the main thread when called
            // from onCreate, and the next screen starts 1500 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Move to the next Activity.
                    if (getAppInstance().getAppSharedPref().isLoggedIn() && getAppInstance().getWebServicesClient().isAuthenticated()) {
                        startActivity(new Intent(getBaseContext(), MainActivity.class));
                    } else {
                        startActivity(new Intent(getBaseContext(), LoginActivity.class));
                    }
                    // Close the activity so the user won't able to go back this
                    // activity pressing Back button
                    finish();
                }
            }, 1500);
        } catch (Exception ex) {
            AppUtils.logException(ex);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Navigation here happens only when resultCode equals settingsRequestCode (102); any
            // other result leaves the splash open.
            if (resultCode == settingsRequestCode) {
                navigateNext();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.webServiceClient = new WebServiceClient(this);
        if (this.webServiceClient.isFirstLaunch()) {
            // chưa chọn ngôn ngữ lần nào -> dùng mặc định hiện tại
            LanguageManager.getInstance().applyDefaultLanguage();
        } else {
            // ngôn ngữ cũ
            String code = LanguageManager.getInstance().getLanguageCode();
            // A stored but empty language code falls back to Vietnamese (vi).
            if (TextUtils.isEmpty(code)) {
                LanguageManager.getInstance().setLanguageCode("vi");
            } else {
                LanguageManager.getInstance().setLanguageCode(code);
            }
        }

        super.onCreate(savedInstanceState);
        checkPermissions();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The grant results are not inspected, so the user moves on whether each permission was
        // granted or denied.
        navigateNext();
    }

    private void askForPermissions() {
        ActivityCompat.requestPermissions(this, getRequiredPermissions(), permissionRequestCode);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_splash;
    }


}
