/*
 * Butter Knife binder for LicenseDialog: the constructor looks up the required tvTitle text view
 * in the source view, and unbind reports the bindings as already cleared by throwing
 * IllegalStateException.
 */
package vn.com.cyretro.cukcukdib.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.cyretro.cukcuktv.R;

public class LicenseDialog_ViewBinding implements Unbinder {

    public LicenseDialog_ViewBinding(LicenseDialog target, View source) {
        TextView tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        throw null;
    }

    @Override
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
