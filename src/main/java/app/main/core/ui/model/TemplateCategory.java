package app.main.core.ui.model;

import java.util.ArrayList;

/** A theme category from the content server with its templates. */
public class TemplateCategory {

    private String name;
    private ArrayList<Template> templates;

    public String getName() {
        return name;
    }

    public ArrayList<Template> getTemplates() {
        return templates;
    }
}
