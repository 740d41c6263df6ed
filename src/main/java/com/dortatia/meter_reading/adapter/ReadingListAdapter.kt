/*
 * Binds each meter row of a reading list. It shows the stored reading, prefills a saved current
 * reading and picks a default reading date. Typed readings are checked one second after typing
 * stops and written into the item only if they pass. The editable flag, set through setEditable,
 * gates the input field and the date picker, and showDatePicker writes the chosen day back to the
 * item and the row.
 */
package com.dortatia.meter_reading.adapter

import android.app.Activity
import android.text.TextUtils
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.util2.DateUtils
import app.util2.LogUtils
import app.util2.ValueInputFilter
import app.util2.showActivityToast
import com.dortatia.meter_reading.R.id as ResIds
import app.meter.service.ResLayouts
import app.meter.service.StyleResIds
import app.meter.adapter.EmptyRunnable
import app.ext.text.TextWatcherBinder
import app.view.click.bind
import com.borax12.materialdaterangepicker.date.DatePickerDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dortatia.common.db.MeterInfoBean
import com.dortatia.meter_reading.activity.ReadingListActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Timer
import java.util.TimerTask

class ReadingListAdapter : BaseQuickAdapter<MeterInfoBean, BaseViewHolder>(ResLayouts.itemReadingList) {


    /**
     * Read on each bind and at click time, so already-bound input fields keep their enabled state
     * until the row is bound again.
     */
    private var editable = true

    override fun convert(holder: BaseViewHolder, item: MeterInfoBean) {
        // The holder is kept out of recycling, so each bound row keeps its own text watcher and
        // timer rather than sharing them with another item.
        holder.setIsRecyclable(false)
        holder.setText(ResIds.tvHouseNum, "房号：${item.houseNum}")
        holder.setText(ResIds.tvEndNum, item.endNum)
        holder.setText(ResIds.tvInsName, "表名：${item.insName}")
        holder.setText(ResIds.tvInsTime, item.insMreadTime)
        val etInput = holder.getView<EditText>(ResIds.etInput)
        // Only a reading already marked saved is put back into the field.
        if (item.isSave == "1") {
            etInput.setText(item.currentNum)
        }
        etInput.isEnabled = editable


        // A default date is set only once per item, so a date picked later is kept. If the last
        // reading date lies after now, the default is the day after it; otherwise it is today.
        if (TextUtils.isEmpty(item.currentTime)) {

            val format1 = SimpleDateFormat("yyyy-MM-dd")
            val parse = format1.parse(item.insMreadTime)
            if (parse!!.time > Calendar.getInstance().time.time){
                val calendar = Calendar.getInstance()
                calendar.time = parse
                calendar.add(Calendar.DATE,+1)
                item.currentTime = DateUtils.formatDate(calendar.time)
            }else{
                item.currentTime = DateUtils.formatDate(Date())
            }
        }

        holder.itemView.findViewById<TextView>(ResIds.etTime).text = item.currentTime

        holder.setText(ResIds.etTime, item.currentTime)


        // 输入停止一秒后再校验读数
        var timer: Timer? = null
        // This cast throws ClassCastException unless the adapter runs inside a
        // ReadingListActivity, which is needed to post toasts from the timer thread.
        val activity = context as ReadingListActivity
        val textWatcher = TextWatcherBinder()
        // Each keystroke cancels the pending check, so only the last edit followed by one quiet
        // second is checked.
        textWatcher.onTextChanged { _, _, _, _ ->
            timer?.cancel()
        }
        textWatcher.afterTextChanged {
            timer = Timer()
            // Kept in a local so the task cancels its own Timer even after a later keystroke
            // replaces timer.
            val current = timer
            timer!!.schedule(object : TimerTask() {
                // This runs on the Timer thread, so every toast is posted through runOnUiThread.
                // The check runs once, so its Timer's thread ends with it.
                override fun run() {
                    current?.cancel()
                    if (it != null
                        && it.toString().isNotEmpty()
                    ) {
                        val curNum = it.toString().toDouble()
                        val endNum = item.endNum.toDouble()
                        // With measureMethod "2" the reading must fall below endNum by less than
                        // 100000. With endNum 500, an input of 480 is stored, 500 or 520 gets the
                        // first toast, and with endNum 100500 an input of 500 (a gap of exactly
                        // 100000) gets the second.
                        if (item.measureMethod == "2") {
                            //判断规则 本次读数 须小于 上次读数
                            if (curNum >= endNum) {
                                activity.runOnUiThread {
                                    showActivityToast(activity, "本次读数不能大于等于上次读数", 1)
                                }
                            } else if ((endNum - curNum) >= 100000) {
                                activity.runOnUiThread {
                                    showActivityToast(activity, "请输入正确的读数", 1)
                                }
                            } else {
                                item.currentNum = it.toString()
                                LogUtils.error(item.currentNum!!)
                            }
                        } else if (curNum <= endNum) {
                            //判断规则 本次读数 须大于 上次读数
                            activity.runOnUiThread {
                                showActivityToast(activity, "本次读数不能小于等于上次读数", 1)
                            }
                        } else if ((curNum - endNum) >= 100000) {
                            activity.runOnUiThread {
                                showActivityToast(activity, "请输入正确的读数", 1)
                            }
                        } else {
                            // Rejected or empty input leaves currentNum at its previous value.
                            item.currentNum = it.toString()
                        }
                    } else {
                        activity.runOnUiThread(EmptyRunnable)
                    }
                }
            }, 1000)

        }
        etInput.addTextChangedListener(textWatcher)
        etInput.filters = arrayOf(ValueInputFilter())

        holder.itemView.findViewById<LinearLayout>(ResIds.llTime).bind {
            if (editable) {
                LogUtils.error(editable)
                showDatePicker(context as Activity,
                    DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth,_,_,_ ->
                        val mouth = if (monthOfYear + 1 < 10) {
                            "0" + (monthOfYear + 1)
                        } else {
                            (monthOfYear + 1).toString()
                        }

                        val day = if (dayOfMonth < 10) {
                            "0" + dayOfMonth
                        } else {
                            dayOfMonth.toString()
                        }
                        item.currentTime = "$year-$mouth-$day"
                        holder.itemView.findViewById<TextView>(ResIds.etTime).text =item.currentTime
                    },item.insMreadTime)
            }
        }

        LogUtils.error(item.currentTime)
    }

    fun setEditable(editable: Boolean) {
        this.editable = editable
    }


   /**
    * Opens a single-date picker on the day after date, which must be in yyyy-MM-dd form. That same
    * day is also the minimum, so no day on or before date can be picked.
    */
   fun showDatePicker( activity: Activity, lis: DatePickerDialog.OnDateSetListener, date:String) {
       val format = SimpleDateFormat("yyyy-MM-dd")


       val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
       val parse1 = simpleDateFormat.parse(date)
       val calendar = Calendar.getInstance()
       calendar.time = parse1
       calendar.add(Calendar.DATE,+1)


       val newInstance = DatePickerDialog.newInstance(lis,calendar.get(Calendar.YEAR)
           ,calendar.get(Calendar.MONTH),calendar.get(Calendar.DATE))
       newInstance.setTitle("请选择日期")
       newInstance.setThemeDark(true)
       newInstance.setAccentColor(StyleResIds.datePicker)
       newInstance.setMinDate(calendar)

       newInstance.show(activity.fragmentManager,"")
    }

}
