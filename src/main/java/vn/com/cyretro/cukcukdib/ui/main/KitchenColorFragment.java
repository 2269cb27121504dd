/*
 * Leanback guided-step screen that lists the kitchens of the selected branch, each with a swatch
 * of its color, and lets the user choose a new color from a fixed palette. Clicking a kitchen
 * opens a dialog of swatches. Pressing D-pad center on a different color calls saveKitchenColor,
 * which shows a blocking progress dialog and posts a ColorChangeTask one second later. That task
 * calls the web service, and ColorChangeCallback then uses this fragment's kitchens, appSharedPref
 * and progressDialog to repaint the icon and save the account. Action ids double as indexes into
 * kitchens, and -1 marks the back item.
 */
package vn.com.cyretro.cukcukdib.ui.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;
import androidx.leanback.widget.GuidedActionsStylist;

import java.util.ArrayList;
import java.util.List;

import app.prefs.AppSharedPref;
import app.ui.AppUtils;
import vn.com.cyretro.cukcukdib.app.IAppServices;
import vn.com.cyretro.cukcukdib.app.IRequestOwner;
import vn.com.cyretro.cukcukdib.model.Branch;
import vn.com.cyretro.cukcukdib.model.Kitchen;
import vn.com.cyretro.cukcuktv.R;

public class KitchenColorFragment extends GuidedStepSupportFragment implements IRequestOwner {
    //#region <Variables>
    public static final String[] colorOptions = {"#b9b009",
            "#059f56",
            "#eb7828",
            "#9e0039",
            "#464646"};

    /**
     * Set in onCreateActions and used later by ColorChangeCallback to read and save the account
     * info.
     */
    AppSharedPref appSharedPref;

    /**
     * Holds only the kitchens that are shown, in action order, so the action with id i refers to
     * kitchens.get(i).
     */
    List<Kitchen> kitchens = new ArrayList<>();
    //#endregion

