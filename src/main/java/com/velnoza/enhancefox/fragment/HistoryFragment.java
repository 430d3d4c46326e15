/*
 * Fragment holding three views that HistoryFragment_ViewBinding fills in: the rl_no_history panel,
 * the panel around the list, and the list itself.
 */
package com.velnoza.enhancefox.fragment;

import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.velnoza.enhancefox.R;

public class HistoryFragment extends Fragment {

    @BindView(R.id.rl_no_history)
    RelativeLayout rlNoHistory;
    @BindView(R.id.rl_rv)
    RelativeLayout rlProjects;
    @BindView(R.id.rv_history)
    RecyclerView rvProjects;


}
