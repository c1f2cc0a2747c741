package com.veltevio.xchangemall.xchangemall.qb.interfaces;

/** Asked by the chat list when its oldest message comes into view. */
public interface PaginationHistoryListener {
    void downloadMore();
}
