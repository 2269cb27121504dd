/*
 * Binds MainActivity's header, menu and indicator fields from the given root view, and clears them
 * again on unbind. Each id is required, so the activity's layout must contain all fifteen views,
 * or the constructor throws. unbind nulls the same fields and drops the target, so a second call
 * throws.
 */
package vn.com.cyretro.cukcukdib.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.cyretro.cukcuktv.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    /**
     * The four indicator views are bound as plain View; the rest are looked up as their declared
     * types.
     */
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.imgAvatar, "field 'imgAvatar'", ImageView.class);
        target.tvFullname = Utils.findRequiredViewAsType(source, R.id.tvFullname, "field 'tvFullname'", TextView.class);
        target.tvRole = Utils.findRequiredViewAsType(source, R.id.tvRole, "field 'tvRole'", TextView.class);
        target.lnLeftMenu = Utils.findRequiredViewAsType(source, R.id.lnLeftMenu, "field 'lnLeftMenu'", LinearLayout.class);
        target.lnQSItemMenu = Utils.findRequiredViewAsType(source, R.id.lnQSItemMenu, "field 'lnQSItemMenu'", LinearLayout.class);
        target.lnServeItemMenu = Utils.findRequiredViewAsType(source, R.id.lnServeItemMenu, "field 'lnServeItemMenu'", LinearLayout.class);
        target.llseving = Utils.findRequiredViewAsType(source, R.id.llseving, "field 'llseving'", LinearLayout.class);
        target.llservingQS = Utils.findRequiredViewAsType(source, R.id.llservingQS, "field 'llservingQS'", LinearLayout.class);
        target.llsetting = Utils.findRequiredViewAsType(source, R.id.llsetting, "field 'llsetting'", LinearLayout.class);
        target.llabout = Utils.findRequiredViewAsType(source, R.id.llabout, "field 'llabout'", LinearLayout.class);
        target.lllogout = Utils.findRequiredViewAsType(source, R.id.lllogout, "field 'lllogout'", LinearLayout.class);
        target.vseving = Utils.findRequiredView(source, R.id.vseving, "field 'vseving'");
        target.vsevingQS = Utils.findRequiredView(source, R.id.vsevingQS, "field 'vsevingQS'");
        target.vsetting = Utils.findRequiredView(source, R.id.vsetting, "field 'vsetting'");
        target.vabout = Utils.findRequiredView(source, R.id.vabout, "field 'vabout'");
    }

    public void unbind() {
        MainActivity target = this.target;
        // The target is cleared before the fields, so any later unbind fails at this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgAvatar = null;
        target.tvFullname = null;
        target.tvRole = null;
        target.lnLeftMenu = null;
        target.lnQSItemMenu = null;
        target.lnServeItemMenu = null;
        target.llseving = null;
        target.llservingQS = null;
        target.llsetting = null;
        target.llabout = null;
        target.lllogout = null;
        target.vseving = null;
        target.vsevingQS = null;
        target.vsetting = null;
        target.vabout = null;
    }
}
