/*
 * Holds the optional success, fail and complete callbacks for opening the adapter, each taking a
 * BluetoothReturnOptions.
 */
package uts.sdk.modules.srhBluetoothAdapter

import io.dcloud.uts.IUTSSourceMap
import io.dcloud.uts.UTSObject
import io.dcloud.uts.UTSSourceMapPosition

/**
 * Each callback defaults to null, so an instance built with no arguments is valid.
 */
open class OpenBluetoothAdapterOptions(
    open var success: ((res: BluetoothReturnOptions) -> Unit)? = null,
    open var fail: ((res: BluetoothReturnOptions) -> Unit)? = null,
    open var complete: ((res: BluetoothReturnOptions) -> Unit)? = null
) : UTSObject(), IUTSSourceMap {
    override fun `__$getOriginalPosition`(): UTSSourceMapPosition {
        return UTSSourceMapPosition("OpenBluetoothAdapterOptions", "uni_modules/srh-BluetoothAdapter/utssdk/interface.uts", 105, 13)
    }
}
