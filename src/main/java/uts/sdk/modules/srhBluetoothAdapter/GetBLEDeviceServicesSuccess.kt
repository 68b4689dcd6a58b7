/*
 * Carries the result of a service lookup: a BleReturnCode, a message and the services value typed
 * as Any, so readers must cast it. The single constructor sets all three fields, and each field is
 * marked JsonNotNull.
 */
package uts.sdk.modules.srhBluetoothAdapter

import io.dcloud.uts.IUTSSourceMap
import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject
import io.dcloud.uts.UTSSourceMapPosition

open class GetBLEDeviceServicesSuccess : UTSObject, IUTSSourceMap {
    override fun `__$getOriginalPosition`(): UTSSourceMapPosition? {
        return UTSSourceMapPosition("GetBLEDeviceServicesSuccess", "uni_modules/srh-BluetoothAdapter/utssdk/interface.uts", 40, 13);
    }
    @JsonNotNull
    open var errCode: BleReturnCode;
    @JsonNotNull
    open var errMsg: String;
    @JsonNotNull
    open var services: Any;
    constructor(errCode: BleReturnCode, errMsg: String, services: Any):super() {
        this.errCode = errCode
        this.errMsg = errMsg
        this.services = services
    }
}
