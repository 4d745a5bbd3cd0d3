package com.zm.module.task.component

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// Found by ARouter through its class name; copies the "url" argument into the fragment
class `ActiveFragment$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(`object`: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val target = `object` as ActiveFragment
    val substitute = target.arguments
    // A page opened without a url keeps its own (empty) one.
    target.url = substitute?.getString("url") ?: target.url
  }
}
