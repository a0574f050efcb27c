/*
 * Shows a full-screen dialog for one mission, read from the fragment arguments that newInstance
 * fills. Once the view is inflated, onViewCreated calls initView. initView styles the header,
 * label, points and button from whether the mission is basic and from its status, binds the click
 * listeners, and schedules initWebView 100 ms later on the handler. The WebView holding the
 * mission's user guide is built once, either by that delayed callback or by the show-more click,
 * and is kept in wvDescription. After that, show more and close only toggle the container's
 * visibility, and onDestroyView removes the pending callback.
 */
package com.project.ui.screens.mission.dialog

import android.annotation.SuppressLint
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Space
import android.widget.TextView
import com.project.R
import com.project.prefers.UserPrefs
import com.project.ui.screens.mission.model.MissionItem
import com.project.ui.screens.mission.view.MissionFragment
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.MessageFormat
import java.util.Locale
import androidx.fragment.app.DialogFragment

class MissionDialog : DialogFragment() {

    /**
     * Extra message from the arguments; only the status 4 branch displays it, in
     * tvMissionTextMess.
     */
    private var mess: String? = null
    /**
     * Tracks whether the guide panel is open; set true by the show-more listener and false by the
     * close listener.
     */
    private var isShowingDescription = false
    /**
     * Null until the first initWebView call, which creates it and then reuses it; initWebView
     * checks for null so the guide is built and loaded only once.
     */
    private var wvDescription: WebView? = null
    /**
     * Assigned in initView and read by the click listeners and initWebView, so those must not run
     * before initView; initView sets up the listeners and the delayed callback only at its end.
     */
    private lateinit var mission: MissionItem

    /**
     * The no-argument constructor binds the handler to the looper of the thread that creates the
     * fragment.
     */
    private val handler = Handler()

    /**
     * Kept as a single instance so that onDestroyView can remove exactly the Runnable that
     * initView posted.
     */
    private val callback: Runnable = Runnable { initWebView() }

    /**
     * Groups digits with US separators whatever the device locale, e.g. 1234567 becomes
     * "1,234,567".
     */
    private fun convertPoint(value: Int): String {
        val formatSymbols = DecimalFormatSymbols.getInstance(Locale.US)
        val formatter = DecimalFormat("#,###", formatSymbols)
        return formatter.format(value)
    }
    /**
     * Passes value as the first MessageFormat argument to the point_unit_suffix template, so
     * MessageFormat formats the number itself with the default locale, separately from
     * convertPoint.
     */
    private fun convertPointUnit(value: Int): String {
        val textTemplate = resources.getString(R.string.point_unit_suffix)
        return MessageFormat.format(textTemplate, value).toString()
    }

