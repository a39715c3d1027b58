package com.galtevel.playersub.model;

/**
 * A series category (parent 201), kept apart from Cat so the menus can tell the two kinds apart.
 */
public class CatSeries extends Cat {
    public CatSeries() {
    }

    public CatSeries(Long categoryId, String categoryName, Long parentId, boolean isLock, boolean isFavorite) {
        super(categoryId, categoryName, parentId, isLock, isFavorite);
    }
}
