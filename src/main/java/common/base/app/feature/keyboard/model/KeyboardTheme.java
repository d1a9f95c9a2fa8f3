package common.base.app.feature.keyboard.model;

/** A keyboard theme: the id of its category and the URL of its zip. */
public class KeyboardTheme {
    private Integer id;
    private String url;

    public Integer getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
