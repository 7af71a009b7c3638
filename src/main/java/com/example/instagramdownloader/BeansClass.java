/*
 * Holds one gallery entry as two mutable strings: DataAdapter decodes the image path into the
 * cell's bitmap and shows the text as its caption.
 */
package com.example.instagramdownloader;

/**
 * One gallery entry: the full path of a saved image and the text shown under it.
 */
public class BeansClass {
    private String image;
    private String text;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
