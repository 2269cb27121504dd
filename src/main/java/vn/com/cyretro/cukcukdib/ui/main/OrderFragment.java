/*
 * Shows dishes fetched from a web service on a screen driven by D-pad keys. There is a row of
 * colored columns, each one dish with its orders per table, and a bottom strip where all dish
 * names slide past. The list is fetched by requestFoodList, which RefreshHandler repeats on a
 * timer and socket or SignalR hub pushes trigger early; each response runs through toFoodItems,
 * isFoodListChanged and onFoodListReceived, which replace allFoods and marqueeItems together. When
 * there are more dishes than columns, ScrollHandler drives advanceDisplayedFoods in a
 * self-rearming loop that copies a wrapping window of allFoods into displayedFoods for
 * FoodAdapter. Push handlers and animation listeners check isActive, which onDestroyView and a
 * logout event clear.
 */
package vn.com.cyretro.cukcukdib.ui.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.ChangeEvent;
import app.network.CookieJsonRequest;
import app.network.WebServiceClient;
import app.prefs.AppSharedPref;
import app.prefs.RequestCallback;
import app.ui.AppUtils;
import app.ui.Logger;
import vn.com.cyretro.cukcukdib.app.IAppServices;
import vn.com.cyretro.cukcukdib.app.IRequestOwner;
import vn.com.cyretro.cukcukdib.event.OnAppLoggedOut;
import vn.com.cyretro.cukcukdib.model.AppSetting;
import vn.com.cyretro.cukcukdib.model.BaseResponse;
import vn.com.cyretro.cukcukdib.model.CookedItem;
import vn.com.cyretro.cukcukdib.model.FoodItem;
import vn.com.cyretro.cukcukdib.model.OrderDescription;
import vn.com.cyretro.cukcukdib.model.OrderItem;
import vn.com.cyretro.cukcukdib.model.OrderTable;
import vn.com.cyretro.cukcukdib.network.socket.MISASocket;
import vn.com.cyretro.cukcukdib.signalrclient.SignalRAndroid;
import vn.com.cyretro.cukcukdib.widget.MyRecyclerView;
import vn.com.cyretro.cukcuktv.R;

