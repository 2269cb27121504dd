/*
 * Handles the server's reply to a kitchen color change that ColorChangeTask starts, reading the
 * fragment, position, kitchen id and color from that task. On success it dismisses the waiting
 * dialog, repaints the action's icon, and writes the new color into the fragment's kitchen list
 * and into the saved account info. On error it only dismisses the dialog.
 */
package vn.com.cyretro.cukcukdib.ui.main;

import androidx.leanback.widget.Action;

import app.prefs.RequestCallback;
import app.ui.AppUtils;
import vn.com.cyretro.cukcukdib.app.IRequestOwner;
import vn.com.cyretro.cukcukdib.model.AccountInfo;
import vn.com.cyretro.cukcukdib.model.BaseResponse;
import vn.com.cyretro.cukcukdib.model.Kitchen;

class ColorChangeCallback extends RequestCallback<BaseResponse> {
    final ColorChangeTask task;

    ColorChangeCallback(ColorChangeTask task, IRequestOwner requestOwner) {
        super(requestOwner);
        this.task = task;
    }

    @Override
    public void onSuccess(BaseResponse result) {
        try {
            task.fragment.progressDialog.dismiss();
            Action action = task.fragment.getActions().get(task.position);
            action.setIcon(task.fragment.createColorDrawable(task.colorCode));
            // The list holds the same action objects, so it is told that this one changed.
            task.fragment.notifyActionChanged(task.position);
            // Updating the fragment's copy makes a later pick of the same color count as no change
            // in the swatch key listener.
            task.fragment.kitchens.get(task.position).colorCode = task.colorCode;
            AccountInfo accountInfo = task.fragment.appSharedPref.getAccountInfo();
            // The saved account lists every kitchen, not only the filtered ones shown, so position
            // cannot be used here and the match is by id; with no match the account is saved
            // unchanged.
            for (Kitchen kitchen : accountInfo.getListKitchen()) {
                if (kitchen.kitchenId.equals(task.kitchenId)){
                    kitchen.colorCode = task.colorCode;
                    break;
                }
            }
            task.fragment.appSharedPref.saveAccountInfo(accountInfo);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    @Override
    public void onError(String errorMsg) {
        try {
            task.fragment.progressDialog.dismiss();
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }
}
