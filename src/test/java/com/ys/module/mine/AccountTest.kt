/*
 * Drives UserInfoViewModel and the feedback view models against BackendServer, whose MineState
 * area holds the texted codes, users, uploaded images and contact QQ. Replies from the view
 * model's observable accumulate in replies. answer() waits for that list to grow past its size
 * before the call. refresh() clears userState, resets the trigger and waits until userState is 0,
 * so checks on Constants, the token and the database run only after the user is stored. start()
 * must run before any helper, and stop() removes the same observer instance it added.
 */
package com.ys.module.mine

import androidx.lifecycle.Observer
import com.lzy.imagepicker.bean.ImageItem
import com.ys.module.mine.model.FeedBackEditEntity
import com.ys.module.mine.repository.UserDatabaseHelper
import com.ys.module.mine.viewmodel.FeedBackEditViewModel
import com.ys.module.mine.viewmodel.FeedBackListViewModel
import com.ys.module.mine.viewmodel.UserInfoViewModel
import com.ys.peaswalk.AppHost
import com.zm.common.Kue
import configs.Constants
import data.UserInfoEntity
import livedata.UserLiveData
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import selviria.device.TokenHelper
import server.BackendServer
import server.MineState
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    private lateinit var server: BackendServer
    private lateinit var vm: UserInfoViewModel
    private val replies = mutableListOf<UserInfoEntity>()
    /**
     * Held as a field so stop() can remove this exact observer.
     */
    private val onReply = Observer<UserInfoEntity> { replies += it }
    /**
     * Looks up the MineState area on each read, creating it with MineState() when absent.
     */
    private val mine get() = server.area(MineState::class.java) { MineState() }
    /**
     * Queries the database afresh on every read, so it reflects the latest stored user.
     */
    private val stored get() = UserDatabaseHelper.getInstance().getUserDatabase().userInfoDao().getOnlineUser()

    @Before
    fun start() {
        server = AppHost.server()
        vm = UserInfoViewModel()
        vm.getUserInfoObservable().observeForever(onReply)
        // An empty observer keeps mappedUserInfo active for the whole test.
        vm.mappedUserInfo.observeForever { }
    }

    @After
    fun stop() {
        vm.getUserInfoObservable().removeObserver(onReply)
        server.stop()
    }

    /** What the sign-in service answers to [call]. */
    private fun answer(call: () -> Unit): UserInfoEntity {
        // The size is taken before the call, so a reply already in the list is not mistaken for
        // the answer.
        val n = replies.size
        call()
        AppHost.waitFor("the service's answer") { replies.size > n }
        return replies.last()
    }

    /** Refreshes the user from the server the way the screen does, and waits until it is stored. */
    private fun refresh() {
        // Nulling first means the wait for 0 cannot be met by a value left over from an earlier
        // refresh.
        UserLiveData.userState.value = null
        vm.resetTrigger()
        AppHost.waitFor("user stored") { UserLiveData.userState.value == 0 }
    }

    /** Texts a sign-in code to [phone] and reads it as the user reads the SMS. */
    private fun code(phone: String): String {
        // The old code is removed first, so the wait can only end on a freshly texted one.
        mine.codes -= phone
        vm.sendVerificationCode(phone)
        AppHost.waitFor("code texted") { mine.codes[phone] != null }
        return mine.codes.getValue(phone)
    }

    @Test
    fun phoneLoginWithTheRightCodeStoresTheUserAndAWrongCodeIsRefused() {
        val code = code(PHONE)
        // Appending "0" makes the code wrong. The refusal comes back as errorCode 2.
        assertEquals(2, answer { vm.loginByPhone(PHONE, code + "0") }.errorCode)
        refresh()
        // A refused login stores no user, so UID stays empty.
        assertEquals("", Constants.UID)

        val user = answer { vm.loginByPhone(PHONE, code) }
        assertEquals(0, user.errorCode)
        refresh()
        assertEquals(user.id.toString(), Constants.UID)
        assertEquals(user.invite_code, Constants.INVITE_CODE)
        assertEquals(user.token, TokenHelper.getToken())
        // The phone used to sign in is kept in the stored record.
        assertEquals(PHONE, stored!!.phone)
    }

    @Test
    fun aWechatUserBindsAPhoneLogsOutToATouristAndIsDeleted() {
        val user = answer { vm.loginWithWechat("wechat-code") }
        refresh()
        assertEquals(UserInfoViewModel.STATE_NORMAL, stored!!.state)
        val code = code(PHONE)
        vm.bindPhone(PHONE, code)
        // Binding answers on its own LiveData, not through replies, so it is waited on directly.
        AppHost.waitFor("bound") { vm.bindResultLiveData.value?.errorCode == 0 }
        refresh()
        assertEquals(UserInfoViewModel.STATE_BOUND, stored!!.state)
        vm.fetchContractQQ()
        AppHost.waitFor("contact QQ") { vm.getContractQQ2().value == mine.contactQQ }

        assertEquals(UserInfoViewModel.STATE_TOURIST, answer { vm.logoutToTourist() }.state)
        refresh()
        assertEquals(0, stored!!.id)
        // Concatenating UID and token and comparing to "" checks that both are empty.
        assertEquals("", Constants.UID + TokenHelper.getToken())
        // assertTrue runs inside the call, so initTempUser must return true and also produce a
        // reply with id 0.
        assertEquals(0, answer { assertTrue(vm.initTempUser()) }.id)

        // The account outlives the logout until it is deleted.
        assertEquals(user.id, answer { vm.loginWithWechat("wechat-code") }.id)
        answer { vm.deleteUser() }
        // Deletion removes the account from the server's users, unlike logout.
        assertFalse(user.id in mine.users)
    }

    @Test
    fun feedbackWithAnImageIsSentAndListed() {
        val edit = FeedBackEditViewModel()
        val answers = mutableListOf<FeedBackEditEntity>()
        edit.entityData.observeForever { answers += it }
        val image = File(Kue.kue.cacheDir, "shot.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        edit.uploadImage(ImageItem().apply { path = image.path })
        AppHost.waitFor("uploaded") { answers.size == 1 }
        // The server must hold exactly one upload, with the same three bytes written to the file.
        assertArrayEquals(byteArrayOf(1, 2, 3), mine.images.single())
        val url = answers[0].url!!

        // One at a time: LiveData keeps only the last of two quick posts.
        edit.sendFeedback(" ", "", "")
        // Content that is only a space is refused, which gives the second answer.
        AppHost.waitFor("refused") { answers.size == 2 }
        edit.sendFeedback("步数不准", "QQ 12345", url)
        AppHost.waitFor("sent") { answers.size == 3 }
        // The two feedback answers trace to errorCode 1 (refused) and 0 (sent).
        assertEquals(listOf(1, 0), answers.drop(1).map { it.errorCode })

        val list = FeedBackListViewModel()
        list.fetchList()
        AppHost.waitFor("listed") { list.getListLiveData().value != null }
        val item = list.getListLiveData().value!!.list.single()
        // The listed item must carry the content, contact and uploaded url unchanged.
        assertEquals(listOf("步数不准", "QQ 12345", url), listOf(item.content, item.way, item.img_url))
    }

    private companion object {
        const val PHONE = "13800000000"
    }
}
