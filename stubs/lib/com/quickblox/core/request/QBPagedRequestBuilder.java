// Stand-in for QuickBlox's QBPagedRequestBuilder: page (from 1) and page size of a list request.
package com.quickblox.core.request;

import java.util.ArrayList;

public class QBPagedRequestBuilder {
    private int page = 1;
    private int perPage = 10;
    private ArrayList<GenericQueryRule> rules;

    public void setPage(int page) {
        this.page = page;
    }

    public void setPerPage(int perPage) {
        this.perPage = perPage;
    }

    public void setRules(ArrayList<GenericQueryRule> rules) {
        this.rules = rules;
    }

    public int getPage() {
        return page;
    }

    public int getPerPage() {
        return perPage;
    }
}
