/*
 * Declares no members, so every behaviour comes unchanged from PostListFragment.
 */
package com.veltevio.xchangemall.xchangemall.Fragments.categories;

public class Property_Sale_Fragment extends PostListFragment {
}
