package com.veltevio.xchangemall.xchangemall.WebApis.responsePojo;

/**
 * Reply to createStreaming. No member is read in this tree.
 */
public class StreamResponse {
}
