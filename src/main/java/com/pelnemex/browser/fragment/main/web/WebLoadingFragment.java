/*
 * Shows a loading layout whose spinner image keeps turning while the fragment's view is displayed.
 */
package com.pelnemex.browser.fragment.main.web;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.pelnemex.browser.R;

public class WebLoadingFragment extends Fragment{
    ImageView spinner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_loading, (ViewGroup)null);
        this.spinner = (ImageView)view.findViewById(R.id.loading_spinner);
        // Type 2 is Animation.RELATIVE_TO_SELF, so the 0.5 pivots turn the image around its own
        // centre. Each full turn takes 300 ms, and a repeat count of -1 is INFINITE.
        RotateAnimation animation = new RotateAnimation(0.0F, 360.0F, 2, 0.5F, 2, 0.5F);
        animation.setDuration(300L);
        animation.setRepeatCount(-1);
        this.spinner.setAnimation(animation);
        return view;
    }
}
