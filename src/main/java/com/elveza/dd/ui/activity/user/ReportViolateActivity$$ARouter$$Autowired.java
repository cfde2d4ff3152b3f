/*
 * Fills ReportViolateActivity's routed fields from the extras of its launching intent.
 */
package com.elveza.dd.ui.activity.user;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ReportViolateActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The serialization service is looked up on each inject call, but neither field read below
    // uses it.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ReportViolateActivity substitute = (ReportViolateActivity)target;
    // Null when the intent has no "violateType" extra.
    substitute.violateType = substitute.getIntent().getStringExtra("violateType");
    // The field's current value is the default, so targetId keeps 0 when no "targetId" extra was
    // passed.
    substitute.targetId = substitute.getIntent().getLongExtra("targetId", substitute.targetId);
  }
}
