package com.veltevio.xchangemall.xchangemall.WebApis.responsePojo;

/**
 * Reply of the social user and request lists. No member is read in this tree.
 */
public class SocialUserListResponse {
}
