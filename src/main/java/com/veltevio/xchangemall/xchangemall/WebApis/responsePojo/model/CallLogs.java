package com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model;

/**
 * One call-log row. No member is read in this tree.
 */
public class CallLogs {
}
