/*
 * Unbinder that fills a SettingView's five view fields by id from a source view, then sets them
 * back to null on unbind.
 */
package vn.com.cyretro.cukcukdib.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.cyretro.cukcuktv.R;

public class SettingView_ViewBinding implements Unbinder {
  private SettingView target;

  public SettingView_ViewBinding(SettingView target, View source) {
    this.target = target;

    // Each lookup is required: Utils throws if the id is missing or has the wrong type, and the
    // error names the field.
    target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    target.tvSettingName = Utils.findRequiredViewAsType(source, R.id.tvSettingName, "field 'tvSettingName'", TextView.class);
    target.imgSettingIcon = Utils.findRequiredViewAsType(source, R.id.imgSettingIcon, "field 'imgSettingIcon'", ImageView.class);
    target.tvSettingValue = Utils.findRequiredViewAsType(source, R.id.tvSettingValue, "field 'tvSettingValue'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingView target = this.target;
    // A second unbind throws, because target is cleared first. Setting the fields to null releases
    // the SettingView's references to its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardView = null;
    target.root = null;
    target.tvSettingName = null;
    target.imgSettingIcon = null;
    target.tvSettingValue = null;
  }
}
