/*
 * Shows a buzz's text with a pending-approval badge, a tap handler and an optional report icon.
 * Construction inflates the layout and applies full-width params with divider-sized padding on all
 * four sides. fillDataBuzzText then binds one BuzzContentText and replaces any earlier listeners.
 */
package com.project.ui.screens.buzz.model.buzzview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.project.Const
import com.project.R
import com.project.prefers.UserPrefs
import com.project.ui.screens.buzz.model.objectholder.BuzzContentText
import kotlinx.android.synthetic.main.item_buzz_content_text.view.*

class BuzzContentTextView : FrameLayout {
    // Gates only the report tap; the text tap ignores it.
    var isEnableView = true
    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    fun initView(context: Context?) {
        LayoutInflater.from(context).inflate(R.layout.item_buzz_content_text, this)
        context?.let {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            val padding = it.resources.getDimension(R.dimen.divider).toInt()
            setPadding(padding, padding, padding, padding)
        }
    }

    /**fill buzz text to UI
     * @param buzzContentText buzztext object
     */
    fun fillDataBuzzText(
            buzzContentText: BuzzContentText,
            onBuzzContentTextClick: (String) -> Unit,
            isBuzzContentTextDetail: Boolean = false,
            onReport: () -> Unit
    ) {
        if (buzzContentText.isApproved == Const.IS_NOT_APPROVED) buzz_status_approve.visibility = View.VISIBLE else buzz_status_approve.visibility = View.GONE
        buzz_status.text = buzzContentText.buzzValue
        // Tapping the text passes the buzz id onward unless the buzz is marked IS_NOT_APPROVED, in
        // which case the tap does nothing.
        buzz_status.setOnClickListener {
            if (buzzContentText.isApproved != Const.IS_NOT_APPROVED)
                onBuzzContentTextClick(buzzContentText.buzzId)
        }
        // Hidden for the viewer's own buzz and outside detail mode; for example, another user's
        // buzz in detail mode shows the icon.
        iv_buzz_detail_report.visibility = if (buzzContentText.userId == UserPrefs.get().userId || !isBuzzContentTextDetail) View.GONE else View.VISIBLE
        iv_buzz_detail_report.setOnClickListener { if (isEnableView) onReport() }
    }
}
