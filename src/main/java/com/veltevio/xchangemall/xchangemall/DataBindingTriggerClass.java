/*
 * Declares an empty public class whose only member is a no-argument constructor.
 */
package com.veltevio.xchangemall.xchangemall;

public class DataBindingTriggerClass {
    public DataBindingTriggerClass() {
    }
}
