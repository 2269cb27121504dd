/*
 * Non-cancelable update prompt that shows the version text and one OK button. OK calls the
 * callback's install and then dismisses. Any dismissal reports back through the callback's
 * onDismiss when a callback is set. The callback lives only in memory, so a copy the system
 * recreates through the no-arg constructor has none and closes itself in onStart.
 */
package vn.com.cyretro.cukcukdib.liveupdate;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.ui.AppUtils;

import vn.com.cyretro.cukcuktv.R;

public class InstallUpdateDialog extends DialogFragment {
    interface IUpdateDialog {
        void install();

        void onDismiss();
    }

    /**
     * Null when the system restores the dialog; each use checks for null first.
     */
    private IUpdateDialog callback;
    private String version;

    /** Used when the system restores the dialog; that copy has no callback and closes itself. */
    public InstallUpdateDialog() {
    }

    InstallUpdateDialog(String version, IUpdateDialog callback) {
        try {
            this.callback = callback;
            this.version = version;
        } catch (Exception ex) {
            AppUtils.logException(ex);
        }
    }

    private void bindViews(View view) {
        try {
            TextView tvOk = view.findViewById(R.id.tvOk);
            TextView tvDescription = view.findViewById(R.id.tvDescription);
            tvOk.setOnClickListener(onOkClickListener);
            // Fills the version into the string resource's format arguments.
            tvDescription.setText(String.format(getString(R.string.update_description), version));
        } catch (Exception ex) {
            AppUtils.logException(ex);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature must be requested before the dialog's content is added, which is
        // why it happens here in onCreateView.
        getDialog()
                .getWindow()
                .requestFeature(Window.FEATURE_NO_TITLE);

        getDialog().setCanceledOnTouchOutside(false);
        View view = getLayoutInflater().inflate(R.layout.dialog_live_update, container, false);

        try {
            bindViews(view);
        } catch (Exception ex) {
            AppUtils.logException(ex);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (callback == null) {
            // The activity that comes back shows a new dialog with its callback.
            dismiss();
            return;
        }
        try {
            // Width comes from a dimension resource and height wraps the content; the dialog and
            // its window are checked for null first.
            if (getDialog() != null && getDialog().getWindow() != null) {
                getDialog().getWindow().setLayout(getResources().getDimensionPixelOffset(R.dimen.update_dialog_width_dialog), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        } catch (Exception ex) {
            AppUtils.logException(ex);
        }
        // Blocks the back button as well, alongside the outside-touch setting in onCreateView.
        setCancelable(false);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (callback != null) {
            callback.onDismiss();
        }
    }

    private final View.OnClickListener onOkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (callback != null) {
                    // install runs before dismiss, so the installer is launched before the host
                    // learns the dialog closed.
                    callback.install();
                }

                dismiss();
            } catch (Exception ex) {
                AppUtils.logException(ex);
            }
        }
    };
}
