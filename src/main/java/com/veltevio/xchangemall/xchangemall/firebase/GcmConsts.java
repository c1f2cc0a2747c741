/*
 * Shared string constants for push-related intent extras, placeholder text and broadcast actions.
 */
package com.veltevio.xchangemall.xchangemall.firebase;

public interface GcmConsts {
    String EXTRA_GCM_MESSAGE = "message -INCOMING CALL";
    String EMPTY_GCM_MESSAGE = "empty message";
    String ACTION_NEW_GCM_EVENT = "new-push-event";

}
