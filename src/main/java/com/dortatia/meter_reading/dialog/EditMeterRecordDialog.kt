/*
 * Shows a centered popup for correcting one submitted meter reading, prefilling the input with the
 * bean's endNum and the date label with its readDate. Tapping the date opens a dark date picker
 * that starts at, and allows nothing before, the day after readMtime; the picked day replaces the
 * label text. Confirm hands the trimmed input and label text to the listener from
 * setOnEditMeterRecordListener, then dismisses.
 */
package com.dortatia.meter_reading.dialog

import android.app.Activity
import android.content.Context
import android.widget.TextView
import com.borax12.materialdaterangepicker.date.DatePickerDialog
import com.lxj.xpopup.core.CenterPopupView
import app.view.click.bind
import app.util2.ValueInputFilter
import com.dortatia.common_ui.widget.ClearEditText
import com.dortatia.meter_reading.R
import com.dortatia.meter_reading.bean.SubmittedMeterBean
import java.text.SimpleDateFormat
import java.util.Calendar

class EditMeterRecordDialog(context: Context, private val data: SubmittedMeterBean) : CenterPopupView(context) {
    override fun getImplLayoutId(): Int = R.layout.dialog_edit_meter_record

    override fun onCreate() {
        super.onCreate()
        val etData = findViewById<ClearEditText>(R.id.et_input)
        etData.filters = arrayOf(ValueInputFilter())

        val tvDate = findViewById<TextView>(R.id.tv_date)
        tvDate.text=data.readDate

        findViewById<ClearEditText>(R.id.et_input).setText(data.endNum)

        findViewById<TextView>(R.id.tv_confirm).bind {
            // This local shadows the bean property, so here data is the typed reading, not the
            // SubmittedMeterBean.
            val data = findViewById<ClearEditText>(R.id.et_input).text.toString().trim()
            val date = findViewById<TextView>(R.id.tv_date).text.toString().trim()
            listener?.onConfirm(data, date)
            dismiss()
        }

        findViewById<TextView>(R.id.tv_date).bind {
            showDatePicker(context as Activity,object : DatePickerDialog.OnDateSetListener {
                override fun onDateSet(
                    view: DatePickerDialog,
                    year: Int,
                    monthOfYear: Int,
                    dayOfMonth: Int,
                    p4: Int,
                    p5: Int,
                    p6: Int
                ) {
                    // Picker months are zero-based, hence the +1, and parts are not zero-padded,
                    // so month index 2 and day 5 end in -3-5.
                    val date = "${year}-${monthOfYear + 1}-${dayOfMonth}"
                    findViewById<TextView>(R.id.tv_date).text=date
                }
            },data.readMtime)
        }

        findViewById<TextView>(R.id.tv_cancel).bind {
            dismiss()
        }
    }


    private var listener: OnEditMeterRecordListener? = null

    interface OnEditMeterRecordListener {
        fun onConfirm(data: String, date: String)
    }

    private fun showDatePicker(activity: Activity, lis: DatePickerDialog.OnDateSetListener,date: String) {

        // Expects yyyy-MM-dd text; anything else makes parse throw ParseException.
        val readDate = SimpleDateFormat("yyyy-MM-dd").parse(date)

        val calendar = Calendar.getInstance()

        calendar.time=readDate

        // Moving one day ahead sets both the opening day and the minimum, so a readMtime on the
        // 31st rolls over to the 1st of the next month.
        calendar.add(Calendar.DAY_OF_MONTH, 1)

        val datePickerDialog = DatePickerDialog.newInstance(
            lis,
            calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH]
        )
        datePickerDialog.setTitle("请选择日期")
        datePickerDialog.setThemeDark(true)
        datePickerDialog.setAccentColor(R.style.DatePickerStyle)
        datePickerDialog.setMinDate(calendar)
        datePickerDialog.show(activity.fragmentManager, "")

    }

    fun setOnEditMeterRecordListener(lis: OnEditMeterRecordListener) {
        this.listener = lis
    }

}
