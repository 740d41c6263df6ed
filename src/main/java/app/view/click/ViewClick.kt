package app.view.click

import android.view.View

/**
 * 点击: sets block as the view's click listener. A value of extension-function type, so it is called
 * both as view.bind { } and as bind(view) { }.
 */
val bind: View.((View?) -> Unit) -> Unit = { block -> setOnClickListener { block(it) } }
