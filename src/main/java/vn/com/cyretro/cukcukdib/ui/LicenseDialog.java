/*
 * A dialog fragment that declares a listener for register and close actions raised on it.
 */
package vn.com.cyretro.cukcukdib.ui;

import androidx.fragment.app.DialogFragment;

public class LicenseDialog extends DialogFragment {

    public interface IDialogActionListener {
        void gotoRegister(LicenseDialog dialog);

        void onClosed(LicenseDialog dialog);
    }

}
