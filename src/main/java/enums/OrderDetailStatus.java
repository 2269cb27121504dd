package enums;

/**
 * Status of an order line, as the server sends it in OrderDetailStatus.
 * <ul>
 * <li>1 SENT: sent to the kitchen, being prepared</li>
 * <li>2 RETURNED: the kitchen has returned it, ready to be picked up</li>
 * <li>3 SERVED: picked up by the customer</li>
 * </ul>
 * Any other code maps to null.
 */
public enum OrderDetailStatus {
    SENT(1),
    RETURNED(2),
    SERVED(3);

    private final int value;

    OrderDetailStatus(int value) {
        this.value = value;
    }

    public static OrderDetailStatus getOrderDetailStatus(int value) {
        for (OrderDetailStatus status : values()) {
            if (status.value == value) return status;
        }
        return null;
    }
}
