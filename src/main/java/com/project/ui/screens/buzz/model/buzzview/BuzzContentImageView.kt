/*
 * Shows a buzz's image with a pending-approval badge and an optional report icon. The constructors
 * inflate the layout and set full-width, wrap-height params with divider-sized padding on every
 * side but the top. fillDataBuzzImage then binds one BuzzContentImage. It loads the image at
 * squareImage by squareImage and wires the report tap through isEnableView.
 */
package com.project.ui.screens.buzz.model.buzzview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.base.utils.ImageUtil
import com.project.Const
import com.project.R
import com.project.prefers.UserPrefs
import com.project.ui.models.ImageRequest
import com.project.ui.screens.buzz.model.objectholder.BuzzContentImage
import kotlinx.android.synthetic.main.item_buzz_content_image.view.*

class BuzzContentImageView : FrameLayout {
    // Read at each report tap, so the host can switch reporting off after binding without binding
    // again.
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
        LayoutInflater.from(context).inflate(R.layout.item_buzz_content_image, this)

        context?.let {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            val padding = it.resources.getDimension(R.dimen.divider).toInt()
            setPadding(padding, 0, padding, padding)
        }
    }

    /**fill buzz image to UI
     * @param buzzContentImage buzzimage object
     */
    fun fillDataBuzzImage(buzzContentImage: BuzzContentImage, squareImage: Int, isImageDetail: Boolean = false, onReport: () -> Unit) {
        if (buzzContentImage.isApproved == Const.IS_NOT_APPROVED) buzz_image_status.visibility = View.VISIBLE else buzz_image_status.visibility = View.GONE
        val buzzValue = buzzContentImage.buzzValue
        // With no original URL (null, empty or whitespace), the address comes from an ImageRequest
        // built from the stored token, or an empty token if there is none, and buzzValue.
        val thumbURL = if (buzzContentImage.imgUrlOriginal.isNullOrBlank()) {
            ImageRequest(UserPrefs.get().token
                    ?: "", 2, buzzValue).toString()
        } else {
            buzzContentImage.imgUrlOriginal
        }
        ImageUtil.loadAvatarSized(
                context,
                thumbURL,
                buzzContentImage.gender,
                buzz_image,
                squareImage,
                squareImage
        )
        // The report icon shows only in detail mode and only for an image posted by another user.
        iv_buzz_detail_report.visibility = if (buzzContentImage.userId == UserPrefs.get().userId || !isImageDetail) View.GONE else View.VISIBLE
        iv_buzz_detail_report.setOnClickListener { if (isEnableView) onReport() }
    }
}
