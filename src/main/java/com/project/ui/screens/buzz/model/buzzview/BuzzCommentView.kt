/*
 * Renders the comment prompt under a buzz item: construction inflates the layout into the view
 * itself, and fillCommentData then binds the prompt's hint text and click handler from one
 * BuzzListItem, replacing any listener from an earlier call.
 */
package com.project.ui.screens.buzz.model.buzzview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.project.Const
import com.project.MyApplication
import com.project.R
import com.project.prefers.UserPrefs
import com.project.ui.screens.buzz.model.BuzzListItem
import kotlinx.android.synthetic.main.item_buzz_comment.view.*
import java.text.MessageFormat

class BuzzCommentView : LinearLayout {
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
        LayoutInflater.from(context).inflate(R.layout.item_buzz_comment, this)
    }

    fun fillCommentData(buzzListItem: BuzzListItem, onCommentClick: () -> Unit, isEnable: Boolean = true) {
        tv_buzz_item_input_comment.setOnClickListener {
            // onCommentClick runs only when the item is not marked IS_NOT_APPROVED and the caller
            // left isEnable true.
            if (buzzListItem.isApproved != Const.IS_NOT_APPROVED && isEnable)
                onCommentClick()
        }

        // The point hint appears only for a positive point value on another user's post; zero,
        // negatives or the viewer's own post get the plain hint.
        if (buzzListItem.comment_buzz_point > 0 && UserPrefs.get().userId != buzzListItem.user_id) {
            tv_buzz_item_input_comment.text = MessageFormat.format(MyApplication.get().resources.getString(R.string.timeline_comment_point_hint),
                    buzzListItem.comment_buzz_point)
        } else {
            tv_buzz_item_input_comment.text = MyApplication.get().resources.getString(R.string.timeline_comment_hint)
        }
    }
}
