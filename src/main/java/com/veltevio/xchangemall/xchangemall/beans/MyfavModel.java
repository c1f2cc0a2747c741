/*
 * An immutable favourite post; the list adapter reads its image, title, description and price.
 */
package com.veltevio.xchangemall.xchangemall.beans;

/**
 * A favourite post as my favourites list shows it.
 */
public class MyfavModel {
    private final String categoryId;
    private final String postId;
    private final String image;
    private final String title;
    private final String description;
    private final String price;

    /**
     * All six arguments are strings in a fixed order; the price stays text and is shown exactly as
     * given.
     */
    public MyfavModel(String categoryId, String postId, String image, String title, String description, String price) {
        this.categoryId = categoryId;
        this.postId = postId;
        this.image = image;
        this.title = title;
        this.description = description;
        this.price = price;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }
}
