/*
 * A routed screen that lists one of three fixed sets of dishes, each with a picture, ingredients
 * and calories, chosen by foodType. The ARouter injector sets foodType from the "type" argument,
 * and the list is built later, on first visibility. Layouts, ids and drawables are all looked up
 * by name through ResUtils. The back icon returns through router.
 */
package com.zm.sport_zy.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.zm.common.BaseFragment
import com.zm.sport_zy.adapter.KotlinDataAdapter
import utils.ResUtils

@Route(path = "/food/zy_food_book")
class ZyFoodBookFragment : BaseFragment() {

    /**
     * Stays -1 only when the fragment has no arguments; 1, 2 and 3 select list1, list2 and list3,
     * so 2 shows four dishes from 350 to 440 kcal.
     */
    @Autowired
    @JvmField
    var foodType: Int = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The resource name must match exactly, since it is resolved at runtime rather than
        // through R.
        return inflater.inflate(ResUtils.getLayoutRes(context, "hw_food_book"), container, false)
    }

    /**
     * Runs after onCreateView, so view is normally set; every lookup below uses safe calls and
     * does nothing if view is null.
     */
    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        // All three lists are built on every call, even though only one of them is used.
        val list1 = mutableListOf(
            FoodEntity(ResUtils.getBitmapRes(context, "img_jrj"), "鸡肉卷", "食材：鸡肉、面粉制饼、生菜和少许咸菜等", "266大卡"),
            FoodEntity(ResUtils.getBitmapRes(context, "img_gt"), "锅贴", "食材：玉米、面、猪肉、其他馅料配菜", "250大卡"),
            FoodEntity(ResUtils.getBitmapRes(context, "img_csf"), "叉烧饭", "食材：里脊肉、蜂蜜、大米、葱蒜", "279大卡"),
            FoodEntity(ResUtils.getBitmapRes(context, "img_hjfs"), "花甲粉丝", "食材：花甲、青菜、粉丝、千张、花生米", "251大卡")
        )
        val list2 = mutableListOf(
            FoodEntity(ResUtils.getBitmapRes(context, "img_jdglbm"), "鸡蛋咖喱拌面", "食材：面条、鸡蛋、咖喱块、胡萝卜、洋葱、小葱、大白菜", "350大卡"),
            FoodEntity(ResUtils.getBitmapRes(context, "img_zrscjb"), "猪肉蔬菜卷饼", "食材：猪肉、常见低热量蔬菜、面饼", "390大卡"),
            FoodEntity(ResUtils.getBitmapRes(context, "img_jdxrf"), "煎蛋虾仁饭", "食材：糙米饭、煎蛋、虾仁、任意低热量蔬菜", "360大卡"),
            FoodEntity(ResUtils.getBitmapRes(context, "img_fqxrym"), "番茄虾仁意面", "食材：番茄、虾仁、意面、少量西蓝花", "440大卡")
        )

        val list3 = mutableListOf(
            FoodEntity(ResUtils.getBitmapRes(context, "img_hotdog"), "热狗", "食材：芝士、火腿、面包", "462大卡"),
            FoodEntity(ResUtils.getBitmapRes(context, "img_jpf"), "鸡排饭", "食材：鸡肉、大米、青菜", "469大卡"),
            FoodEntity(ResUtils.getBitmapRes(context, "img_xlb"), "半笼小笼包", "食材：面、猪肉", "470大卡"),
            FoodEntity(ResUtils.getBitmapRes(context, "img_hsr"), "土豆红烧肉盖浇饭", "食材：猪肉、土豆、大米", "570大卡")
        )

        // The routed type picks which set of dishes is shown; other values leave the list empty
        val list = mutableListOf<FoodEntity>()
        when (foodType) {
            1 -> {
                list.addAll(list1)
            }
            2 -> {
                list.addAll(list2)
            }
            3 -> {
                list.addAll(list3)
            }
        }
        view?.findViewById<RecyclerView>(ResUtils.getIdRes(context, "rv_food_list"))?.layoutManager =
            LinearLayoutManager(context)
        // The binder runs for each row and fills the image, name, ingredients and calorie text
        // from one FoodEntity.
        val adapter = KotlinDataAdapter.Builder<FoodEntity>().setData(list)
            .setLayoutId(ResUtils.getLayoutRes(context, "item_food"))
            .setBinder { itemView, itemData ->
                itemView.findViewById<ImageView>(ResUtils.getIdRes(context, "iv_food"))?.setImageResource(itemData.food_img)
                itemView.findViewById<AppCompatTextView>(ResUtils.getIdRes(context, "tv_food_name"))?.text = itemData.food_name
                itemView.findViewById<AppCompatTextView>(ResUtils.getIdRes(context, "tv_food_material"))?.text =
                    itemData.food_material
                itemView.findViewById<AppCompatTextView>(ResUtils.getIdRes(context, "tv_energy"))?.text = itemData.food_energy
            }.build()
        view?.findViewById<RecyclerView>(ResUtils.getIdRes(context, "rv_food_list"))?.adapter = adapter
        view?.findViewById<ImageView>(ResUtils.getIdRes(context, "iv_back"))?.setOnClickListener {
            router.back()
        }
    }

    /**
     * Calories are kept as display text such as "266大卡", so they cannot be compared as numbers
     * without parsing.
     */
    data class FoodEntity(
        val food_img: Int,
        val food_name: String,
        val food_material: String,
        val food_energy: String
    )

    companion object {
        /**
         * Passes no arguments, so the injector leaves foodType at -1 and no dishes are shown.
         */
        fun newInstance(): ZyFoodBookFragment {
            return ZyFoodBookFragment()
        }
    }
}
