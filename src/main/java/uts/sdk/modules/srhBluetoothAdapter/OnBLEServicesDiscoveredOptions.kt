/*
 * Pairs a device id with a Boolean saying whether service discovery succeeded for that device.
 */
package uts.sdk.modules.srhBluetoothAdapter

import io.dcloud.uts.IUTSSourceMap
import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject
import io.dcloud.uts.UTSSourceMapPosition

/**
 * Unlike the options classes, success here is a Boolean defaulting to false rather than a
 * callback.
 */
open class OnBLEServicesDiscoveredOptions(
    @JsonNotNull
    open var deviceId: String,
    @JsonNotNull
    open var success: Boolean = false
) : UTSObject(), IUTSSourceMap {
    override fun `__$getOriginalPosition`(): UTSSourceMapPosition {
        return UTSSourceMapPosition("OnBLEServicesDiscoveredOptions", "uni_modules/srh-BluetoothAdapter/utssdk/interface.uts", 68, 13)
    }
}
