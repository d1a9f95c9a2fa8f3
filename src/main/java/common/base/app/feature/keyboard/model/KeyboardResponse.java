package common.base.app.feature.keyboard.model;

import java.util.List;

/** The keyboard catalogue: its categories, and the themes matched to them by id. Also the shape of keyboard.json. */
public class KeyboardResponse {
    private List<CategoryItem> categories;
    private List<KeyboardTheme> themes;

    public List<CategoryItem> getCategories() {
        return categories;
    }

    public List<KeyboardTheme> getThemes() {
        return themes;
    }
}
