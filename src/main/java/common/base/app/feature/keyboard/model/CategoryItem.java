package common.base.app.feature.keyboard.model;

/** A keyboard theme category; an ad row in the list when marked with setAd (local only, never from the server). */
public class CategoryItem {
    private int id;
    private String name;
    private String image;
    private transient boolean ad;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public boolean isAd() {
        return ad;
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }
}
