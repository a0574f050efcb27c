/*
 * Binds a buzz's like and comment counts and its like toggle. fillDataBuzzStatics writes both
 * counts into one formatted string and picks the like icon and colour from isLike. It makes the
 * whole view open the buzz detail and makes the like control report the buzz id and current like
 * state. Approval gates both taps, and the like control disarms itself after one accepted tap
 * until the next bind.
 */
package com.project.ui.screens.buzz.model.buzzview

import android.app.Application
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.project.Const
import com.project.MyApplication
import com.project.R
import com.project.ui.screens.buzz.model.objectholder.BuzzStatics
import kotlinx.android.synthetic.main.item_buzz_statics.view.*
import androidx.core.content.ContextCompat

class BuzzStaticsView : RelativeLayout {

    constructor(context: Context?) : super(context) {
        initView(context)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    fun initView(context: Context?) {
        LayoutInflater.from(context).inflate(R.layout.item_buzz_statics, this)
    }

    /**fill buzz statics to UI
     */
    fun fillDataBuzzStatics(buzzStatics: BuzzStatics,
                            item: Int,
                            onViewBuzzDetail: (String) -> Unit,
                            onLikeBuzz: (String, Int) -> Unit,
                            isOnClick: Boolean = true
    ) {
        var context: Application = MyApplication.get()
        // The string resource receives numLike and numComment as its two format arguments.
        tvLikeCommentNumber.text = String.format(context.getString(R.string.tv_static_number_like_comment_item_buzz, buzzStatics.numLike, buzzStatics.numComment))
        // Only BUZZ_LIKE_TYPE_UNLIKE gets the unlike icon and disable colour; any other isLike
        // value is drawn as liked.
        if (buzzStatics.isLike == Const.BUZZ_LIKE_TYPE_UNLIKE) {
            frame_like_number_list_buzz.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_unlike, 0, 0, 0)
            frame_like_number_list_buzz.setTextColor(ContextCompat.getColor(context, R.color.disable))
        } else {
            frame_like_number_list_buzz.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_like, 0, 0, 0)
            frame_like_number_list_buzz.setTextColor(ContextCompat.getColor(context, R.color.primary))
        }
        // handle on click item Buzz Statics
        setOnClickListener {
            if (buzzStatics.isApproved != Const.IS_NOT_APPROVED)
                onViewBuzzDetail(buzzStatics.buzzId)
        }
        // handle on click like of Buzz Statics
        frame_like_number_list_buzz.setOnClickListener {
            // isOnClick lets a caller show the counts while refusing like taps.
            if (buzzStatics.isApproved != Const.IS_NOT_APPROVED && isOnClick) {
                onLikeBuzz(buzzStatics.buzzId, buzzStatics.isLike)
                // Dropping the listener after the first accepted tap blocks repeat like requests
                // from fast taps; only another fillDataBuzzStatics call restores it.
                frame_like_number_list_buzz.setOnClickListener(null)
            }
        }
    }
}
