/*
 * Fragment whose initView returns the field v, which nothing here assigns, and whose initData sets
 * nothing up.
 */
package com.gr.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

public class LiveClassFragment extends BaseFragment {

    private Context context;
    private View v;

    @Override
    public View initView(LayoutInflater inflater) {
        return v;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }
}
