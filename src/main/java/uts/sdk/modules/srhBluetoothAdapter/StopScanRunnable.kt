/*
 * Runnable that reports a finished scan stop to the caller's callbacks when it is executed.
 */
package uts.sdk.modules.srhBluetoothAdapter

import io.dcloud.uts.IUTSSourceMap
import io.dcloud.uts.UTSSourceMapPosition

open class StopScanRunnable(private var options: StopBluetoothDevicesDiscoveryOptions?) : Runnable, IUTSSourceMap {
	override fun `__$getOriginalPosition`(): UTSSourceMapPosition {
		return UTSSourceMapPosition("StopScanRunnable", "uni_modules/srh-BluetoothAdapter/utssdk/app-android/stopBluetoothDevicesDiscovery/index.uts", 5, 7)
	}

	override fun run() {
		// Null options make run do nothing. Otherwise one OK result goes to success and then to
		// complete, and fail is never called.
		if (options != null) {
			val ret = BluetoothReturnOptions(BleReturnCode.OK,"ok")
			options!!.success?.invoke(ret)
			options!!.complete?.invoke(ret)
		}
	}
}
