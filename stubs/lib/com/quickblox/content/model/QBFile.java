// Stand-in for QuickBlox's QBFile: an uploaded file and the URL it is served from.
package com.quickblox.content.model;

/**
 * Immutable file record; getPublicUrl gives the URL only when isPublic, while getPrivateUrl always
 * gives it.
 */
public class QBFile {
    private final String uid;
    private final String name;
    private final long size;
    private final String contentType;
    private final String url;
    private final boolean isPublic;

    public QBFile(String uid, String name, long size, String contentType, String url, boolean isPublic) {
        this.uid = uid;
        this.name = name;
        this.size = size;
        this.contentType = contentType;
        this.url = url;
        this.isPublic = isPublic;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public String getContentType() {
        return contentType;
    }

    public String getPublicUrl() {
        return isPublic ? url : null;
    }

    public String getPrivateUrl() {
        return url;
    }
}
