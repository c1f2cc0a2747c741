/*
 * Shows the availability layout as its view and does nothing else.
 */
package com.veltevio.xchangemall.xchangemall.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.veltevio.xchangemall.xchangemall.R;

public class MyAvailabilityFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root returns the layout unattached, leaving the fragment manager
        // to add it to the container.
        return inflater.inflate(R.layout.fragment_my_availabilty,null);
    }
}
