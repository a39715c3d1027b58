package com.galtevel.playersub.widget.media;

import com.galtevel.playersub.model.Cat;

import java.util.List;

/** The categories the open menu steps through, and the index of the one shown. */
public class OptionsData {
    private final List<Cat> categories;
    private final int index;

    public OptionsData(List<Cat> categories, int index) {
        this.categories = categories;
        this.index = index;
    }

    public List<Cat> getCategories() {
        return categories;
    }

    public int getIndex() {
        return index;
    }
}
