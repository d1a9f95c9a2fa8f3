package app.main.core.ui.model;

import android.content.Context;

import java.io.File;
import java.io.Serializable;

/**
 * One template of a theme category, as the content server lists it. It travels to
 * AllTemplatesByCategoryActivity inside an ArrayList, so it is Serializable.
 */
public class Template implements Serializable {

    private String name;
    private String url;
    private boolean downloading;
    private boolean downloaded;

    public String getName() {
        return name;
    }

    /** The image the server serves for this template; it is both the thumbnail and the download. */
    public String getUrl() {
        return url;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    /** Where the downloaded template is kept; it counts as downloaded when this file exists. */
    public File getFile(Context context) {
        return new File(new File(context.getFilesDir(), "templates"), name + ".png");
    }
}
