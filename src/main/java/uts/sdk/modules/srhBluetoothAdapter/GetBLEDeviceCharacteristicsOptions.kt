/*
 * Holds the arguments for listing the characteristics of one service. Both deviceId and serviceId
 * are required. success receives a GetBLEDeviceCharacteristicsSuccess, while fail and complete
 * each receive a BluetoothReturnOptions.
 */
package uts.sdk.modules.srhBluetoothAdapter

import io.dcloud.uts.IUTSSourceMap
import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject
import io.dcloud.uts.UTSSourceMapPosition

/**
 * 获取蓝牙设备某个服务中的所有 characteristic（特征值）
 */
open class GetBLEDeviceCharacteristicsOptions(
    //蓝牙设备id
    @JsonNotNull
    open var deviceId: String,
    //蓝牙服务uuid
    @JsonNotNull
    open var serviceId: String,
    //接口调用成功的回调函数
    open var success: ((res: GetBLEDeviceCharacteristicsSuccess) -> Unit)? = null,
    //接口调用失败的回调函数
    open var fail: ((err: BluetoothReturnOptions) -> Unit)? = null,
    //接口调用结束的回调函数（调用成功、失败都会执行）
    open var complete: ((err: BluetoothReturnOptions) -> Unit)? = null
) : UTSObject(), IUTSSourceMap {
    /**
     * Returns a new constant source-map position naming this type in interface.uts on each call.
     */
    override fun `__$getOriginalPosition`(): UTSSourceMapPosition {
        return UTSSourceMapPosition("GetBLEDeviceCharacteristicsOptions", "uni_modules/srh-BluetoothAdapter/utssdk/interface.uts", 139, 13)
    }
};
