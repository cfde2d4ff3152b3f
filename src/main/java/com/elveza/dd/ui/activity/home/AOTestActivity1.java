/*
 * Plays video from the app's shared proxy manager and, when the video is tapped, stops it and
 * opens AOTestActivity2 with the video container as a shared element. Transition overlap is turned
 * off for both entering and returning, so one transition finishes before the next starts.
 */
package com.elveza.dd.ui.activity.home;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elveza.dd.R;
import com.elveza.dd.module.app.AppManager;
import com.elveza.dd.ui.activity.DDBaseActivity;
import com.elveza.dd.ui.view.PureVideoView;

public class AOTestActivity1 extends DDBaseActivity {
    @BindView(R.id.video_container)
    View videoContainer;

    @BindView(R.id.video)
    PureVideoView videoView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aotest1);
        ButterKnife.bind(this);
        setupTransitions();
        initData();
        initViews();
    }

    @TargetApi(21)
    private void setupTransitions(){
        getWindow().setAllowEnterTransitionOverlap(false);
        getWindow().setAllowReturnTransitionOverlap(false);
    }


    @Override
    protected void initViews() {

    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void initData() {
        // The player comes from the AppManager singleton, not from this activity.
        videoView.setPlayer(AppManager.getInstance().getProxyManager());
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is stopped before the new screen starts.
                videoView.stopPlayer();
                Intent intent = new Intent(AOTestActivity1.this, AOTestActivity2.class);
                // The view in the next screen with the transition name "videoContainer" is the one
                // the container animates into.
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(AOTestActivity1.this, videoContainer, "videoContainer");
                ActivityCompat.startActivity(AOTestActivity1.this, intent, options.toBundle());
            }
        });
    }

}
