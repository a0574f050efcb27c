/*
 * Builds the app's AlertDialogs from a title, message, button labels and listeners, and turns API
 * error codes into string resources. Many public forms funnel into open, which calls build and
 * then shows the dialog unless the context is a finishing Activity; some return straight from
 * build and leave show to the caller. On the open and build path, build decides which buttons
 * appear, so those overloads differ only in which arguments they fix. Error-code forms pass their
 * code through getErrorMessage first. The $default functions at the end let Java pass a bit mask
 * choosing which arguments take their defaults.
 */
package unnamed

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.project.R
import com.project.ui.screens.dialog.AgeConfirmationDialog
import com.project.ui.screens.dialog.VerifiedAgeDialog

/**
 * Builds the app's dialogs. The show* functions show the dialog and return it; a dialog without
 * any button text gets an OK button so it can be closed.
 *
 * The button/listener parameters keep one order everywhere (title, message, positive text and
 * listener, negative text and listener); the overloads only differ in the parameter names their
 * callers use.
 *
 * Error codes (from the API's "code" field) are turned into a message with [getErrorMessage]; a
 * value that already is a string resource id is taken as it is.
 */
object DialogHelper {

    // ---- error messages ----

    /**
     * The message for an API error code, as a string resource.
     */
    @StringRes
    fun getErrorMessage(code: Int): Int {
        // isStringRes checks the top byte: e.g. 0x7f120045 >>> 24 is 0x7f, so that value returns
        // unchanged, while small API codes such as 20 have top byte 0 and are mapped below.
        if (isStringRes(code)) return code
        // Some codes share a message (5/6, 10/11); any code not listed here, including 0, falls to
        // the generic unknown-error text.
        return when (code) {
            5, 6 -> R.string.application_version_invalid
            10, 11 -> R.string.email_invalid
            20 -> R.string.password_invalid
            70 -> R.string.not_enough_point_msg_not_pay_point
            80 -> R.string.user_deactive
            81 -> R.string.account_locked_user
            // 101, 102 and 103 share the network-error text, so the message alone does not tell
            // them apart.
            101, 102, 103 -> R.string.msg_network_error
            else -> R.string.msg_common_unknown_error
        }
    }

    /**
     * This and the aliases below each return getErrorMessage(code) unchanged; only the name
     * differs for their callers.
     */
    @StringRes
    fun getErrorRes(code: Int): Int = getErrorMessage(code)

    @StringRes
    fun getErrorMsg(code: Int): Int = getErrorMessage(code)

    @StringRes
    fun getErrorMessageId(code: Int): Int = getErrorMessage(code)

    @StringRes
    fun getErrorMessageRes(code: Int): Int = getErrorMessage(code)

    @StringRes
    fun getErrorMessageResId(code: Int): Int = getErrorMessage(code)

    @StringRes
    fun getErrorStringRes(code: Int): Int = getErrorMessage(code)

    @StringRes
    fun getErrorTextRes(code: Int): Int = getErrorMessage(code)

    @StringRes
    fun getStringId(code: Int): Int = getErrorMessage(code)

    /**
     * Also passes a string id through untouched, e.g. messageRes(R.string.email_invalid) returns
     * that same id.
     */
    @StringRes
    fun messageRes(code: Int): Int = getErrorMessage(code)

    /**
     * The title shown over an input-validation message: every such message is an error.
     */
    @StringRes
    fun getTitleRes(@StringRes messageRes: Int): Int = R.string.common_error

    // ---- plain dialogs ----

    fun showDialog(
        context: Context?,
        title: String? = null,
        message: String? = null,
        positiveText: String? = null,
        positiveClickListener: DialogInterface.OnClickListener? = null,
        negativeText: String? = null,
        negativeClickListener: DialogInterface.OnClickListener? = null,
        canceledOnTouchOutside: Boolean? = null,
        cancelable: Boolean? = null
    ): AlertDialog = open(context, title, message, positiveText, positiveClickListener,
        negativeText, negativeClickListener, canceledOnTouchOutside, cancelable)

    /**
     * No buttons are given, so build adds a lone OK that just closes the dialog.
     */
    fun showDialog(activity: Context?, title: String?, msg: String?): AlertDialog =
        open(activity, title, msg, null, null, null, null, null, null)

