package com.nornetec.flamenco.ui.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nornetec.flamenco.R;
import com.nornetec.flamenco.ui.BaseFragment;
import com.nornetec.flamenco.ui.ViewFragment;

/**
 * A simple {@link BaseFragment} subclass.
 * Use the {@link ReportsFragment#newInstance} factory method to create an instance of this fragment.
 */
public class ReportsFragment extends BaseFragment implements ViewFragment {

    /**
     * Use this factory method to create a new instance of this fragment.
     *
     * @return A new instance of fragment ReportsFragment.
     */
    public static ReportsFragment newInstance() {
        // No arguments bundle is set, so the fragment carries no state to restore when recreated.
        ReportsFragment fragment = new ReportsFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.flm_fragment_reports, container, false);
    }
}