    private fun initClickEvent() {
        // Tapping the area around the card closes the dialog without acting on the mission.
        requireView().findViewById<FrameLayout>(R.id.flOutside).setOnClickListener {
            dismiss()
        }

        // The mission goes to the parent only when this dialog is a child of MissionFragment; the
        // dialog is dismissed in every case.
        requireView().findViewById<TextView>(R.id.btnMissionOk).setOnClickListener {
            if (parentFragment is MissionFragment) {
                (parentFragment as MissionFragment).performClickMission(mission)
            }
            dismiss()
        }

        // Builds the WebView if the delayed callback has not yet done so, then shows the
        // description panel and the close button and hides itself.
        requireView().findViewById<TextView>(R.id.tvShowMore).setOnClickListener {
            initWebView()
            val flDescription: FrameLayout? = requireView().findViewById(R.id.flDescription)
            flDescription?.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvCloseDescription).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvShowMore).visibility = View.GONE
            isShowingDescription = true
        }

        // Hides the panel but keeps the WebView and its loaded page, so reopening does not reload;
        // it also restores the show-more text, icon and color.
        requireView().findViewById<TextView>(R.id.tvCloseDescription).setOnClickListener {
            val flDescription: FrameLayout? = requireView().findViewById(R.id.flDescription)
            flDescription?.visibility = View.GONE
            isShowingDescription = false
            requireView().findViewById<TextView>(R.id.tvCloseDescription).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvShowMore).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvShowMore).setText(R.string.mission_show_detail_description)
            requireView().findViewById<TextView>(R.id.tvShowMore).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.mission_drop_icon, 0, 0, 0)
            requireView().findViewById<TextView>(R.id.tvShowMore).setTextColor(resources.getColor(R.color.mission_text_color))
        }
    }

    /**
     * With no arguments this returns at once: mission stays unassigned and no listeners or
     * callback are registered.
     */
    private fun initView() {
        val bundle = arguments ?: return
        // A missing parcel falls back to a default MissionItem instead of failing.
        mission = bundle.getParcelable<MissionItem>(KEY_MISSION) ?: MissionItem()
        mess = bundle.getString(KEY_MISSION_MESS)
        // setup view by type
        if (mission.isBasicMission()) {
            // Basic missions get the normal icon and basic point colors; any other mission gets
            // the advance styling in the else branch.
            requireView().findViewById<ImageView>(R.id.ivMissionDialog).setImageResource(R.mipmap.mission_normal_icon)
            requireView().findViewById<TextView>(R.id.tvMissionLabel).setBackgroundResource(R.drawable.bg_mission_basic_label)
            requireView().findViewById<TextView>(R.id.tvMissionPoint).setTextColor(resources.getColor(R.color.mission_text_point_basic))
            requireView().findViewById<TextView>(R.id.tvMissionPointUnit).setTextColor(resources.getColor(R.color.mission_text_point_basic))
            requireView().findViewById<TextView>(R.id.tvMissionTextPoint).setTextColor(resources.getColor(R.color.mission_text_point_basic))
            requireView().findViewById<TextView>(R.id.tvMissionLabel).text = getString(R.string.mission_basic_label)
        } else {
            requireView().findViewById<ImageView>(R.id.ivMissionDialog).setImageResource(R.mipmap.mission_detail_icon)
            requireView().findViewById<TextView>(R.id.tvMissionLabel).setBackgroundResource(R.drawable.bg_mission_advance_label)
            requireView().findViewById<TextView>(R.id.tvMissionPoint).setTextColor(resources.getColor(R.color.mission_text_point_advance))
            requireView().findViewById<TextView>(R.id.tvMissionPointUnit).setTextColor(resources.getColor(R.color.mission_text_point_advance))
            requireView().findViewById<TextView>(R.id.tvMissionTextPoint).setTextColor(resources.getColor(R.color.mission_text_point_advance))
            requireView().findViewById<TextView>(R.id.tvMissionLabel).text = getString(R.string.mission_advance_label)
        }

        //show more
        requireView().findViewById<TextView>(R.id.tvShowMore).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.mission_drop_icon, 0, 0, 0)

        // Each status sets its own header, button and message, and a status with no branch keeps
        // the layout's defaults. Statuses 2, 3 and 4 fill the points, e.g. point 2500 shows
        // "2,500" next to the unit text, while 5 and 6 hide llPoint.
        when (mission.status) {
            2 -> {
                requireView().findViewById<ImageView>(R.id.ivHeaderMissionDialog).setImageResource(R.mipmap.mission_start_header)
                requireView().findViewById<TextView>(R.id.btnMissionOk).setText(R.string.text_btn_mission_start)
                requireView().findViewById<TextView>(R.id.btnMissionOk).setBackgroundResource(R.mipmap.bg_btn_mission_start)
                requireView().findViewById<TextView>(R.id.tvMissionPointUnit).text = convertPointUnit(mission.point)
                requireView().findViewById<TextView>(R.id.tvMissionPoint).text = convertPoint(mission.point)
                requireView().findViewById<TextView>(R.id.tvMissionTextMess).text = mission.description
                // The divider and show more appear only in this branch, and only when the user
                // guide is non-empty; other statuses keep their layout visibility.
                if (!TextUtils.isEmpty(mission.userGuide)) {
                    requireView().findViewById<View>(R.id.divider).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvShowMore).visibility = View.VISIBLE
                }
            }
            3 -> {
                requireView().findViewById<ImageView>(R.id.ivHeaderMissionDialog).setImageResource(R.mipmap.mission_start_header)
                requireView().findViewById<TextView>(R.id.btnMissionOk).setText(R.string.common_ok)
                requireView().findViewById<TextView>(R.id.btnMissionOk).setBackgroundResource(R.mipmap.bg_btn_mission_start)
                requireView().findViewById<TextView>(R.id.tvMissionPointUnit).text = convertPointUnit(mission.point)
                requireView().findViewById<TextView>(R.id.tvMissionPoint).text = convertPoint(mission.point)
                requireView().findViewById<TextView>(R.id.tvMissionTextMess).text = mission.description
            }
            4 -> {
                requireView().findViewById<ImageView>(R.id.ivHeaderMissionDialog).setImageResource(R.mipmap.mission_clear_header)
                requireView().findViewById<TextView>(R.id.btnMissionOk).setBackgroundResource(R.mipmap.bg_btn_mission_clear)
                requireView().findViewById<TextView>(R.id.btnMissionOk).setText(R.string.mission_clear_text_button)
                requireView().findViewById<TextView>(R.id.tvMissionPointUnit).text = convertPointUnit(mission.point)
                requireView().findViewById<TextView>(R.id.tvMissionPoint).text = convertPoint(mission.point)
                // Unlike statuses 2 and 3, status 4 shows the message passed to newInstance rather
                // than the mission description.
                requireView().findViewById<TextView>(R.id.tvMissionTextMess).text = mess
            }
            5 -> {
                requireView().findViewById<ImageView>(R.id.ivHeaderMissionDialog).setImageResource(R.mipmap.mission_clear_header)
                requireView().findViewById<LinearLayout>(R.id.llPoint).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.btnMissionOk).setBackgroundResource(R.mipmap.bg_btn_mission_clear)
                requireView().findViewById<TextView>(R.id.btnMissionOk).setText(R.string.common_ok)
                requireView().findViewById<TextView>(R.id.tvMissionTextMess).text = getString(R.string.mission_earned_reward_mess)
            }
            6 -> {
                requireView().findViewById<ImageView>(R.id.ivHeaderMissionDialog).setImageResource(R.mipmap.mission_clear_all_header)
                requireView().findViewById<TextView>(R.id.btnMissionOk).setBackgroundResource(R.mipmap.bg_btn_mission_start)
                // Status 6 also drops the top space and the label row and re-pads the message,
                // giving a more compact card.
                requireView().findViewById<Space>(R.id.spaceTop).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.llPoint).visibility = View.GONE

                requireView().findViewById<RelativeLayout>(R.id.rlLabel).visibility = View.GONE
                val padding = resources.getDimensionPixelOffset(R.dimen.space_extreme)
                requireView().findViewById<TextView>(R.id.tvMissionTextMess).setPadding(padding, 0, padding, resources.getDimensionPixelOffset(R.dimen.space_small))

                requireView().findViewById<TextView>(R.id.btnMissionOk).setText(R.string.common_ok)
                requireView().findViewById<TextView>(R.id.tvMissionTextMess).text = getString(R.string.mission_clear_all_mess)
                requireView().findViewById<TextView>(R.id.tvMissionTextMess).background = null

                // Records the flag in preferences as soon as this view is set up, not when the
                // dialog is dismissed.
                UserPrefs.get().setShowBasicMissionCompleted(true)
            }
        }
        // Bound only after mission has been assigned, because the listeners read it.
        initClickEvent()
        // Builds the WebView 100 ms after setup, so the guide is usually loaded before show more
        // is tapped; onDestroyView cancels it if the view goes first.
        handler.postDelayed(callback, 100)
    }

    /**
     * Calls after the first one do nothing, whether they come from the callback or from show more.
     * The WebView fills flDescription and loads even while that panel is hidden.
     */
    private fun initWebView() {
        if (wvDescription == null) {
            wvDescription = WebView(context)
            val webSettings = wvDescription!!.settings
            webSettings?.javaScriptEnabled = true
            requireView().findViewById<FrameLayout>(R.id.flDescription).addView(wvDescription, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            // When userGuide is null, the page contains only the heading.
            openWebView(mission.userGuide?: "")
        }
    }

    @SuppressLint("NewApi")
    private fun openWebView(description: String) {
        // TEXT_AUTOSIZING needs KitKat or later; older versions get NORMAL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            wvDescription?.settings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
        } else {
            wvDescription?.settings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        }
        // Using the asset base URL lets relative paths in the guide HTML resolve against the app's
        // assets folder.
        wvDescription?.loadDataWithBaseURL("file:///android_asset/", getHtmlData(description), "text/html", "utf-8", null)
    }

    /**
     * Puts a centred, localized heading above the guide, and the style caps images at the page
     * width so they scale down.
     */
    private fun getHtmlData(dataDescription: String): String {
        val description: String = getString(R.string.mission_description)
        val str = "<center><h style=\"color:#0cd0c0;\"><b>$description</b></h></center>"
        return "<html><head><style>img{max-width: 100%; width:auto; height: auto;}</style></head><body>$str$dataDescription</body></html>"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_mission, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * Removes the pending initWebView so it cannot call requireView after the view is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        handler.removeCallbacks(callback)
    }

    /**
     * Sets the window to match parent in both directions, centred, with the dialog background
     * color, before the superclass resumes.
     */
    override fun onResume() {
        val window = dialog?.window
        val display = window?.windowManager?.defaultDisplay
        val size = Point()
        display?.getSize(size)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        window?.setGravity(Gravity.CENTER)
        window?.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.mission_bg_window_dialog)))
        super.onResume()
    }

    companion object {

        const val KEY_MISSION = "key_mission"
        const val KEY_MISSION_MESS = "key_mission_mess"

        /**
         * initView reads these arguments back under the same keys, so they are restored along with
         * the fragment.
         */
        fun newInstance(mission: MissionItem, mess: String): MissionDialog {
            val fragment = MissionDialog()
            val bundle = Bundle()
            bundle.putString(KEY_MISSION_MESS, mess)
            bundle.putParcelable(KEY_MISSION, mission)
            fragment.arguments = bundle
            return fragment
        }
    }
}
