/*
 * Listens for Bluetooth adapter state broadcasts and forwards each one to
 * onAdapterStateChangeCallback, if one is registered.
 */
package uts.sdk.modules.srhBluetoothAdapter

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import io.dcloud.uts.IUTSSourceMap
import io.dcloud.uts.UTSSourceMapPosition

open class MyBluetoothStateReceiver : BroadcastReceiver(), IUTSSourceMap {
    override fun `__$getOriginalPosition`(): UTSSourceMapPosition? {
        return UTSSourceMapPosition("MyBluetoothStateReceiver", "uni_modules/srh-BluetoothAdapter/utssdk/app-android/onBluetoothAdapterStateChange/index.uts", 9, 7)
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == BluetoothAdapter.ACTION_STATE_CHANGED) {
            // A missing extra reads as BluetoothAdapter.ERROR. Only STATE_ON counts as available,
            // so STATE_TURNING_ON and STATE_TURNING_OFF report false.
            val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
            val available = state == BluetoothAdapter.STATE_ON
            if (onAdapterStateChangeCallback != null) {
                // The second argument is always false here.
                onAdapterStateChangeCallback!!(OnBluetoothAdapterStateChangeOptions(available, false))
            }
        }
    }
}
