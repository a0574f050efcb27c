/*
 * Inflates a memo editor (a text field and a save button) into this FrameLayout and passes the
 * trimmed text to an OnMemoClickListener when save is tapped. The listener must be set through
 * setListener or mListener first. Until then, save taps do nothing. Callers fill the field with
 * setTextMemmo or updateMemo, and showKeyboard puts the cursor at the end before opening the
 * keyboard.
 */
package com.project.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import com.project.R
import com.project.ui.screens.chat.listener.OnMemoClickListener

import unnamed.KeyboardHelper

class MemoLayout : FrameLayout, View.OnClickListener {

    /**
     * Stays null until set; while it is null, save taps are ignored.
     */
    var mListener: OnMemoClickListener? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        initView()
    }

    /**
     * All three constructors share this. Passing true for attachToRoot makes the inflated views
     * children of this view, which lets the later findViewById calls find them.
     */
    private fun initView() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.layout_chat_memo, this, true)
        findViewById<TextView>(R.id.btnSave).setOnClickListener(this)
        findViewById<EditText>(R.id.edMemo).setText("")
        findViewById<EditText>(R.id.edMemo).clearFocus()
        // Asks for focus on the container after the field's focus is cleared.
        requestFocus()
    }

    override fun onClick(v: View) {
        when (v.id) {
            com.popo.popo.R.id.btnSave -> {
                val listener = mListener
                if (listener != null) {
                    val memo = findViewById<EditText>(R.id.edMemo).text.toString()
                    // Every character at or below a space is trimmed from both ends, so "  note\n"
                    // is saved as "note".
                    listener.memoSave(memo.trim { it <= ' ' })
                }
            }
            com.popo.popo.R.id.edMemo -> findViewById<EditText>(R.id.edMemo).requestFocus()
        }
    }

    fun setListener(listener: OnMemoClickListener) {
        mListener = listener
    }

    fun setTextMemmo(strMemo: String) {
        findViewById<EditText>(R.id.edMemo).setText(strMemo)
    }

    fun showKeyboard() {
        if (findViewById<EditText>(R.id.edMemo) != null) {
            // Puts the cursor at the end, such as index 5 for "hello", and the keyboard opens 100
            // ms later.
            findViewById<EditText>(R.id.edMemo).setSelection(findViewById<EditText>(R.id.edMemo).length())
            KeyboardHelper.showKeyboardDelayed(findViewById<EditText>(R.id.edMemo), 100L)
        }
    }

    fun updateMemo(memo: String) {
        if (findViewById<EditText>(R.id.edMemo) != null) {
            findViewById<EditText>(R.id.edMemo).setText(memo)
            // Unlike setTextMemmo, this also moves the cursor to the end of the new text.
            findViewById<EditText>(R.id.edMemo).setSelection(findViewById<EditText>(R.id.edMemo).length())
        }
    }
}
