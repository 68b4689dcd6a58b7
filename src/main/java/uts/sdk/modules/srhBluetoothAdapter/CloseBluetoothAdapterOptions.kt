/*
 * Arguments for closing the Bluetooth module; no device id is taken, only optional success, fail
 * and complete callbacks, each receiving a BluetoothReturnOptions and defaulting to null.
 */
package uts.sdk.modules.srhBluetoothAdapter

import io.dcloud.uts.IUTSSourceMap
import io.dcloud.uts.UTSObject
import io.dcloud.uts.UTSSourceMapPosition

//关闭蓝牙模块
open class CloseBluetoothAdapterOptions(
    open var success: ((res: BluetoothReturnOptions) -> Unit)? = null,
    open var fail: ((res: BluetoothReturnOptions) -> Unit)? = null,
    open var complete: ((res: BluetoothReturnOptions) -> Unit)? = null
) : UTSObject(), IUTSSourceMap {
    override fun `__$getOriginalPosition`(): UTSSourceMapPosition {
        return UTSSourceMapPosition("CloseBluetoothAdapterOptions", "uni_modules/srh-BluetoothAdapter/utssdk/interface.uts", 100, 13)
    }
}
