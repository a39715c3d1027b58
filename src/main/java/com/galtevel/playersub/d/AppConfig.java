package com.galtevel.playersub.d;

/**
 * Shared menu state. currentMenu -1 lets LeftMenuView.getFocus keep its own position.
 */
public class AppConfig {
    public static final String TYPE_FILM = "movie";
    public static final String TYPE_SERIES = "series";
    public static int currentOption;
    public static int currentMenu = -1;
    public static int mode;
    public static boolean horizontalFocus;
    public static boolean autoFocus;
}
