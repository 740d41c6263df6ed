/*
 * Shows a single screen by inflating activity_main on creation, with no further behaviour.
 */
package com.dortatia.meter_reading

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
    }
}
