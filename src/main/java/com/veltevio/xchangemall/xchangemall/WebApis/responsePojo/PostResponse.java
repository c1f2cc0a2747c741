package com.veltevio.xchangemall.xchangemall.WebApis.responsePojo;

import com.veltevio.xchangemall.xchangemall.WebApis.EditResponse;

/**
 * Reply to adding a post: the same envelope as an edit (status is text; "1" means success).
 */
public class PostResponse extends EditResponse {
}
