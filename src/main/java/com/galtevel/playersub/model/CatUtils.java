/*
 * Converts between series categories and plain categories by copying the five shared fields into a
 * new object of the other type.
 */
package com.galtevel.playersub.model;

import java.util.ArrayList;
import java.util.List;

public class CatUtils {
    /**
     * Each CatSeries becomes a new Cat in the same order, so the results lose the series subtype.
     */
    public static List<Cat> CatSeries2Cat(List<CatSeries> series) {
        List<Cat> cats = new ArrayList<>();
        for (CatSeries s : series) {
            cats.add(new Cat(s.categoryId, s.categoryName, s.parentId, s.isLock, s.isFavorite));
        }
        return cats;
    }

    public static CatSeries Cat2CatSeries(Cat cat) {
        return new CatSeries(cat.categoryId, cat.categoryName, cat.parentId, cat.isLock, cat.isFavorite);
    }
}