    /**
     * If onClickYesListener is set but btnPositiveTitle is null the button reads OK; likewise a
     * set onClickNoListener without btnNegativeTitle is labelled Cancel.
     */
    fun showDialog(
        activity: Context?,
        title: String? = null,
        message: String?,
        btnPositiveTitle: String?,
        onClickYesListener: DialogInterface.OnClickListener?,
        btnNegativeTitle: String? = null,
        onClickNoListener: DialogInterface.OnClickListener? = null
    ): AlertDialog = open(activity, title, message, btnPositiveTitle, onClickYesListener,
        btnNegativeTitle, onClickNoListener, null, null)

    /**
     * The negative side is always null here, so there is always exactly one positive button,
     * reading OK when positiveButton is null.
     */
    fun showDialog(
        context: Context?,
        title: String? = null,
        content: String?,
        positiveButton: String? = null,
        positiveListener: DialogInterface.OnClickListener? = null
    ): AlertDialog = open(context, title, content, positiveButton, positiveListener, null, null, null, null)

    /**
     * A message with an OK button that runs [onOk].
     */
    fun showDialog(
        context: Context?,
        title: String?,
        message: String?,
        cancelable: Boolean = true,
        onOk: (() -> Unit)? = null
    ): AlertDialog = open(context, title, message, null,
        DialogInterface.OnClickListener { _, _ -> onOk?.invoke() }, null, null, null, cancelable)

    /**
     * A message given as an error code or a string resource.
     */
    fun showDialog(context: Context?, title: String?, code: Int): AlertDialog =
        open(context, title, context?.getString(getErrorMessage(code)), null, null, null, null, null, null)

    /**
     * Builds, shows and returns the dialog.
     */
    @JvmOverloads
    fun createDialog(
        context: Context?,
        title: String? = null,
        message: String? = null,
        positiveText: String? = null,
        positiveListener: DialogInterface.OnClickListener? = null,
        negativeText: String? = null,
        negativeListener: DialogInterface.OnClickListener? = null,
        canceledOnTouchOutside: Boolean? = null,
        cancelable: Boolean? = null
    ): AlertDialog {
        // Same steps as open, but public and @JvmOverloads, so Java also gets shorter overloads
        // that drop trailing arguments.
        val dialog = build(context, title, message, positiveText, positiveListener, negativeText,
            negativeListener, canceledOnTouchOutside, cancelable)
        // A context that is not an Activity always takes the show branch here.
        if (!(context is Activity && context.isFinishing)) dialog.show()
        // Returned whether shown or not, so the caller can dismiss it later or check isShowing.
        return dialog
    }

    /**
     * Offers no canceledOnTouchOutside; null leaves the dialog's own default.
     */
    fun showAlertDialog(
        context: Context?,
        title: String? = null,
        message: String? = null,
        positiveText: String? = null,
        positiveListener: DialogInterface.OnClickListener? = null,
        negativeText: String? = null,
        negativeListener: DialogInterface.OnClickListener? = null,
        cancelable: Boolean? = null
    ): AlertDialog = open(context, title, message, positiveText, positiveListener,
        negativeText, negativeListener, null, cancelable)

    /**
     * Message first: an alert with the message, an optional title and the given buttons.
     */
    fun showAlert(
        context: Context?,
        message: String?,
        title: String? = null,
        negativeText: String? = null,
        negativeListener: DialogInterface.OnClickListener? = null,
        positiveText: String? = null,
        positiveListener: DialogInterface.OnClickListener? = null,
        canceledOnTouchOutside: Boolean? = null,
        cancelable: Boolean? = null
    ): AlertDialog = open(context, title, message, positiveText, positiveListener,
        negativeText, negativeListener, canceledOnTouchOutside, cancelable)

    /**
     * Title and message with a single OK button, the same result as the three-argument showDialog.
     */
    fun showNoticeDialog(context: Context?, title: String?, message: String?): AlertDialog =
        open(context, title, message, null, null, null, null, null, null)

    /**
     * No title is set, so the dialog shows only the message and its positive button, reading OK
     * when positiveText is null.
     */
    fun showMessage(
        context: Context?,
        message: String?,
        positiveText: String?,
        positiveListener: DialogInterface.OnClickListener?
    ): AlertDialog = open(context, null, message, positiveText, positiveListener, null, null, null, null)

    // ---- confirm dialogs ----

