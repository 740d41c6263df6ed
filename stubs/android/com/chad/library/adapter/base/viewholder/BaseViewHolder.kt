// Stand-in for BaseRecyclerViewAdapterHelper 3.x (not served on Maven Central): the row holder
// with the view look-ups and setters the adapters call.
package com.chad.library.adapter.base.viewholder

import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val found = SparseArray<View>()

    fun <T : View> getView(@IdRes viewId: Int): T {
        var view = found.get(viewId)
        if (view == null) {
            view = itemView.findViewById(viewId)
                ?: throw IllegalStateException("No view with id $viewId in this row")
            found.put(viewId, view)
        }
        @Suppress("UNCHECKED_CAST")
        return view as T
    }

    open fun setText(@IdRes viewId: Int, value: CharSequence?): BaseViewHolder {
        getView<TextView>(viewId).text = value
        return this
    }

    open fun setImageResource(@IdRes viewId: Int, @DrawableRes imageResId: Int): BaseViewHolder {
        getView<ImageView>(viewId).setImageResource(imageResId)
        return this
    }
}
