/*
 * A single hook for an implementer to handle a back press.
 */
package com.veltevio.xchangemall.xchangemall.intefaces;

public interface OnBackPressed {
    void onBackPressed();
}
