package com.galtevel.playersub.model;

/**
 * A menu entry: its title and its normal, selected and focused icons, in that order.
 */
public class Menu {
    public String title;
    public int[] iconId;

    public Menu(String title, int... iconId) {
        this.title = title;
        this.iconId = iconId;
    }
}
