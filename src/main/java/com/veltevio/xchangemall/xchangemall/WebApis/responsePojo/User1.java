/*
 * Holds a single eagerly created instance; the private constructor blocks any other.
 */
package com.veltevio.xchangemall.xchangemall.WebApis.responsePojo;

public class User1 {
    private static final User1 ourInstance=new User1();
    public static User1 getInstance(){
        return ourInstance;
    }
    private User1(){
    }

}
