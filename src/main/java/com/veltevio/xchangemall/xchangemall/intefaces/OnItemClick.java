/*
 * A single callback that receives the clicked item's position.
 */
package com.veltevio.xchangemall.xchangemall.intefaces;

public interface OnItemClick {
    void onItemClick(int position);
}
