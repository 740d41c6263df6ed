package app.util2

import android.text.InputFilter
import android.text.Spanned

/**
 * 数值输入: lets an edit through only if the field stays a number (digits, then at most one
 * decimal point and digits); with signed = true it may also start with a minus sign.
 */
class ValueInputFilter @JvmOverloads constructor(private val signed: Boolean = false) : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length)
        val number = Regex(if (signed) "-?(\\d+(\\.\\d*)?)?" else "(\\d+(\\.\\d*)?)?")
        return if (number.matches(result)) null else ""
    }
}
