/*
 * Pairs a device id with a flag saying whether that device is connected.
 */
package uts.sdk.modules.srhBluetoothAdapter

import io.dcloud.uts.IUTSSourceMap
import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject
import io.dcloud.uts.UTSSourceMapPosition

/**
 * The connected flag defaults to false, so building an instance from the id alone reports the
 * device as not connected.
 */
open class OnBLEConnectionStateChangeOptions(
    @JsonNotNull
    open var deviceId: String,
    @JsonNotNull
    open var connected: Boolean = false
) : UTSObject(), IUTSSourceMap {
    override fun `__$getOriginalPosition`(): UTSSourceMapPosition {
        return UTSSourceMapPosition("OnBLEConnectionStateChangeOptions", "uni_modules/srh-BluetoothAdapter/utssdk/interface.uts", 63, 13)
    }
}