    //#region <Override Methods>
    @Override
    public GuidanceStylist onCreateGuidanceStylist() {
        return new GuidanceStylist() {
            @Override
            public int onProvideLayoutId() {
                return R.layout.guidedstep_setting;
            }
        };
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        String title = getString(R.string.setting_kitchen_color_title);
        String description = getString(R.string.setting_kitchen_color_description);
        Drawable iconDrawable = getActivity().getDrawable(R.drawable.ic_color_lens_black_24dp);

        // The breadcrumb is left empty.
        return new GuidanceStylist.Guidance(title, description, "", iconDrawable);
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        appSharedPref = ((IAppServices) getActivity().getApplication()).getAppSharedPref();
        Branch selectedBranch = appSharedPref.getAppSetting().getSelectedBranch();
        List<Kitchen> listKitchen = appSharedPref.getAccountInfo().getListKitchen();
        // With no kitchens, no actions are added at all, not even the back item.
        if (listKitchen == null || listKitchen.isEmpty()) return;
        // Counts only kitchens of the selected branch, so each id equals that kitchen's index in
        // kitchens. For example, with A in branch 1, B in branch 2, C in branch 1 and branch 1
        // selected, A gets id 0 and C gets id 1.
        long count = 0;
        try {
            if (!listKitchen.isEmpty()) {
                for (Kitchen kitchen : listKitchen) {
                    if (selectedBranch.getBranchID().equals(kitchen.branchID)) {
                        // An empty color defaults to the last palette entry and is written into
                        // the kitchen object, so the dialog can focus that swatch and compare
                        // against it.
                        if (TextUtils.isEmpty(kitchen.colorCode)) {
                            kitchen.colorCode = "#464646";
                        }
                        addItem(actions, count, kitchen.kitchenName, "", createColorDrawable(kitchen.colorCode), false);
                        kitchens.add(kitchen);
                        count++;
                    }
                }
            }
            // Added after the kitchens with id -1, which onGuidedActionClicked treats as finishing
            // the activity.
            addItem(actions, -1, getString(R.string.common_btn_back), null, null, false);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    private void addItem(List<GuidedAction> actions, long id, String title, String description, Drawable iconDrawable, boolean isEditable) {
        actions.add(new GuidedAction.Builder()
                .id(id)
                .title(title)
                .editable(isEditable)
                .description(description)
                .icon(iconDrawable).build());
    }

    @Override
    public Context getUsedContext() {
        return getActivity();
    }

    @Override
    public boolean isAcceptRequest() {
        return isAdded();
    }

    @Override
    public GuidedActionsStylist onCreateActionsStylist() {
        return new GuidedActionsStylist() {
            @Override
            public int onProvideItemLayoutId() {
                return R.layout.item_guidedaction_setting;
            }

            @Override
            public int onProvideLayoutId() {
                return R.layout.guidedaction_setting;
            }
        };
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        int actionId = (int) action.getId();
        // Every other id is a kitchen index, as set up in onCreateActions.
        if (actionId == -1) {
            getActivity().finish();
        } else {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                View selectThumbnailView = getActivity().getLayoutInflater().inflate(R.layout.dialog_kitchen_color_selector, null);
                LinearLayout lnView = selectThumbnailView.findViewById(R.id.lnColorOptions);

                TextView tvTitle = selectThumbnailView.findViewById(R.id.tvTitle);
                tvTitle.setText(getString(R.string.dialog_kitchen_color_selector_title, action.getTitle()));

                // The dialog is created before the swatches so that each swatch can carry it in a
                // tag and dismiss it.
                final AlertDialog optionsDialog = builder.create();
                Kitchen kitchen = kitchens.get(actionId);
                // The same size sets each swatch's layout and the dialog's wanted width below.
                int colorSize = getResources().getDimensionPixelSize(R.dimen.grid_normal_size);
                String selectedKitchenId = kitchens.get(actionId).kitchenId;
                for (int i = 0; i < colorOptions.length; i++) {
                    final String colorCode = colorOptions[i];
                    View thumbnail = getActivity().getLayoutInflater().inflate(R.layout.item_select_kitchen_color, null);
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(colorSize, colorSize);
                    thumbnail.findViewById(R.id.imgIcon).setBackground(createColorDrawable(colorCode));
                    thumbnail.setOnKeyListener(new View.OnKeyListener() {

                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            // Only a D-pad center press selects a color; other keys return false
                            // so focus can still move between swatches.
                            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                                try {
                                    ((AlertDialog) v.getTag(R.id.tag_dialog)).dismiss();
                                    int actionId = (Integer) v.getTag(R.id.tag_action_id);
                                    String colorCode = (String) v.getTag(R.id.tag_color_code);
                                    // Picking the kitchen's current color only closes the dialog,
                                    // with no request.
                                    if (!kitchens.get(actionId).colorCode.equals(colorCode)) {
                                        String selectedKitchenId = (String) v.getTag(R.id.tag_selected_kitchen_id);
                                        saveKitchenColor(actionId, selectedKitchenId, colorCode);
                                    }
                                } catch (Exception ex) {
                                    AppUtils.logException(ex);
                                }
                                return true;
                            }
                            return false;
                        }
                    });

                    // The key listener reads the dialog, kitchen and color back from these tags
                    thumbnail.setTag(R.id.tag_dialog, optionsDialog);
                    thumbnail.setTag(R.id.tag_action_id, actionId);
                    thumbnail.setTag(R.id.tag_color_code, colorCode);
                    thumbnail.setTag(R.id.tag_selected_kitchen_id, selectedKitchenId);
                    // The swatch for the current color asks for focus so the dialog opens on it; a
                    // color outside the palette leaves focus to the default.
                    if (colorOptions[i].equals(kitchen.colorCode)) {
                        thumbnail.requestFocus();
                    }
                    lnView.addView(thumbnail, param);
                }
                // The title feature is removed and the background made transparent, so only the
                // inflated layout is visible.
                optionsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                optionsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                optionsDialog.setView(selectThumbnailView);
                optionsDialog.show();
                // Attributes are copied after show(), so only width and height change from what
                // the window already uses.
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                Window window = optionsDialog.getWindow();
                layoutParams.copyFrom(window.getAttributes());
                // Available width is the screen width minus a 27dp margin on each side.
                int displayWidth = getResources().getDisplayMetrics().widthPixels - (AppUtils.dpToPxAlt(27, getActivity()) * 2);
                int wantedWidth = colorSize * colorOptions.length;
                // Uses the palette's full width unless it exceeds the available width. For
                // example, 5 swatches of 80px want 400px, which fits a 1920px screen unchanged.
                layoutParams.width = wantedWidth < displayWidth ? wantedWidth : displayWidth;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(layoutParams);
            } catch (Exception exception) {
                AppUtils.logException(exception);
            }
        }
    }

    //#endregion

    //#region <Methods>
    Drawable createColorDrawable(String color) {
        // Gives the gradient two equal color stops, so the result is a solid swatch with a 2px
        // white border. Color.parseColor throws on a code it cannot parse.
        GradientDrawable drawable = new GradientDrawable();
        int iColor = Color.parseColor(color);
        drawable.setColors(new int[]{iColor, iColor});
        drawable.setStroke(2, Color.WHITE);
        return drawable;
    }

    /**
     * Shown by saveKitchenColor and dismissed by ColorChangeCallback on success and on error.
     */
    ProgressDialog progressDialog;

    void saveKitchenColor(int position, String kitchenId, String colorCode) {
        try {
            progressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.msg_dialog_waiting_title));
            // Not cancelable, so it stays up until the callback dismisses it.
            progressDialog.setCancelable(false);
            // The Handler uses the calling thread's looper; called from the key listener, that is
            // the UI thread, so the task runs there after 1000 ms.
            Handler handler = new Handler();
            Runnable r = new ColorChangeTask(this, kitchenId, colorCode, position);
            handler.postDelayed(r, 1000);
        } catch (Exception ex) {
            AppUtils.logException(ex);
        }
    }
    //#endregion
}
