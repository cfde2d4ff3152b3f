/*
 * Shows a PureVideoView fed by the app's shared proxy manager. Once the fragment's view exists, it
 * starts the activity's postponed enter transition, so the shared element is laid out before the
 * animation runs.
 */
package com.elveza.dd.ui.fragment.test;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elveza.dd.R;
import com.elveza.dd.module.app.AppManager;
import com.elveza.dd.ui.view.PureVideoView;

/**
 * First page of AOTestActivity2: the shared "videoContainer" element of AOTestActivity1's transition.
 * It starts the enter transition the activity postponed once its view exists.
 */
public class AOTestFragment2 extends Fragment {
    @BindView(R.id.video)
    PureVideoView videoView;

    @BindView(R.id.video_container)
    View videoContainer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_aotest2, container, false);
        // Binding must come first: videoView and videoContainer stay null until bind fills them,
        // and setPlayer uses videoView.
        ButterKnife.bind(this, root);
        videoView.setPlayer(AppManager.getInstance().getProxyManager());
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has returned the root, so the transition starts with the
        // fragment's views in place.
        ActivityCompat.startPostponedEnterTransition(getActivity());
    }
}
