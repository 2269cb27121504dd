/*
 * A dialog fragment that declares its own listener interface, whose register and close callbacks
 * receive the dialog itself.
 */
package vn.com.cyretro.cukcukdib.ui;

import androidx.fragment.app.DialogFragment;

public class StarterAndExpressLicenseDialog extends DialogFragment {

    public interface IDialogActionListener {
        void gotoRegister(StarterAndExpressLicenseDialog dialog);

        void onClosed(StarterAndExpressLicenseDialog dialog);
    }

}
