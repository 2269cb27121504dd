/*
 * Static helpers shared by screens. They fill a DBOptionValues from option records by matching
 * field names through reflection, convert dp to pixels, read the screen width, log exceptions,
 * hand an APK to the installer, and build confirmation and single-button dialogs from one layout.
 * The dialogs keep their AlertDialog in the buttons' tags so the click handlers can dismiss it.
 * loadOptionValues and the dialog click handlers catch failures and pass them to logException
 * instead of throwing.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;

import vn.com.cyretro.cukcukdib.model.DBOption;
import vn.com.cyretro.cukcukdib.model.DBOptionValues;
import vn.com.cyretro.cukcuktv.R;

/**
 * Các thao tác cơ bản nhất nên sử dụng
 */
public class AppUtils {
    /**
     * Matches four dot-separated decimal octets, each from 0 to 255 with at most three digits; an
     * octet of 256 or a fifth group fails the whole match.
     */
    private static final Pattern ipAddressPattern = Pattern.compile(
            "^(([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.){3}([01]?\\d\\d?|2[0-4]\\d|25[0-5])$");

    /**
     * Walks every field declared on DBOptionValues. For each field it takes the first applicable
     * option whose ID equals the field name, ignoring case, and converts the text value to the
     * field's type. Fields with no match keep their default values.
     */
    public static DBOptionValues loadOptionValues(String branchId, List<DBOption> options) {
        DBOptionValues optionValues = new DBOptionValues();
        try {
            Set<String> ignoreOptions = new HashSet<>();
            ignoreOptions.add("RestaurantType");

            // Null or empty options give a DBOptionValues with all defaults.
            if (options == null || options.isEmpty()) return optionValues;

            Field[] fields = DBOptionValues.class.getDeclaredFields();
            for (Field f : fields) {
                for (DBOption option : options) {
                    // An option applies if its branch ID equals branchId, or if its branch ID is
                    // blank and its ID is not RestaurantType. So RestaurantType is taken only from
                    // a record whose branch ID equals branchId.
                    if (!(
                            isBlank(option.getBranchID()) &&
                                    !ignoreOptions.contains(option.getOptionID())
                    ) &&
                            !TextUtils.equals(branchId, option.getBranchID())
                            ) {
                        continue;
                    }

                    String value = option.getOptionValue();
                    if (!f.getName().equalsIgnoreCase(option.getOptionID())) {
                        continue;
                    }

                    f.setAccessible(true);
                    Class<?> type = f.getType();
                    // A field declared as Object or Number would also enter this branch, since
                    // Double is assignable to it. A parse failure is logged and the field keeps
                    // its previous value.
                    if (type.isAssignableFrom(double.class) || type.isAssignableFrom(Double.class)) {
                        try {
                            f.set(optionValues, Double.parseDouble(value));
                        } catch (Exception ex) {
                            logException(ex);
                        }
                    } else if (
                            type.isAssignableFrom(int.class) ||
                                    type.isAssignableFrom(Integer.class)) {
                        try {
                            f.set(optionValues, Integer.parseInt(value));
                        } catch (Exception ex) {
                            logException(ex);
                        }
                    } else if (
                            type.isAssignableFrom(boolean.class) ||
                                    type.isAssignableFrom(Boolean.class)) {
                        try {
                            // True only for the exact text "1"; "0", "true" or null give false.
                            f.set(optionValues, TextUtils.equals(value, "1"));
                        } catch (Exception ex) {
                            logException(ex);
                            try {
                                boolean boolValue = Integer.parseInt(value) > 0;
                                f.set(optionValues, boolValue);
                            } catch (Exception ex2) {
                                logException(ex2);
                            }
                        }
                    } else if (type.isAssignableFrom(String.class)) {
                        f.set(optionValues, value);
                    }
                    // Stops at the first applicable match, so later duplicates for the same field
                    // are ignored.
                    break;
                }
            }
            return optionValues;
        } catch (Exception ex) {
            // A reflection failure ends the whole scan; fields already set stay set.
            logException(ex);
        }

        return optionValues;
    }

