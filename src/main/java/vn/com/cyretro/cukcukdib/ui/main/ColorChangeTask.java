/*
 * Deferred job, posted by saveKitchenColor, that sends a kitchen's new color to the web service
 * and passes the reply to a ColorChangeCallback, which reads this task's fields.
 */
package vn.com.cyretro.cukcukdib.ui.main;

import vn.com.cyretro.cukcukdib.app.IAppServices;

class ColorChangeTask implements Runnable {
    final KitchenColorFragment fragment;
    final String kitchenId;
    final String colorCode;
    final int position;

    ColorChangeTask(KitchenColorFragment fragment, String kitchenId, String colorCode, int position) {
        this.fragment = fragment;
        this.kitchenId = kitchenId;
        this.colorCode = colorCode;
        this.position = position;
    }

    @Override
    public void run() {
        // Skips the request if the fragment was detached or removed during the one-second delay.
        if (fragment.isDetached() || !fragment.isAdded()) return;
        ((IAppServices) fragment.getActivity().getApplication()).getWebServicesClient().setKitchenColor(kitchenId, colorCode, new ColorChangeCallback(this, fragment));
    }
}
