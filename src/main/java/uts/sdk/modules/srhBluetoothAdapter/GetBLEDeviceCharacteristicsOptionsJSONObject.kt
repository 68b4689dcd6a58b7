/*
 * JSON-object form of the characteristics options, with callbacks stored as UTSCallback.
 */
package uts.sdk.modules.srhBluetoothAdapter

import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

open class GetBLEDeviceCharacteristicsOptionsJSONObject : UTSJSONObject {
    constructor() : super()

    /**
     * Both lateinit ids throw UninitializedPropertyAccessException if read before they are set.
     */
    open lateinit var deviceId: String;
    open lateinit var serviceId: String;
    open var success: UTSCallback? = null;
    open var fail: UTSCallback? = null;
    open var complete: UTSCallback? = null;
}
