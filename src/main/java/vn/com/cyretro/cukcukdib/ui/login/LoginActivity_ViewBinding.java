/*
 * Binds the login screen's views into a LoginActivity's fields and later clears them. The
 * constructor looks up each view by id under the given source view and stores it in the target,
 * checking the type for fields that need a subtype such as Button, ImageButton, EditText or
 * LinearLayout. unbind drops the target and nulls every field, and it can run only once per
 * binding.
 */
package vn.com.cyretro.cukcukdib.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.cyretro.cukcuktv.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here is how a second unbind call is detected.
   */
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type fails at once with an
    // error that quotes the field named in the description string.
    target.layoutCenter = Utils.findRequiredViewAsType(source, R.id.layoutCenter, "field 'layoutCenter'", LinearLayout.class);
    target.tvOptionOnline = Utils.findRequiredView(source, R.id.tvOptionOnline, "field 'tvOptionOnline'");
    target.tvOptionOffline = Utils.findRequiredView(source, R.id.tvOptionOffline, "field 'tvOptionOffline'");
    target.lnOffline = Utils.findRequiredView(source, R.id.lnOffline, "field 'lnOffline'");
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btnLogin, "field 'btnLogin'", Button.class);
    target.imgBtnInfo = Utils.findRequiredViewAsType(source, R.id.imgBtnInfo, "field 'imgBtnInfo'", ImageButton.class);
    target.edOnlineAddress = Utils.findRequiredViewAsType(source, R.id.edOnlineAddress, "field 'edOnlineAddress'", EditText.class);
    target.edOfflineAddress = Utils.findRequiredViewAsType(source, R.id.edOfflineAddress, "field 'edOfflineAddress'", EditText.class);
    target.edPassword = Utils.findRequiredViewAsType(source, R.id.edPassword, "field 'edPassword'", EditText.class);
    // The id edUsername fills the field edUseName, so renaming either side means changing both.
    target.edUseName = Utils.findRequiredViewAsType(source, R.id.edUsername, "field 'edUseName'", EditText.class);
    target.imgBtnScanIp = Utils.findRequiredViewAsType(source, R.id.imgBtnScanIp, "field 'imgBtnScanIp'", ImageButton.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind call hits the check above and throws.
    this.target = null;

    target.layoutCenter = null;
    target.tvOptionOnline = null;
    target.tvOptionOffline = null;
    target.lnOffline = null;
    target.btnLogin = null;
    target.imgBtnInfo = null;
    target.edOnlineAddress = null;
    target.edOfflineAddress = null;
    target.edPassword = null;
    target.edUseName = null;
    target.imgBtnScanIp = null;
  }
}
