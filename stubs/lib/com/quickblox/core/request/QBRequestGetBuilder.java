// Stand-in for QuickBlox's QBRequestGetBuilder: skip, limit and sort order of a list request.
package com.quickblox.core.request;

public class QBRequestGetBuilder {
    private int skip;
    private int limit = 100;
    private boolean sortDesc;

    public void setSkip(int skip) {
        this.skip = skip;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void sortDesc(String field) {
        sortDesc = true;
    }

    public int getSkip() {
        return skip;
    }

    public int getLimit() {
        return limit;
    }

    public boolean isSortDesc() {
        return sortDesc;
    }
}
