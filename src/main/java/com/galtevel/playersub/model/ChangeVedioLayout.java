/*
 * Immutable message carrying one int layout type, set at construction.
 */
package com.galtevel.playersub.model;

public class ChangeVedioLayout {
    private final int layoutType;

    public ChangeVedioLayout(int layoutType) {
        this.layoutType = layoutType;
    }

    public int getLayoutType() {
        return layoutType;
    }
}
