// Stand-in for QuickBlox's GenericQueryRule: a (rule, value) pair of a request.
package com.quickblox.core.request;

public class GenericQueryRule {
    private final String rule;
    private final String value;

    public GenericQueryRule(String rule, String value) {
        this.rule = rule;
        this.value = value;
    }
}
