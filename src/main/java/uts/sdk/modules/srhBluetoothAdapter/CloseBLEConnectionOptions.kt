/*
 * Arguments for closing a BLE connection: a required device id marked JsonNotNull, plus optional
 * success, fail and complete callbacks. Each callback receives a BluetoothReturnOptions and
 * defaults to null, so a caller may leave out any of them.
 */
package uts.sdk.modules.srhBluetoothAdapter

import io.dcloud.uts.IUTSSourceMap
import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject
import io.dcloud.uts.UTSSourceMapPosition

//关闭 BLE 连接
open class CloseBLEConnectionOptions(
    @JsonNotNull
    open var deviceId: String,
    open var success: ((res: BluetoothReturnOptions) -> Unit)? = null,
    open var fail: ((res: BluetoothReturnOptions) -> Unit)? = null,
    open var complete: ((res: BluetoothReturnOptions) -> Unit)? = null
) : UTSObject(), IUTSSourceMap {
    override fun `__$getOriginalPosition`(): UTSSourceMapPosition {
        return UTSSourceMapPosition("CloseBLEConnectionOptions", "uni_modules/srh-BluetoothAdapter/utssdk/interface.uts", 120, 13)
    }
}
