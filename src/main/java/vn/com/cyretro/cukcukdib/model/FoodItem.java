/*
 * Display-side grouping of a food name, its order lines, two int colors and a shadow visibility
 * value.
 */
package vn.com.cyretro.cukcukdib.model;

import java.util.List;

public class FoodItem {
    public String foodName;

    public int kitchenColor;

    public int backgroundColor;

    public List<OrderItem> orderItemList;

    public int shadowVisibility;
}
