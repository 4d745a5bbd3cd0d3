/*
 * Handles login, binding, logout and profile loading, mostly by forwarding to one
 * UserInfoRepository held in the companion object. Results come back through LiveData.
 * mappedUserInfo fetches again each time resetTrigger fires, and for each non-null entity it
 * notifies MineService, rewrites the local database and resets UserLiveData.userState. Coroutines
 * launched in this scope run on Main under a SupervisorJob and end in onCleared, while GlobalScope
 * launches do not.
 */
package com.ys.module.mine.viewmodel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jeremyliao.liveeventbus.core.Observable
import com.ys.module.mine.repository.UserDatabaseHelper
import com.ys.module.mine.repository.UserInfoRepository
import com.ys.module.mine.service.MineService
import data.BaseEntity
import data.UserInfoEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import livedata.UserLiveData

class UserInfoViewModel : ViewModel(), CoroutineScope {

  // 状态常量
  companion object {
    const val STATE_TOURIST = 0
    const val STATE_NORMAL = 1
    const val STATE_BOUND = 2

    /**
     * Companion fields are created once per process, so every instance shares this event-bus
     * channel and repository.
     */
    private val userInfoObservable: Observable<UserInfoEntity> =
      LiveEventBus.get("userInfo", UserInfoEntity::class.java)
    private val userRepository: UserInfoRepository = UserInfoRepository(userInfoObservable)

    val repository: UserInfoRepository
      get() = userRepository

  }

  // 核心数据
  val userInfoLiveData = MutableLiveData<UserInfoEntity?>()
  private var contractQQLiveData = MutableLiveData<String>()
  private val counterLiveData = MutableLiveData<Int>()
  val bindResultLiveData = MutableLiveData<BaseEntity>()

  // 触发器变量（控制 Switch 切换数据源）
  private val refreshTrigger = MutableLiveData<Int>()

  // 每次触发都重新获取用户信息，非空时同步到服务和本地数据库
  val mappedUserInfo: LiveData<UserInfoEntity?> = Transformations.map(
    Transformations.switchMap(refreshTrigger) { repository.getUserInfo() }
  ) { entity ->
    if (entity != null) {
      // The mapping runs on the main thread and only while mappedUserInfo is observed, so the
      // suspend work is launched here; the SupervisorJob keeps one failing update from cancelling
      // other launches.
      launch {
        updateUser(entity)
      }
    }
    entity
  }


  // 协程相关
  override val coroutineContext: CoroutineContext =
    SupervisorJob() + Dispatchers.Main


  /**
   * 用户数据变更监听
   */
  suspend fun updateUser(user: UserInfoEntity) {
    MineService.instance.onUserInfoUpdated(user)
    // The service is notified before the database write, and the state reset comes last; setValue
    // needs the main thread, which the Main-dispatched launch provides.
    updateDb(user)
    UserLiveData.userState.setValue(0)
  }

  suspend fun updateDb(user: UserInfoEntity) {
    withContext(Dispatchers.IO) {
      val db = UserDatabaseHelper.getInstance().getUserDatabase()
      val onlineUser = db.userInfoDao().getOnlineUser()
      // If the stored online user is missing or has another id (for example 7 stored and 9
      // arriving), all rows are cleared first, so only one user is kept; a matching id skips the
      // clear.
      if (onlineUser == null || onlineUser.id != user.id) {
        db.userInfoDao().deleteAll()
      }
      db.userInfoDao().insert(user)
    }
  }

  fun getUserInfoObservable(): Observable<UserInfoEntity> {
    return userInfoObservable
  }

  /**
   * 登录
   */
  fun loginWithWechat(code: String) {
    repository.loginByWechat(code)
  }

  /**
   * 登录
   */
  fun loginByPhone(phoneNumber: String, safeCode: String) {
    repository.phoneLogin(phoneNumber, safeCode)
  }

  /**
   * 发送验证码
   */
  fun sendVerificationCode(phoneNumber: String) {
    userRepository.sendCode(phoneNumber)
  }

  /**
   * 绑定微信
   */
  fun bindWechat(code: String, type: String) {
    userRepository.bindWechat(code, type)
  }

  /**
   * 绑定手机号
   */
  fun bindPhoneNumber2(phoneNumber: String, safeCode: String) {
    userRepository.bindPhoneNumber(phoneNumber, safeCode)
  }


  /**
   * 绑定手机号
   */
  fun bindPhone(phoneNumber: String, safeCode: String) {
    // GlobalScope is not cancelled by onCleared, and its default dispatcher is off the main
    // thread, hence postValue.
    GlobalScope.launch {
      val result = repository.bindPhoneNumber(phoneNumber, safeCode)
      bindResultLiveData.postValue(result)
    }
  }

  fun getContractQQ2(): LiveData<String> {
    return contractQQLiveData
  }


  /**
   * 强行刷新数据
   */
  fun resetTrigger() {
    // setValue dispatches even when 0 is already stored, so each call makes switchMap fetch again;
    // it must be called on the main thread.
    refreshTrigger.value = 0
  }

  /**
   * 初始化（检查本地用户数据）
   */
  fun initUser() {
    launch(Dispatchers.IO) {
      val threadId = android.os.Process.myTid()
      val threadName = Thread.currentThread().name
      Log.d(
        "ThreadTest",
        "协程 launch 启动后运行在【物理线程】: $threadName (ID: $threadId)"
      )
      // postValue is needed from the IO thread; it posts null when no online user is stored.
      userInfoLiveData.postValue(UserDatabaseHelper.getInstance().getUserDatabase().userInfoDao().getOnlineUser())
    }
  }

  /**
   * 初始化（检查本地用户数据）
   */
  fun initTempUser(): Boolean {

    return repository.initUserTemp()
  }

  /**
   * 退出登录，成为游客
   */
  fun logoutToTourist() {
    repository.logOutToTourist()
  }

  /**
   * 删除用户信息，成为新用户
   */
  fun deleteUser() {
    repository.userDelete()
  }

  /**
   * 获取联系QQ
   */
  fun fetchContractQQ() {
    GlobalScope.launch {
      val fetchedContractQQ = repository.getContractQQ()
      contractQQLiveData.postValue(fetchedContractQQ)
    }

  }

  /**
   * 关键：协程状态（ViewModel 销毁时取消协程）
   */
  override fun onCleared() {
    super.onCleared()
    // Cancels the SupervisorJob, and with it every coroutine launched from this scope.
    cancel() // Job 取消，协程自动销毁
  }
}
