/*
 * JSON-object form of the scan-stop options, where each callback is a nullable UTSCallback rather
 * than a typed function.
 */
package uts.sdk.modules.srhBluetoothAdapter

import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

open class StopBluetoothDevicesDiscoveryOptionsJSONObject : UTSJSONObject() {
	/**成功回调*/
	var success:UTSCallback? = null
	/**失败回调 */
	var fail:UTSCallback? = null
	/**完成回调 */
	var complete:UTSCallback? = null
}
