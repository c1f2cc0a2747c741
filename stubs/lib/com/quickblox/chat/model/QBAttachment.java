// Stand-in for QuickBlox's QBAttachment: a file attached to a chat message.
package com.quickblox.chat.model;

import java.io.Serializable;

/**
 * Describes one attachment: the type is fixed at construction and the rest can be set; size and
 * duration stay zero until set.
 */
public class QBAttachment implements Serializable {
    private final String type;
    private String id;
    private String name;
    private String contentType;
    private double size;
    private String url;
    private int duration;

    public QBAttachment(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public double getSize() {
        return size;
    }

    public void setSize(double size) {
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
