/*
 * Butter Knife binding for one cashier list row: the constructor fills the holder's four view
 * fields from the row view, failing if any required view is missing, and unbind sets them back to
 * null.
 */
package vn.com.cyretro.cukcukdib.ui.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.cyretro.cukcuktv.R;

public class CashierFinderDialog$CashierViewHolder_ViewBinding implements Unbinder {
    private CashierFinderDialog.CashierViewHolder target;

    public CashierFinderDialog$CashierViewHolder_ViewBinding(CashierFinderDialog.CashierViewHolder target, View source) {
        this.target = target;

        // root is fetched as a plain View, while the other three lookups also check the view's
        // class.
        target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
        target.tvCashierName = Utils.findRequiredViewAsType(source, R.id.tvCashierName, "field 'tvCashierName'", TextView.class);
        target.tvCashierAddress = Utils.findRequiredViewAsType(source, R.id.tvCashierAddress, "field 'tvCashierAddress'", TextView.class);
        target.imgChecker = Utils.findRequiredViewAsType(source, R.id.imgChecker, "field 'imgChecker'", ImageView.class);
    }

    @Override
    public void unbind() {
        CashierFinderDialog.CashierViewHolder target = this.target;
        // The target reference is cleared before the fields, so a second unbind finds null and
        // throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.root = null;
        target.tvCashierName = null;
        target.tvCashierAddress = null;
        target.imgChecker = null;
    }
}
