/*
 * Holds the arguments for listing a device's services. deviceId is required. success receives a
 * GetBLEDeviceServicesSuccess, while fail and complete each receive a BluetoothReturnOptions. The
 * three callbacks default to null and may be left out.
 */
package uts.sdk.modules.srhBluetoothAdapter

import io.dcloud.uts.IUTSSourceMap
import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject
import io.dcloud.uts.UTSSourceMapPosition

/**
 *  获取蓝牙设备所有服务(service)
 */
open class GetBLEDeviceServicesOptions(
    //蓝牙设备id
    @JsonNotNull
    open var deviceId: String,
    //接口调用成功的回调函数
    open var success: ((res: GetBLEDeviceServicesSuccess) -> Unit)? = null,
    //接口调用失败的回调函数
    open var fail: ((err: BluetoothReturnOptions) -> Unit)? = null,
    //接口调用结束的回调函数（调用成功、失败都会执行）
    open var complete: ((err: BluetoothReturnOptions) -> Unit)? = null
) : UTSObject(), IUTSSourceMap {
    /**
     * Returns a new constant source-map position naming this type.
     */
    override fun `__$getOriginalPosition`(): UTSSourceMapPosition {
        return UTSSourceMapPosition("GetBLEDeviceServicesOptions", "uni_modules/srh-BluetoothAdapter/utssdk/interface.uts", 133, 13)
    }
};
