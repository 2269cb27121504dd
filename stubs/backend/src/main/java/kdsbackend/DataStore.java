/*
 * Backend stand-in (restaurant cloud server and cashier PC, for the kitchen display app): the data
 * the server answers from, loaded from the plain data file (stubs/backend/data.json) and changed
 * in memory while it runs. Every change is reported to the listener, which pushes it to the apps.
 */
package kdsbackend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class DataStore {

    /** Told of every data change: the branch it concerns and the changed entity names. */
    public interface ChangeListener {
        void onDataChanged(String branchId, List<String> changedEntities);
    }

    /**
     * OrderDetailStatus of an order returned from the kitchen (ready); 1 is sent to the kitchen
     * (preparing), 3 served (no longer shown).
     */
    public static final int STATUS_RETURNED = 2;

    public static class Data {
        String CompanyCode;
        Cashier Cashier;
        List<Account> Accounts = new ArrayList<>();
        List<Branch> Branches = new ArrayList<>();
        List<JsonObject> DBOptions = new ArrayList<>();
        List<Kitchen> Kitchens = new ArrayList<>();
        List<CookedItem> CookedItems = new ArrayList<>();
        List<WaitingOrder> WaitingOrders = new ArrayList<>();
    }

    public static class Cashier {
        String ServerName;
        String ServerIdentifier;
        boolean AllowConnectOffline;
    }

    public static class Account {
        String UserName;
        String Password;
        /** The permission the kitchen display needs; without it login answers LG02. */
        boolean HasKDSPermission;
        List<String> BranchIDs = new ArrayList<>();
        JsonObject UserInfo;
    }

    public static class Branch {
        String BranchID;
        String BranchName;
    }

    public static class Kitchen {
        String KitchenID;
        String KitchenName;
        String ColorCode;
        String BranchID;
    }

    public static class CookedItem {
        String ItemID;
        String BranchID;
        String KitchenID;
        String ItemName;
        String Unit;
        List<JsonObject> ListTable;
    }

    public static class WaitingOrder {
        String OrderID;
        String BranchID;
        String OrderNo;
        String WaitingNumber;
        Integer OrderDetailStatus;
        String CreatedBy;
        String ModifiedBy;
        /** Data file only: the order was taken this many minutes before the server started. */
        Integer MinutesAgo;
        /** Data file only: its status last changed this many minutes before the server started. */
        Integer ModifiedMinutesAgo;
        transient long orderTime;
        transient long modifiedTime;
    }

    private final Gson gson = new Gson();
    private final Data data;
    private ChangeListener listener;

    public DataStore(Path file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            data = gson.fromJson(reader, Data.class);
        }
        long now = System.currentTimeMillis();
        for (WaitingOrder order : data.WaitingOrders) {
            order.orderTime = now - minutes(order.MinutesAgo);
            order.modifiedTime = order.ModifiedMinutesAgo != null ? now - minutes(order.ModifiedMinutesAgo) : order.orderTime;
        }
    }

    private static long minutes(Integer value) {
        return value == null ? 0 : value * 60000L;
    }

    public void setListener(ChangeListener listener) {
        this.listener = listener;
    }

    private void changed(String branchId, String... entities) {
        if (listener != null) {
            listener.onDataChanged(branchId, Arrays.asList(entities));
        }
    }

    public synchronized String getCompanyCode() {
        return data.CompanyCode;
    }

    public synchronized Cashier getCashier() {
        return data.Cashier;
    }

    public synchronized void setAllowConnectOffline(boolean allow) {
        data.Cashier.AllowConnectOffline = allow;
    }

    /** Returns the account whose user name matches (any case), or null. */
    public synchronized Account findAccount(String userName) {
        for (Account account : data.Accounts) {
            if (account.UserName.equalsIgnoreCase(userName)) {
                return account;
            }
        }
        return null;
    }

    public synchronized boolean hasBranch(String branchId) {
        return findBranch(branchId) != null;
    }

    private Branch findBranch(String branchId) {
        for (Branch branch : data.Branches) {
            if (branch.BranchID.equals(branchId)) {
                return branch;
            }
        }
        return null;
    }

    /**
     * The AccountInfo the app parses after login: the account's branches, the DB options that are
     * global or belong to those branches, their kitchens and the user.
     */
    public synchronized JsonObject buildAccountInfo(Account account) {
        List<Branch> branches = new ArrayList<>();
        for (String branchId : account.BranchIDs) {
            Branch branch = findBranch(branchId);
            if (branch != null) {
                branches.add(branch);
            }
        }
        List<JsonObject> options = new ArrayList<>();
        for (JsonObject option : data.DBOptions) {
            String branchId = option.has("BranchID") && !option.get("BranchID").isJsonNull() ? option.get("BranchID").getAsString() : "";
            if (branchId.isEmpty() || account.BranchIDs.contains(branchId)) {
                options.add(option);
            }
        }
        List<Kitchen> kitchens = new ArrayList<>();
        for (Kitchen kitchen : data.Kitchens) {
            if (account.BranchIDs.contains(kitchen.BranchID)) {
                kitchens.add(kitchen);
            }
        }
        JsonObject info = new JsonObject();
        info.add("ListBranch", gson.toJsonTree(branches));
        info.add("ListDBOption", gson.toJsonTree(options));
        info.add("ListKitchen", gson.toJsonTree(kitchens));
        info.add("UserInfo", account.UserInfo);
        return info;
    }

    /** The first count cooked items of the branch, each with its kitchen's current colour. */
    public synchronized List<JsonObject> getCookedItems(String branchId, int count) {
        List<JsonObject> items = new ArrayList<>();
        for (CookedItem item : data.CookedItems) {
            if (items.size() >= count) {
                break;
            }
            if (item.BranchID.equals(branchId)) {
                JsonObject json = gson.toJsonTree(item).getAsJsonObject();
                Kitchen kitchen = findKitchen(item.KitchenID);
                if (kitchen != null) {
                    json.addProperty("ColourCode", kitchen.ColorCode);
                }
                items.add(json);
            }
        }
        return items;
    }

    /**
     * The branch's waiting orders; a ready order whose status changed more than timeWaiting
     * minutes ago is left out when timeWaiting is positive.
     */
    public synchronized List<WaitingOrder> getWaitingOrders(String branchId, int timeWaiting) {
        long readySince = System.currentTimeMillis() - timeWaiting * 60000L;
        List<WaitingOrder> orders = new ArrayList<>();
        for (WaitingOrder order : data.WaitingOrders) {
            if (!order.BranchID.equals(branchId)) {
                continue;
            }
            if (timeWaiting > 0 && order.OrderDetailStatus == STATUS_RETURNED && order.modifiedTime < readySince) {
                continue;
            }
            orders.add(order);
        }
        return orders;
    }

    private Kitchen findKitchen(String kitchenId) {
        for (Kitchen kitchen : data.Kitchens) {
            if (kitchen.KitchenID.equals(kitchenId)) {
                return kitchen;
            }
        }
        return null;
    }

    /** Returns the branch of the kitchen, or null if there is no such kitchen. */
    public synchronized String getKitchenBranch(String kitchenId) {
        Kitchen kitchen = findKitchen(kitchenId);
        return kitchen == null ? null : kitchen.BranchID;
    }

    /** Stores the kitchen's colour, which is also the colour of its cooked items. */
    public void setKitchenColor(String kitchenId, String colorCode) {
        String branchId;
        synchronized (this) {
            Kitchen kitchen = findKitchen(kitchenId);
            kitchen.ColorCode = colorCode;
            branchId = kitchen.BranchID;
        }
        changed(branchId, "Kitchen");
    }

    /** Adds the cooked item, or replaces the one with its ItemID. */
    public CookedItem putCookedItem(CookedItem item) {
        synchronized (this) {
            if (item.BranchID == null || !hasBranch(item.BranchID)) {
                throw new IllegalArgumentException("unknown BranchID " + item.BranchID);
            }
            if (item.KitchenID == null || findKitchen(item.KitchenID) == null) {
                throw new IllegalArgumentException("unknown KitchenID " + item.KitchenID);
            }
            if (item.ItemID == null) {
                item.ItemID = UUID.randomUUID().toString();
            }
            int index = indexOfCookedItem(item.ItemID);
            if (index >= 0) {
                data.CookedItems.set(index, item);
            } else {
                data.CookedItems.add(item);
            }
        }
        changed(item.BranchID, "OrderDetail");
        return item;
    }

    /** Removes the cooked item (it was served); false if there is none with that id. */
    public boolean removeCookedItem(String itemId) {
        CookedItem removed;
        synchronized (this) {
            int index = indexOfCookedItem(itemId);
            if (index < 0) {
                return false;
            }
            removed = data.CookedItems.remove(index);
        }
        changed(removed.BranchID, "OrderDetail");
        return true;
    }

    private int indexOfCookedItem(String itemId) {
        for (int i = 0; i < data.CookedItems.size(); i++) {
            if (data.CookedItems.get(i).ItemID.equals(itemId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Adds a new order (taken now unless MinutesAgo says otherwise), or, when its OrderID exists,
     * changes the fields given (status, numbers, ModifiedBy), stamping the change time.
     */
    public WaitingOrder putWaitingOrder(WaitingOrder change) {
        WaitingOrder order = null;
        synchronized (this) {
            long now = System.currentTimeMillis();
            if (change.OrderID != null) {
                for (WaitingOrder existing : data.WaitingOrders) {
                    if (existing.OrderID.equals(change.OrderID)) {
                        order = existing;
                    }
                }
            }
            if (order == null) {
                if (change.BranchID == null || !hasBranch(change.BranchID)) {
                    throw new IllegalArgumentException("unknown BranchID " + change.BranchID);
                }
                if (change.OrderDetailStatus == null) {
                    throw new IllegalArgumentException("OrderDetailStatus missing");
                }
                order = change;
                if (order.OrderID == null) {
                    order.OrderID = UUID.randomUUID().toString();
                }
                order.orderTime = now - minutes(order.MinutesAgo);
                order.modifiedTime = order.orderTime;
                data.WaitingOrders.add(order);
            } else {
                if (change.OrderDetailStatus != null) {
                    order.OrderDetailStatus = change.OrderDetailStatus;
                }
                if (change.OrderNo != null) {
                    order.OrderNo = change.OrderNo;
                }
                if (change.WaitingNumber != null) {
                    order.WaitingNumber = change.WaitingNumber;
                }
                if (change.ModifiedBy != null) {
                    order.ModifiedBy = change.ModifiedBy;
                }
                order.modifiedTime = now;
            }
        }
        changed(order.BranchID, "Order", "OrderDetail");
        return order;
    }

    public synchronized String toJson() {
        return new com.google.gson.GsonBuilder().setPrettyPrinting().create().toJson(data);
    }
}
