/*
 * Single callback that receives a chosen MenuSettingItem from a menu.
 */
package vn.com.cyretro.cukcukdib.ui.main;

import vn.com.cyretro.cukcukdib.model.MenuSettingItem;

public interface IMenuItemSelected {
    void onMenuSelected(MenuSettingItem selectedHomeMenuItem);
}