    fun showConfirmDialog(
        context: Context?,
        title: String? = null,
        message: String? = null,
        positiveText: String? = null,
        positiveListener: DialogInterface.OnClickListener? = null,
        negativeText: String? = null,
        negativeListener: DialogInterface.OnClickListener? = null,
        cancelable: Boolean? = null
    ): AlertDialog = open(context, title, message, positiveText, positiveListener,
        negativeText, negativeListener, null, cancelable)

    /**
     * The negative button gets no listener: when negativeText is given it only closes the dialog;
     * when null, no negative button appears.
     */
    fun showConfirmDialog(
        context: Context?,
        title: String? = null,
        message: String?,
        positiveText: String?,
        positiveClickListener: DialogInterface.OnClickListener?,
        negativeText: String? = null
    ): AlertDialog = open(context, title, message, positiveText, positiveClickListener,
        negativeText, null, null, null)

    /**
     * Yes runs [onConfirm]; no (cancel) only closes the dialog.
     */
    fun showConfirmDialog(
        context: Context?,
        title: String?,
        message: String?,
        onConfirm: () -> Unit
    ): AlertDialog = open(context, title, message, context?.getString(R.string.common_yes),
        DialogInterface.OnClickListener { _, _ -> onConfirm() }, context?.getString(R.string.common_cancel),
        null, null, null)

    /**
     * cancelable is required and passed to setCancelable; the negative button, if labelled, only
     * closes without calling onConfirm.
     */
    fun showConfirmDialog(
        context: Context?,
        title: String?,
        message: String?,
        positiveText: String?,
        negativeText: String?,
        cancelable: Boolean,
        onConfirm: () -> Unit
    ): AlertDialog = open(context, title, message, positiveText,
        DialogInterface.OnClickListener { _, _ -> onConfirm() }, negativeText, null, null, cancelable)

    /**
     * Asks whether to verify the age now.
     */
    fun showConfirmDialog(context: Context?, onConfirm: () -> Unit, onCancel: () -> Unit): AlertDialog =
        open(context, null, context?.getString(R.string.dialog_verify_age_message),
            context?.getString(R.string.common_yes), DialogInterface.OnClickListener { _, _ -> onConfirm() },
            context?.getString(R.string.common_no), DialogInterface.OnClickListener { _, _ -> onCancel() },
            null, null)

    // ---- message dialogs ----

    fun showMessageDialog(
        context: Context?,
        title: String? = null,
        message: String? = null,
        positiveText: String? = null,
        positiveListener: DialogInterface.OnClickListener? = null
    ): AlertDialog = open(context, title, message, positiveText, positiveListener, null, null, null, null)

    /**
     * The message is an error code or a string resource.
     */
    fun showMessageDialog(context: Context?, title: String?, message: Int, positiveText: String? = null): AlertDialog =
        open(context, title, context?.getString(getErrorMessage(message)), positiveText, null, null, null, null, null)

    /**
     * One button, labelled OK, runs onConfirm; cancelling the dialog instead closes it without
     * calling onConfirm.
     */
    fun showMessageDialog(context: Context?, title: String?, message: String?, onConfirm: () -> Unit): AlertDialog =
        open(context, title, message, null, DialogInterface.OnClickListener { _, _ -> onConfirm() },
            null, null, null, null)

    /**
     * messageRes goes through getErrorMessage, so a real string id is shown as is while an API
     * code is mapped, e.g. 20 to password_invalid.
     */
    fun showMessageResDialog(
        context: Context?,
        title: String?,
        @StringRes messageRes: Int,
        positiveText: String?,
        positiveListener: DialogInterface.OnClickListener?
    ): AlertDialog = open(context, title, context?.getString(getErrorMessage(messageRes)), positiveText,
        positiveListener, null, null, null, null)

    // ---- error dialogs ----

    /**
     * The message of an error code under the given title.
     */
    fun showErrorDialog(
        context: Context?,
        title: String? = null,
        code: Int,
        positiveText: String? = null,
        onClickListener: DialogInterface.OnClickListener? = null,
        negativeText: String? = null,
        negativeListener: DialogInterface.OnClickListener? = null,
        canceledOnTouchOutside: Boolean? = null,
        cancelable: Boolean? = null
    ): AlertDialog = open(context, title ?: context?.getString(R.string.common_error),
        context?.getString(getErrorMessage(code)), positiveText, onClickListener, negativeText,
        negativeListener, canceledOnTouchOutside, cancelable)

