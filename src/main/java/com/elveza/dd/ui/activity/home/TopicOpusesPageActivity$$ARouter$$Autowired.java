/*
 * Copies the Topic passed to the topic page back onto its mTopic field. The "mTopic" string extra
 * of the launching intent is parsed by the router's SerializationService into a Topic. With no
 * such service registered, mTopic is left untouched and only an error is logged.
 */
package com.elveza.dd.ui.activity.home;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elveza.dd.data.entity.Topic;

public class TopicOpusesPageActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TopicOpusesPageActivity substitute = (TopicOpusesPageActivity)target;
    if (serializationService != null) {
      // The anonymous TypeWrapper subclass keeps the Topic type argument at run time, so the
      // service knows which class to build from the string.
      substitute.mTopic = (Topic) serializationService.parseObject(substitute.getIntent().getStringExtra("mTopic"), new TypeWrapper<Topic>() {}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'mTopic' in class 'TopicOpusesPageActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
