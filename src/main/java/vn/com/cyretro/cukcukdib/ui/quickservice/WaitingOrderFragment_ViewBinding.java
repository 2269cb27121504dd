/*
 * Binds the fragment's annotated view fields to views found by ID in the inflated layout, and
 * clears them again on unbind. Each lookup is required, so a missing view or a view of the wrong
 * type throws while binding rather than later. unbind sets every bound field to null and drops the
 * target reference, so a second unbind fails.
 */
package vn.com.cyretro.cukcukdib.ui.quickservice;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.cyretro.cukcuktv.R;

public class WaitingOrderFragment_ViewBinding implements Unbinder {
  private WaitingOrderFragment target;

  /**
   * Fills every bound field on the target. The constructor must finish before the fragment touches
   * cardView, the grids, or the banner frame.
   */
  public WaitingOrderFragment_ViewBinding(WaitingOrderFragment target, View source) {
    this.target = target;

    target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
    target.frmBanner = Utils.findRequiredViewAsType(source, R.id.frmBanner, "field 'frmBanner'", FrameLayout.class);
    target.lnData = Utils.findRequiredViewAsType(source, R.id.lnData, "field 'lnData'", LinearLayout.class);
    target.relBanner = Utils.findRequiredViewAsType(source, R.id.relBanner, "field 'relBanner'", RelativeLayout.class);
    target.lnContentData = Utils.findRequiredViewAsType(source, R.id.lnContentData, "field 'lnContentData'", LinearLayout.class);
    target.lnLoadingView = Utils.findRequiredViewAsType(source, R.id.lnLoadingView, "field 'lnLoadingView'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'progressBar'", ProgressBar.class);
    target.tvEmptyData = Utils.findRequiredViewAsType(source, R.id.tvEmptyData, "field 'tvEmptyData'", TextView.class);
    // The root is bound as a plain View without a type check, because the fragment only sets a key
    // listener on it and requests focus.
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    target.rvPreparing = Utils.findRequiredViewAsType(source, R.id.rvPreparing, "field 'rvPreparing'", RecyclerView.class);
    target.rvReady = Utils.findRequiredViewAsType(source, R.id.rvReady, "field 'rvReady'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    WaitingOrderFragment target = this.target;
    // The target reference is cleared on the first call, so a second call finds it null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardView = null;
    target.frmBanner = null;
    target.lnData = null;
    target.relBanner = null;
    target.lnContentData = null;
    target.lnLoadingView = null;
    target.progressBar = null;
    target.tvEmptyData = null;
    target.root = null;
    target.rvPreparing = null;
    target.rvReady = null;
  }
}
