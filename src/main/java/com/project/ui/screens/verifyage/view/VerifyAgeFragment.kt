/*
 * Runs a chat-style age verification screen that asks for name, birthday, nationality and an
 * identity-document photo, and shows each question and answer as a message in a RecyclerView
 * adapter. Below the list, one of four input panels is visible at a time. After the view is
 * created, the presenter is asked for the stored record. `updateData` replays a saved
 * conversation, while `showLayoutRealName` starts a new one. The shared `confirmationInfo` is
 * filled answer by answer and sent by `postVerifyAge`. Photos are taken in a separate activity,
 * and the image path comes back through a local broadcast registered in `onCreate`.
 */
package com.project.ui.screens.verifyage.view

import android.app.DatePickerDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.base.fragments.BaseAppFragment
import com.project.R
import com.project.prefers.UserPrefs
import com.project.ui.actionbars.ActionBarDefaultController
import com.project.ui.screens.verifyage.VerifyAgeContract
import com.project.ui.screens.verifyage.adapter.VerifyAgeAdapter
import com.project.ui.screens.verifyage.model.ConfirmationInfo
import com.project.ui.screens.verifyage.model.request.GetCmCodeRequest
import com.project.ui.screens.verifyage.presenter.VerifyAgePresenter
import com.project.ui.screens.webview.view.WebViewFragment

import java.util.ArrayList
import java.util.Calendar

import unnamed.ActionBarController
import unnamed.ActionBarControllerHost
import unnamed.ActionBarEventListener
import unnamed.ActionBarLayoutProvider
import unnamed.DialogHelper
import unnamed.KeyboardHelper
import unnamed.TimeFormatter

/**
 * Acts as its own click, text, focus, date and action-bar listener, so every callback checks which
 * view fired it. It also implements the presenter's View contract.
 */
