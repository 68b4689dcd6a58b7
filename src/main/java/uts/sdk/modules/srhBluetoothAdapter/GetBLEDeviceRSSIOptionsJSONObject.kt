/*
 * JSON-object form of the RSSI options, with callbacks held as UTSCallback.
 */
package uts.sdk.modules.srhBluetoothAdapter

import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

open class GetBLEDeviceRSSIOptionsJSONObject : UTSJSONObject {
    constructor() : super()

    /**
     * Throws UninitializedPropertyAccessException if read before assignment.
     */
    open lateinit var deviceId: String;
    open var success: UTSCallback? = null;
    open var fail: UTSCallback? = null;
    open var complete: UTSCallback? = null;
}
