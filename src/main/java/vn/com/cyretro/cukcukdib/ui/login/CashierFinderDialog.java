/*
 * Lists the cashier machines found on the network and lets the user pick one. onCreate reads the
 * currently used "host:port" from the arguments, onCreateView inflates and binds the views, and
 * onViewCreated wires the listeners and adapter before starting the scan. The CashierFinder
 * callbacks move their work to the UI thread and edit the servers list, which the adapter reads
 * directly. Each hit from onIpFound is appended, and onCompleted replaces the list with the final
 * result. Picking a row by click or D-pad center posts OnNewCashierAddressSelected on the default
 * EventBus, then dismisses the dialog 100 ms later.
 */
package vn.com.cyretro.cukcukdib.ui.login;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import app.ui.AppUtils;
import vn.com.cyretro.cukcukdib.event.OnNewCashierAddressSelected;
import vn.com.cyretro.cukcukdib.util.CashierFinder;
import vn.com.cyretro.cukcukdib.util.ServerIP;
import vn.com.cyretro.cukcuktv.R;

/**
 * Dùng để hiển thị danh sách thiết bị máy tính tiền được tìm thấy
 */
public class CashierFinderDialog extends DialogFragment {

    /**
     * A focusable area where a D-pad center press starts a new scan.
     */
    @BindView(R.id.layoutRetry)
    View layoutRetry;

    /**
     * Shown when a scan starts and hidden only in onCompleted; INVISIBLE keeps its space in the
     * layout.
     */
    @BindView(R.id.layoutLoading)
    View layoutLoading;

    @BindView(R.id.btnClose)
    Button btnClose;

    @BindView(R.id.recyclerCashierAddress)
    RecyclerView recyclerCashierAddress;

    /**
     * Server được chọn
     */
    String serverAddress;

    /**
     * Danh sách các máy tính tiền
     */
    List<ServerIP> servers = new ArrayList<>();

    /**
     * One finder per dialog; each call to loadCashiers reuses it.
     */
    CashierFinder finder = new CashierFinder();

    /**
     * Assigned in onViewCreated before the first scan, so scan callbacks always find it set.
     */
    CashierAdapter addressAdapter;

    /**
     * Holds the binding from onCreateView and is released in onDestroyView.
     */
    Unbinder unbinder;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; state
     * travels in the arguments instead.
     */
    public CashierFinderDialog() {
    }

