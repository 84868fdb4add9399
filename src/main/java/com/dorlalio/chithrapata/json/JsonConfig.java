/*
 * Mutable static strings that carry a list title and search text from one screen to the next.
 */
package com.dorlalio.chithrapata.json;

public class JsonConfig {

    public static String CATEGORY_TITLE = "";
    // Query that the search form builds
    public static String SEARCH_QUARY = "";
    // Appended once to the address of the next FragmentArticleRecent made
    public static String SEARCH_FAV = "";
}
