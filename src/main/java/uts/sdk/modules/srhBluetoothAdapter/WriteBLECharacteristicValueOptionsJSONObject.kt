/*
 * Carries the same write options as a UTSJSONObject, with callbacks held as untyped UTSCallback
 * values.
 */
package uts.sdk.modules.srhBluetoothAdapter

import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

open class WriteBLECharacteristicValueOptionsJSONObject : UTSJSONObject() {
    /**
     * Reading any of these lateinit fields before it is assigned throws.
     */
    open lateinit var deviceId: String
    open lateinit var serviceId: String
    open lateinit var characteristicId: String
    open lateinit var value: String
    open lateinit var writeType: String
    open var success: UTSCallback? = null
    open var fail: UTSCallback? = null
    open var complete: UTSCallback? = null
}
