/*
 * Immutable message carrying one int theme, set at construction.
 */
package com.galtevel.playersub.model;

public class RefashMessage {
    private final int theme;

    public RefashMessage(int theme) {
        this.theme = theme;
    }

    public int getTheme() {
        return theme;
    }
}
