/*
 * Fragment holding a ContrastView and a start text view, both filled in by
 * MainFragment_ViewBinding rather than looked up here.
 */
package com.velnoza.enhancefox.fragment;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.view.ContrastView;

public class MainFragment extends Fragment {

    @BindView(R.id.cs_eh)
    ContrastView csEh;
    @BindView(R.id.tv_start)
    TextView btnStart;


}
