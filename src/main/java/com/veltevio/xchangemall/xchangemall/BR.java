/*
 * Names one public static integer constant, _all, fixed at zero.
 */
package com.veltevio.xchangemall.xchangemall;

public class BR {
  public static final int _all = 0;
}