    /**
     * The title is always common_error; with no positive text the button reads OK and runs
     * onClickListener if given.
     */
    fun showErrorDialog(
        context: Context?,
        message: String?,
        onClickListener: DialogInterface.OnClickListener? = null
    ): AlertDialog = open(context, context?.getString(R.string.common_error), message, null,
        onClickListener, null, null, null, null)

    /**
     * Unlike the code-taking forms, a null title is not replaced: build then sets no title at all.
     */
    fun showErrorDialog(context: Context?, title: String?, message: String?): AlertDialog =
        open(context, title, message, null, null, null, null, null, null)

    /**
     * Same dialog as showError; titleRes must be a string id, not an API code, since it is not
     * mapped.
     */
    fun showErrorDialog(context: Context?, @StringRes titleRes: Int, code: Int): AlertDialog =
        showError(context, titleRes, code)

    /**
     * titleRes goes straight to getString, so it must be a real string id, while code is mapped
     * through getErrorMessage.
     */
    fun showError(context: Context?, @StringRes titleRes: Int, code: Int): AlertDialog =
        open(context, context?.getString(titleRes), context?.getString(getErrorMessage(code)), null, null, null, null, null, null)

    /**
     * Resolves to the code form of showErrorDialog with its defaults, so a null title becomes
     * common_error and one OK button closes the dialog.
     */
    fun showErrorMessage(context: Context?, title: String?, code: Int): AlertDialog =
        showErrorDialog(context, title, code)

    /**
     * Forwards every argument unchanged; the result equals showErrorDialog's.
     */
    fun showCommonErrorDialog(
        context: Context?,
        title: String? = null,
        code: Int,
        positiveText: String? = null,
        onClickListener: DialogInterface.OnClickListener? = null,
        negativeText: String? = null,
        negativeListener: DialogInterface.OnClickListener? = null,
        canceledOnTouchOutside: Boolean? = null,
        cancelable: Boolean? = null
    ): AlertDialog = showErrorDialog(context, title, code, positiveText, onClickListener, negativeText,
        negativeListener, canceledOnTouchOutside, cancelable)

    /**
     * The message of a result code (for example of a sent verification code).
     */
    fun showCodeDialog(
        context: Context?,
        title: String? = null,
        code: Int,
        positiveText: String? = null,
        positiveListener: DialogInterface.OnClickListener? = null,
        negativeText: String? = null,
        negativeListener: DialogInterface.OnClickListener? = null,
        canceledOnTouchOutside: Boolean? = null,
        cancelable: Boolean? = null
    ): AlertDialog = showErrorDialog(context, title, code, positiveText, positiveListener, negativeText,
        negativeListener, canceledOnTouchOutside, cancelable)

    /**
     * Closing the dialog, which can't be cancelled, runs [callback].
     */
    fun showDeactivatedDialog(context: Context?, title: String?, message: String?, callback: () -> Unit): AlertDialog =
        open(context, title, message, null, DialogInterface.OnClickListener { _, _ -> callback() },
            null, null, false, false)

    /**
     * Built but not shown: the caller sets the message and shows it when needed.
     */
    fun showNotEnoughPointDialog(
        context: Context?,
        title: String?,
        message: String? = null,
        positiveButton: String? = null,
        positiveListener: DialogInterface.OnClickListener? = null,
        negativeButton: String? = null,
        negativeListener: DialogInterface.OnClickListener? = null
    ): AlertDialog = build(context, title, message ?: "", positiveButton, positiveListener, negativeButton,
        negativeListener, null, null)

    // ---- special dialogs ----

    fun showVerifyAgeDialog(context: Context?, onVerifiedAge: () -> Unit, onCancel: () -> Unit): VerifiedAgeDialog {
        // need throws IllegalArgumentException on a null context before the dialog is made.
        val dialog = VerifiedAgeDialog(need(context), onVerifiedAge, onCancel)
        // Shown at once with no finishing-Activity check, unlike the open path.
        dialog.show()
        return dialog
    }

    /**
     * Another name for showVerifyAgeDialog; same dialog and callbacks.
     */
    fun showVerifiedAge(context: Context?, onVerifiedAge: () -> Unit, onCancel: () -> Unit): VerifiedAgeDialog =
        showVerifyAgeDialog(context, onVerifiedAge, onCancel)

