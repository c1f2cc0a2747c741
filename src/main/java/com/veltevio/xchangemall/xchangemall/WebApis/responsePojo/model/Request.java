package com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model;

/**
 * Custom Search query entry. No member is read in this tree.
 */
public class Request {
}
