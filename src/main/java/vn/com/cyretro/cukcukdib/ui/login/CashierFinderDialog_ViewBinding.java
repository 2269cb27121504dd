/*
 * Butter Knife binding for CashierFinderDialog: the constructor assigns the retry and loading
 * layouts, the close button and the cashier list from the inflated view, and unbind clears them
 * again, so the dialog binds once per view and unbinds once.
 */
package vn.com.cyretro.cukcukdib.ui.login;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.cyretro.cukcuktv.R;

public class CashierFinderDialog_ViewBinding implements Unbinder {
    private CashierFinderDialog target;

    public CashierFinderDialog_ViewBinding(CashierFinderDialog target, View source) {
        this.target = target;

        target.layoutRetry = Utils.findRequiredView(source, R.id.layoutRetry, "field 'layoutRetry'");
        target.layoutLoading = Utils.findRequiredView(source, R.id.layoutLoading, "field 'layoutLoading'");
        target.btnClose = Utils.findRequiredViewAsType(source, R.id.btnClose, "field 'btnClose'", Button.class);
        target.recyclerCashierAddress = Utils.findRequiredViewAsType(source, R.id.recyclerCashierAddress, "field 'recyclerCashierAddress'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        CashierFinderDialog target = this.target;
        // A null target marks a binding already released; this check makes a repeated unbind throw
        // rather than pass silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layoutRetry = null;
        target.layoutLoading = null;
        target.btnClose = null;
        target.recyclerCashierAddress = null;
    }
}