    fun showAgeConfirmationDialog(
        activity: Activity,
        onWatchTutorialPress: () -> Unit,
        onCancelPress: () -> Unit,
        onChooseImagePress: () -> Unit,
        title: String,
        typeJoinAgeConfirmation: Int
    ): AgeConfirmationDialog {
        // Shown without the finishing check; activity is non-null, so need is not involved.
        val dialog = AgeConfirmationDialog(activity, onWatchTutorialPress, onCancelPress, onChooseImagePress, title)
        dialog.show()
        // Returned already shown, so the caller can dismiss it from its callbacks.
        return dialog
    }

    /**
     * The video-call warning, built but not shown.
     */
    fun videoWarningDialog(context: Context?): AlertDialog = need(context).let {
        // Only an OK button with no listener, so tapping it just closes the dialog; the caller
        // calls show().
        build(it, it.getString(R.string.alert), it.getString(R.string.dialog_video_warning_message),
            it.getString(R.string.common_ok), null, null, null, null, null)
    }

    /**
     * Returns the unshown dialog of videoWarningDialog; the caller still has to show it.
     */
    fun showVideoWarning(context: Context?): AlertDialog = videoWarningDialog(context)

    /**
     * Tells that calls are off in the call settings; built but not shown.
     */
    fun showEnableCallDialog(context: Context?): AlertDialog = need(context).let {
        // Alert title and one listener-less OK, as in videoWarningDialog.
        build(it, it.getString(R.string.alert), it.getString(R.string.dialog_enable_call_message),
            it.getString(R.string.common_ok), null, null, null, null, null)
    }

    /**
     * Shown at once via Builder.show(), without the finishing check; a tap selects an item and
     * calls listener with its index but does not close the dialog, and checkedItem -1 selects
     * nothing.
     */
    fun showSingleChoiceDialog(
        context: Context?,
        title: String?,
        items: Array<String>,
        checkedItem: Int,
        listener: DialogInterface.OnClickListener
    ): AlertDialog = AlertDialog.Builder(need(context))
        .setTitle(title)
        .setSingleChoiceItems(items, checkedItem, listener)
        .setNegativeButton(R.string.common_cancel, null)
        .show()

    fun showListDialog(
        context: Context?,
        title: String?,
        items: Array<String>,
        listener: DialogInterface.OnClickListener,
        cancelable: Boolean
    ): AlertDialog {
        // setItems closes the dialog after calling listener with the tapped index; there are no
        // buttons, so with cancelable false choosing an item is the only way out.
        val dialog = AlertDialog.Builder(need(context))
            .setTitle(title)
            .setItems(items, listener)
            .setCancelable(cancelable)
            .create()
        // Any non-Activity context takes the show branch; over a finishing Activity the list is
        // built and returned unshown.
        if (!(context is Activity && context.isFinishing)) dialog.show()
        return dialog
    }

    /**
     * The month is 0-based, as in Calendar.
     */
    fun showDatePicker(
        context: Context?,
        year: Int,
        month: Int,
        day: Int,
        listener: DatePickerDialog.OnDateSetListener
    ): DatePickerDialog {
        // Shown at once with no finishing check; the listener gets the picked date, its month also
        // 0-based.
        val dialog = DatePickerDialog(need(context), listener, year, month, day)
        dialog.show()
        // Returned already shown; the caller may update or dismiss it.
        return dialog
    }

    // ---- building ----

    private fun isStringRes(value: Int): Boolean = value ushr 24 == 0x7f

    /**
     * A null context throws IllegalArgumentException with this message, before any dialog is made.
     */
    private fun need(context: Context?): Context = requireNotNull(context) { "a dialog needs a context" }

