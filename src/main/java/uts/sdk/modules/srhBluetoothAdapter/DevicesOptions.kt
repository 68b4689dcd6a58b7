/*
 * Describes one Bluetooth device record, and all five fields are required and non-null, with no
 * defaults.
 */
package uts.sdk.modules.srhBluetoothAdapter

import io.dcloud.uts.IUTSSourceMap
import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSObject
import io.dcloud.uts.UTSSourceMapPosition

/**
 * advertisData is a UTSArray<Any>, so element types are not checked and readers must cast.
 */
open class DevicesOptions(
    @JsonNotNull
    open var deviceId: String,
    @JsonNotNull
    open var RSSI: Number,
    @JsonNotNull
    open var name: String,
    @JsonNotNull
    open var advertisData: UTSArray<Any>,
    @JsonNotNull
    open var localName: String
) : UTSObject(), IUTSSourceMap {
    /**
     * This position points at type.uts, not at interface.uts like the options classes.
     */
    override fun `__$getOriginalPosition`(): UTSSourceMapPosition {
        return UTSSourceMapPosition("DevicesOptions", "uni_modules/srh-BluetoothAdapter/utssdk/app-android/type.uts", 5, 13)
    }
}
