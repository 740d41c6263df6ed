/*
 * Adapts TextWatcher to lambdas. Each setter stores one block, and the overrides forward the
 * framework's callbacks to the stored block.
 */
package app.ext.text

import android.text.Editable
import android.text.TextWatcher

/**
 * 输入监听: a TextWatcher whose changes go to the blocks set with onTextChanged { } and
 * afterTextChanged { }.
 */
class TextWatcherBinder : TextWatcher {
    /**
     * The defaults are no-ops, so callbacks before any setter call do nothing. A second setter
     * call replaces the block; it does not add to it.
     */
    private var textChanged: (CharSequence?, Int, Int, Int) -> Unit = { _, _, _, _ -> }
    private var afterChanged: (Editable?) -> Unit = {}

    fun onTextChanged(block: (CharSequence?, Int, Int, Int) -> Unit) {
        textChanged = block
    }

    fun afterTextChanged(block: (Editable?) -> Unit) {
        afterChanged = block
    }

    /**
     * This callback is not forwarded and has no block.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = textChanged(s, start, before, count)

    override fun afterTextChanged(s: Editable?) = afterChanged(s)
}
