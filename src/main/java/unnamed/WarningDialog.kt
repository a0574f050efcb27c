package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.project.R
import com.project.ui.screens.meetpeople.model.response.Warning
import kotlinx.android.synthetic.main.dialog_warning_popup.*

/**
 * Home warning pop-up: shows one warning from the server until the user confirms it. Confirming
 * hands the warning back to the parent through the fragment result "key_close_dialog" (the
 * warning under "key_data"), so the parent can mark it seen and show the next one.
 */
class WarningDialog : DialogFragment() {

    private var warning: Warning = Warning()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // It is closed only through its button, so the "seen" status is always sent.
        isCancelable = false
        warning = savedInstanceState?.getParcelable(KEY_DATA) ?: arguments?.getParcelable(KEY_DATA) ?: Warning()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(KEY_DATA, warning)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_warning_popup, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showWarning()
        btnWarningConfirm.setOnClickListener {
            parentFragmentManager.setFragmentResult(KEY_CLOSE_DIALOG, Bundle().apply { putParcelable(KEY_DATA, warning) })
        }
    }

    /**
     * Replaces the warning on show, for when the next one in the queue is ready before this one is
     * dismissed.
     */
    fun updateWarning(warning: Warning) {
        this.warning = warning
        showWarning()
    }

    private fun showWarning() {
        tvWarningContent?.text = warning.content
    }

    companion object {
        const val KEY_CLOSE_DIALOG = "key_close_dialog"
        const val KEY_DATA = "key_data"

        fun create(warning: Warning): WarningDialog {
            return WarningDialog().apply { arguments = Bundle().apply { putParcelable(KEY_DATA, warning) } }
        }
    }
}
