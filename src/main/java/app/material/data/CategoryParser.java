/*
 * Turns the categories JSON into CategoryItem objects with Gson. An empty answer or a missing
 * "categories" field gives an empty list rather than null, while malformed JSON makes Gson throw.
 */
package app.material.data;

import android.content.Context;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import app.material.model.CategoryItem;

/**
 * Reads the categories answer: {"categories": [{"name", "bannerUrl", "bundles": [{"name",
 * "thumbUrl", "noOfImages", "zipUrl"}]}]}.
 */
public class CategoryParser {

    /**
     * Holds only the top-level field, so that Gson can map the object that wraps the array.
     */
    private static class CategoryList {
        ArrayList<CategoryItem> categories;
    }

    public static List<CategoryItem> parse(Context context, String json, String type) {
        CategoryList list = new Gson().fromJson(json, CategoryList.class);
        return list == null || list.categories == null ? new ArrayList<CategoryItem>() : list.categories;
    }
}
