/*
 * Fragment base that keeps the BaseActivity it was attached to, so getBaseActivity still returns
 * it when getActivity() is null.
 */
package com.dorvalin.mobileshop.base;

import android.app.Activity;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

    private BaseActivity activity;

    public BaseActivity getBaseActivity() {
        return getActivity() != null ? (BaseActivity) getActivity() : activity;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host is not a BaseActivity.
        this.activity = (BaseActivity) activity;
    }
}
