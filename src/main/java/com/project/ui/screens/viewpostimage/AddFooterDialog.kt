/*
 * Shows a full-screen dialog with two choices for adding a post, a secret picture or a timeline
 * post, and passes the choice to the host MainActivity before closing. The style is set in
 * onCreate, the window is shaped in onCreateView, and the click handlers are wired in
 * onViewCreated once the layout exists.
 */
package com.project.ui.screens.viewpostimage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout

import com.project.R
import com.project.ui.screens.main.passiView.MainActivity

import org.jetbrains.annotations.Nullable

import androidx.fragment.app.DialogFragment

class AddFooterDialog : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run here, before the DialogFragment builds its dialog, or the full-screen
        // theme is not applied.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle)
    }

    @Nullable
    override fun onCreateView(inflater: LayoutInflater, @Nullable container: ViewGroup?, @Nullable savedInstanceState: Bundle?): View? {
        // The no-title feature is requested before the layout is inflated, because a window
        // accepts feature requests only before its content is set.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog?.window?.setBackgroundDrawableResource(R.color.bg_color_add_post_image)
        return inflater.inflate(R.layout.layout_dialog_add_image, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tapping the root layout dismisses the dialog without a choice, as the close icon does.
        this.view!!.findViewById<RelativeLayout>(R.id.rootLayout).setOnClickListener {
            dismiss()
        }
        // If the host is not a MainActivity, the safe cast yields null, so the choice is dropped
        // and the dialog just closes.
        this.view!!.findViewById<Button>(R.id.btnSecretPicture).setOnClickListener {
            (activity as? MainActivity)?.clickSecretPicture()
            dismiss()
        }
        this.view!!.findViewById<Button>(R.id.btnTimelinePost).setOnClickListener {
            (activity as? MainActivity)?.clickTimelinePost()
            dismiss()
        }
        this.view!!.findViewById<ImageView>(R.id.imvClose).setOnClickListener {
            dismiss()
        }
    }

    companion object {
        fun newInstance(): AddFooterDialog? {
            return AddFooterDialog()
        }
    }
}
