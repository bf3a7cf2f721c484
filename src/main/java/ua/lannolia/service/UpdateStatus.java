/*
 * Pairs the two sync states with an icon file. Each Image is loaded lazily on first request and
 * cached in its constant, so later calls reuse the same instance.
 */
package ua.lannolia.service;

import java.io.File;

import javafx.scene.image.Image;

/**
 * Whether a value matches what the tracker reported, with the icon shown for it.
 */
public enum UpdateStatus {
    Updated("Apply.png"),
    NotUpdated("Erase.png");

    private final String fileName;
    private Image image;

    UpdateStatus(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Loaded on first use, relative to the working directory like the other icons.
     */
    public Image getImage() {
        if (image == null) {
            // The file is resolved against the working directory, so the program must run from a
            // directory that contains src/main/resources; for Updated this loads
            // .../image/Apply.png.
            image = new Image(new File("src/main/resources/ua/lannolia/image/" + fileName).toURI().toString());
        }
        return image;
    }
}
