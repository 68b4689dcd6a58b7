/*
 * Holds the optional success, fail and complete callbacks for stopping the peripheral scan.
 * StopScanRunnable reads success and complete from this object when it runs.
 */
package uts.sdk.modules.srhBluetoothAdapter

import io.dcloud.uts.IUTSSourceMap
import io.dcloud.uts.UTSObject
import io.dcloud.uts.UTSSourceMapPosition

/**停止搜寻附近的蓝牙外围设备 */
open class StopBluetoothDevicesDiscoveryOptions (
	/**成功回调*/
	var success:((res:BluetoothReturnOptions)-> Unit)? = null, 
	/**失败回调 */
	var fail:((res:BluetoothReturnOptions)-> Unit)? = null,
	/**完成回调 */
	var complete:((res:BluetoothReturnOptions)-> Unit)? = null
) : UTSObject(), IUTSSourceMap {
	override fun `__$getOriginalPosition`(): UTSSourceMapPosition {
		return UTSSourceMapPosition("StopBluetoothDevicesDiscoveryOptions", "uni_modules/srh-BluetoothAdapter/utssdk/interface.uts", 115, 13)
	}
}
