/*
 * Data holder for one category: an id, a display name and an image address, of which
 * AdapterCategory shows only the name. categoryId is an int, so it reads 0 until it is set, while
 * the strings read null.
 */
package com.dorlalio.chithrapata.models;

public class ItemCategory {

    private int categoryId;
    private String categoryName;
    private String categoryImageurl;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryImageurl() {
        return categoryImageurl;
    }

    public void setCategoryImageurl(String categoryImageurl) {
        this.categoryImageurl = categoryImageurl;
    }
}
