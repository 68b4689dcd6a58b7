/*
 * Result of a device-list request: a BleReturnCode, a message and the devices value, all required
 * by the single constructor and each marked JsonNotNull.
 */
package uts.sdk.modules.srhBluetoothAdapter

import io.dcloud.uts.IUTSSourceMap
import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject
import io.dcloud.uts.UTSSourceMapPosition

open class GetBluetoothDevicesSuccess : UTSObject, IUTSSourceMap {
    override fun `__$getOriginalPosition`(): UTSSourceMapPosition? {
        return UTSSourceMapPosition("GetBluetoothDevicesSuccess", "uni_modules/srh-BluetoothAdapter/utssdk/interface.uts", 46, 13);
    }
    @JsonNotNull
    open var errCode: BleReturnCode;
    @JsonNotNull
    open var errMsg: String;
    /**
     * The devices found by the last scan.
     */
    @JsonNotNull
    open var devices: Any;
    /**
     * devices is stored exactly as given, typed Any with no element check here, so readers must
     * cast it themselves.
     */
    constructor(errCode: BleReturnCode, errMsg: String, devices: Any):super() {
        this.errCode = errCode
        this.errMsg = errMsg
        this.devices = devices
    }
}