    /**
     * Creates but never shows the dialog; open, createDialog and the unshown forms all rely on it.
     */
    private fun build(
        context: Context?,
        title: String?,
        message: String?,
        positiveText: String?,
        positiveListener: DialogInterface.OnClickListener?,
        negativeText: String?,
        negativeListener: DialogInterface.OnClickListener?,
        canceledOnTouchOutside: Boolean?,
        cancelable: Boolean?
    ): AlertDialog {
        // need runs first, so a null context throws before any label is read from the Builder's
        // context.
        val builder = AlertDialog.Builder(need(context))
        // An empty title is treated like null, so setTitle is skipped.
        if (!title.isNullOrEmpty()) builder.setTitle(title)
        // Only null skips the message; an empty string is still set, which is what
        // showNotEnoughPointDialog passes so the caller can fill it in later.
        if (message != null) builder.setMessage(message)
        // Positive label: the given text, else OK when there is a positive listener or no negative
        // text. E.g. all null gives a lone OK; only negativeText "No" gives just No; a listener
        // plus "No" gives OK and No.
        val positive = positiveText
            ?: if (positiveListener != null || negativeText == null) builder.context.getString(R.string.common_ok) else null
        if (positive != null) builder.setPositiveButton(positive, positiveListener)
        // Negative label: the given text, else Cancel only when a negative listener exists; with
        // neither, no negative button is added.
        val negative = negativeText
            ?: if (negativeListener != null) builder.context.getString(R.string.common_cancel) else null
        if (negative != null) builder.setNegativeButton(negative, negativeListener)
        // Null leaves the Builder's default rather than forcing a value.
        if (cancelable != null) builder.setCancelable(cancelable)
        // create() builds the dialog without showing it; open and createDialog decide about show.
        val dialog = builder.create()
        // Applied to the created dialog rather than the Builder; null keeps the dialog's default.
        if (canceledOnTouchOutside != null) dialog.setCanceledOnTouchOutside(canceledOnTouchOutside)
        return dialog
    }

    /**
     * Builds and shows the dialog; over a finishing activity it is built but not shown.
     */
    private fun open(
        context: Context?,
        title: String?,
        message: String?,
        positiveText: String?,
        positiveListener: DialogInterface.OnClickListener?,
        negativeText: String?,
        negativeListener: DialogInterface.OnClickListener?,
        canceledOnTouchOutside: Boolean?,
        cancelable: Boolean?
    ): AlertDialog {
        // Every argument passes through unchanged; all button choices happen in build.
        val dialog = build(context, title, message, positiveText, positiveListener, negativeText,
            negativeListener, canceledOnTouchOutside, cancelable)
        // A null context never reaches this line, since build already threw in need.
        if (!(context is Activity && context.isFinishing)) dialog.show()
        return dialog
    }

    // ---- default-argument forms for Java callers ----
    // Java code calls the functions above in their default-argument form, name$default(helper,
    // arguments..., mask, marker): bit i of mask set means argument i (the context being
    // argument 0) takes its default value. The helper and marker arguments are not used.

    private fun given(mask: Int, bit: Int): Boolean = mask and (1 shl bit) == 0

    /**
     * E.g. Java passing mask 6 (bits 1 and 2) makes title and message null while the other
     * arguments pass as given; every default here is null.
     */
    @JvmStatic
    @JvmName("showDialog\$default")
    fun showDialogFromJava(
        helper: Any?, context: Context?, title: String?, message: String?, positiveText: String?,
        positiveClickListener: DialogInterface.OnClickListener?, negativeText: String?,
        negativeClickListener: DialogInterface.OnClickListener?, canceledOnTouchOutside: Boolean?,
        cancelable: Boolean?, mask: Int, marker: Any?
    ): AlertDialog = showDialog(context,
        if (given(mask, 1)) title else null,
        if (given(mask, 2)) message else null,
        if (given(mask, 3)) positiveText else null,
        if (given(mask, 4)) positiveClickListener else null,
        if (given(mask, 5)) negativeText else null,
        if (given(mask, 6)) negativeClickListener else null,
        if (given(mask, 7)) canceledOnTouchOutside else null,
        if (given(mask, 8)) cancelable else null)

    /**
     * Matches the onOk form of showDialog: bit 3 set gives cancelable true and bit 4 set gives
     * onOk null; title and message are always passed through.
     */
    @JvmStatic
    @JvmName("showDialog\$default")
    fun showDialogFromJava(
        helper: Any?, context: Context?, title: String?, message: String?, cancelable: Boolean,
        onOk: (() -> Unit)?, mask: Int, marker: Any?
    ): AlertDialog = showDialog(context, title, message,
        if (given(mask, 3)) cancelable else true,
        if (given(mask, 4)) onOk else null)

