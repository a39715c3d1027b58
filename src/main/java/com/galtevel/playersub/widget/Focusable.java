package com.galtevel.playersub.widget;

/**
 * A panel of the menu that can take the focus when the user moves onto it.
 */
public interface Focusable {
    void getFocus();

    default void resumeFocus() {
        getFocus();
    }

    default void refresh() {
    }

    default void onHidden() {
    }

    default void onShown() {
    }
}
