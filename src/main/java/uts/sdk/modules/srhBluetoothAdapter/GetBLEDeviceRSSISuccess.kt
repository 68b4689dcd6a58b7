package uts.sdk.modules.srhBluetoothAdapter

import io.dcloud.uts.IUTSSourceMap
import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject
import io.dcloud.uts.UTSSourceMapPosition

/**
 * errCode, errMsg and RSSI are non-null and have no defaults, so all three must be supplied.
 */
open class GetBLEDeviceRSSISuccess(
    @JsonNotNull
    open var errCode: BleReturnCode,
    @JsonNotNull
    open var errMsg: String,
    @JsonNotNull
    open var RSSI: Number,
) : UTSObject(), IUTSSourceMap {
    override fun `__$getOriginalPosition`(): UTSSourceMapPosition {
        return UTSSourceMapPosition("GetBLEDeviceRSSISuccess", "uni_modules/srh-BluetoothAdapter/utssdk/interface.uts", 34, 13)
    }
}
