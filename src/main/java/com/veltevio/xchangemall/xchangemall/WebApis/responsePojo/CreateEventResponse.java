package com.veltevio.xchangemall.xchangemall.WebApis.responsePojo;

/**
 * Reply to creating or editing an event: the same envelope as the event's details.
 */
public class CreateEventResponse extends EventDetailResponse {
}
