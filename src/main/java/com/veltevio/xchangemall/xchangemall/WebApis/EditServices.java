package com.veltevio.xchangemall.xchangemall.WebApis;

/**
 * Reply to a service edit: the same envelope as a property edit.
 */
public class EditServices extends EditResponse {
}
