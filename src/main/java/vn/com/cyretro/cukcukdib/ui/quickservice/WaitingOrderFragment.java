/*
 * Shows a waiting-order board on a single screen: orders being prepared on one side and orders
 * ready for pickup on the other, with a banner pager shown when there is nothing to list.
 * onViewCreated starts a polling loop in which loadOrders fetches the selected branch's orders,
 * showOrders sorts them into the two grids, and the loop is rescheduled on a timer. Socket or hub
 * pushes, set up in onCreateView, trigger extra loads on the main thread. A logout event or
 * onDestroyView cancels the request and stops polling. The active flag and loadingInProgress are
 * shared between these paths.
 */
package vn.com.cyretro.cukcukdib.ui.quickservice;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

import app.prefs.AppSharedPref;
import app.prefs.RequestCallback;

import enums.OrderDetailStatus;
import enums.Orientation;

import app.network.CookieJsonRequest;
import app.network.WebServiceClient;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Predicate;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import adapter.WaitingOrderAdapter;

import binder.BannerItemBinder;
import binder.NoOrderItemBinder;

import recycler.MultiTypeAdapter;

import event.ChangeEvent;

import app.ui.AppUtils;
import app.ui.Logger;

import vn.com.cyretro.cukcukdib.app.IAppServices;
import vn.com.cyretro.cukcukdib.app.IRequestOwner;
import vn.com.cyretro.cukcukdib.event.OnAppLoggedOut;
import vn.com.cyretro.cukcukdib.model.AppSetting;
import vn.com.cyretro.cukcukdib.model.Banner;
import vn.com.cyretro.cukcukdib.model.BaseResponse;
import vn.com.cyretro.cukcukdib.model.Branch;
import vn.com.cyretro.cukcukdib.model.NoOrderQS;
import vn.com.cyretro.cukcukdib.model.WaitingOrderItem;
import vn.com.cyretro.cukcukdib.network.socket.MISASocket;
import vn.com.cyretro.cukcukdib.signalrclient.SignalRAndroid;
import vn.com.cyretro.cukcukdib.ui.main.BaseSettingFragment;
import vn.com.cyretro.cukcukdib.ui.main.MainActivity;
import vn.com.cyretro.cukcukdib.util.GsonHelper;
import vn.com.cyretro.cukcukdib.widget.recyclerviewpager.LoopRecyclerViewPager;
import vn.com.cyretro.cukcukdib.widget.recyclerviewpager.RecyclerViewPager;
import vn.com.cyretro.cukcukdib.widget.viewpagerindicator.PageIndicatorView;
import vn.com.cyretro.cukcuktv.R;

public class WaitingOrderFragment extends BaseSettingFragment implements IRequestOwner, MISASocket.OnDataChangedListener {
    /**
     * Set by onPageLeave once the card has been raised, and checked by updateLeftBar.
     */
    protected boolean cardElevated;
    @BindView(R.id.cardView)
    CardView cardView;
    @BindView(R.id.frmBanner)
    FrameLayout frmBanner;
    @BindView(R.id.lnData)
    LinearLayout lnData;
    @BindView(R.id.relBanner)
    RelativeLayout relBanner;
    @BindView(R.id.lnContentData)
    LinearLayout lnContentData;
    @BindView(R.id.lnLoadingView)
    LinearLayout lnLoadingView;
    @BindView(R.id.pbLoading)
    ProgressBar progressBar;
    @BindView(R.id.tvEmptyData)
    TextView tvEmptyData;
    @BindView(R.id.root)
    View root;
    @BindView(R.id.rvReady)
    RecyclerView rvReady;
    @BindView(R.id.rvPreparing)
    RecyclerView rvPreparing;
    /**
     * Looping banner pager, fed from bannerItems through bannerAdapter.
     */
    private LoopRecyclerViewPager bannerPager;
    private PageIndicatorView bannerIndicator;
    private MultiTypeAdapter bannerAdapter;
    private WaitingOrderAdapter preparingAdapter;
    private WaitingOrderAdapter readyAdapter;
    private AppSetting appSetting;
    /**
     * Copied from the app setting in onCreateView; the ready-order sound plays only when this is
     * true.
     */
    private boolean hasNotify;
    private SignalRAndroid signalRClient;
    /**
     * Created on first use by startPolling; every message it carries uses what == 1.
     */
    private PollingHandler pollHandler;
    /**
     * True only for the first startPolling call after the view is created, so that poll is sent at
     * once rather than delayed.
     */
    private boolean firstPoll;
    /**
     * Lets only the first load after view creation show the spinner; later polls refresh silently.
     */
    private boolean loadingPending;
    /**
     * Delay between polls: 5000 ms when no company code is stored, otherwise 30000 ms.
     */
    private int pollIntervalMs;
    private boolean polling;
    /**
     * Becomes true at the end of onViewCreated and false on logout; push handlers and
     * isAcceptRequest check it.
     */
    private boolean active;
    private Timer pollTimer;
    private Runnable timeoutTask;
    private Handler timeoutHandler;
    private final long shortDelay = 500;
    private final long longDelay = 5000;
    /**
     * The same list object is handed to bannerAdapter, so changing it and then calling
     * notifyChanged updates the pager.
     */
    public List<Object> bannerItems = new ArrayList<>();
    MediaPlayer player;
    /**
     * createAdapters passes these two lists to the adapters as they are, so they are cleared and
     * refilled in place and never reassigned.
     */
    private List<WaitingOrderItem> preparingItems = new ArrayList<>();
    private List<WaitingOrderItem> readyItems = new ArrayList<>();
    /**
     * Every ready list shown so far is appended here; hasNewReadyOrders compares against it to
     * decide whether a ready order is new.
     */
    private List<WaitingOrderItem> returnedItems = new ArrayList<>();