class VerifyAgeFragment : BaseAppFragment(), ActionBarLayoutProvider, ActionBarControllerHost,
    ActionBarEventListener, View.OnClickListener, TextWatcher, DatePickerDialog.OnDateSetListener,
    VerifyAgeContract.View, View.OnFocusChangeListener {
    override fun getActionBarController(): ActionBarController {
        return ActionBarDefaultController()
    }

    override fun getActionbarTitle(): String {
        return getString(R.string.verify_age_screen_title)
    }

    override fun getActionBarLayoutRes(): Int {
        return R.layout.actionbar_default
    }

    override fun getLeftResource(): Int {
        return R.mipmap.ic_back
    }

    override fun getLeftEmptyResource(): Int {
        return R.mipmap.ic_back
    }

    /**
     * True while the user is re-answering an earlier question chosen by tapping a message. The
     * adapter callback sets it and `editComplete` clears it. While it is set, the send button, the
     * date picker and its cancel button go back to the current step instead of moving the flow
     * forward.
     */
    private var inEditMode = false

    /**
     * Progress marker written by each answer: 1 for name entry, 2 after the name is sent, 3 after
     * the birthday, 4 after nationality, 5 when an image arrives and 6 on submit. Only
     * `editComplete` reads it, to decide which panel to restore.
     */
    private var step: Int = 0
    /**
     * Record of every answer so far. `updateData` replaces it whole, and the other handlers update
     * single fields in place before it is posted.
     */
    private var confirmationInfo: ConfirmationInfo = ConfirmationInfo()
    /**
     * The four bottom panels, collected in `initView`. `changeBottomLayout` makes at most one of
     * them visible.
     */
    private var listLayout: ArrayList<View> = ArrayList()
    private lateinit var verifyAgeAdapter: VerifyAgeAdapter
    private var mInputMethodManager: InputMethodManager? = null
    /**
     * Set from the record status in `updateData`, or to true when a new flow starts. It decides
     * whether tapping a message allows editing, whether back asks for confirmation, and whether
     * `openCamera` restores the panel straight away.
     */
    private var editable = false
    private var isFromWebView = false
    /**
     * Assigned in `registerBroadcast` during `onCreate` and unregistered in `onDestroy`, so it
     * outlives the view.
     */
    private lateinit var receiver: BroadcastReceiver
    /**
     * 0 after the Japanese answer and 1 after the foreigner answer. It goes to the photo activity
     * as the `key.country` extra.
     */
    private var country = 0

    /**
     * Tag passed with the code lookup request in `checkUserHaveCmCode`.
     */
    private val REQUEST_GET_CM_CODE = "request_get_cm_code"

    companion object {
        const val IS_FROM_WEBVIEW = "IS_FROM_WEBVIEW"

        /**
         * Creates the fragment with no arguments, so `isFromWebView` stays false and `showReward`
         * opens the web page.
         */
        fun newInstance() = VerifyAgeFragment()

        /**
         * Puts the flag in the arguments bundle, which the framework keeps across recreation.
         * `initData` reads it back.
         */
        fun newInstance(isFromWebView: Boolean): VerifyAgeFragment {
            val fragment = VerifyAgeFragment()
            val bundle = Bundle()
            bundle.putBoolean(IS_FROM_WEBVIEW, isFromWebView)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Created with the fragment. It is attached to this view in `onViewCreated` and told to
     * release it in `onDestroyView`.
     */
    private val presenter: VerifyAgePresenter = VerifyAgePresenter()
    override fun getPresenter(): VerifyAgePresenter = presenter

    override fun getLayoutRes(): Int {
        return R.layout.fragment_verify_age
    }

    /**
     * `initView` must run before `initData`. The panel list and listeners then exist before the
     * adapter is built and the presenter is asked for data whose callbacks switch panels.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.initPassiveView(this)
        initView()
        initData()
        // The code lookup runs only while the stored flag is false. Its only effect is to set that
        // flag.
        if (!UserPrefs.get().haveCmCode) {
            checkUserHaveCmCode()
        }
    }

    /**
     * Enabling both restores the active background and attaches the click listener. Disabling
     * removes the listener, so a tap on the inactive button does nothing at all.
     */
    override fun setBtnSendState(isEnable: Boolean) {
        if (isEnable) {
            requireView().findViewById<Button>(R.id.btn_send)
                .setBackgroundResource(R.drawable.post_button)
            requireView().findViewById<Button>(R.id.btn_send)
                .setOnClickListener(this)
        } else {
            requireView().findViewById<Button>(R.id.btn_send).setOnClickListener(null)
            requireView().findViewById<Button>(R.id.btn_send)
                .setBackgroundResource(R.drawable.post_button_inactive)
        }
    }

    /**
     * Adds the user's answer and then the follow-up question. The format arguments fill the
     * string's placeholders in order: an emoji, the stored user name, and another emoji.
     */
    private fun addJapaneseMessage() {
        verifyAgeAdapter.addUserMessage(getString(R.string.i_am_japanese))
        verifyAgeAdapter.addSystemMessage(
            String.format(
                getString(R.string.msg_system_question_japan),
                "👌", UserPrefs.get().userName, "👇"
            )
        )
    }

    private fun addForeignMessage() {
        verifyAgeAdapter.addUserMessage(getString(R.string.i_am_a_foreigner))
        verifyAgeAdapter.addSystemMessage(
            String.format(
                getString(R.string.msg_system_question_non_japan),
                "👌", UserPrefs.get().userName, "👇"
            )
        )
    }

    /**
     * Asks only the nationality question. The answer message is added later by the Japanese or
     * foreigner helper.
     */
    private fun addCountryQuestion() {
        verifyAgeAdapter.addSystemMessage(
            String.format(
                getString(R.string.msg_system_question_country),
                "👌", UserPrefs.get().userName
            )
        )
    }

    /**
     * Looks up the input method service on first use and caches it for later calls.
     */
    private fun hideSoftKey(view: View) {
        if (mInputMethodManager == null) {
            mInputMethodManager =
                requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        }
        mInputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Reads the four name fields, copies each into `confirmationInfo`, and returns the two-line
     * display text. For example, kanji "A" and "B" with kana "c" and "d" give "AB\ncd".
     */
    private fun setUpRealName(): String {
        val firstNameKanji =
            requireView().findViewById<EditText>(R.id.edt_first_name_kanji).text.toString()
        val lastNameKanji = requireView().findViewById<EditText>(R.id.edt_last_name_kanji).text.toString()
        val firstNameKata = requireView().findViewById<EditText>(R.id.edt_first_name_kana).text.toString()
        val lastNameKata = requireView().findViewById<EditText>(R.id.edt_last_name_kana).text.toString()
        val realName = getRealName(firstNameKanji, lastNameKanji, firstNameKata, lastNameKata)
        confirmationInfo.firstNameKanji =
            requireView().findViewById<EditText>(R.id.edt_first_name_kanji).text.toString()
        confirmationInfo.lastNameKanji =
            requireView().findViewById<EditText>(R.id.edt_last_name_kanji).text.toString()
        confirmationInfo.firstNameKata =
            requireView().findViewById<EditText>(R.id.edt_first_name_kana).text.toString()
        confirmationInfo.lastNameKata =
            requireView().findViewById<EditText>(R.id.edt_last_name_kana).text.toString()
        return realName
    }

    /**
     * Matches panels by view id, so the view passed in must be one of the listed panels. Passing
     * null hides all four, which is how the birthday dialog and the replayed view leave the bottom
     * area empty.
     */
    private fun changeBottomLayout(view: View?) {
        listLayout.forEach {
            if (view != null && it.id == view.id) {
                it.visibility = View.VISIBLE
            } else {
                it.visibility = View.GONE
            }
        }
    }

    /**
     * The web-view flag is read before the adapter is set up, and the adapter is attached before
     * the presenter request that fills it.
     */
    private fun initData() {
        arguments?.let {
            isFromWebView = it.getBoolean(IS_FROM_WEBVIEW, false)
        }
        setupAdapter()
        requireView().findViewById<RecyclerView>(R.id.list_messages).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.list_messages).adapter = verifyAgeAdapter

        // The result arrives through the View contract methods, mainly `updateData` for a saved
        // record or `showLayoutRealName` for a new one.
        presenter.getConfirmationInfo()
    }

    /**
     * Registers this fragment as the listener for every choice button, the four name fields' text
     * changes and their focus changes. The lambdas elsewhere rely on these registrations.
     */
    private fun initView() {
        listLayout.add(requireView().findViewById(R.id.layoutRealName))
        listLayout.add(requireView().findViewById(R.id.layoutCertification))
        listLayout.add(requireView().findViewById(R.id.layoutSubmit))
        listLayout.add(requireView().findViewById(R.id.layoutCountry))

        requireView().findViewById<Button>(R.id.btnJapannese).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btnForeigner).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btnDriverLicence).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btnPassport).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btnNumberCard).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.btnEmployeeCard).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.btnHealthInsuranceCard).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btnPassport).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btnCertification).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btnConfirmOk).setOnClickListener(this)

        requireView().findViewById<EditText>(R.id.edt_first_name_kana).addTextChangedListener(this)
        requireView().findViewById<EditText>(R.id.edt_last_name_kana).addTextChangedListener(this)
        requireView().findViewById<EditText>(R.id.edt_first_name_kanji).addTextChangedListener(this)
        requireView().findViewById<EditText>(R.id.edt_last_name_kanji).addTextChangedListener(this)

        requireView().findViewById<EditText>(R.id.edt_first_name_kana).onFocusChangeListener = this
        requireView().findViewById<EditText>(R.id.edt_last_name_kana).onFocusChangeListener = this
        requireView().findViewById<EditText>(R.id.edt_first_name_kanji).onFocusChangeListener = this
        requireView().findViewById<EditText>(R.id.edt_last_name_kanji).onFocusChangeListener = this
    }


    /**
     * Joins the kanji parts on the first line and the kana parts on the second, with the first
     * name before the last and no space between them.
     */
    private fun getRealName(
        firstNameKanji: String,
        lastNameKanji: String,
        firstNameKata: String,
        lastNameKata: String
    ): String {
        return "$firstNameKanji$lastNameKanji\n$firstNameKata$lastNameKata"
    }

    /**
     * Compares the clicked view with each button looked up again from the layout, and the first
     * match wins. Each certificate button stores in `certificateType` the same number it passes to
     * `openCamera` as the confirmation type.
     */
    override fun onClick(v: View) {
        if (v == requireView().findViewById<Button>(R.id.btn_send)) {
            // In edit mode, the existing name message is changed in place. Otherwise a new answer
            // is added and the birthday dialog opens.
            hideSoftKey(v)
            if (inEditMode) {
                verifyAgeAdapter.upDateReName(setUpRealName())
                editComplete()
            } else {
                step = 2
                updateRealName()
            }
        } else if (v == requireView().findViewById<Button>(R.id.btnJapannese)) {
            step = 4
            country = 0
            showLayoutCertification()
        } else if (v == requireView().findViewById<Button>(R.id.btnForeigner)) {
            step = 4
            country = 1
            showLayoutButtonCamera()
        } else if (v == requireView().findViewById<Button>(R.id.btnDriverLicence)) {
            confirmationInfo.certificateType = 1
            openCamera(
                getString(R.string.driver_license),
                1
            )
        } else if (v == requireView().findViewById<Button>(R.id.btnPassport)) {
            confirmationInfo.certificateType = 2
            openCamera(
                getString(R.string.passport),
                2
            )
        } else if (v == requireView().findViewById<Button>(R.id.btnNumberCard)) {
            confirmationInfo.certificateType = 3
            openCamera(
                getString(R.string.number_card),
                3
            )
        } else if (v == requireView().findViewById<LinearLayout>(R.id.btnEmployeeCard)) {
            confirmationInfo.certificateType = 4
            openCamera(
                getString(R.string.employee_id),
                4
            )
        } else if (v == requireView().findViewById<LinearLayout>(R.id.btnHealthInsuranceCard)) {
            confirmationInfo.certificateType = 5
            openCamera(
                getString(R.string.healt_insurance_card),
                5
            )
        } else if (v == requireView().findViewById<Button>(R.id.btnCertification)) {
            confirmationInfo.certificateType = 0
            openCamera(
                getString(R.string.foreign_nationality),
                0
            )
        } else if (v == requireView().findViewById<Button>(R.id.btnConfirmOk)) {
            sendDataVerifyAge()
        }
    }

    /**
     * Does nothing until the photo broadcast has set an image path, and shows no message in that
     * case.
     */
    private fun sendDataVerifyAge() {
        if (confirmationInfo.imagePath.isEmpty()) {
            return
        }
        step = 6
        presenter.postVerifyAge(confirmationInfo)
    }

    private fun addBirthdayMessageQuestion() {
        verifyAgeAdapter.addSystemMessage(
            String.format(
                getString(R.string.msg_system_question_date),
                "👌", "👇"
            )
        )
    }

    /**
     * The foreigner path skips the document-type choice. It goes straight to the submit panel with
     * only the certification button showing.
     */
    private fun showLayoutButtonCamera() {
        confirmationInfo.isJapanese = false
        changeBottomLayout(requireView().findViewById(R.id.layoutSubmit))
        requireView().findViewById<Button>(R.id.btnCertification).visibility = View.VISIBLE
        requireView().findViewById<Button>(R.id.btnConfirmOk).visibility = View.GONE
        addForeignMessage()
        scrollToBottom()
    }

    private fun showLayoutCertification() {
        confirmationInfo.isJapanese = true
        addJapaneseMessage()
        changeBottomLayout(requireView().findViewById(R.id.layoutCertification))
        scrollToBottom()
    }

    private fun showLayoutCountry() {
        changeBottomLayout(requireView().findViewById(R.id.layoutCountry))
        addCountryQuestion()
        scrollToBottom()
    }

    /**
     * Hides every panel so that the date dialog is the only input left.
     */
    private fun showLayoutChooseBirthday() {
        changeBottomLayout(null)
        addBirthdayMessageQuestion()
        scrollToBottom()
        chooseBirthday()
    }

    /**
     * Appends the stored birthday text as the user's answer. It is used both right after picking a
     * date and when rebuilding the conversation.
     */
    private fun updateBirthdayMessage() {
        verifyAgeAdapter.addUserMessage(confirmationInfo.birthday)
    }

    /**
     * Rebuilds the conversation up to the nationality question from `confirmationInfo`: the
     * greeting, the name, the birthday and the country question. It is used after the adapter is
     * cleared to edit the nationality answer.
     */
    private fun addMessageToCountryQuestion() {
        addSystemMsgName()
        val realName =
            getRealName(
                confirmationInfo.firstNameKanji,
                confirmationInfo.lastNameKanji,
                confirmationInfo.firstNameKata,
                confirmationInfo.lastNameKata
            )
        verifyAgeAdapter.addUserMessage(realName)
        addBirthdayMessageQuestion()
        updateBirthdayMessage()
        addCountryQuestion()
    }

    private fun updateRealName() {
        verifyAgeAdapter.addUserMessage(setUpRealName())
        showLayoutChooseBirthday()
    }

    /**
     * Adds the greeting and the name question as two separate system messages. The user name is
     * the first format argument of the question.
     */
    private fun addSystemMsgName() {
        val msgSystemName = String.format(
            getString(R.string.msg_system_first),
            "🐤", "😞💧", "🐤✨"
        )

        val msgSystemQuestionName = String.format(
            getString(R.string.msg_system_question_name),
            UserPrefs.get().userName, "👇"
        )

        verifyAgeAdapter.addSystemMessage(msgSystemName)
        verifyAgeAdapter.addSystemMessage(msgSystemQuestionName)
    }

    /**
     * Scrolls to the last adapter item so that the newest message is in view.
     */
    private fun scrollToBottom() {
        requireView().findViewById<RecyclerView>(R.id.list_messages)
            ?.scrollToPosition(verifyAgeAdapter.itemCount - 1)
    }

    override fun showLoading(isShow: Boolean) {
        if (isShow) {
            showProgressDialog()
        } else hideProgressDialog()
    }

    /**
     * Replays a saved record in the same order as the live flow. The final system message is added
     * only when editing is not allowed, and all panels stay hidden. Any change then starts from
     * tapping a message.
     */
    override fun updateData(confirmationInfo: ConfirmationInfo) {
        this.confirmationInfo = confirmationInfo
        // Data with these statuses can no longer be edited
        editable = confirmationInfo.status != 0
                && confirmationInfo.status != 13
                && confirmationInfo.status != 19
                && confirmationInfo.status != 15
                && confirmationInfo.status != 16

        verifyAgeAdapter.setEditAble(editable)
        addSystemMsgName()
        val realName =
            getRealName(
                confirmationInfo.firstNameKanji,
                confirmationInfo.lastNameKanji,
                confirmationInfo.firstNameKata,
                confirmationInfo.lastNameKata,
            )
        verifyAgeAdapter.addUserMessage(realName)
        addBirthdayMessageQuestion()
        updateBirthdayMessage()
        addCountryQuestion()
        if (confirmationInfo.isJapanese) addJapaneseMessage() else addForeignMessage()

        val msgSystemFinal = String.format(
            getString(R.string.msg_system_final),
            "🐤", "😲", "⏳", "💌"
        )
        verifyAgeAdapter.addImageUser(confirmationInfo.imagePath)
        if (!editable) verifyAgeAdapter.addMessageSystemFinal(msgSystemFinal)
        changeBottomLayout(null)
        scrollToBottom()
    }

    /**
     * After a photo is picked, this shows the submit panel with the confirm button instead of the
     * certification button. It also appends the photo and the closing message.
     */
    override fun showComplete() {
        changeBottomLayout(requireView().findViewById(R.id.layoutSubmit))
        requireView().findViewById<Button>(R.id.btnCertification).visibility = View.GONE
        requireView().findViewById<Button>(R.id.btnConfirmOk).visibility = View.VISIBLE

        verifyAgeAdapter.addImageUser(confirmationInfo.imagePath)
        val msgSystemFinal = String.format(
            getString(R.string.msg_system_final),
            "🐤", "😲", "⏳", "💌"
        )
        verifyAgeAdapter.addMessageSystemFinal(msgSystemFinal)

        scrollToBottom()
    }

    override fun showInvalidKanji() {
        Toast.makeText(activity, getString(R.string.message_kanji_invalid), Toast.LENGTH_SHORT)
            .show()
    }

    override fun showInvalidKata() {
        Toast.makeText(activity, getString(R.string.message_kata_invalid), Toast.LENGTH_SHORT)
            .show()
    }

    /**
     * Goes back when the screen was opened from the web view. Otherwise it pushes a new
     * `WebViewFragment` onto the navigation stack.
     */
    override fun showReward() {
        if (isFromWebView) {
            navigationManager?.goBack()
        } else {
            val fragment = WebViewFragment.newInstance(13)
            navigationManager?.showPage(fragment, true, true, true)
        }
    }

    override fun showError(msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    override fun showUnknownError() {
        Toast.makeText(
            context,
            getString(R.string.msg_common_unknown_error),
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Shows the dialog only when a navigation manager is available, and does nothing otherwise.
     */
    override fun showDuplicateAccountDialog() {
        navigationManager?.let { DuplicateAccountDialog(requireContext(), it).show() }
    }

    /**
     * Entry point for a new verification. It allows editing, sets step 1, opens the name panel and
     * asks the first questions.
     */
    override fun showLayoutRealName() {
        editable = true
        step = 1
        changeBottomLayout(requireView().findViewById(R.id.layoutRealName))
        addSystemMsgName()
        scrollToBottom()
    }

    /**
     * Starts the photo activity and returns at once, because the chosen image comes back later
     * through the broadcast receiver. When editing is allowed, `editComplete` runs immediately and
     * restores the panel for the current step.
     */
    private fun openCamera(title: String, typeConfirm: Int) {
        val intent = Intent(requireActivity(), TakePhotoAgeConfirmationActivity::class.java)
        intent.putExtra("isShowTutorial", true)
        intent.putExtra("keyTypeConfirm", typeConfirm)
        intent.putExtra("keyTitle", title)
        intent.putExtra("key.country", country)
        startActivity(intent)
        if (editable) editComplete()
    }

    /**
     * Listens only on the local broadcast manager for the action that the photo activity sends. On
     * receipt it sets step 5 and stores the image path from the extra, then notifies the
     * presenter.
     */
    private fun registerBroadcast() {
        receiver = object : BroadcastReceiver() {
            override fun onReceive(p0: Context?, it: Intent?) {
                it?.let {
                    when (it.action) {
                        "SUBMIT_AGE_CONFIRMATION" -> {
                            step = 5
                            confirmationInfo.imagePath = it.getStringExtra("key_image_path")
                            presenter.onPickerComplete()
                        }
                    }
                }
            }
        }
        val intentFilter = IntentFilter("SUBMIT_AGE_CONFIRMATION")
        // Nothing is registered when there is no context yet. `unregisterReceiver` in `onDestroy`
        // pairs with this call.
        context?.let { LocalBroadcastManager.getInstance(it).registerReceiver(receiver, intentFilter) }
    }

    /**
     * The receiver is registered here rather than with the view, so it exists for the whole
     * fragment lifetime.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerBroadcast()
    }

    override fun onDestroy() {
        super.onDestroy()
        context?.let { LocalBroadcastManager.getInstance(it).unregisterReceiver(receiver) }
    }

    /**
     * Detaches the presenter when the view goes away, while the broadcast receiver stays
     * registered until `onDestroy`.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.onDestroy()
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    /**
     * A change in any one of the four name fields sends all four current values to the presenter
     * for checking together.
     */
    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        presenter.checkValidRealName(
            requireView().findViewById<EditText>(R.id.edt_first_name_kanji).text,
            requireView().findViewById<EditText>(R.id.edt_last_name_kanji).text,
            requireView().findViewById<EditText>(R.id.edt_first_name_kana).text,
            requireView().findViewById<EditText>(R.id.edt_last_name_kana).text
        )
    }

    override fun afterTextChanged(p0: Editable?) {
    }

    /**
     * Opens on 1 January 1995, because month index 0 is January in `Calendar`. The latest date
     * allowed is today. The dialog cannot be dismissed by back or an outside tap, so only its own
     * buttons close it.
     */
    private fun chooseBirthday() {
        changeBottomLayout(null)
        val dialog = DatePickerDialog(
            requireContext(),
            this,
            1995,
            0,
            1
        )
        // Sets the maximum date to the current moment, so dates after today cannot be picked.
        dialog.datePicker.maxDate = Calendar.getInstance().timeInMillis
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setButton(
            DatePickerDialog.BUTTON_NEGATIVE,
            getString(R.string.cancel)
        ) { _, which ->
            if (which == DatePickerDialog.BUTTON_NEGATIVE) {
                // While an earlier answer is being edited, cancel restores the panel for the current step.
                // Otherwise the flow drops back to the name panel and the unanswered birthday
                // question is removed.
                if (inEditMode) editComplete()
                else {
                    step = 1
                    changeBottomLayout(requireView().findViewById(R.id.layoutRealName))
                    verifyAgeAdapter.removeBirthdayQuestion()
                }
            }
        }
        dialog.show()
    }

    /**
     * The month arrives zero-based and is stored one-based. For example, picking 5 March 2000
     * gives month 2 and stores year "2000", month "3" and day "5". The formatted text comes from a
     * calendar that keeps the current time of day.
     */
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month)
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        val bod = TimeFormatter.formatDate(calendar.time, TimeFormatter.dateFormat())
        confirmationInfo.birthday = bod
        confirmationInfo.year = year.toString()
        confirmationInfo.day = dayOfMonth.toString()
        confirmationInfo.month = (month + 1).toString()
        // When editing, the birthday message is updated in place and the previous panel comes
        // back. Otherwise the flow moves on to the nationality question.
        if (inEditMode) {
            verifyAgeAdapter.updateBirthDay(bod)
            editComplete()
        } else {
            step = 3
            updateBirthdayMessage()
            showLayoutCountry()
        }
    }

    /**
     * The adapter reports which message was tapped as a number of its own, separate from the
     * fragment's `step`. Taps are ignored unless `editable` is true. A tap on 2 refills the name
     * fields, 4 reopens the date picker, and 6 or 8 clear the list and rebuild it up to the
     * nationality question.
     */
    private fun setupAdapter() {
        verifyAgeAdapter = VerifyAgeAdapter { adapterStep ->
            if (!editable) return@VerifyAgeAdapter
            inEditMode = true
            when (adapterStep) {
                2 -> {
                    changeBottomLayout(requireView().findViewById(R.id.layoutRealName))
                    requireView().findViewById<EditText>(R.id.edt_first_name_kanji)
                        .setText(confirmationInfo.firstNameKanji)
                    requireView().findViewById<EditText>(R.id.edt_last_name_kanji)
                        .setText(confirmationInfo.lastNameKanji)
                    requireView().findViewById<EditText>(R.id.edt_first_name_kana)
                        .setText(confirmationInfo.firstNameKata)
                    requireView().findViewById<EditText>(R.id.edt_last_name_kana)
                        .setText(confirmationInfo.lastNameKata)
                }
                4 -> {
                    chooseBirthday()
                }
                // Editing the nationality answer discards everything after it. The step is set
                // back to 3 so the country panel is shown again.
                6,8 -> {
                    verifyAgeAdapter.removeAllMessage()
                    addMessageToCountryQuestion()
                    step = 3
                    changeBottomLayout(requireView().findViewById(R.id.layoutCountry))
                }
            }
        }
    }

    /**
     * Restores the panel for the current step and ends edit mode. For example, a foreigner at step
     * 4 gets the submit panel with the certification button. For any step other than 3 or 4, the
     * confirm button shows only once an image path exists.
     */
    private fun editComplete() {
        inEditMode = false
        when (step) {
            3 -> {
                changeBottomLayout(requireView().findViewById(R.id.layoutCountry))
                scrollToBottom()
            }
            4 -> {
                if (confirmationInfo.isJapanese) {
                    changeBottomLayout(requireView().findViewById(R.id.layoutCertification))
                    scrollToBottom()
                } else {
                    changeBottomLayout(requireView().findViewById(R.id.layoutSubmit))
                    requireView().findViewById<Button>(R.id.btnConfirmOk).visibility = View.GONE
                    requireView().findViewById<Button>(R.id.btnCertification).visibility = View.VISIBLE
                    scrollToBottom()
                }
            }
            else -> {
                changeBottomLayout(requireView().findViewById(R.id.layoutSubmit))
                if (confirmationInfo.imagePath.isEmpty())
                    requireView().findViewById<Button>(R.id.btnConfirmOk).visibility = View.GONE
                else requireView().findViewById<Button>(R.id.btnConfirmOk).visibility = View.VISIBLE
                requireView().findViewById<Button>(R.id.btnCertification).visibility = View.GONE
                scrollToBottom()
            }
        }
    }

    /**
     * Checks a field only when it loses focus. Kanji fields use the kanji-and-kana check and kana
     * fields use the kana-only check, each on that single field's text.
     */
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (hasFocus) return
        when (view?.id) {
            R.id.edt_first_name_kanji -> {
                presenter.checkValidKanjiAndKata(
                    requireView().findViewById<EditText>(R.id.edt_first_name_kanji).text.toString()
                )
            }
            R.id.edt_last_name_kanji -> {
                presenter.checkValidKanjiAndKata(
                    requireView().findViewById<EditText>(R.id.edt_last_name_kanji).text.toString()
                )
            }
            R.id.edt_first_name_kana -> {
                presenter.checkValidKata(
                    requireView().findViewById<EditText>(R.id.edt_first_name_kana).text.toString()
                )
            }
            R.id.edt_last_name_kana -> {
                presenter.checkValidKata(
                    requireView().findViewById<EditText>(R.id.edt_last_name_kana).text.toString()
                )
            }
        }
    }

    /**
     * When editing is not allowed, it returns false and leaves the back press to the caller.
     * Otherwise it consumes the press and asks for confirmation. Choosing yes hides the keyboard
     * and then goes back.
     */
    override fun onLeftHandled(): Boolean {
        if (!editable) return false
        activity?.let { fragmentActivity ->
            DialogHelper.showConfirmDialog(
                fragmentActivity,
                "",
                getString(R.string.message_confirm_exit),
                getString(R.string.common_yes),
                getString(R.string.common_no),
                true,
                {
                    activity?.let {
                        KeyboardHelper.hideKeyboard(it)
                    }
                    navigationManager?.goBack()
                }
            )
        }
        return true
    }

    /**
     * Sets the stored flag only when the call succeeds with a non-empty code. A failed or empty
     * result leaves the flag false, so the check repeats on the next view creation.
     */
    private fun checkUserHaveCmCode() {
        val request = GetCmCodeRequest()
        getApi()?.getCmCodeByUserId(
            REQUEST_GET_CM_CODE,
            request,
            // Failures are ignored
            { _, _ -> },
            { _, response ->
                if (response.isSuccess) {
                    if (!response.data?.cmCode.isNullOrEmpty()) {
                        UserPrefs.get().haveCmCode = true
                    }
                }
            }
        )
    }
}
