package lib.core.app.feature.model;

/** One image on the device, as the image picker lists and selects it. */
public class ImageData {

    public String imagePath;

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