    public static int getScreenWidth(Activity activity) {
        Objects.requireNonNull(activity, "activity is null");
        return activity
                .getResources()
                .getDisplayMetrics()
                .widthPixels;
    }

    /**
     * Null is ignored; otherwise logs the exception's text under the tag handleException and
     * prints its stack trace.
     */
    public static void logException(Exception e) {
        try {
            if (e == null) {
                return;
            }
            Log.e("handleException", e.toString());
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Hands the downloaded APK to the system package installer. From Android N on, the file goes
     * out through the app's FileProvider as a content URI.
     */
    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the package name plus .fileprovider. It must match a FileProvider
            // declared in the manifest, or getUriForFile throws.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Needed because the callers pass an application context, not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Multiplies by the display density and rounds; e.g. 3 dp at density 1.5 is 4.5, which rounds
     * to 5. dpToPxAlt does the same with its parameters swapped.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dpToPxAlt(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static boolean isBlank(String text) {
        // Whitespace-only text counts as blank.
        return text == null || text.trim().isEmpty();
    }

    public static void showConfirmDialog(
            final Activity context,
            String title,
            String message,
            final View.OnClickListener onConfirmAction
    ) {
        AlertDialog.Builder confirmDialogBuilder = new AlertDialog.Builder(context);
        // Inflated without a parent, so layout params set on the layout's root are not applied.
        View dialogView = context.getLayoutInflater().inflate(R.layout.dialog_confirmation, null);

        ((TextView) dialogView.findViewById(R.id.tvTitle)).setText(title);
        ((TextView) dialogView.findViewById(R.id.tvMessage)).setText(message);

        Button btnCancel = dialogView.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ((AlertDialog) v.getTag()).dismiss();
                } catch (Exception ex) {
                    logException(ex);
                }
            }
        });
        btnCancel.requestFocus();

        Button btnOk = dialogView.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The callback runs before dismissing; if it throws, the dialog stays open and
                    // the error is logged.
                    if (onConfirmAction != null) {
                        onConfirmAction.onClick(v);
                    }
                    ((AlertDialog) v.getTag()).dismiss();
                } catch (Exception ex) {
                    logException(ex);
                }
            }
        });

        confirmDialogBuilder.setView(dialogView);

        // The dialog exists only after create, so it is stored in each button's tag here for the
        // click handlers to read; the tags must be set before show.
        AlertDialog confirmDialog = confirmDialogBuilder.create();
        btnCancel.setTag(confirmDialog);
        btnOk.setTag(confirmDialog);
        confirmDialog.show();
    }

    public static void showOkDialog(
            final Activity context,
            String title,
            String message,
            final View.OnClickListener onConfirmAction
    ) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        View dialogView = context.getLayoutInflater().inflate(R.layout.dialog_confirmation, null);

        TextView tvTitle = dialogView.findViewById(R.id.tvTitle);
        // A null or empty title falls back to a default string resource.
        if (TextUtils.isEmpty(title)) {
            tvTitle.setText(R.string.common_dialog_title);
        } else {
            tvTitle.setText(title);
        }

        ((TextView) dialogView.findViewById(R.id.tvMessage)).setText(message);
        // A single-button dialog: the layout's cancel button is not shown.
        dialogView.findViewById(R.id.btnCancel).setVisibility(View.GONE);

        Button btnOk = dialogView.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (onConfirmAction != null) {
                        onConfirmAction.onClick(view);
                    }
                    ((AlertDialog) view.getTag()).dismiss();
                } catch (Exception ex) {
                    logException(ex);
                }
            }
        });
        // OK takes focus because it is the only visible button.
        btnOk.requestFocus();

        dialogBuilder.setView(dialogView);

        AlertDialog dialog = dialogBuilder.create();
        btnOk.setTag(dialog);
        dialog.show();
    }
}
