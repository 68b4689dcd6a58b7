/*
 * Describes one discovered characteristic through its UUID, its Properties and the UUID of the
 * service that owns it, so a caller can reach it through that service; all three fields are marked
 * JsonNotNull.
 */
package uts.sdk.modules.srhBluetoothAdapter

import io.dcloud.uts.IUTSSourceMap
import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject
import io.dcloud.uts.UTSSourceMapPosition

// 蓝牙特征值数据类型 - Android实现
open class CharacteristicValue(
    @JsonNotNull
    open var uuid: String, //蓝牙设备特征值的UUID
    @JsonNotNull
    open var properties: Properties, //蓝牙设备特征值的属性
    @JsonNotNull
    open var serviceUuid: String //蓝牙设备特征值对应的服务UUID
) : UTSObject(), IUTSSourceMap {
    override fun `__$getOriginalPosition`(): UTSSourceMapPosition {
        return UTSSourceMapPosition("CharacteristicValue", "uni_modules/srh-BluetoothAdapter/utssdk/app-android/type.uts", 19, 13)
    }
}
