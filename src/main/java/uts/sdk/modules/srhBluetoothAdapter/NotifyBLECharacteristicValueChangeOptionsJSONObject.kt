/*
 * Carries the same notify request as a UTSJSONObject, with untyped UTSCallback values in place of
 * lambdas.
 */
package uts.sdk.modules.srhBluetoothAdapter

import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

open class NotifyBLECharacteristicValueChangeOptionsJSONObject : UTSJSONObject() {
    /**
     * Reading any of these ids before it is assigned throws UninitializedPropertyAccessException.
     */
    open lateinit var deviceId: String
    open lateinit var serviceId: String
    open lateinit var characteristicId: String
    // 该特征值是否启用了 notify/indicate 功能
    open var state: Boolean = false
    open var success: UTSCallback? = null
    open var fail: UTSCallback? = null
    open var complete: UTSCallback? = null
}
