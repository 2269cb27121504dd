/*
 * Main screen with a left menu, where each menu item maps to a content fragment. onCreate reads
 * normal or quick-service mode from shared preferences and fills viewFragments and viewIndicators
 * for that mode's items. It also wires focus and key listeners, shows the user's name, avatar and
 * branch, and selects the first item. D-pad right or center on an item calls selectMenuItem, which
 * swaps that item's fragment into frContainer and shows its indicator; the settings and logout
 * items open SettingActivity or a logout confirm instead. The fragment calls onFragmentLostFocus
 * to bring the menu back. Settings events posted on EventBus recreate the whole activity.
 */
package vn.com.cyretro.cukcukdib.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import base.DrawerActivity;
import app.ui.AppUtils;
import vn.com.cyretro.cukcukdib.event.OnAppLoggedOut;
import vn.com.cyretro.cukcukdib.event.OnBranchChange;
import vn.com.cyretro.cukcukdib.event.OnDisplayServeReadyOrder;
import vn.com.cyretro.cukcukdib.event.OnFoodDisplayChange;
import vn.com.cyretro.cukcukdib.event.OnNotificationSettingChanged;
import vn.com.cyretro.cukcukdib.model.AccountInfo;
import vn.com.cyretro.cukcukdib.model.AppSetting;
import vn.com.cyretro.cukcukdib.ui.login.LoginActivity;
import vn.com.cyretro.cukcukdib.ui.quickservice.WaitingOrderFragment;
import vn.com.cyretro.cukcukdib.ui.setting.SettingActivity;
import vn.com.cyretro.cukcuktv.R;

public class MainActivity extends DrawerActivity implements View.OnKeyListener, View.OnFocusChangeListener, IMainActivityInteraction {


    /**
     * The fragment now shown in frContainer. selectMenuItem sets it, and onCreate makes the first
     * selection, so it is non-null after onCreate unless that selection threw.
     */
    BaseSettingFragment currentFragment;

    @BindView(R.id.imgAvatar)
    ImageView imgAvatar;

    @BindView(R.id.lnLeftMenu)
    LinearLayout lnLeftMenu;

    @BindView(R.id.lnQSItemMenu)
    LinearLayout lnQSItemMenu;


    @BindView(R.id.lnServeItemMenu)
    LinearLayout lnServeItemMenu;


    @BindView(R.id.llseving)
    LinearLayout llseving;


    @BindView(R.id.llservingQS)
    LinearLayout llservingQS;


    @BindView(R.id.llsetting)
    LinearLayout llsetting;


    @BindView(R.id.llabout)
    LinearLayout llabout;


    @BindView(R.id.lllogout)
    LinearLayout lllogout;


    @BindView(R.id.tvFullname)
    TextView tvFullname;


    @BindView(R.id.tvRole)
    TextView tvRole;
    /**
     * True after showLeftMenu and false after hideLeftMenu. onBackPressed hides the menu only
     * while this is set.
     */
    boolean leftMenuOpen;
    /**
     * False only during the first selection in onCreate, so the initial hide skips the slide
     * animation and the delayed updateLeftBar.
     */
    boolean menuAnimationEnabled;
    @BindView(R.id.vseving)
    View vseving;
    @BindView(R.id.vsevingQS)
    View vsevingQS;
    @BindView(R.id.vsetting)
    View vsetting;
    @BindView(R.id.vabout)
    View vabout;
    /**
     * The menu item whose fragment is shown. selectMenuItem skips the fragment swap when this same
     * item is chosen again.
     */
    View selectedView;
    /**
     * Read once in onCreate, so a mode change takes effect only when the activity is created
     * again.
     */
    boolean quickServiceMode;
    AccountInfo accountInfo;
    /**
     * True from the end of onCreate until onDestroy.
     */
    boolean created;
    /**
     * llsetting and lllogout have no entry here. Their own key listeners open other screens, so
     * they never reach selectMenuItem.
     */
    Map<View, BaseSettingFragment> viewFragments = new HashMap<>();
    /**
     * selectMenuItem hides all four indicators, then shows the one mapped to the chosen item.
     * Every item passed to it needs an entry here.
     */
    Map<View, View> viewIndicators = new HashMap<>();

