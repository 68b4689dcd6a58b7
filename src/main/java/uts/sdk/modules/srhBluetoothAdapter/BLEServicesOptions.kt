/*
 * Holds a service UUID and a primary flag that defaults to false, as a UTS object whose source-map
 * override points to its declaration in the UTS source.
 */
package uts.sdk.modules.srhBluetoothAdapter

import io.dcloud.uts.IUTSSourceMap
import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject
import io.dcloud.uts.UTSSourceMapPosition

// 设置UUID以及配置是否为主要
open class BLEServicesOptions(
    @JsonNotNull
    open var uuid: String,
    @JsonNotNull
    open var isPrimary: Boolean = false
) : UTSObject(), IUTSSourceMap {
    override fun `__$getOriginalPosition`(): UTSSourceMapPosition {
        return UTSSourceMapPosition("BLEServicesOptions", "uni_modules/srh-BluetoothAdapter/utssdk/app-android/type.uts", 1, 13)
    }
}
