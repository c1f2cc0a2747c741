/*
 * Resolves a color resource to its value through the XchangemallApplication instance, so callers
 * pass no context.
 */
package com.veltevio.xchangemall.xchangemall.qb.models;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.veltevio.xchangemall.XchangemallApplication;

public class ResourceUtils {

    public static int getColor(@ColorRes int colorId) {
        return ContextCompat.getColor(XchangemallApplication.getInstance(), colorId);
    }
}
