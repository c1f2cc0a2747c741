package com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model;

/**
 * Custom Search "context" object. No member is read in this tree.
 */
public class Title {
}
