/*
 * Wraps the walk module's server endpoints behind one singleton, using the shared HTTP client on
 * Kue.kue and the UDI from Constants. Calls that set synch return the response object straight to
 * the caller, which parses it with get or getArray, so the caller gets a value or null. The other
 * calls give no response value and instead push their result into a fresh LiveData from then or
 * catch callbacks. Several write methods show the server's errorMessage as a toast before
 * returning. saveStep also clears the StepChange flag in the shared preferences.
 */
package com.zm.module.walk.repository

import androidx.core.content.edit
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zm.common.Kue
import com.zm.common.util.ToastUtils
import com.zm.module.walk.data.ActivityBubbleEntity
import com.zm.module.walk.data.CanExchangeCoin
import com.zm.module.walk.data.FloatRedPackageList
import com.zm.module.walk.data.MessageList
import com.zm.module.walk.data.NewActivityAll
import com.zm.module.walk.data.RandomCoin
import com.zm.module.walk.data.TaskEntity
import com.zm.module.walk.data.WalkMessage

import configs.Constants
import configs.get
import configs.getArray
import configs.errorCode
import configs.errorMessage
import configs.http
import configs.sp

import data.BaseEntity

import org.json.JSONObject

import timber.log.Timber

object WalkRepository {

    private var lazyReportTime = 0L

    /**
     * Returns null when the client yields no response, otherwise the response parsed as
     * CanExchangeCoin.
     */
    fun canExchangeCoin() : CanExchangeCoin?{
        val res = Kue.kue.http.post {
            url = "walk/step/getReceivedCi"
            data = mapOf(
                "udi" to Constants.UDI
            )
            synch = true
        }
        return res?.get(CanExchangeCoin::class.java)
    }

    /**
     * Returns the coin count the server grants for the given steps, or 0 when the response is
     * missing, has a non-zero errorCode or empty data, or carries an empty array as its "data"
     * value. For example, data {"data":{"coin":30}} yields 30, while {"data":[]} yields 0. Any
     * parse or network exception is logged and also yields 0.
     */
    fun exchangeStep(step: Int) :Int{
        try {
            val res = Kue.kue.http.post {
                url = "walk/step/exchange"
                data = mapOf(
                    "udi" to Constants.UDI,
                    "step" to step
                )
                synch = true
            }
            if (res != null) {
                val error = res.errorMessage
                if (error != null && error.isNotEmpty())
                    ToastUtils.toast(error)

                val code = res.errorCode
                if (code == 0) {
                    if (res.data.isNullOrEmpty())
                    {
                        return 0
                    }

                    if(res.data.isNullOrBlank())
                    {
                        return 0
                    }
                    // The response data is a JSON string whose inner "data" field holds the coin
                    // object.
                    val jRes = JSONObject(res.data.toString())
                    if(jRes.getString("data") == "[]")
                    {
                        return 0
                    }
                    val jData = jRes.getJSONObject("data")
                    return jData.getInt("coin")
                }
            }
        }
        catch (e : Exception)
        {
            Timber.e(e)
        }
        return 0
    }

    /**
     * addDouble defaults to 0 and is sent as add_double alongside the slot position and coin
     * amount.
     */
    fun addCoin(position : Int ,coin: Int,addDouble: Int = 0) :BaseEntity?{
        val res = Kue.kue.http.post {
            url = "walk/getRandomCi/addCi"
            data = mapOf("position" to position,"coin" to coin,"udi" to Constants.UDI , "add_double" to addDouble)
            synch = true
        }
        if (res != null) {
            val error = res.errorMessage
            if (error != null && error.isNotEmpty())
                ToastUtils.toast(error)
        }
        // Logs the error code and raw data; both become the text "null" when there is no response.
        Timber.tag("WalkRepository").d((res?.errorCode).toString())
        Timber.tag("WalkRepository").d(res?.data)
        return res?.get(BaseEntity::class.java)
    }

    /**
     * 上报步数
     */
     fun saveStep(step: Long,newStep: Long) {
        // A zero step count is never reported and leaves the StepChange flag untouched.
        if(step==0L){
            return
        }
         Kue.kue.http.post {
             url = "walk/userStep/saveStep"
             data = mapOf(
                 "step" to step,
                 "newStep" to newStep
             )
         }
         // The flag is cleared without any check of the post's result.
         Kue.kue.sp.edit {
             putBoolean("StepChange",false)
         }
    }

    fun getMessage(from: String): LiveData<WalkMessage?> {
        val messasgeData: MutableLiveData<WalkMessage?> = MutableLiveData()

        Kue.kue.http.get {
            url = "/message?from=" + from
            then {
                val entity = it.get(MessageList::class.java)
                // Posts the first message of the list, or null when the list is null or empty.
                messasgeData.postValue( if (entity.list != null && !entity.list.isNullOrEmpty())
                    entity.list[0]
                else null)
            }
            catch {
                // A failed request also posts null, so observers cannot tell a failure from an
                // empty list.
                messasgeData.postValue(null)
            }
        }
        return messasgeData
    }

    fun getCoinList(): LiveData<List<RandomCoin>> {
        val coinData: MutableLiveData<List<RandomCoin>> = MutableLiveData()

        Kue.kue.http.post {
            url = "walk/getRandomCi/getCiList"
            data = mapOf(
                "udi" to Constants.UDI
            )
            then {
                coinData.postValue(it.getArray(RandomCoin::class.java))
            }
            catch {
                // Observers receive null on failure even though the LiveData is declared with a
                // list type.
                coinData.postValue(null)
            }
        }
        return coinData
    }

    fun getNewActivityList(): LiveData<NewActivityAll> {
        val activityData: MutableLiveData<NewActivityAll> = MutableLiveData()

        Kue.kue.http.get {
            url = "common/homePage/getNewActivityList"
            then {
                activityData.postValue(it.get(NewActivityAll::class.java))
            }
            catch {
                activityData.postValue(null)
            }
        }
        return activityData
    }

    /**
     * The return value is null when there is no response, otherwise the array parsed into
     * TaskEntity objects.
     */
    fun getTasks(): List<TaskEntity>? {
        val res = Kue.kue.http.post {
            url = "ciCommon/task/bddTask/getTasks"
            synch = true
        }
        return res?.getArray(TaskEntity::class.java)
    }

    fun getUserFloatRedPackage() : FloatRedPackageList? {

        val res = Kue.kue.http.post {
            url = "walk/floatRedPackage/getUserFloatRedPackage"
            synch = true
        }
        return res?.get(FloatRedPackageList::class.java)

    }

    /**
     * Returns true only when a response arrives with errorCode 0; a missing response returns
     * false.
     */
    fun addFloatRedPackageCoin(position: Int): Boolean{

        val res = Kue.kue.http.post {
            url = "walk/floatRedPackage/addCi"
            data = mapOf(
                "position" to position
            )
            synch = true
        }
        if (res != null) {
            val error = res.errorMessage
            if (error != null && error.isNotEmpty())
                ToastUtils.toast(error)
        }
        return res?.errorCode == 0

    }

    /**
     * Posts the parsed bubble list on success and null on failure.
     */
    fun getActivityCoin(): LiveData<List<ActivityBubbleEntity>>{
        val coinData: MutableLiveData<List<ActivityBubbleEntity>> = MutableLiveData()

        Kue.kue.http.post {
            url = "walk/activityBubble/getActivityBubble"
            then {
                coinData.postValue(it.getArray(ActivityBubbleEntity::class.java))
            }
            catch {
                coinData.postValue(null)
            }
        }
        return coinData

    }

}
