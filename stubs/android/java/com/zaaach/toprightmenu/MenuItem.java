// Stand-in for the TopRightMenu library (not served by any registry): one row of the menu.
package com.zaaach.toprightmenu;

public class MenuItem {
    private final int icon;
    private final String text;

    public MenuItem(int icon, String text) {
        this.icon = icon;
        this.text = text;
    }

    public int getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }
}
