package app.material.model;

import java.io.Serializable;
import java.util.ArrayList;

import app.photo.editor.material.model.MaterialBundle;

/**
 * One material category from the server: its name, its banner and its bundles. It travels to
 * MaterialBgByCatActivity inside the "BUNDLE" extras, so it and its bundles are Serializable.
 */
public class CategoryItem implements Serializable {

    private String name;
    private String bannerUrl;
    private ArrayList<MaterialBundle> bundles = new ArrayList<>();

    public String getName() {
        return name;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public ArrayList<MaterialBundle> getBundles() {
        return bundles;
    }
}
