/*
 * newInstance stores the picture's resource id in the fragment arguments under "image", and
 * onCreateView reads it back to build a bare ImageView that is the page's whole view.
 */
package com.prilaren.prilaren;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One page of the help pager: the help picture given to newInstance.
 */
public class HelpFragment extends Fragment {
    public static HelpFragment newInstance(int imageResId) {
        HelpFragment frag = new HelpFragment();
        frag.setArguments(new BundleBuilder().putInt("image", imageResId).getBundle());
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView iv = new ImageView(getActivity());
        // Needs the arguments that newInstance sets, and the key must match the one written there.
        iv.setImageResource(getArguments().getInt("image"));
        return iv;
    }
}
