/*
 * Result passed to the success, fail and complete callbacks, pairing a BleReturnCode with a
 * message; both fields are marked JsonNotNull.
 */
package uts.sdk.modules.srhBluetoothAdapter

import io.dcloud.uts.IUTSSourceMap
import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject
import io.dcloud.uts.UTSSourceMapPosition

// 蓝牙操作返回值
open class BluetoothReturnOptions(
    @JsonNotNull
    open var errCode: BleReturnCode,
    @JsonNotNull
    open var errMsg: String
) : UTSObject(), IUTSSourceMap {
    override fun `__$getOriginalPosition`(): UTSSourceMapPosition {
        return UTSSourceMapPosition("BluetoothReturnOptions", "uni_modules/srh-BluetoothAdapter/utssdk/interface.uts", 23, 13)
    }
}
