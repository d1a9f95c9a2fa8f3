package app.photo.editor.material.model;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A downloadable set of material images. The server gives its name, thumbnail, image count and zip;
 * the screen that lists it sets the folder it is stored in once downloaded.
 */
public class MaterialBundle implements Serializable {

    private String name;
    private String thumbUrl;
    private int noOfImages;
    private String zipUrl;
    private String folder;

    public String getName() {
        return name;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public int getNoOfImages() {
        return noOfImages;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    /** A bundle is downloaded once its folder is on the device. */
    public boolean isDownloaded() {
        return folder != null && new File(folder).isDirectory();
    }

    /** The stored images, in name order. */
    public List<String> getImagePaths() {
        List<String> paths = new ArrayList<>();
        File[] files = new File(folder).listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                paths.add(file.getPath());
            }
        }
        return paths;
    }
}