    /**
     * Collapses the banner and gives the order area a weight of 0 with full width, so the order
     * area fills the row.
     */
    private void hideBanner() {
        frmBanner.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 0;
        lnData.setLayoutParams(layoutParams);
    }

    /**
     * Rebuilds both grids from one server list, or falls back to the empty state when nothing is
     * left to show.
     */
    private void showOrders(List<WaitingOrderItem> orders) {
        try {
            preparingItems.clear();
            readyItems.clear();
            if (orders == null || orders.isEmpty()) {
                showEmptyState();
                return;
            }
            for (WaitingOrderItem order : orders) {
                // An entry that has neither a waiting number nor an order number cannot be shown
                // on the board, so it is skipped.
                if (AppUtils.isBlank(order.getWaitingNumber()) && AppUtils.isBlank(order.getOrderNo()))
                    continue;
                // Only SENT goes to the preparing grid and only RETURNED goes to the ready grid;
                // entries with any other status are dropped.
                OrderDetailStatus status = OrderDetailStatus.getOrderDetailStatus(order.getOrderDetailStatus());
                if (status == OrderDetailStatus.SENT) {//Chế biến
                    preparingItems.add(order);
                } else if (status == OrderDetailStatus.RETURNED) {//Nhận hàng
                    readyItems.add(order);
                }
            }
            // keep only preparing orders from the last 12 hours
            final Calendar dimissalTime = Calendar.getInstance();
            dimissalTime.setTime(new Date());
            // For example, if it is now 20:00, the cutoff is 08:00 and a preparing order dated
            // 07:59 is removed. Ready orders are not filtered by time.
            dimissalTime.add(Calendar.HOUR_OF_DAY, -12);
            try {
                CollectionUtils.filter(preparingItems, new Predicate<WaitingOrderItem>() {
                    @Override
                    public boolean evaluate(WaitingOrderItem object) {
                        return object.getOrderDate().after(dimissalTime.getTime());
                    }
                });
            } catch (Exception e) {
                AppUtils.logException(e);
            }
            // The time filter can empty the preparing list, so emptiness is checked again here.
            if (preparingItems.isEmpty() && readyItems.isEmpty()) {
                showEmptyState();
                return;
            }
            // This must run before the addAll below; otherwise every current ready order would
            // already be in returnedItems and none would count as new.
            final boolean hasNewNotify = hasNewReadyOrders();
            returnedItems.addAll(readyItems);
            showContent();
            hideBanner();
            // Adapter setup waits 300 ms so that lnContentData, just made visible by showContent,
            // has been laid out and returns a real height.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // showEmptyState sets both adapters to null, so the first non-empty load
                        // after it builds new ones here.
                        if (preparingAdapter == null
                                || readyAdapter == null) {
                            createAdapters();
                        }
                        boolean isLandscape = appSetting.getOrientationScreenValue() == Orientation.LANDSCAPE.getValue();
                        // Each grid has 7 rows, so each row gets a seventh of the content height;
                        // for example, 700 px gives 100 px rows.
                        int rowHeight = lnContentData.getHeight() / 7;

                        // In landscape with more than 7 orders, the grid spills into extra
                        // columns, each a quarter of the screen (1920 px wide gives 480 px).
                        // Otherwise -1 is passed.
                        preparingAdapter.setColumnWidth(isLandscape && preparingItems.size() > 7 ? getHalfScreenWidth() / 2 : -1);
                        preparingAdapter.setRowHeight(rowHeight);
                        readyAdapter.setColumnWidth(isLandscape && readyItems.size() > 7 ? getHalfScreenWidth() / 2 : -1);
                        readyAdapter.setRowHeight(rowHeight);

                        // An adapter is attached only when the view has none, which happens on the
                        // first load or after showEmptyState cleared it.
                        if (rvPreparing.getAdapter() == null) rvPreparing.setAdapter(preparingAdapter);
                        if (rvReady.getAdapter() == null) rvReady.setAdapter(readyAdapter);
                        preparingAdapter.notifyChanged();
                        readyAdapter.notifyChanged();
                        // The sound needs both a new ready order and the notify setting to be on.
                        if (hasNewNotify && hasNotify) {
                            playNotifySound();
                        }
                    } catch (Exception e) {
                        AppUtils.logException(e);
                    }
                }
            }, 300L);
        } catch (Exception e) {
            AppUtils.logException(e);
            showEmptyState();
        }
    }

    /**
     * Sets up the banner pager and its page indicator. Banner and NoOrderQS items each get their
     * own binder in the same adapter.
     */
    private void initBanner(View root) {
        bannerPager = root.findViewById(R.id.rvBanner);
        bannerIndicator = root.findViewById(R.id.pageIndicatorView);
        bannerPager.setOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                try {
                    // The looping pager reports ever-growing positions, and the modulo maps them
                    // back onto the indicator; for example, position 5 with 2 items selects 1.
                    // With an empty list the division throws, and the exception is caught and
                    // logged.
                    bannerIndicator.setSelection(newPosition % bannerItems.size());
                } catch (Exception e) {
                    AppUtils.logException(e);
                }
            }
        });
        bannerPager.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        bannerPager.setHasFixedSize(true);
        bannerAdapter = new MultiTypeAdapter();
        bannerAdapter.register(Banner.class, new BannerItemBinder(getUsedContext()));
        bannerAdapter.register(NoOrderQS.class, new NoOrderItemBinder(getUsedContext()));
        bannerAdapter.setItems(bannerItems);
        bannerPager.setAdapter(bannerAdapter);
        bannerAdapter.notifyChanged();
    }

    /**
     * Both grids scroll horizontally with 7 rows, which matches the row height of a seventh of the
     * content height set in showOrders.
     */
    private void initRecyclerViews() {
        createAdapters();
        rvPreparing.setHasFixedSize(false);
        rvPreparing.setLayoutManager(new GridLayoutManager(getUsedContext(), 7, RecyclerView.HORIZONTAL, false));
        rvReady.setHasFixedSize(false);
        rvReady.setLayoutManager(new GridLayoutManager(getUsedContext(), 7, RecyclerView.HORIZONTAL, false));
    }

    /**
     * Binds each adapter to its shared list and item layout. This is called again after
     * showEmptyState has dropped the adapters.
     */
    private void createAdapters() {
        preparingAdapter = new WaitingOrderAdapter(R.layout.item_waiting_order_preparing, preparingItems);
        readyAdapter = new WaitingOrderAdapter(R.layout.item_waiting_order_ready, readyItems);
    }

    public int getPrimaryColorRes() {
        return R.color.primary_app_color;
    }

    /**
     * Returns true as soon as one ready order ID is missing from returnedItems. For example, with
     * seen IDs A and B, a ready list of A and C returns true because of C. On the first load, any
     * ready order counts as new.
     */
    private boolean hasNewReadyOrders() {
        for (WaitingOrderItem r : readyItems) {
            boolean exists = false;
            for (WaitingOrderItem o : returnedItems) {

                // TextUtils.equals handles nulls, so two orders with null IDs count as the same
                // order.
                if (TextUtils.equals(r.getOrderID(), o.getOrderID())) {
                    exists = true;
                    break;
                }
            }
            if (!exists) return true;
        }
        return false;
    }

    private WebServiceClient webServices;
    CookieJsonRequest request;
    MISASocket socket;
    /**
     * True while an order request is in flight. The hub push path checks it to skip overlapping
     * loads.
     */
    private final AtomicBoolean loadingInProgress = new AtomicBoolean();

    /**
     * A single load step. It drops any queued poll, cancels the previous request, fetches the
     * branch's orders, and then schedules the next poll, so there is at most one request and one
     * queued poll at a time.
     */
    private synchronized void loadOrders() {
        try {
            // Without this, a poll queued earlier would still fire after a push-triggered load and
            // add one more timer chain.
            pollHandler.removeMessages(1);
            if (request != null) {
                request.cancel();
            }
            Branch branch = appSetting.getSelectedBranch();
            // With no branch selected there is nothing to fetch, so the empty state is shown but
            // polling still continues below.
            if (branch == null || AppUtils.isBlank(branch.getBranchID())) {
                showEmptyState();
            } else {
                if (loadingPending) {
                    showLoading();
                    loadingPending = false;
                }
                // This flag is cleared in both callbacks, so it also resets after a failed
                // request.
                loadingInProgress.set(true);
                request = webServices.getOrdersForWaiting(branch.getBranchID(), appSetting.getDisplayReadyOrderAfterMinus(),
                        new RequestCallback<BaseResponse>(this) {
                            @Override
                            public void onSuccess(BaseResponse result) {
                                try {
                                    loadingInProgress.set(false);
                                    List<WaitingOrderItem> items = null;
                                    // A response that is not successful leaves items null, and
                                    // showOrders turns that into the empty state.
                                    if (result.isSuccess) {
                                        Type type = new TypeToken<List<WaitingOrderItem>>() {
                                        }.getType();
                                        items = GsonHelper.createGson().fromJson(result.data, type);
                                    }
                                    showOrders(items);
                                } catch (Exception e) {
                                    AppUtils.logException(e);
                                    showEmptyState();
                                }
                            }

                            @Override
                            public void onError(String error) {
                                loadingInProgress.set(false);
                                // A failed request is treated like an empty list.
                                showOrders(null);
                            }
                        });
            }
            // This runs on every call, including after an exception, so the poll loop keeps going.
            startPolling();
        } catch (Exception e) {
            AppUtils.logException(e);
            showEmptyState();
        }
    }

    /**
     * Makes the banner frame and pager fill their parents; the caller then shrinks the order area
     * with setContentWeight(0, 0).
     */
    private void showBanner() {
        frmBanner.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frmBanner.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams pagerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bannerPager.setLayoutParams(pagerLayoutParams);
    }

    private void showLoading() {
        lnContentData.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        lnLoadingView.setVisibility(View.VISIBLE);
        hideEmptyData();
    }

    /**
     * Removes the timeout callback and cancels pollTimer when they are set. Any exception is
     * logged so that the empty state can still finish.
     */
    private void cancelPending() {
        try {
            if (timeoutHandler != null && timeoutTask != null) {
                timeoutHandler.removeCallbacks(timeoutTask);
            }
            if (pollTimer != null) pollTimer.cancel();
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Replaces lnData's layout params with the given width, full height, and weight.
     */
    private void setContentWeight(int width, float weight) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.weight = weight;
        lnData.setLayoutParams(layoutParams);
    }

    /**
     * Switches to the no-orders view. It shows the banner with one NoOrderQS item naming the
     * branch, and detaches both grids.
     */
    private void showEmptyState() {
        try {
            lnContentData.setVisibility(View.GONE);
            lnLoadingView.setVisibility(View.VISIBLE);
            tvEmptyData.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            showBanner();
            setContentWeight(0, 0);
            // If the banner already holds exactly one item, it is not rebuilt, so repeated empty
            // polls do not reset the pager.
            if (bannerItems.size() != 1) {
                bannerItems.clear();
                Branch selectedBranch = appSetting.getSelectedBranch();
                String branchName = selectedBranch != null ? selectedBranch.getBranchName() : "";
                bannerItems.add(new NoOrderQS(branchName));
                bannerAdapter.notifyChanged();
            }
            cancelPending();
            // Setting the adapters to null makes the next showOrders call create new ones and
            // attach them to the now-empty RecyclerViews.
            preparingAdapter = null;
            readyAdapter = null;
            rvPreparing.setAdapter(null);
            rvReady.setAdapter(null);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Shows the order grids and hides both the spinner and the empty-state text.
     */
    private void showContent() {
        try {
            lnContentData.setVisibility(View.VISIBLE);
            lnLoadingView.setVisibility(View.GONE);
            progressBar.setVisibility(View.INVISIBLE);
            hideEmptyData();
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    private int getScreenWidth() {
        return AppUtils.getScreenWidth(getActivity());
    }

    private void hideEmptyData() {
        tvEmptyData.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_waiting_order;
    }

    /**
     * Stops the old player while it is playing and releases it. A new player is made each time
     * from the bundled asset.
     */
    void playNotifySound() {
        try {
            if (player != null) {
                if (player.isPlaying()) {
                    player.stop();
                }
                player.release();
            }
            player = new MediaPlayer();
            // The sound file is read from the app's assets, and a missing file ends in the catch
            // below without stopping the board.
            AssetFileDescriptor descriptor = getActivity().getAssets().openFd("ringtone_data_changed.mp3");
            player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            descriptor.close();
            player.prepare();
            player.setVolume(1f, 1f);
            player.setLooping(false);
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drives the poll loop on the looper of the thread that creates it, which is the main thread
     * through onViewCreated. Because it holds the fragment only weakly, a queued poll does not
     * keep the fragment alive, and it does nothing once the fragment has been collected.
     */
    static class PollingHandler extends Handler {
        private WeakReference<WaitingOrderFragment> fragmentRef;

        public PollingHandler(WaitingOrderFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                WaitingOrderFragment fragment = fragmentRef.get();
                if (fragment != null) {
                    Logger.logWithTag(this, "******************** POOLING ********************");
                    fragment.loadOrders();
                }
            } catch (Exception e) {
                AppUtils.logException(e);
            }
        }
    }

    /**
     * Queues the next poll. When loadOrders runs right after the first call, as in onViewCreated,
     * it removes this still-queued immediate message and queues a delayed one instead.
     */
    void startPolling() {
        if (pollHandler == null) pollHandler = new PollingHandler(this);
        if (firstPoll) {
            pollHandler.sendEmptyMessage(1);
            firstPoll = false;
        } else {
            pollHandler.sendEmptyMessageDelayed(1, pollIntervalMs);
        }
        polling = true;
    }

    /**
     * If this is called before startPolling has created the handler, the resulting exception is
     * caught and logged.
     */
    void stopPolling() {
        try {
            pollHandler.removeMessages(1);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        polling = false;
    }

    @Override
    public boolean isMenuVisible() {
        return true;
    }

    @Override
    public Context getUsedContext() {
        return getContext();
    }

    /**
     * True only while the fragment is attached and not logged out; onDataChanged uses it to drop
     * late pushes.
     */
    @Override
    public boolean isAcceptRequest() {
        return isAdded() && active;
    }

    @Override
    public void onDataChanged() {
        // The socket calls from its own thread; views belong to the main thread. Pushes after
        // logout or after the fragment is gone are dropped.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (isAcceptRequest()) {
                    loadOrders();
                }
            }
        });
    }

    /**
     * Flattens the card and repaints the left bar in the primary color, but only while the
     * fragment is visible.
     */
    @Override
    public void updateLeftBar() {
        try {
            if (isVisible()) {
                if (cardElevated) {
                    cardView.setRadius(0);
                    cardView.setCardElevation(0);
                    mainActivityInteraction.changeLeftBarColor(getResources().getColor(getPrimaryColorRes()));
                } else {
                    cardView.setRadius(0);
                    cardView.setCardElevation(0);
                    mainActivityInteraction.changeLeftBarColor(getResources().getColor(getPrimaryColorRes()));
                }
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Raises the card by 16 dp when leaving the page and records that it is raised in
     * cardElevated.
     */
    @Override
    public void onPageLeave() {
        cardView.setCardElevation(AppUtils.dpToPxAlt(16, getUsedContext()));
        cardElevated = true;
    }

    /**
     * Reads the services and settings, sets the poll interval, and opens one push channel. A
     * stored company code leads to the socket, and otherwise a saved offline address leads to the
     * SignalR hub.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        IAppServices appServices = ((MainActivity) getActivity()).getAppInstance();
        AppSharedPref sharedPref = appServices.getAppSharedPref();
        webServices = appServices.getWebServicesClient();
        appSetting = appServices.getAppSharedPref().getAppSetting();
        hasNotify = appSetting.isHasNotify();
        // For example, with no company code stored, polling runs every 5 seconds; with one, it
        // runs every 30 seconds.
        pollIntervalMs = TextUtils.isEmpty(appServices.getAppSharedPref().getCompanyCode()) ? 5000 : 30000;
        String onlineAddress = sharedPref.getCompanyCode();
        if (!TextUtils.isEmpty(onlineAddress)) {
            // With no branch selected yet there is no room to join, so no socket is made.
            if (!sharedPref.isSocketDisabled() && appSetting.getSelectedBranch() != null) {
                // The socket is connected before the listener is set.
                socket = new MISASocket(getActivity(), onlineAddress, appSetting.getSelectedBranch().getBranchID());
                socket.connect();
                socket.setOnDataChangedListener(this);
            }
        } else {
            // Offline mode reads the hub host from the login preferences; when no host is saved,
            // no push channel is opened and polling alone refreshes the board.
            SharedPreferences prefs = getActivity().getSharedPreferences("vn.com.cyretro.cukcukdib.Login", Context.MODE_PRIVATE);
            String offlineAddress = "";
            if (prefs.contains("pref_offline_address")) {
                offlineAddress = prefs.getString("pref_offline_address", "");
            }
            if (!TextUtils.isEmpty(offlineAddress)) {
                signalRClient = new SignalRAndroid.SignalRAndroidBuilder()
                        .setHost(offlineAddress)
                        .setHubName("CUKCUKHub")
                        .setHubHandle(new SignalRAndroid.IHubHandle() {
                            @Override
                            public void onHasChangeData(ChangeEvent changeEvent) {
                                try {
                                    // This first check avoids posting to the main thread at all
                                    // after logout.
                                    if (!active) return;
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // The check runs again because logout can happen
                                                // between the post and this run.
                                                if (!active) return;
                                                // A hub push is skipped while a request is in
                                                // flight, since that request will already bring
                                                // fresh data.
                                                if (!loadingInProgress.get()) {
                                                    loadOrders();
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
                        }).build();
                signalRClient.start();
            }
        }
        hideBanner();
        return view;
    }

    /**
     * Undoes the work of onCreateView and onViewCreated: it cancels the request, closes the push
     * channel, stops polling, frees the player, and leaves the event bus.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (request != null) {
            request.cancel();
        }
        if (signalRClient != null) {
            signalRClient.stop();
        }
        if (socket != null) {
            socket.disconnect();
        }
        stopPolling();
        if (player != null) {
            player.release();
        }
        // This pairs with the register call in onViewCreated.
        EventBus.getDefault().unregister(this);
    }

    /**
     * After logout it stops both the request and the poll loop, and clears active so that later
     * pushes and callbacks are ignored.
     */
    @Subscribe
    public void onEvent(OnAppLoggedOut event) {
        try {
            if (request != null) {
                request.cancel();
            }
            stopPolling();
            active = false;
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            cardView.setRadius(0);
            cardView.setCardElevation(0);
            // Handles D-pad input for TV-style navigation.
            root.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (keyCode) {
                            // Left hands focus back to the activity, for example to the side menu.
                            case KeyEvent.KEYCODE_DPAD_LEFT:
                                mainActivityInteraction.onFragmentLostFocus();
                                return true;
                            // These keys are consumed so that focus does not leave the board.
                            case KeyEvent.KEYCODE_DPAD_CENTER:
                            case KeyEvent.KEYCODE_DPAD_RIGHT:
                            case KeyEvent.KEYCODE_DPAD_UP:
                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                return true;
                            default:
                                return false;
                        }
                    }
                    return false;
                }
            });
            // These flags make the first poll run at once and the first load show the spinner.
            firstPoll = true;
            loadingPending = true;
            initRecyclerViews();
            initBanner(view);
            // The adapters and banner are set up first because the load can reach showEmptyState,
            // which uses them.
            startPolling();
            loadOrders();
            root.requestFocus();
            // Registers the fragment for the logout event; onDestroyView unregisters it.
            EventBus.getDefault().register(this);
            active = true;
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Half the screen width; showOrders halves it again to get the column width.
     */
    private int getHalfScreenWidth() {
        return getScreenWidth() / 2;
    }
}
