/*
 * Adds nothing to PostListFragment; the MainCatType argument picks its posts.
 */
package com.veltevio.xchangemall.xchangemall.Fragments.categories;

public class MediaFragment extends PostListFragment {
}
