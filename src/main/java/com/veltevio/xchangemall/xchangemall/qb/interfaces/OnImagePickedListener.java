package com.veltevio.xchangemall.xchangemall.qb.interfaces;

import java.io.File;

/** Result of ImagePickHelper.pickAnImage, delivered to the screen that asked. */
public interface OnImagePickedListener {
    void onImagePicked(int requestCode, File file);

    void onImagePickError(int requestCode, Exception e);

    void onImagePickClosed(int requestCode);
}
