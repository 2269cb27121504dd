/*
 * Fills the AboutFragment view fields from its inflated layout and later clears them. The
 * constructor finds each view by id under the source view, type-checking fields declared as
 * ImageView or TextView, while root and the two layout rows stay plain Views. unbind nulls the
 * target and every field, and it throws if called a second time.
 */
package vn.com.cyretro.cukcukdib.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.cyretro.cukcuktv.R;

public class AboutFragment_ViewBinding implements Unbinder {
  private AboutFragment target;

  public AboutFragment_ViewBinding(AboutFragment target, View source) {
    this.target = target;

    // A missing id fails immediately with an error naming the field, so the fragment's listeners
    // can rely on each field being set after binding.
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    target.imgLogo = Utils.findRequiredViewAsType(source, R.id.imgLogo, "field 'imgLogo'", ImageView.class);
    target.tvAppVersion = Utils.findRequiredViewAsType(source, R.id.tvAppVersion, "field 'tvAppVersion'", TextView.class);
    target.layoutWebVersion = Utils.findRequiredView(source, R.id.layoutWebVersion, "field 'layoutWebVersion'");
    target.layoutHelp = Utils.findRequiredView(source, R.id.layoutHelp, "field 'layoutHelp'");
    target.tvWebVersion = Utils.findRequiredViewAsType(source, R.id.tvWebVersion, "field 'tvWebVersion'", TextView.class);
    target.tvCopyRight = Utils.findRequiredViewAsType(source, R.id.tvCopyRight, "field 'tvCopyRight'", TextView.class);
    target.tvCompanyLink = Utils.findRequiredViewAsType(source, R.id.tvCompanyLink, "field 'tvCompanyLink'", TextView.class);
  }

  @Override
  public void unbind() {
    AboutFragment target = this.target;
    // Guards against a second unbind, since the target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.imgLogo = null;
    target.tvAppVersion = null;
    target.layoutWebVersion = null;
    target.layoutHelp = null;
    target.tvWebVersion = null;
    target.tvCopyRight = null;
    target.tvCompanyLink = null;
  }
}
