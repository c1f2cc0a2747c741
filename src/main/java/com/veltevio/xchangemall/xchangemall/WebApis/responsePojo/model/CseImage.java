package com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model;

/**
 * No member is read in this tree.
 */
public class CseImage {
}