    /**
     * Bits 1 to 8 map to title through cancelable, as in the showDialog form, and lead to
     * createDialog.
     */
    @JvmStatic
    @JvmName("createDialog\$default")
    fun createDialogFromJava(
        helper: Any?, context: Context?, title: String?, message: String?, positiveText: String?,
        positiveListener: DialogInterface.OnClickListener?, negativeText: String?,
        negativeListener: DialogInterface.OnClickListener?, canceledOnTouchOutside: Boolean?,
        cancelable: Boolean?, mask: Int, marker: Any?
    ): AlertDialog = createDialog(context,
        if (given(mask, 1)) title else null,
        if (given(mask, 2)) message else null,
        if (given(mask, 3)) positiveText else null,
        if (given(mask, 4)) positiveListener else null,
        if (given(mask, 5)) negativeText else null,
        if (given(mask, 6)) negativeListener else null,
        if (given(mask, 7)) canceledOnTouchOutside else null,
        if (given(mask, 8)) cancelable else null)

    /**
     * code is argument 2 with no default, so it always passes through and bit 2 is never read; bit
     * 1 set leaves title null, which showErrorDialog turns into common_error.
     */
    @JvmStatic
    @JvmName("showErrorDialog\$default")
    fun showErrorDialogFromJava(
        helper: Any?, context: Context?, title: String?, code: Int, positiveText: String?,
        onClickListener: DialogInterface.OnClickListener?, negativeText: String?,
        negativeListener: DialogInterface.OnClickListener?, canceledOnTouchOutside: Boolean?,
        cancelable: Boolean?, mask: Int, marker: Any?
    ): AlertDialog = showErrorDialog(context,
        if (given(mask, 1)) title else null,
        code,
        if (given(mask, 3)) positiveText else null,
        if (given(mask, 4)) onClickListener else null,
        if (given(mask, 5)) negativeText else null,
        if (given(mask, 6)) negativeListener else null,
        if (given(mask, 7)) canceledOnTouchOutside else null,
        if (given(mask, 8)) cancelable else null)

    /**
     * Parameter positions match showErrorDialog's, so the mask and arguments are forwarded
     * unchanged.
     */
    @JvmStatic
    @JvmName("showCommonErrorDialog\$default")
    fun showCommonErrorDialogFromJava(
        helper: Any?, context: Context?, title: String?, code: Int, positiveText: String?,
        onClickListener: DialogInterface.OnClickListener?, negativeText: String?,
        negativeListener: DialogInterface.OnClickListener?, canceledOnTouchOutside: Boolean?,
        cancelable: Boolean?, mask: Int, marker: Any?
    ): AlertDialog = showErrorDialogFromJava(helper, context, title, code, positiveText, onClickListener,
        negativeText, negativeListener, canceledOnTouchOutside, cancelable, mask, marker)

    /**
     * Forwards to the showErrorDialog form just like showCommonErrorDialog, with positiveListener
     * in the onClickListener slot.
     */
    @JvmStatic
    @JvmName("showCodeDialog\$default")
    fun showCodeDialogFromJava(
        helper: Any?, context: Context?, title: String?, code: Int, positiveText: String?,
        positiveListener: DialogInterface.OnClickListener?, negativeText: String?,
        negativeListener: DialogInterface.OnClickListener?, canceledOnTouchOutside: Boolean?,
        cancelable: Boolean?, mask: Int, marker: Any?
    ): AlertDialog = showErrorDialogFromJava(helper, context, title, code, positiveText, positiveListener,
        negativeText, negativeListener, canceledOnTouchOutside, cancelable, mask, marker)

    /**
     * message is argument 1 with no default and always passed; title is bit 2, then the negative
     * pair at bits 3–4 before the positive pair at 5–6, as in showAlert.
     */
    @JvmStatic
    @JvmName("showAlert\$default")
    fun showAlertFromJava(
        helper: Any?, context: Context?, message: String?, title: String?, negativeText: String?,
        negativeListener: DialogInterface.OnClickListener?, positiveText: String?,
        positiveListener: DialogInterface.OnClickListener?, canceledOnTouchOutside: Boolean?,
        cancelable: Boolean?, mask: Int, marker: Any?
    ): AlertDialog = showAlert(context, message,
        if (given(mask, 2)) title else null,
        if (given(mask, 3)) negativeText else null,
        if (given(mask, 4)) negativeListener else null,
        if (given(mask, 5)) positiveText else null,
        if (given(mask, 6)) positiveListener else null,
        if (given(mask, 7)) canceledOnTouchOutside else null,
        if (given(mask, 8)) cancelable else null)
}