public class OrderFragment extends BaseSettingFragment implements IRequestOwner, MISASocket.OnDataChangedListener {
    //ui
    @BindView(R.id.recyclerFood)
    MyRecyclerView recyclerFood;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.root)
    View root;
    @BindView(R.id.cardView)
    CardView cardView;
    /**
     * This view is not scrolled but moved by translate animations. onFoodListReceived sets its
     * width to the measured width of all names so every entry is laid out inside it.
     */
    @BindView(R.id.marqueeLayout)
    RecyclerView marqueeLayout;
    /**
     * Shows how many dishes the latest non-empty list holds.
     */
    @BindView(R.id.tvCookedFoodQuantity)
    TextView tvCookedFoodQuantity;
    /**
     * Hidden when an update brings no dishes and shown again when dishes return.
     */
    @BindView(R.id.layoutBottomBar)
    View layoutBottomBar;
    //adapter
    FoodAdapter foodAdapter;
    MarqueeAdapter marqueeAdapter;

    // fields
    int maxDisplayCount;
    /**
     * The number of columns in use: the dish count capped at maxDisplayCount, or 0 for an empty
     * list. It sets each column's width and a scroll delay of 3000 ms per column.
     */
    int displayCount;
    /**
     * Pixel gap added after each strip entry by the item decoration; measureFoodNamesWidth budgets
     * three of these per name.
     */
    int spacing;
    int bottomBarHeight;
    /**
     * Screen width minus bottomBarHeight, e.g. 1920 - 120 = 1800 px. Each looping strip cycle
     * starts this far to the right of the view's place, and its duration grows by this distance.
     */
    int availableWidth;
    /**
     * When true, a list that isFoodListChanged reports as different plays the ringtone.
     */
    boolean hasNotify;
    boolean isRefreshScheduled;
    /**
     * True after scheduleScroll and false after cancelScroll; onFoodListReceived checks it before
     * removing a pending rotation step.
     */
    boolean isScrollScheduled;
    /**
     * Stays false until the first non-empty list arrives, and picks the first-load or the update
     * branch in onFoodListReceived.
     */
    boolean hasInitialData;
    /**
     * Makes the first scheduleRefresh post without delay; scheduleRefresh clears it right after.
     */
    boolean isFirstLoad;
    // màu nền các cột theo vị trí
    public static final int[] KITCHEN_COLORS = {
            Color.parseColor("#0199fc"),
            Color.parseColor("#0072bb"),
            Color.parseColor("#005081"),
            Color.parseColor("#014168"),
            Color.parseColor("#0e3b57")
    };

    AppSetting appSetting;
    WebServiceClient webServicesClient;
    /**
     * Only the latest request is kept. requestFoodList cancels the previous one before starting
     * another, and teardown and logout cancel it as well.
     */
    CookieJsonRequest pendingRequest;
    //handler
    RefreshHandler refreshHandler;
    ScrollHandler scrollHandler;
    // timeout
    int scrollDelayMs;
    /**
     * Polling period set in loadSettings: 5000 ms with no stored company code, 30000 ms with one.
     */
    int refreshIntervalMs;
    //media player
    MediaPlayer mediaPlayer;
    // services
    private SignalRAndroid signalRClient;

    // datas
    List<FoodItem> allFoods = new CopyOnWriteArrayList<>();
    /**
     * Holds at most displayCount dishes, the ones FoodAdapter draws. It is either a rotating
     * window of allFoods or, when all dishes fit, a full copy of it.
     */
    List<FoodItem> displayedFoods = new CopyOnWriteArrayList<>();
    /**
     * Filled and cleared together with allFoods in onFoodListReceived, with one entry per dish in
     * the same order.
     */
    List<MarqueeItem> marqueeItems = new ArrayList<>();

    // index for scrolling
    int scrollIndex = -1;
    //socket
    MISASocket socket;

    /**
     * Every view holder constructor below stores its binding here, so onDestroyView unbinds
     * whichever value was stored last.
     */
    Unbinder unbinder;
    /**
     * Becomes true at the end of onViewCreated and false in onDestroyView or on logout. Push
     * handlers, the delayed strip start and the animation listeners return early while it is
     * false.
     */
    boolean isActive;

    // marquee
    boolean firstCycleDone;

    /**
     * Uses locale grouping, at most two decimals rounded half up, and no forced decimals. With
     * comma grouping and dot decimals, 1234.5 gives "1,234.5" and 3.0 gives "3". A null number
     * makes format throw, which is caught, so the result is then an empty string.
     */
    public static String formatQuantity(Double number) {
        String formatNumber = "";
        try {
            //Number format
            DecimalFormatSymbols df = new DecimalFormatSymbols();
            DecimalFormat decimalFormat = new DecimalFormat("###,###,###.##", df);
            //quantity decimal = 2
            int quantityDecimal = 2;
            decimalFormat.setMaximumFractionDigits(quantityDecimal);
            decimalFormat.setMinimumFractionDigits(0);
            decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
            formatNumber = decimalFormat.format(number);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return formatNumber;
    }

    /**
     * Runs only while the fragment is visible: it flattens the card and gives the activity's left
     * bar the primary app color. Any exception is logged rather than thrown.
     */
    @Override
    public void updateLeftBar() {
        try {
            if (isVisible()) {
                if (barColorPending) {
                    cardView.setRadius(0);
                    cardView.setCardElevation(0);
                    mainActivityInteraction.changeLeftBarColor(getResources().getColor(getPrimaryColorResId()));
                } else {
                    cardView.setRadius(0);
                    cardView.setCardElevation(0);
                    mainActivityInteraction.changeLeftBarColor(getResources().getColor(getPrimaryColorResId()));
                }
            }
        } catch (Exception ex) {
            AppUtils.logException(ex);
        }
    }

    /**
     * Raises the card to 16 dp elevation and sets barColorPending, the flag updateLeftBar checks.
     */
    @Override
    public void onPageLeave() {
        Logger.logMessage("test", "order fragment lost focus");
        cardView.setCardElevation(AppUtils.dpToPxAlt(16, getUsedContext()));
        barColorPending = true;
    }

    /**
     * Tính thời gian chạy một vòng marquee. Vận tốc = 0.16666667 pixel/ms
     *
     * @param width độ rộng danh sách
     */
    long calculateMarqueeDuration(int width) {
        int duration;//ms
        // sau lần chạy đầu -> duration = width marquee + width layout
        if (firstCycleDone) {
            // Later cycles begin availableWidth to the right (see createScrollAnimation), so that
            // distance is added. A 1200 px strip with availableWidth 1800 travels 3000 px, which
            // takes about 18000 ms at this speed.
            duration = (int) ((width + availableWidth) / 0.16666667f);
        } else {
            // The initial pass starts with the strip already in place, so it covers only its own
            // width: 1200 px takes about 7200 ms.
            duration = (int) (width / 0.16666667f);
        }
        Logger.logWithTag(this, "marquee anim duration: " + duration);
        return duration;
    }

    /**
     * Tạo animation cho marquee
     */
    Animation createMarqueeAnimation(long duration) {
        // Slides the view from its current place left by exactly its own width, with no vertical
        // movement, so by the end it has fully left on the left side. No listener is set here;
        // startMarquee adds one.
        TranslateAnimation marqueeAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);

        marqueeAnimation.setInterpolator(new LinearInterpolator());
        marqueeAnimation.setDuration(duration);
        return marqueeAnimation;
    }

    /**
     * Reads the web client and dimensions before any view exists, so spacing and availableWidth
     * are ready when onViewCreated starts the first load.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webServicesClient = ((IAppServices) getActivity().getApplication()).getWebServicesClient();
        bottomBarHeight = getResources().getDimensionPixelSize(R.dimen.order_bottom_bar_height);
        // lấy độ rộng của con chạy
        availableWidth = getActivity().getResources().getDisplayMetrics().widthPixels - bottomBarHeight;
        spacing = getResources().getDimensionPixelSize(R.dimen.spacing_normal);
    }

    /**
     * The work is posted to the UI thread. There, removing message 1 drops the waiting poll and
     * requestFoodList queues a fresh one, so a push also restarts the polling interval. If the
     * fragment is detached, getActivity() is null and the resulting exception is logged.
     */
    @Override
    public void onDataChanged() {
        if (!isActive) {
            return;
        }
        try {
            Log.e("TAG", "OrderFragment: GetListCookedItems - Fetch from Socket");
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.logMessage("Socket", "======================== PUSH ========================");
                    // cancel scheduled refresh
                    refreshHandler.removeMessages(1);
                    // request new food list
                    requestFoodList();
                }
            });
        } catch (Exception ex) {
            AppUtils.logException(ex);
        }
    }

    /**
     * Builds one column item per source entry, numbered from 1 by source position, with the summed
     * table quantities and the unit in the title. For example, a second entry named Soup with
     * tables of 2 and 1.5 and unit bowl becomes "2. Soup (3.5 bowl)". A null or empty input gives
     * an empty list. An entry whose conversion throws is logged and skipped, which leaves a gap in
     * the numbering.
     */
    List<FoodItem> toFoodItems(List<CookedItem> list) {
        List<FoodItem> foodItems = new ArrayList<>();
        if (list == null || list.isEmpty()) {
            return foodItems;
        }
        for (int i = 0; i < list.size(); i++) {
            CookedItem cookedItem = list.get(i);
            String foodOrder = String.format("%s. %s", String.valueOf(i + 1), cookedItem.name);
            try {
                FoodItem item = new FoodItem();
                // Color.parseColor throws on a malformed code, and the catch below then drops this
                // whole dish; a missing code uses a fixed fallback color.
                if (!TextUtils.isEmpty(cookedItem.colourCode))
                    item.kitchenColor = Color.parseColor(cookedItem.colourCode);
                else
                    item.kitchenColor = Color.parseColor("#464646");
                double quantity = 0;
                List<OrderTable> listTable = cookedItem.listTable;
                if (listTable != null && !listTable.isEmpty()) {
                    List<OrderItem> orderItems = new ArrayList<>();
                    for (OrderTable orderTable : listTable) {
                        OrderItem orderItem = new OrderItem();
                        // Without a table name, the order number is shown as the position label.
                        if (TextUtils.isEmpty(orderTable.tableName)) {
                            orderItem.tablePosition = orderTable.orderNo;
                        } else {
                            if (orderTable.tableName.toLowerCase().equals("mang v\u1ec1") || orderTable.tableName.toLowerCase().equals("giao h\u00e0ng")) {
                                orderItem.tablePosition = orderTable.tableName;
                            } else {
                                orderItem.tablePosition = orderTable.tableName;
                            }
                        }
                        orderItem.quantity = orderTable.quantity;
                        // This running sum becomes the total in the dish title.
                        quantity += orderItem.quantity;
                        List<OrderDescription> listDescription = orderTable.listDescription;
                        if (listDescription != null && !listDescription.isEmpty()) {
                            StringBuilder stringBuilder = new StringBuilder();
                            for (OrderDescription description : listDescription) {
                                //description = [quantity] [name]
                                stringBuilder.append(String.valueOf(description.quantity));
                                stringBuilder.append(" ");
                                stringBuilder.append(description.description);
                                stringBuilder.append(" ");
                            }
                            // trim removes the trailing space the loop leaves, so entries read
                            // quantity, text, quantity, text with single spaces between. With no
                            // descriptions, note stays unset and the order row hides its note
                            // view.
                            orderItem.note = stringBuilder.toString().trim();
                        }
                        orderItems.add(orderItem);
                    }
                    item.orderItemList = orderItems;
                }
                item.foodName = foodOrder + " " + "(" + formatQuantity(quantity) + (!TextUtils.isEmpty(cookedItem.unitName) ? " " + cookedItem.unitName : "") + ")";
                foodItems.add(item);
            } catch (Exception ex) {
                AppUtils.logException(ex);
            }
        }

        return foodItems;
    }

    /**
     * Cancels the pending request and both handler queues so no queued message reaches the
     * destroyed views, closes whichever push channel was opened and releases the player. It then
     * clears isActive so runnables and animation listeners already posted return early. unregister
     * pairs with the register at the end of onViewCreated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }
        cancelRefresh();
        cancelScroll();
        if (socket != null) {
            socket.disconnect();
        }
        if (signalRClient != null) {
            signalRClient.stop();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        isActive = false;
        EventBus.getDefault().unregister(this);
    }

    /**
     * On logout, cancels the request and the polling timer and clears isActive. The scroll
     * rotation and push connections are left as they are until onDestroyView.
     */
    @Subscribe
    public void onEvent(OnAppLoggedOut e) {
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }
        cancelRefresh();
        isActive = false;
    }

    /**
     * Tạo animation marquee chạy từ mép phải màn hình
     */
    public Animation createScrollAnimation(long duration) {
        // Starts availableWidth pixels to the right of the view's place and ends one own width to
        // the left. When a cycle ends, the listener builds the next one with a duration recomputed
        // from the current width. The strip therefore loops as long as isActive holds, and width
        // changes take effect on the next cycle.
        TranslateAnimation marqueeAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, availableWidth,
                Animation.RELATIVE_TO_SELF, -1,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);
        marqueeAnimation.setDuration(duration);
        marqueeAnimation.setInterpolator(new LinearInterpolator());
        marqueeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Logger.logWithTag(this, "start new anim");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Logger.logWithTag(this, "end new anim");
                // start next cycle
                animation.cancel();
                // Cancelling and clearing the finished animation before starting the next one
                // leaves only one animation attached to the view.
                marqueeLayout.clearAnimation();
                if (!isActive) {
                    return;
                }
                Animation scrollAnim = createScrollAnimation(calculateMarqueeDuration(marqueeLayout.getWidth()));
                marqueeLayout.startAnimation(scrollAnim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return marqueeAnimation;
    }

    /**
     * Produces one entry per dish in the same order, each with its own 3 dp rounded background.
     * The start and end gradient colors are both the dish's kitchen color, which gives a solid
     * fill.
     */
    List<MarqueeItem> toMarqueeItems(List<FoodItem> list) {
        List<MarqueeItem> marqueeItems = new ArrayList<>();
        if (list == null || list.isEmpty()) {
            return marqueeItems;
        }
        for (FoodItem foodItem : list) {
            MarqueeItem item = new MarqueeItem();
            item.foodName = foodItem.foodName;
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColors(new int[]{foodItem.kitchenColor, foodItem.kitchenColor});
            drawable.setCornerRadius(AppUtils.dpToPxAlt(3, getActivity()));
            item.background = drawable;
            marqueeItems.add(item);
        }
        return marqueeItems;
    }

    /**
     * Kiểm tra danh sách cũ và mới có gì không giống nhau
     *
     * @param newList danh sách mới
     */
    boolean isFoodListChanged(List<FoodItem> newList) {
        // A null list counts as empty: against stored dishes that is a change, against none it is
        // not.
        if (newList == null) {
            newList = new ArrayList<>();
        }
        try {
            if (newList.size() != allFoods.size()) {
                return true;
            }
            if (newList.size() == 0) {
                return false;
            }
            // Matching is by foodName, which already holds the position number and total quantity,
            // so a reorder or a quantity change shows up as a name that is not found. Within a
            // matched dish, each new order row needs some old row with the same table position and
            // exact quantity; notes are ignored.
            for (FoodItem newItem : newList) {
                boolean foodInListEquals = false;
                for (FoodItem oldItem : allFoods) {
                    if (newItem.foodName.equals(oldItem.foodName)) {
                        List<OrderItem> newOrderItemList = newItem.orderItemList;
                        List<OrderItem> oldOrderItemList = oldItem.orderItemList;
                        if (newOrderItemList == null) {
                            newOrderItemList = new ArrayList<>();
                        }
                        if (oldOrderItemList == null) {
                            oldOrderItemList = new ArrayList<>();
                        }
                        if (newOrderItemList.size() != oldOrderItemList.size()) {
                            return true;
                        }
                        if (newOrderItemList.size() == 0) {
                            foodInListEquals = true;
                            break;
                        }
                        // Old rows are not used up when matched. New rows [T1 x2, T1 x2] against
                        // old [T1 x2, T2 x1] count as equal, because both new rows find the first
                        // old row.
                        for (OrderItem orderItem : newOrderItemList) {
                            boolean orderItemEqual = false;
                            for (OrderItem oldOrderItem : oldOrderItemList) {
                                if (TextUtils.equals(orderItem.tablePosition, oldOrderItem.tablePosition)
                                        && orderItem.quantity == oldOrderItem.quantity

                                        ) {
                                    orderItemEqual = true;
                                    break;
                                }
                            }
                            if (!orderItemEqual) {
                                return true;
                            }
                        }
                        /* ok food is matched */
                        foodInListEquals = true;
                        break;
                    }
                }
                if (!foodInListEquals) {
                    return true;
                }
            }
            return false;
        } catch (Exception ex) {
            AppUtils.logException(ex);
            return false;
        }
    }

    /**
     * Tải các tùy chỉnh từ SharedPref
     */
    void loadSettings() {
        // The cast means the fragment must be hosted by MainActivity; otherwise loadSettings
        // throws.
        IAppServices appServices = ((MainActivity) getActivity()).getAppInstance();
        appSetting = appServices.getAppSharedPref().getAppSetting();
        refreshIntervalMs = TextUtils.isEmpty(appServices.getAppSharedPref().getCompanyCode())
                ? 5000
                : 30000;
        // The scroll delay is 3000 ms per column, so 4 columns give 12000 ms between rotations.
        // onFoodListReceived later recomputes both values from the actual dish count.
        scrollDelayMs = appSetting.getDisplayFoodCount() * 3000;
        maxDisplayCount = appSetting.getDisplayFoodCount();
        displayCount = maxDisplayCount;
        hasNotify = appSetting.isHasNotify();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Handlers and settings are set up before scheduleRefresh, because its first message is
        // posted at once and requestFoodList reads appSetting. isActive is set only at the end, so
        // a push that arrives during setup is ignored.
        super.onViewCreated(view, savedInstanceState);
        // initialize resources
        refreshHandler = new RefreshHandler(this);
        scrollHandler = new ScrollHandler(this);
        loadSettings();
        cardView.setRadius(0);
        cardView.setCardElevation(0);
        // Left hands focus back to the activity, and centre, right, up and down are consumed so
        // nothing else in the page reacts. Other keys and every key-up event pass through.
        root.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        mainActivityInteraction.onFragmentLostFocus();
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                            || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                            || keyCode == KeyEvent.KEYCODE_DPAD_UP
                            || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        return true;
                    }
                }
                return false;
            }
        });

        // initialize recycler view
        recyclerFood.setEmptyView(emptyView);
        recyclerFood.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerFood.setAdapter(foodAdapter = new FoodAdapter());

        // marquee item decoration
        marqueeLayout.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Entries are spaced by getItemOffsets, which adds spacing to each entry's right edge; the
        // divider that onDraw paints is transparent.
        marqueeLayout.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent) {
                drawDividers(c, parent);
            }

            Drawable divider = new ColorDrawable(Color.TRANSPARENT);

            protected void drawDividers(Canvas c, RecyclerView parent) {
                final int top = parent.getPaddingTop();
                final int bottom = parent.getHeight() - parent.getPaddingBottom();

                final int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    final View child = parent.getChildAt(i);
                    final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                            .getLayoutParams();
                    final int left = child.getRight() + params.rightMargin;
                    final int right = left + divider.getIntrinsicHeight();
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
            }

            @Override
            public void getItemOffsets(Rect outRect,
                                       int itemPosition,
                                       RecyclerView parent) {
                // right spacing between items
                outRect.set(0, 0, spacing, 0);
            }
        });
        marqueeLayout.setAdapter(marqueeAdapter = new MarqueeAdapter());

        // start first request
        isFirstLoad = true;
        // With isFirstLoad set, this posts message 1 with no delay; every later call waits
        // refreshIntervalMs.
        scheduleRefresh();

        // socket listener
        AppSharedPref appSharedPref = ((IAppServices) getActivity().getApplication()).getAppSharedPref();
        // The company code doubles as the socket address. When it is present, a socket is opened
        // unless disabled in prefs; otherwise a SignalR hub at the stored offline address is
        // tried. With neither, only polling runs.
        String socketAddress = appSharedPref.getCompanyCode();
        if (!TextUtils.isEmpty(socketAddress)) {
            if (!appSharedPref.isSocketDisabled()) {
                socket = new MISASocket(getActivity(), socketAddress, appSetting.getSelectedBranch().getBranchID());
                socket.connect();
                socket.setOnDataChangedListener(this);
            }
        } else {
            // signalR
            String address = "";
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("vn.com.cyretro.cukcukdib.Login", Context.MODE_PRIVATE);
            // An absent or empty stored address leaves SignalR off.
            if (sharedPreferences.contains("pref_offline_address")) {
                address = sharedPreferences.getString("pref_offline_address", "");
            }
            if (!TextUtils.isEmpty(address)) {
                signalRClient = new SignalRAndroid.SignalRAndroidBuilder()
                        .setHost(address)
                        .setHubName("CUKCUKHub")
                        .setHubHandle(new SignalRAndroid.IHubHandle() {
                            @Override
                            public void onHasChangeData(ChangeEvent changeEvent) {
                                try {
                                    if (!isActive) {
                                        return;
                                    }

                                    // The refresh is posted to the main looper, and isActive is
                                    // checked again there because the fragment may be torn down
                                    // before the runnable runs. As in onDataChanged, removing
                                    // message 1 and calling requestFoodList restarts the polling
                                    // interval.
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                if (!isActive) {
                                                    return;
                                                }
                                                // cancel scheduled refresh
                                                refreshHandler.removeMessages(1);
                                                requestFoodList();
                                            } catch (Exception ex) {
                                                AppUtils.logException(ex);
                                            }
                                        }
                                    });
                                } catch (Exception ex) {
                                    AppUtils.logException(ex);
                                }
                            }
                        })
                        .build();
                signalRClient.start();
            }
        }
        // Focusing root lets its key listener receive the D-pad events.
        root.requestFocus();
        isActive = true;
        EventBus.getDefault().register(this);
    }

    /**
     * Tính độ dài của danh sách dựa theo tên các món ăn
     *
     * @param foodItems danh sách món ăn
     */
    int measureFoodNamesWidth(List<FoodItem> foodItems) {
        // Inflates the strip entry layout once per name to take its typeface and text size,
        // measures the text bounds, and adds three spacings per name plus a fixed 46 dp. Names of
        // 300 and 200 px with spacing 16 give 500 + 96 px plus 46 dp. A null or empty list gives
        // 0, without the padding.
        int foodNamesWidth = 0;
        if (foodItems == null || foodItems.isEmpty()) {
            return foodNamesWidth;
        }
        for (FoodItem foodItem : foodItems) {
            View itemLayout = getActivity().getLayoutInflater().inflate(R.layout.view_food_name, null);
            TextView tvFoodName = itemLayout.findViewById(R.id.tvFoodName);
            tvFoodName.setText(foodItem.foodName);
            String string = tvFoodName.getText().toString();
            Paint paint = new Paint();
            Rect bounds = new Rect();
            paint.setTypeface(tvFoodName.getTypeface());
            paint.setTextSize(tvFoodName.getTextSize());
            paint.getTextBounds(string, 0, string.length(), bounds);
            foodNamesWidth += bounds.width() + spacing * 3;
        }
        // add a fixed 46dp padding
        return foodNamesWidth + AppUtils.dpToPxAlt(46, getActivity());
    }

    /**
     * Entry point for every parsed response. The change check runs against the old allFoods before
     * it is replaced, so the sound reflects this response. The column count and scroll delay are
     * set next, and hasInitialData then picks the branch.
     */
    void onFoodListReceived(List<CookedItem> items) {
        try {
            // compare with all the data we have
            List<FoodItem> newList = toFoodItems(items);
            List<MarqueeItem> newMarqueeItems = toMarqueeItems(newList);
            boolean hasNewFood = isFoodListChanged(newList);
            if (hasNewFood && hasNotify) {
                playDataChangedRingtone();
            }

            if (newList != null && !newList.isEmpty()) {
                // For example, 7 dishes with maxDisplayCount 4 give 4 columns and a 12000 ms
                // scroll delay, while 2 dishes give 2 columns and need no rotation.
                displayCount = (newList.size() <= maxDisplayCount ? newList.size() : maxDisplayCount);
            } else {
                displayCount = 0;
            }
            scrollDelayMs = displayCount * 3000;

            if (hasInitialData) {
                allFoods.clear();
                marqueeItems.clear();
                // reset scroll index if needed
                if (scrollIndex >= newList.size()) {
                    scrollIndex = 0;
                }
                // An empty list hides the strip and columns but keeps hasInitialData true, so the
                // next non-empty list takes this update branch. A pending scroll message then
                // finds allFoods empty and does nothing.
                if (newList.isEmpty()) {
                    marqueeLayout.clearAnimation();
                    layoutBottomBar.setVisibility(View.GONE);
                    displayedFoods.clear();
                    foodAdapter.notifyDataSetChanged();
                } else {
                    layoutBottomBar.setVisibility(View.VISIBLE);
                    tvCookedFoodQuantity.setText(String.valueOf(newMarqueeItems.size()));
                    allFoods.addAll(newList);
                    marqueeItems.addAll(newMarqueeItems);
                    // update animation
                    int lastItemWidth = measureFoodNamesWidth(newList);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) marqueeLayout.getLayoutParams();
                    layoutParams.width = lastItemWidth;
                    marqueeLayout.setLayoutParams(layoutParams);

                    long newMarqueeDuration = calculateMarqueeDuration(lastItemWidth);
                    // While an animation is running, only its duration changes. Otherwise, for
                    // example after an empty list cleared it, startMarquee begins a new initial
                    // pass.
                    if (marqueeLayout.getAnimation() != null && !marqueeLayout.getAnimation().hasEnded()) {
                        // just update
                        marqueeLayout.getAnimation().setDuration(newMarqueeDuration);
                        Logger.logWithTag(this, "Animation is playing. Update the duration");
                    } else {
                        startMarquee(newMarqueeDuration);
                        Logger.logWithTag(this, "Start marquee animation");
                    }
                    // more items than columns: restart scrolling
                    if (newList.size() > displayCount) {
                        // displayCount was capped to the list size above, so this holds only when
                        // there are more dishes than maxDisplayCount. A pending step is removed so
                        // a single rotation chain restarts at once with delay 0.
                        if (isScrollScheduled) {
                            cancelScroll();
                        }
                        scheduleScroll(0);
                    } else {
                        // All dishes fit, so they are shown directly and any rotation stops.
                        displayedFoods.clear();
                        displayedFoods.addAll(newList);
                        foodAdapter.notifyDataSetChanged();
                        if (isScrollScheduled) {
                            cancelScroll();
                        }
                    }
                }
                marqueeAdapter.notifyDataSetChanged();
            } else {
                // first refresh
                if (newList != null && !newList.isEmpty()) {
                    layoutBottomBar.setVisibility(View.VISIBLE);
                    tvCookedFoodQuantity.setText(String.valueOf(newMarqueeItems.size()));
                    allFoods.addAll(newList);
                    marqueeItems.addAll(newMarqueeItems);
                    // create marquee
                    int lastItemWidth = measureFoodNamesWidth(newList);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) marqueeLayout.getLayoutParams();
                    layoutParams.width = lastItemWidth;
                    marqueeLayout.setLayoutParams(layoutParams);
                    startMarquee(calculateMarqueeDuration(lastItemWidth));
                    Logger.logWithTag(this, "Start marquee animation");
                    // enable scroll
                    if (newList.size() > displayCount) {
                        scheduleScroll(0);
                    } else {
                        // all items fit on screen
                        displayedFoods.addAll(newList);
                        foodAdapter.notifyDataSetChanged();
                    }
                    hasInitialData = true;
                }
            }
        } catch (Exception ex) {
            AppUtils.logException(ex);
        }
    }

    /**
     * Stops a sound that is still playing and releases the old player, then plays the bundled
     * asset once at full volume.
     */
    void playDataChangedRingtone() {
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            AssetFileDescriptor fileDescriptor = getActivity().getAssets().openFd("ringtone_data_changed.mp3");
            mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            // The descriptor may be closed once setDataSource has returned; prepare() then loads
            // the asset synchronously on the calling thread.
            fileDescriptor.close();
            mediaPlayer.prepare();
            mediaPlayer.setVolume(1.0f, 1.0f);
            mediaPlayer.setLooping(false);
            mediaPlayer.start();
        } catch (Exception ex) {
            // Failures such as a missing asset only print a trace. The player created above stays
            // in mediaPlayer and is released on the next call or in onDestroyView.
            ex.printStackTrace();
        }

    }

    /**
     * Called by the refresh timer and by both push paths. It cancels any request still in flight,
     * asks for the selected branch's items, parses the response data with Gson as a list of
     * CookedItem and passes it to onFoodListReceived. Error responses are ignored. The next poll
     * is scheduled at the end even if starting the request threw, so the timer keeps running; push
     * callers remove message 1 first, which keeps a single poll queued.
     */
    synchronized void requestFoodList() {
        try {
            Logger.logWithTag(this, "request data...");
            if (pendingRequest != null) {
                pendingRequest.cancel();
            }
            pendingRequest = webServicesClient.getCookedItems(
                    appSetting.getSelectedBranch().getBranchID(),
                    1000,
                    new RequestCallback<BaseResponse>(this) {
                        @Override
                        public void onSuccess(BaseResponse response) {
                            try {
                                Logger.logWithTag(this, "server response: " + response.data);
                                Gson gson = new Gson();
                                Type dataType = new TypeToken<List<CookedItem>>() {
                                }.getType();
                                List<CookedItem> cookedItems = gson.fromJson(response.data, dataType);
                                onFoodListReceived(cookedItems);
                            } catch (Exception ex) {
                                AppUtils.logException(ex);
                            }
                        }

                        @Override
                        public void onError(String errorMessage) {

                        }
                    });
        } catch (Exception ex) {
            AppUtils.logException(ex);
        }

        // create next scheduled refresh
        scheduleRefresh();
    }

    /**
     * Message 1 on refreshHandler is the poll message; each handled one calls requestFoodList,
     * which queues the next.
     */
    void scheduleRefresh() {
        if (isFirstLoad) {
            refreshHandler.sendEmptyMessage(1);
            isFirstLoad = false;
        } else {
            refreshHandler.sendEmptyMessageDelayed(1, refreshIntervalMs);
        }
        isRefreshScheduled = true;
    }

    /**
     * Message 2 on scrollHandler; a delay of 0 runs the next rotation step as soon as the
     * handler's queue reaches it.
     */
    void scheduleScroll(int delayMs) {
        scrollHandler.sendEmptyMessageDelayed(2, delayMs);
        isScrollScheduled = true;
    }

    void cancelRefresh() {
        try {
            refreshHandler.removeMessages(1);
        } catch (Exception ex) {
            AppUtils.logException(ex);
        }
        isRefreshScheduled = false;
    }

    void cancelScroll() {
        scrollHandler.removeMessages(2);
        isScrollScheduled = false;
    }

    /**
     * Fills displayedFoods with the next displayCount dishes of allFoods, wrapping at the end,
     * then re-arms itself after scrollDelayMs, so rotation continues until cancelScroll. With 6
     * dishes and 4 columns it shows 0-3, then 4, 5, 0, 1, then 2-5. An index of -1 means rotation
     * has not started yet.
     */
    synchronized void advanceDisplayedFoods() {
        if (allFoods == null || allFoods.isEmpty()) {
            return;
        }
        // clear old and add new
        displayedFoods.clear();
        if (scrollIndex == -1) {
            scrollIndex = 0;
        }
        List<FoodItem> tmpList = new ArrayList<>();
        while (tmpList.size() < displayCount) {
            tmpList.add(allFoods.get(scrollIndex));
            scrollIndex++;
            if (scrollIndex >= allFoods.size()) {
                scrollIndex = 0;
            }
        }
        displayedFoods.addAll(tmpList);
        foodAdapter.notifyDataSetChanged();
        scheduleScroll(scrollDelayMs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    public boolean isFocusable() {
        return true;
    }

    /**
     * Keeps only a weak reference, so a queued message does not keep a destroyed fragment alive,
     * and the message is dropped if the fragment has been collected. It is built in onViewCreated
     * with the no-argument Handler constructor, so messages run on the thread that created it.
     */
    static class RefreshHandler extends Handler {
        private WeakReference<OrderFragment> fragmentRef;

        public RefreshHandler(OrderFragment orderFragment) {
            fragmentRef = new WeakReference<>(orderFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                OrderFragment orderFragment = fragmentRef.get();
                if (orderFragment != null) {
                    Log.e("TAG", "OrderFragment: GetListCookedItems - Fetch from Timer");
                    Logger.logWithTag(this, "******************** POOLING ********************");
                    orderFragment.requestFoodList();
                }
            } catch (Exception ex) {
                AppUtils.logException(ex);
            }
        }
    }

    /**
     * Uses the same weak-reference pattern for message 2; each handled message runs one rotation
     * step, which queues the next.
     */
    static class ScrollHandler extends Handler {
        private WeakReference<OrderFragment> fragmentRef;

        public ScrollHandler(OrderFragment orderFragment) {
            fragmentRef = new WeakReference<>(orderFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                OrderFragment orderFragment = fragmentRef.get();
                if (orderFragment != null) {
                    orderFragment.advanceDisplayedFoods();
                }
            } catch (Exception ex) {
                AppUtils.logException(ex);
            }
        }
    }

    /**
     * One column: the dish title in its kitchen color, the dish's orders per table in a nested
     * vertical list, and a shadow strip.
     */
    class FoodViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.root)
        View root;
        @BindView(R.id.tvFoodName)
        TextView tvFoodName;
        @BindView(R.id.recyclerOrderList)
        RecyclerView recyclerOrderList;
        @BindView(R.id.viewShadow)
        View viewShadow;

        public FoodViewHolder(View itemView) {
            super(itemView);
            // The binding must come first, because the decoration and layout manager below use
            // recyclerOrderList.
            unbinder = ButterKnife.bind(this, itemView);
            // Draws a 1 px line in divider_color under each order row, inset by spacing_normal on
            // both sides, while getItemOffsets reserves 3 px below each row.
            recyclerOrderList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void onDraw(Canvas canvas, RecyclerView parent) {
                    int left = parent.getPaddingLeft() + getResources().getDimensionPixelSize(R.dimen.spacing_normal);
                    int right = parent.getWidth() - parent.getPaddingRight() - getResources().getDimensionPixelSize(R.dimen.spacing_normal);

                    Drawable mDivider = new ColorDrawable(getResources().getColor(R.color.divider_color));
                    int childCount = parent.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View child = parent.getChildAt(i);

                        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                                .getLayoutParams();

                        int top = child.getBottom() + params.bottomMargin;
                        int bottom = top + 1;

                        mDivider.setBounds(left, top, right, bottom);
                        mDivider.draw(canvas);
                    }
                }

                @Override
                public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                    outRect.set(0, 0, 0, 3);
                }
            });
            recyclerOrderList.setLayoutManager(new LinearLayoutManager(getActivity()));
        }

        /**
         * Column width is the screen width split by displayCount, so 1920 px and 4 columns give
         * 480 px each. A new OrderItemAdapter is set on every bind, so a recycled column shows
         * only this dish's rows.
         */
        public void bind(FoodItem foodItem, int backgroundColor, int viewShadowVisible) {
            if (foodItem == null) {
                return;
            }
            try {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) root.getLayoutParams();
                layoutParams.width = getResources().getDisplayMetrics().widthPixels / displayCount;
                root.setLayoutParams(layoutParams);
                root.setBackgroundColor(backgroundColor);
                tvFoodName.setText(foodItem.foodName);
                tvFoodName.setBackgroundColor(foodItem.kitchenColor);
                recyclerOrderList.setAdapter(new OrderItemAdapter(foodItem.orderItemList));
                viewShadow.setVisibility(viewShadowVisible);
            } catch (Exception ex) {
                AppUtils.logException(ex);
            }
        }

        /**
         * Wraps the dish's order list as given; a null list counts as zero rows.
         */
        class OrderItemAdapter extends RecyclerView.Adapter<OrderViewHolder> {
            List<OrderItem> orderItems;

            public OrderItemAdapter(List<OrderItem> orderItemList) {
                orderItems = orderItemList;
            }

            @Override
            public void onBindViewHolder(OrderViewHolder holder, int position) {
                holder.bind(orderItems.get(position));
            }

            @Override
            public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new OrderViewHolder(getActivity().getLayoutInflater().inflate(R.layout.item_order, parent, false));
            }

            @Override
            public int getItemCount() {
                return orderItems == null || orderItems.isEmpty() ? 0 : orderItems.size();
            }
        }

        class OrderViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tvTablePosition)
            TextView tvTablePosition;
            @BindView(R.id.tvQuantity)
            TextView tvQuantity;
            @BindView(R.id.tvNote)
            TextView tvNote;

            public OrderViewHolder(View itemView) {
                super(itemView);
                unbinder = ButterKnife.bind(this, itemView);
            }

            /**
             * Visibility is set in both branches because a recycled row keeps whatever state its
             * previous bind left.
             */
            public void bind(OrderItem orderItem) {
                if (orderItem == null) {
                    return;
                }
                try {
                    tvTablePosition.setText(orderItem.tablePosition);
                    tvQuantity.setText(formatQuantity(orderItem.quantity));
                    if (TextUtils.isEmpty(orderItem.note)) {
                        tvNote.setVisibility(View.GONE);
                    } else {
                        tvNote.setVisibility(View.VISIBLE);
                        tvNote.setText(orderItem.note);
                    }
                } catch (Exception ex) {
                    AppUtils.logException(ex);
                }
            }
        }
    }

    class FoodAdapter extends RecyclerView.Adapter<FoodViewHolder> {
        @Override
        public void onBindViewHolder(FoodViewHolder holder, int position) {
            // The first column hides the shadow, and every later one shows it.
            int viewShadowVisible = position == 0 ? View.GONE : View.VISIBLE;
            int backgroundColor = 0;
            // Backgrounds are taken from KITCHEN_COLORS by position; a position outside 0 to
            // displayCount - 1 falls back to the first color.
            if (position >= 0 && position < displayCount) {
                backgroundColor = KITCHEN_COLORS[position];
            } else {
                backgroundColor = KITCHEN_COLORS[0];
            }
            holder.bind(displayedFoods.get(position), backgroundColor, viewShadowVisible);
        }

        @Override
        public FoodViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FoodViewHolder(getActivity().getLayoutInflater().inflate(R.layout.item_food, parent, false));
        }

        @Override
        public int getItemCount() {
            return displayedFoods.size();
        }
    }

    /**
     * Uses the same view_food_name layout that measureFoodNamesWidth inflates, so measured and
     * drawn names share typeface and text size.
     */
    class MarqueeAdapter extends RecyclerView.Adapter<MarqueeViewHolder> {
        @Override
        public void onBindViewHolder(MarqueeViewHolder holder, int position) {
            holder.bind(marqueeItems.get(position));
        }

        @Override
        public MarqueeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MarqueeViewHolder(getActivity().getLayoutInflater().inflate(R.layout.view_food_name, parent, false));
        }

        @Override
        public int getItemCount() {
            return marqueeItems.size();
        }
    }

    /**
     * Holds a prepared background and title for each strip entry, so binding only assigns them.
     */
    class MarqueeItem {
        Drawable background;
        String foodName;
    }

    class MarqueeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.root)
        View root;
        @BindView(R.id.tvFoodName)
        TextView tvFoodName;

        public MarqueeViewHolder(View itemView) {
            super(itemView);
            unbinder = ButterKnife.bind(this, itemView);
        }

        public void bind(MarqueeItem marqueeItem) {
            try {
                root.setBackground(marqueeItem.background);
                tvFoodName.setText(marqueeItem.foodName);
            } catch (Exception ex) {
                AppUtils.logException(ex);
            }
        }
    }

    @Override
    public Context getUsedContext() {
        return getActivity();
    }

    /**
     * True only while the fragment is added and isActive holds.
     */
    @Override
    public boolean isAcceptRequest() {
        return isAdded() && isActive;
    }

    public int getPrimaryColorResId() {
        return R.color.primary_app_color;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Starts the marquee after a 1.5 second delay, running for the given duration.
     */
    void startMarquee(final long duration) {
        // new Handler() uses the calling thread's looper. The initial pass moves the strip
        // leftwards from its place; when it ends, firstCycleDone makes every later duration
        // include availableWidth, and the looping createScrollAnimation chain takes over. The
        // delayed runnable is not removed in onDestroyView, so the isActive check is what stops a
        // late start.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isActive) {
                    return;
                }
                Animation marqueeAnim = createMarqueeAnimation(duration);
                marqueeAnim.setInterpolator(new LinearInterpolator());
                marqueeAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Set before the try, so later cycles use the longer duration even if
                        // starting the next one fails.
                        firstCycleDone = true;
                        try {
                            // start next cycle
                            animation.cancel();
                            marqueeLayout.clearAnimation();
                            if (!isActive) {
                                return;
                            }
                            Animation scrollAnim = createScrollAnimation(calculateMarqueeDuration(marqueeLayout.getWidth()));
                            marqueeLayout.startAnimation(scrollAnim);
                        } catch (Exception ex) {
                            AppUtils.logException(ex);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                marqueeLayout.startAnimation(marqueeAnim);
            }
        }, 1500);
    }
}
