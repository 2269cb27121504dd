package vn.com.cyretro.cukcukdib.ui.main;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import java.util.Calendar;

import enums.Orientation;

import app.ui.AppUtils;
import vn.com.cyretro.cukcukdib.model.AppSetting;
import vn.com.cyretro.cukcuktv.R;

/**
 * barColorPending and mainActivityInteraction are not declared here and come from the
 * BaseSettingFragment chain; the view fields are filled by AboutFragment_ViewBinding.
 */
public class AboutFragment extends BaseSettingFragment {
    //region Variable

    AppSetting appSetting;

    //endregion
    //region View
    @BindView(R.id.imgLogo)
    ImageView imgLogo;
    /**
     * Its background is set to transparent whenever a row gives up focus with the left key.
     */
    @BindView(R.id.root)
    View root;
    @BindView(R.id.tvAppVersion)
    TextView tvAppVersion;
    @BindView(R.id.layoutWebVersion)
    View layoutWebVersion;
    @BindView(R.id.layoutHelp)
    View layoutHelp;
    @BindView(R.id.tvWebVersion)
    TextView tvWebVersion;
    @BindView(R.id.tvCopyRight)
    TextView tvCopyRight;
    /**
     * Shows the company name and, like the web-version and help rows, opens a browser page on the
     * center key.
     */
    @BindView(R.id.tvCompanyLink)
    TextView tvCompanyLink;
    //endregion

