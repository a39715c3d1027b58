/*
 * A category row that Gson fills through the no-arg constructor, or that code builds directly as
 * ChanStore does for Favourites. Identity is the categoryId together with the exact class, which
 * ChanStore's indexOf and equals lookups rely on.
 */
package com.galtevel.playersub.model;

/**
 * A category; parentId 200 is live, 202 films, 201 series. Equal when the ids match.
 */
public class Cat {
    public Long categoryId;
    public String categoryName;
    public Long parentId;
    public boolean isLock;
    public boolean isFavorite;

    public Cat() {
    }

    public Cat(Long categoryId, String categoryName, Long parentId, boolean isLock, boolean isFavorite) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.parentId = parentId;
        this.isLock = isLock;
        this.isFavorite = isFavorite;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public Long getParentId() {
        return parentId;
    }

    /**
     * A CatSeries never equals a Cat with the same id, since the classes must match. A row with a
     * null id equals nothing, not even itself.
     */
    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && categoryId != null
                && categoryId.equals(((Cat) o).categoryId);
    }

    /**
     * Consistent with equals: equal rows share an id, and so share a hash.
     */
    @Override
    public int hashCode() {
        return categoryId == null ? 0 : categoryId.hashCode();
    }
}
