/*
 * JSON-object form of the MTU request. deviceId and mtu are lateinit, so reading either one before
 * it is assigned throws UninitializedPropertyAccessException.
 */
package uts.sdk.modules.srhBluetoothAdapter

import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

open class SetBLEMTUOptionsJSONObject : UTSJSONObject() {
	/**蓝牙设备 id */
	lateinit var deviceId:String
	/**最大传输单元 */
	lateinit var mtu:Number
	/**成功回调*/
	var success:UTSCallback? = null
	/**失败回调 */
	var fail:UTSCallback? = null
	/**完成回调 */
	var complete:UTSCallback? = null
}
