/*
 * Copies intent extras into HomeActivity's two @Autowired fields. The boolean is read directly,
 * with the field's current value as the default. The PublishOpusRequest is parsed from a string
 * extra through the SerializationService, and it is only set when that service is found.
 */
package com.elveza.dd.ui.activity.home;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elveza.dd.data.entity.request.song.PublishOpusRequest;

/**
 * Fills HomeActivity fields from intent extras keyed by field name.
 */
public class HomeActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The service is looked up again on every inject. When the lookup gives null,
    // mPublishOpusRequest keeps its old value and only an error is logged.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    HomeActivity substitute = (HomeActivity)target;
    substitute.mGotoSubHome = substitute.getIntent().getBooleanExtra("mGotoSubHome", substitute.mGotoSubHome);
    if (null != serializationService) {
      substitute.mPublishOpusRequest = serializationService.parseObject(substitute.getIntent().getStringExtra("mPublishOpusRequest"), new TypeWrapper<PublishOpusRequest>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'mPublishOpusRequest' in class 'HomeActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
