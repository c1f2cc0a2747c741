package com.veltevio.xchangemall.xchangemall.Fragments.categories;

import androidx.fragment.app.Fragment;

// Placeholder: the directory tiles open this category screen; its own issue writes it.
public class ItemMainFragment extends Fragment {
}
