/*
 * Centered popup that inflates dialog_diffuse and starts its DiffuseView when created.
 */
package app.topbar

import android.content.Context
import com.woke.property.R.id as DialogIds
import com.woke.property.R.layout as DialogRes
import com.lxj.xpopup.core.CenterPopupView
import com.dortatia.common_ui.widget.DiffuseView

//波纹dialog
class DiffuseDialog(context: Context) : CenterPopupView(context) {
    override fun getImplLayoutId(): Int = DialogRes.dialog_diffuse

    /**
     * The view is looked up only after super.onCreate() has inflated the layout from
     * getImplLayoutId.
     */
    override fun onCreate() {
        super.onCreate()
        val diffuceView = findViewById<DiffuseView>(DialogIds.diffuse_view)
        diffuceView.start()
    }
}
