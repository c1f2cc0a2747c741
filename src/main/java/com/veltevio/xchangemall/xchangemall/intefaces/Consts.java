/*
 * Camera and microphone permissions, kept in one array to request together.
 */
package com.veltevio.xchangemall.xchangemall.intefaces;

import android.Manifest;

public interface Consts {
    String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
}
