/*
 * Carries the latest value of one characteristic, together with the device, service and
 * characteristic ids it belongs to.
 */
package uts.sdk.modules.srhBluetoothAdapter

import io.dcloud.uts.IUTSSourceMap
import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject
import io.dcloud.uts.UTSSourceMapPosition

/**
 * All four fields are required and have no defaults, and the value is held as a String rather than
 * as bytes.
 */
open class OnBLECharacteristicValueChangeOptions(
    @JsonNotNull
    open var deviceId: String,
    @JsonNotNull
    open var serviceId: String,
    @JsonNotNull
    open var characteristicId: String,
    // 特征值最新的值
    @JsonNotNull
    open var value: String
) : UTSObject(), IUTSSourceMap {
    override fun `__$getOriginalPosition`(): UTSSourceMapPosition {
        return UTSSourceMapPosition("OnBLECharacteristicValueChangeOptions", "uni_modules/srh-BluetoothAdapter/utssdk/interface.uts", 56, 13)
    }
}
