/*
 * Untyped JSON-object form of the connection options, with its callbacks held as UTSCallback
 * instead of typed functions.
 */
package uts.sdk.modules.srhBluetoothAdapter

import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

//调用创建与蓝牙设备连接的 API
open class CreateBLEConnectionOptionsJSONObject : UTSJSONObject {
    constructor() : super()

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    open lateinit var deviceId: String;
    open var timeout: Number? = null;
    open var success: UTSCallback? = null;
    open var fail: UTSCallback? = null;
    open var complete: UTSCallback? = null;
}
