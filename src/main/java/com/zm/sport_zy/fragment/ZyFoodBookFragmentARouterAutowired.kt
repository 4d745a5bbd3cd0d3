package com.zm.sport_zy.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// Found by ARouter through its class name; copies the "type" argument into the fragment
class `ZyFoodBookFragment$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(`object`: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val target = `object` as ZyFoodBookFragment
    val substitute = target.arguments
    // getInt gives 0 when "type" is absent, which selects no dishes; without arguments
    // (newInstance()) foodType keeps its default.
    substitute?.let { target.foodType = it.getInt("type") }
  }
}
