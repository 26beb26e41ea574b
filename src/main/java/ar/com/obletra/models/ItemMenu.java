/*
 * Menu entry holding an id, a title, a Drawable icon and an order. ITEM_MENU_INIT through
 * ITEM_MENU_ABOUT_US define the constant ids 0 to 3.
 */
package ar.com.obletra.models;

import android.graphics.drawable.Drawable;

public class ItemMenu {

    public final static int ITEM_MENU_INIT = 0;
    public final static int ITEM_MENU_COMPANY = 1;
    public final static int ITEM_MENU_CONTACTS = 2;
    public static final int ITEM_MENU_ABOUT_US = 3;
    public int id;
    public String title;
    public Drawable icon;
    public int order;

    public ItemMenu(int id, String title, Drawable icon, int order) {
        this.id = id;
        this.title = title;
        this.icon = icon;
        this.order = order;
    }
}
