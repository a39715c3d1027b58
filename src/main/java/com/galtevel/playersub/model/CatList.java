/*
 * Wrapper holding one list of categories in its public field category.
 */
package com.galtevel.playersub.model;

import java.util.List;

public class CatList {
    public List<Cat> category;
}
