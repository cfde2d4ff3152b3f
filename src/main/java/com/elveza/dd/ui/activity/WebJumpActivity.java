/*
 * Entry point for links. The host of the incoming URI picks the target screen, and the full URI is
 * forwarded as that screen's data. This activity finishes in every case. An empty scheme, missing
 * data, an empty host or an unknown host launches nothing.
 */
package com.elveza.dd.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.elveza.commondev.utils.StringUtils;
import com.elveza.dd.ui.activity.home.TopicOpusesPageActivity;
import com.elveza.dd.ui.activity.home.VideoListActivity;
import com.elveza.dd.ui.activity.opus.LyricCompositeActivity;
import com.elveza.dd.ui.activity.opus.SingFastDetailActivity;
import com.elveza.dd.ui.activity.opus.SingFastMakeActivity;
import com.elveza.dd.ui.activity.user.PersonCenterActivity;
import com.umeng.analytics.MobclickAgent;

public class WebJumpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();   //getData() 的host即跳转的page
        Intent mIntent = null;
        Log.d("VideoListActivity", "scheme:" + intent.getScheme());
        // An intent without a scheme is not a link launch, so mIntent stays null.
        if (!StringUtils.isEmpty(intent.getScheme())) {
            Uri data = intent.getData();
            if (data != null) {
                String pageString = data.getHost();
                if (!StringUtils.isEmpty(pageString)) {
                    //视频列表外链页面
                    if (StringUtils.isEqual(pageString, "videolist")) {
                        mIntent = new Intent(this, VideoListActivity.class);
                    } else if (StringUtils.isEqual(pageString, "personcenter")) {//用户中心界面
                        mIntent = new Intent(this, PersonCenterActivity.class);
                    } else if (StringUtils.isEqual(pageString, "topicopus")) {//话题作品外链界面
                        mIntent = new Intent(this, TopicOpusesPageActivity.class);
                    } else if (StringUtils.isEqual(pageString, "singfast")) {
                        //外链的create
                        String pathString = data.getPath();
                        // create is tested before detail, so a path containing both opens the make
                        // screen. For example, a singfast host with path /detail/5 opens the
                        // detail screen, and a path with neither word opens nothing.
                        if (!StringUtils.isEmpty(pathString) && pathString.contains("create")) {
                            mIntent = new Intent(this, SingFastMakeActivity.class);
                        }
                        //外链的detail
                        else if (!StringUtils.isEmpty(pathString) && pathString.contains("detail")) {
                            mIntent = new Intent(this, SingFastDetailActivity.class);
                        }
                    } else if (StringUtils.isEqual(pageString, "lyricedit")) {
                        //外链访问创作,这里只对此跳转做统计
                        MobclickAgent.onEvent(this, "banner_opus_create_click");
                        mIntent = new Intent(this, LyricCompositeActivity.class);
                        // Marks the creation screen's source as banner.
                        mIntent.putExtra("JUMP_SOURCE", "banner");
                    }
                }
            }
        }

        //将外链数据传给目标界面并启动
        if (mIntent != null) {
            // The target reads its own parameters from the forwarded URI.
            mIntent.setData(intent.getData());
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mIntent);
        }
        finish();
    }
}
