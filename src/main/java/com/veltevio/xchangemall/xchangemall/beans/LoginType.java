package com.veltevio.xchangemall.xchangemall.beans;

/**
 * Reordering or renaming constants changes their ordinal() and name() results.
 */
public enum LoginType {
    EMAIL, FACEBOOK,FIREBASE_PHONE
}
