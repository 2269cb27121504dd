/*
 * Butter Knife binder for StarterAndExpressLicenseDialog: the constructor looks up the required
 * tvContent1 text view in the source view, failing when the layout lacks it, and unbind reports
 * the bindings as already cleared.
 */
package vn.com.cyretro.cukcukdib.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.cyretro.cukcuktv.R;

public class StarterAndExpressLicenseDialog_ViewBinding implements Unbinder {

    public StarterAndExpressLicenseDialog_ViewBinding(StarterAndExpressLicenseDialog target, View source) {
        TextView tvContent1 = Utils.findRequiredViewAsType(source, R.id.tvContent1, "field 'tvContent1'", TextView.class);
        throw null;
    }

    @Override
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
