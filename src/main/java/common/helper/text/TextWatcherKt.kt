package common.helper.text

import android.widget.TextView
import app.ext.text.TextWatcherBinder

/**
 * 输入监听: adds a TextWatcher set up by block (onTextChanged { } / afterTextChanged { }).
 */
fun TextView._addTextChangedListener(block: TextWatcherBinder.() -> Unit) {
    addTextChangedListener(TextWatcherBinder().apply(block))
}
