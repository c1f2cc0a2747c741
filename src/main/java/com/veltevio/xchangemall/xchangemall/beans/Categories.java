package com.veltevio.xchangemall.xchangemall.beans;

/**
 * One category of the category tree; its title is the label in lists and spinners.
 */
public class Categories {
    private final String id;
    private final String title;

    public Categories(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return title;
    }
}
