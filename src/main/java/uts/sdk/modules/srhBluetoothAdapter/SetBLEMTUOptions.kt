/*
 * Carries the arguments for setting the maximum transmission unit of a BLE connection: a required
 * device id and MTU, plus optional success, fail and complete callbacks that each take a
 * BluetoothReturnOptions and default to null.
 */
package uts.sdk.modules.srhBluetoothAdapter

import io.dcloud.uts.IUTSSourceMap
import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject
import io.dcloud.uts.UTSSourceMapPosition

/**设置BLE最大传输单元 */
open class SetBLEMTUOptions (
	/**蓝牙设备 id */
	@JsonNotNull
	var deviceId:String,
	/**最大传输单元 */
	@JsonNotNull
	var mtu:Number,
	/**成功回调*/
	var success:((res:BluetoothReturnOptions)-> Unit)? = null,
	/**失败回调 */
	var fail:((res:BluetoothReturnOptions)-> Unit)? = null,
	/**完成回调 */
	var complete:((res:BluetoothReturnOptions)-> Unit)? = null
) : UTSObject(), IUTSSourceMap {
	override fun `__$getOriginalPosition`(): UTSSourceMapPosition {
		return UTSSourceMapPosition("SetBLEMTUOptions", "uni_modules/srh-BluetoothAdapter/utssdk/interface.uts", 165, 13)
	}
}
