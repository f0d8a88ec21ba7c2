/*
 * Base for menu fragments. onCreate captures the host Activity, and onCreateView inflates the
 * layout named by getLayoutName and passes it to initViews before returning it.
 */
package com.veldeza.game.kkk.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldeza.game.common.sdk.helper.ResourceUtils;

/**
 * A page of the KKK menu: its layout is looked up by name and handed to initViews.
 */
public abstract class BaseFragment extends Fragment {

    protected Activity activity;
    protected Context context;

    protected abstract String getLayoutName();

    protected abstract void initViews(View view);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so activity is set by the time the layout is looked
        // up.
        activity = getActivity();
        // The same object as activity, kept as a Context for code that needs only that.
        context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getResourceId(activity, "layout", getLayoutName()), container, false);
        initViews(view);
        return view;
    }

    protected void showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    protected void hideView(View view) {
        if (view != null) {
            // GONE also frees the view's space in the layout; both helpers ignore a null view.
            view.setVisibility(View.GONE);
        }
    }
}
