package com.veltevio.xchangemall.xchangemall.WebApis.responsePojo;

/**
 * A showcase comment. No member is read in this tree.
 */
public class StreamingComment {
}
