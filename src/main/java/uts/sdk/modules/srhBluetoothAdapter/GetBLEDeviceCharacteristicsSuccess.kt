/*
 * Holds the success result of a characteristics query: a BleReturnCode, a message and the
 * characteristics, all required and non-null. characteristics is typed Any, so readers must cast
 * it.
 */
package uts.sdk.modules.srhBluetoothAdapter

import io.dcloud.uts.IUTSSourceMap
import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject
import io.dcloud.uts.UTSSourceMapPosition

/**
 * 获取蓝牙设备某个服务中的所有 characteristic（特征值）
 */
open class GetBLEDeviceCharacteristicsSuccess(
    @JsonNotNull
    open var errCode: BleReturnCode,
    @JsonNotNull
    open var errMsg: String,
    @JsonNotNull
    open var characteristics: Any
) : UTSObject(), IUTSSourceMap {
    /**
     * Returns a constant source-map position for this type.
     */
    override fun `__$getOriginalPosition`(): UTSSourceMapPosition {
        return UTSSourceMapPosition("GetBLEDeviceCharacteristicsSuccess", "uni_modules/srh-BluetoothAdapter/utssdk/interface.uts", 28, 13)
    }
}
