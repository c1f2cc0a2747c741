package com.veltevio.xchangemall.xchangemall.WebApis.responsePojo;

/**
 * A Google Custom Search item. No member is read in this tree.
 */
public class SearchResult {
}
