/*
 * Copies launch-intent extras into a VideoListActivity's package-visible fields, reading each
 * extra under a key equal to the field name. Primitive fields fall back to their current value
 * when the extra is absent, so an initializer such as mPageType = 0 survives, while mInitNext
 * becomes null instead. The two object fields are rebuilt from strings by a SerializationService
 * fetched through ARouter.
 */
package com.elveza.dd.ui.activity.home;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elveza.dd.data.entity.Opus;
import com.elveza.dd.data.entity.Topic;

import java.util.ArrayList;

public class VideoListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The service is looked up again on every inject call. When none is registered, both object
    // fields keep their prior values and only an error is logged.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VideoListActivity substitute = (VideoListActivity)target;
    substitute.mUserId = substitute.getIntent().getLongExtra("mUserId", substitute.mUserId);
    substitute.mPageType = substitute.getIntent().getIntExtra("mPageType", substitute.mPageType);
    substitute.mInitNextPage = substitute.getIntent().getIntExtra("mInitNextPage", substitute.mInitNextPage);
    substitute.mInitIndex = substitute.getIntent().getIntExtra("mInitIndex", substitute.mInitIndex);
    substitute.mInitNext = substitute.getIntent().getStringExtra("mInitNext");
    if (null != serializationService) {
      // The anonymous TypeWrapper subclass keeps the generic ArrayList<Opus> type for parseObject,
      // which a plain class literal would lose.
      substitute.mInitData = serializationService.parseObject(substitute.getIntent().getStringExtra("mInitData"), new TypeWrapper<ArrayList<Opus>>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'mInitData' in class 'VideoListActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
    if (null != serializationService) {
      substitute.mTopic = serializationService.parseObject(substitute.getIntent().getStringExtra("mTopic"), new TypeWrapper<Topic>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'mTopic' in class 'VideoListActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
    substitute.mShouldShowRealTimeThumb = substitute.getIntent().getBooleanExtra("mShouldShowRealTimeThumb", substitute.mShouldShowRealTimeThumb);
  }
}
