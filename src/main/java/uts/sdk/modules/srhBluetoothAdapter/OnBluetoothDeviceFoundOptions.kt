/*
 * Wraps the devices passed to the device-found callback in a single field.
 */
package uts.sdk.modules.srhBluetoothAdapter

import io.dcloud.uts.IUTSSourceMap
import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject
import io.dcloud.uts.UTSSourceMapPosition

/**
 * The field is typed Any. MyScanCallback fills it with a UTSArray of DevicesOptions, holding one
 * entry per scan result or all entries from a batch.
 */
open class OnBluetoothDeviceFoundOptions(
    @JsonNotNull
    open var devices: Any
) : UTSObject(), IUTSSourceMap {
    override fun `__$getOriginalPosition`(): UTSSourceMapPosition {
        return UTSSourceMapPosition("OnBluetoothDeviceFoundOptions", "uni_modules/srh-BluetoothAdapter/utssdk/interface.uts", 78, 13)
    }
}
