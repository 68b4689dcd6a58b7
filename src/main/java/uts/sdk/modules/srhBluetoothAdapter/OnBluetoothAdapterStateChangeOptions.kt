/*
 * Reports two adapter flags, whether the adapter is available and whether it is discovering.
 */
package uts.sdk.modules.srhBluetoothAdapter

import io.dcloud.uts.IUTSSourceMap
import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject
import io.dcloud.uts.UTSSourceMapPosition

/**
 * Both flags default to false, so a no-argument instance reports an adapter that is unavailable
 * and not discovering.
 */
open class OnBluetoothAdapterStateChangeOptions(
    @JsonNotNull
    open var available: Boolean = false,
    @JsonNotNull
    open var discovering: Boolean = false
) : UTSObject(), IUTSSourceMap {
    override fun `__$getOriginalPosition`(): UTSSourceMapPosition {
        return UTSSourceMapPosition("OnBluetoothAdapterStateChangeOptions", "uni_modules/srh-BluetoothAdapter/utssdk/interface.uts", 73, 13)
    }
}