    /**
     * The address is kept in the arguments bundle so it survives recreation; bindItem expects it
     * in "host:port" form to tick the matching row.
     */
    public static CashierFinderDialog newInstance(String serverAddress) {
        CashierFinderDialog dialog = new CashierFinderDialog();
        Bundle bundle = new Bundle();
        bundle.putString("server_address", serverAddress);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the dialog was built with the bare constructor; the exception
        // is logged and serverAddress stays null, so no row gets ticked.
        try {
            serverAddress = getArguments().getString("server_address");
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Removes the dialog's title bar; the window feature is requested before any content is
        // set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_cashier_finder, container, false);
        // Fills the four @BindView fields; they are null until this point.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields; any later access to them sees null.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must be attached before loadCashiers, because the scan callbacks call
        // addressAdapter.
        btnClose.setOnClickListener(this::onCloseClicked);
        layoutRetry.setOnKeyListener(this::onRetryKey);
        recyclerCashierAddress.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerCashierAddress.setAdapter(addressAdapter = new CashierAdapter());

        loadCashiers();
    }

    /**
     * Reacts only to the key-down of D-pad center and consumes it; every other key returns false
     * so normal focus navigation still works.
     */
    private boolean onRetryKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            loadCashiers();
            return true;
        }
        return false;
    }

    /**
     * Tìm kím và cập nhật danh sách máy tính tiền
     */
    void loadCashiers() {
        layoutLoading.setVisibility(View.VISIBLE);
        finder.startScan(new CashierFinder.OnCompletedListener() {
            @Override
            public void onCompleted(List<ServerIP> cashiers) {

                try {
                    // Skips updates once the fragment is detached, since there is no activity to
                    // post to and the views may be gone.
                    if (getActivity() == null || !isAdded())
                        return;

                    // The RecyclerView and its data list are changed only on the main thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                layoutLoading.setVisibility(View.INVISIBLE);
                                // The final result replaces everything found so far; a null or
                                // empty result leaves the list empty, and notifyDataSetChanged
                                // redraws all rows.
                                servers.clear();
                                if (cashiers != null && !cashiers.isEmpty()) {
                                    servers.addAll(cashiers);
                                }
                                addressAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                AppUtils.logException(e);
                            }
                        }
                    });

                } catch (Exception e) {
                    AppUtils.logException(e);
                }

            }

            @Override
            public void onIpFound(ServerIP server) {
                try {
                    if (getActivity() == null || !isAdded())
                        return;

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Duplicates are detected by address only, so a second hit with
                                // the same address but another port is dropped.
                                boolean newFound = true;
                                if (!servers.isEmpty()) {
                                    for (ServerIP ip : servers) {
                                        if (TextUtils.equals(server.getAddress(), ip.getAddress())) {
                                            newFound = false;
                                            break;
                                        }
                                    }
                                }
                                if (newFound) {
                                    servers.add(server);
                                    // The item was appended, so its position is size - 1: with two
                                    // rows listed, the new one is inserted at position 2.
                                    addressAdapter.notifyItemInserted(servers.size() - 1);
                                }

                            } catch (Exception e) {
                                AppUtils.logException(e);
                            }
                        }
                    });

                } catch (Exception e) {
                    AppUtils.logException(e);
                }

            }
        });
    }


    /**
     * Bắt sự kiện khi ấn nút Đóng
     */
    private void onCloseClicked(View view) {
        dismiss();
    }

    /**
     * Reads the outer servers list directly, so the item count is always the current list size.
     */
    class CashierAdapter extends RecyclerView.Adapter<CashierViewHolder> {

        @Override
        public CashierViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates against the parent for layout params but without attaching; RecyclerView
            // adds the row itself.
            return new CashierViewHolder(getActivity().getLayoutInflater().inflate(R.layout.item_recycler_cashier, parent, false));
        }

        @Override
        public void onBindViewHolder(CashierViewHolder holder, int position) {
            holder.bindItem(servers.get(position));
        }

        @Override
        public int getItemCount() {
            return servers.size();
        }
    }

    /**
     * One list row; its listeners read the ServerIP that bindItem stored as the root's tag.
     */
    class CashierViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.root)
        View root;

        @BindView(R.id.tvCashierName)
        TextView tvCashierName;

        @BindView(R.id.tvCashierAddress)
        TextView tvCashierAddress;

        @BindView(R.id.imgChecker)
        ImageView imgChecker;

        public CashierViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is set in bindItem, so this holds whichever server the row currently
                    // shows, even after recycling.
                    ServerIP ip = (ServerIP) root.getTag();
                    // Same "address:port" form that bindItem compares with serverAddress, e.g.
                    // address A on port 9000 gives "A:9000".
                    final String server = ip.getAddress() + ":" + ip.getPort();
                    EventBus.getDefault().post(new OnNewCashierAddressSelected(server));
                    // Dismiss the dialog shortly after posting the selection
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    }, 100);
                }
            });

            // Gives D-pad center the same effect as a click for remote-control use; the key is
            // consumed even when posting fails.
            root.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                        try {
                            ServerIP ip = (ServerIP) root.getTag();
                            final String server = ip.getAddress() + ":" + ip.getPort();
                            EventBus.getDefault().post(new OnNewCashierAddressSelected(server));
                            // Dismiss the dialog shortly after posting the selection
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dismiss();
                                }
                            }, 100);

                        } catch (Exception e) {
                            AppUtils.logException(e);
                        }
                        return true;
                    }
                    return false;
                }
            });
        }

        /**
         * Hiển thị đối tượng ra màn hình
         */
        public void bindItem(ServerIP item) {
            try {
                // Stored so the row's click and key listeners know which server was picked.
                root.setTag(item);
                String address = item.getAddress() + ":" + item.getPort();
                tvCashierName.setText(item.getName());
                tvCashierAddress.setText(address);

                // serverAddress may be null, in which case equals is false and the tick stays
                // hidden.
                if (address.equals(serverAddress)) {
                    imgChecker.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the tick's space, so row text lines up
                    // whether or not it is checked.
                    imgChecker.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                AppUtils.logException(e);
            }
        }
    }
}