    //region Life
    private void adjustLayoutWidths() {
        // Returning false leaves generic motion events unconsumed, so they keep their default
        // handling.
        layoutWebVersion.setOnGenericMotionListener(new View.OnGenericMotionListener() {
            @Override
            public boolean onGenericMotion(View view, MotionEvent motionEvent) {
                return false;
            }
        });
        // Runs after every layout pass, so the width follows the current display metrics. Portrait
        // uses getContentWidth; any other orientation gets half the screen, e.g. 1920 px wide
        // gives 960.
        layoutWebVersion.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    ViewGroup.LayoutParams layoutParams = layoutWebVersion.getLayoutParams();
                    if (appSetting.getOrientationScreenValue() == Orientation.PORTRAIT.getValue()) {
                        layoutParams.width = getContentWidth();
                    } else
                        layoutParams.width = getResources().getDisplayMetrics().widthPixels / 2;
                    layoutWebVersion.setLayoutParams(layoutParams);
                } catch (Exception ex) {
                    // Failures are logged here instead of escaping from the layout callback.
                    AppUtils.logException(ex);
                }
            }
        });
        // Same sizing rule as the web-version row, applied to the help row.
        layoutHelp.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    ViewGroup.LayoutParams layoutParams = layoutHelp.getLayoutParams();
                    if (appSetting.getOrientationScreenValue() == Orientation.PORTRAIT.getValue()) {
                        layoutParams.width = getContentWidth();
                    } else
                        layoutParams.width = getResources().getDisplayMetrics().widthPixels / 2;
                    layoutHelp.setLayoutParams(layoutParams);
                } catch (Exception ex) {
                    AppUtils.logException(ex);
                }
            }
        });
    }

    @Override
    public void updateLeftBar() {
        try {
            // Returns early unless the fragment is actually on screen, so a page that is not shown
            // never recolors the shared bar.
            if (!isVisible())
                return;
            // Đổi màu thanh bên trái sau một khoảng trễ ngắn
            if (barColorPending) {
                // Handler() uses the calling thread's looper, so the recolor runs on that same
                // thread 150 ms later.
                new Handler().postDelayed(new Runnable() {
                    @SuppressWarnings("deprecation")
                    public void run() {
                        // The fragment may have been detached during the delay.
                        if (isAdded()) {
                            mainActivityInteraction.changeLeftBarColor(getResources().getColor(getPrimaryColorRes()));
                        }
                    }
                }, 150);
            } else {
                mainActivityInteraction.changeLeftBarColor(getResources().getColor(getPrimaryColorRes()));
            }
            // Focus returns to the web-version row on every bar update, so D-pad input lands
            // inside this page.
            layoutWebVersion.requestFocus();
        } catch (Exception ex) {
            AppUtils.logException(ex);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // This must be set before adjustLayoutWidths runs, because its layout listeners compare
        // the orientation stored here.
        appSetting = ((MainActivity) getActivity()).getAppInstance().getAppSharedPref().getAppSetting();

        // The logo reacts only to the left key; any other key returns false and keeps its default
        // handling.
        imgLogo.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Xử lý khi một phím được nhấn xuống
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    // Kiểm tra nếu phím bấm là mũi tên sang trái
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        // Cho fragment này mất focus
                        mainActivityInteraction.onFragmentLostFocus();

                        // Bỏ background của root layout
                        root.setBackgroundColor(Color.TRANSPARENT);
                        // Returning true consumes the key so focus does not also move by default.
                        return true;
                    }
                }

                return false;
            }
        });

        try {
            // The version name comes from the package manager; if the lookup fails, the stack
            // trace is printed and the label keeps its layout text.
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            tvAppVersion.setText(getString(R.string.about_app_version, pInfo.versionName));
        } catch (Exception e) {
            e.printStackTrace();
        }
        layoutWebVersion.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Xử lý khi một phím được nhấn xuống
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    // Kiểm tra nếu phím bấm là mũi tên sang trái
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        // Cho fragment này mất focus
                        mainActivityInteraction.onFragmentLostFocus();

                        // Bỏ background của root layout
                        root.setBackgroundColor(Color.TRANSPARENT);

                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                        try {
                            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.restaurant-app.example"));
                            startActivity(myIntent);
                        } catch (Exception ex) {
                            AppUtils.logException(ex);
                            Toast.makeText(getActivity(), R.string.msg_common_web_browser_unavailable, Toast.LENGTH_SHORT).show();
                        }
                        // Both handled keys return true so the press goes no further; unhandled
                        // keys and key-up events fall through to false.
                        return true;
                    }
                }

                return false;
            }
        });

        layoutHelp.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Xử lý khi một phím được nhấn xuống
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    // Kiểm tra nếu phím bấm là mũi tên sang trái
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        // Cho fragment này mất focus
                        mainActivityInteraction.onFragmentLostFocus();

                        // Bỏ background của root layout
                        root.setBackgroundColor(Color.TRANSPARENT);

                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                        try {
                            // The help address is read from a string resource rather than written
                            // inline like the other two links.
                            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.about_label_help_cukcuk)));
                            startActivity(myIntent);
                        } catch (Exception ex) {
                            AppUtils.logException(ex);
                            Toast.makeText(getActivity(), R.string.msg_common_web_browser_unavailable, Toast.LENGTH_SHORT).show();
                        }
                        return true;
                    }
                }

                return false;
            }
        });
        tvCompanyLink.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Xử lý khi một phím được nhấn xuống
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    // Kiểm tra nếu phím bấm là mũi tên sang trái
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        // Cho fragment này mất focus
                        mainActivityInteraction.onFragmentLostFocus();

                        //Bỏ background của root layout
                        root.setBackgroundColor(Color.TRANSPARENT);

                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                        try {
                            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://company.example"));
                            startActivity(myIntent);
                        } catch (Exception ex) {
                            AppUtils.logException(ex);
                            Toast.makeText(getActivity(), R.string.msg_common_web_browser_unavailable, Toast.LENGTH_SHORT).show();
                        }
                        return true;
                    }
                }

                return false;
            }
        });

        tvWebVersion.setText("www.restaurant-app.example");
        tvCopyRight.setMovementMethod(LinkMovementMethod.getInstance());
        int year = Calendar.getInstance().get(Calendar.YEAR);
        String yearStr = "";
        if (year == 2015) {
            yearStr = String.valueOf(year);
        } else {
            yearStr = 2015 + " - " + year;
        }
        String companyName = getString(R.string.common_txt_company_name);
        String copyright = getString(R.string.common_txt_copy_right, yearStr);
        tvCopyRight.setText(copyright);
        tvCompanyLink.setText(companyName);
        layoutWebVersion.requestFocus();
        // Called last, after appSetting is assigned and the rows exist, since its listeners depend
        // on both.
        adjustLayoutWidths();
    }

    //endregion
    //region Private
    private int getContentWidth() {
        int width = getResources().getDisplayMetrics().widthPixels;
        int leftmenu = getResources().getDimensionPixelSize(R.dimen.left_menu);
        // Subtracts the left menu, then keeps 90 percent and truncates: a 1920 px screen with a
        // 320 px menu gives 1600 * 0.9 = 1440.
        return (int) ((width - leftmenu) * 0.9);
    }

    //endregion
    //region Override
    @Override
    public int getLayoutId() {
        return R.layout.fragment_about;
    }

    public int getPrimaryColorRes() {
        // updateLeftBar resolves this color to recolor the main activity's side bar.
        return R.color.primary_app_color;
    }
    //endregion

    //region Publish
    @Override
    public boolean isMenuVisible() {
        // The About page reports that it has no menu to show.
        return false;
    }

    @Override
    public void onPageLeave() {

    }

    //endregion
}