    /**
     * Acts only on key-down, so a single press is handled once. Right or center opens
     * SettingActivity and consumes the key; any other key returns false and falls through to
     * default focus handling.
     */
    private boolean onSettingKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    startActivity(new Intent(MainActivity.this, SettingActivity.class));
                    return true;
            }
        }
        return false;
    }

    /**
     * Same keys as the settings item, but it opens a logout confirm whose positive button runs
     * LogoutClickListener.
     */
    private boolean onLogoutKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    AppUtils.showConfirmDialog(this, getString(R.string.dialog_logout_title),
                            getString(R.string.dialog_logout_message), new LogoutClickListener(this));
                    return true;
            }
        }
        return false;
    }

    @Override
    public void changeLeftBarColor(int color) {
    }

    /**
     * The menu goes GONE before the slide-out starts. The fragment's updateLeftBar runs 50 ms
     * later, and only when animation is enabled.
     */
    void hideLeftMenu() {
        lnLeftMenu.setVisibility(View.GONE);
        try {
            if (menuAnimationEnabled) {
                Animation slideRightToLeftAnim = AnimationUtils.loadAnimation(this, R.anim.anim_sliding_right_to_left);
                lnLeftMenu.startAnimation(slideRightToLeftAnim);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentFragment.updateLeftBar();
                    }
                }, 50L);
            }

        } catch (Exception ex) {
            AppUtils.logException(ex);
        }
        leftMenuOpen = false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        accountInfo = getAppInstance().getAppSharedPref().getAccountInfo();
        quickServiceMode = getAppInstance().getAppSharedPref().isQuickServiceMode();
        // In quick-service mode the serve item is hidden, so the up/down focus chain is rewired
        // through llservingQS. For example, down from logout now lands on llservingQS.
        if (quickServiceMode) {
            lnServeItemMenu.setVisibility(View.GONE);
            lnQSItemMenu.setVisibility(View.VISIBLE);

            llabout.setNextFocusUpId(R.id.llsetting);

            lllogout.setNextFocusDownId(R.id.llservingQS);
            llsetting.setNextFocusDownId(R.id.llabout);
            llsetting.setNextFocusUpId(R.id.llservingQS);

            // Only the serving item of the active mode gets a fragment. The hidden item still gets
            // listeners below but is never selected.
            viewFragments.put(llservingQS, new WaitingOrderFragment());
            viewIndicators.put(llservingQS, vsevingQS);
        } else {
            lnServeItemMenu.setVisibility(View.VISIBLE);
            lnQSItemMenu.setVisibility(View.GONE);

            viewFragments.put(llseving, new OrderFragment());
            viewIndicators.put(llseving, vseving);
        }

        // llsetting gets an indicator but no fragment, because selecting it opens SettingActivity.
        viewIndicators.put(llsetting, vsetting);

        viewFragments.put(llabout, new AboutFragment());
        viewIndicators.put(llabout, vabout);

        // All five items share onFocusChange for their highlight.
        llseving.setOnFocusChangeListener(this);
        llservingQS.setOnFocusChangeListener(this);
        llsetting.setOnFocusChangeListener(this);
        llabout.setOnFocusChangeListener(this);
        lllogout.setOnFocusChangeListener(this);


        // The settings and logout items get their own key listeners below instead of onKey,
        // because they open screens rather than swap fragments.
        llseving.setOnKeyListener(this);
        llservingQS.setOnKeyListener(this);
        llabout.setOnKeyListener(this);

        //add listener for system setting & log out
        llsetting.setOnKeyListener((View v,  int keyCode, KeyEvent event) -> {
            return onSettingKey(v, keyCode, event);
        });

        lllogout.setOnKeyListener((View v, int keyCode, KeyEvent event) -> {
            return onLogoutKey(v, keyCode, event);
        });
        //set user info
        try {
            if (accountInfo != null) {
                // The name falls back when user info is null; the avatar is then not loaded.
                tvFullname.setText(accountInfo.getUserInfo() != null ? accountInfo.getUserInfo().fullName : "REQUIRE LOGIN");
            }
            if (accountInfo != null && accountInfo.getUserInfo() != null) {
                // The web client turns the avatar path into a full URL, and its session cookie is
                // sent with the image request.
                String avatarUrl = getAppInstance().getWebServicesClient().buildUrl(accountInfo.getUserInfo().avartarURL);
                GlideUrl glideUrl = new GlideUrl(avatarUrl, new LazyHeaders.Builder()
                        .addHeader("Cookie", getAppInstance().getWebServicesClient().getCookie()).build());
                Glide.with(MainActivity.this).asBitmap()
                        .load(glideUrl)
                        .into(imgAvatar);
            }
            // Any exception while filling the header is logged and onCreate carries on, so a
            // missing value leaves the header only partly filled.
            AppSetting appSetting = getAppInstance().getAppSharedPref().getAppSetting();
            if (appSetting.getSelectedBranch() != null) {
                tvRole.setText(appSetting.getSelectedBranch().getBranchName());
            }
        } catch (Exception ex) {
            AppUtils.logException(ex);
        }

        //turn menu animation off,select selected menu item
        //turn menu animation on for next selections
        menuAnimationEnabled = false;
        // Quick-service mode starts on llservingQS; otherwise the screen starts on llseving.
        selectMenuItem(quickServiceMode ? llservingQS : llseving);
        menuAnimationEnabled = true;

        created = true;
        // Balanced by the unregister in onDestroy, so the settings screens reach this screen while
        // they are open above it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        created = false;
        EventBus.getDefault().unregister(this);
    }

    /**
     * The branch, mode and settings are read when this screen and its fragments are created, so a
     * changed setting builds the screen again.
     */
    @Subscribe
    public void onEvent(OnBranchChange event) {
        recreate();
    }

    @Subscribe
    public void onEvent(OnFoodDisplayChange event) {
        recreate();
    }

    @Subscribe
    public void onEvent(OnDisplayServeReadyOrder event) {
        recreate();
    }

    @Subscribe
    public void onEvent(OnNotificationSettingChanged event) {
        recreate();
    }

    /**
     * If the current fragment reports its menu visible, the slide-in plays and the listener fires
     * after 50 ms; otherwise the listener fires at once. In both cases focus returns to
     * selectedView after 50 ms. A null selectedView throws, and the exception is logged.
     */
    void showLeftMenu(final OnLeftMenuListener leftMenuListener) {
        lnLeftMenu.setVisibility(View.VISIBLE);
        try {
            if (currentFragment.isMenuVisible()) {
                Animation slideLeftToRigthAnim = AnimationUtils.loadAnimation(this, R.anim.anim_sliding_left_to_right);
                lnLeftMenu.startAnimation(slideLeftToRigthAnim);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (leftMenuListener != null) {
                            leftMenuListener.onContentChanged();
                        }
                    }
                }, 50L);
            } else if (leftMenuListener != null) {
                leftMenuListener.onContentChanged();
            }
            selectedView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    selectedView.requestFocus();

                }
            }, 50L);
        } catch (Exception ex) {
            AppUtils.logException(ex);
        }
        leftMenuOpen = true;
    }

    /**
     * Gives the focused item the primary light background and clears unfocused items to
     * transparent.
     */
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            v.setBackgroundColor(getResources().getColor(R.color.primary_light_app_color));
        } else {
            v.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
    }

    /**
     * Handles key presses for llseving, llservingQS and llabout. Right or center on key-down
     * selects the item and consumes the key.
     */
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) || (keyCode == KeyEvent.KEYCODE_DPAD_CENTER))) {
            selectMenuItem(v);
            return true;
        }
        return false;
    }

    /**
     * Choosing the item already shown skips the swap. Either way, the menu is then hidden if the
     * fragment reports it visible, otherwise the fragment refreshes its left bar.
     */
    void selectMenuItem(View v) {
        try {
            if (!v.equals(selectedView)) {
                BaseSettingFragment baseSettingFragment = viewFragments.get(v);
                getFragmentManager().beginTransaction().replace(R.id.frContainer, baseSettingFragment).commit();
                // All four indicators are hidden regardless of mode, so exactly one is visible
                // after the line below.
                vseving.setVisibility(View.INVISIBLE);
                vsevingQS.setVisibility(View.INVISIBLE);
                vsetting.setVisibility(View.INVISIBLE);
                vabout.setVisibility(View.INVISIBLE);
                viewIndicators.get(v).setVisibility(View.VISIBLE);
                // Updated before the visibility check further down, so that check applies to the
                // new fragment.
                currentFragment = baseSettingFragment;
                if (selectedView != null) {
                    selectedView.setSelected(false);
                }
                v.setSelected(true);
                selectedView = v;
                v.requestFocus();
            }
            if (currentFragment.isMenuVisible()) {
                hideLeftMenu();
            } else {
                currentFragment.updateLeftBar();
            }

        } catch (Exception ex) {
            AppUtils.logException(ex);
        }
    }


    /**
     * Called when the content fragment hands focus back. Once the menu is shown, focus and
     * highlight return to the selected item, and the fragment is told through onPageLeave.
     */
    public void onFragmentLostFocus() {

        showLeftMenu(new OnLeftMenuListener() {
            @Override
            public void onContentChanged() {

                selectedView.requestFocus();
                // The highlight is set directly as well as by the focus listener.
                selectedView.setBackgroundColor(getResources().getColor(R.color.primary_light_app_color));
                currentFragment.onPageLeave();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {

        try {
            // The first back press, with the menu open and the fragment reporting it visible, only
            // hides the menu. Any other back press asks before exiting.
            if (leftMenuOpen && currentFragment.isMenuVisible()) {
                hideLeftMenu();
                return;
            }

            AppUtils.showConfirmDialog(this, getString(R.string.dialog_exit_title),
                    getString(R.string.dialog_exit_message), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });

        } catch (Exception ex) {
            AppUtils.logException(ex);
        }
    }


    /**
     * The logged-in flag and the web session are cleared before the event is posted and the login
     * screen opens. The cleared task plus finish() leaves only LoginActivity.
     */
    void logout() {
        getAppInstance().getAppSharedPref().setLoggedIn(false);
        getAppInstance().getWebServicesClient().clearSession();
        EventBus.getDefault().post(new OnAppLoggedOut());
        Intent intent = new Intent(getBaseContext(), LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Callback for showLeftMenu, run once the menu content has changed: after the slide-in, or
     * immediately when there is no slide.
     */
    interface OnLeftMenuListener {
        void onContentChanged();
    }
}
