package com.veltevio.xchangemall.xchangemall.beans;

/**
 * A spinner entry (continent, country or language): id and label.
 */
public class NewsLocation {
    private final String id;
    private final String name;

    public NewsLocation(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getname() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
