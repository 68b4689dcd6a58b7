/*
 * Holds the arguments for reading a connected device's signal strength. deviceId is required.
 * success receives a GetBLEDeviceRSSISuccess, while fail and complete each receive a
 * BluetoothReturnOptions. All callbacks default to null, so any may be omitted.
 */
package uts.sdk.modules.srhBluetoothAdapter

import io.dcloud.uts.IUTSSourceMap
import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject
import io.dcloud.uts.UTSSourceMapPosition

/**
 * getBLEDeviceRSSI 的参数
 */
open class GetBLEDeviceRSSIOptions(
    //建立连接的设备id
    @JsonNotNull
    open var deviceId: String,
    //接口调用成功的回调函数
    open var success: ((res: GetBLEDeviceRSSISuccess) -> Unit)? = null,
    //接口调用失败的回调函数
    open var fail: ((err: BluetoothReturnOptions) -> Unit)? = null,
    //接口调用结束的回调函数（调用成功、失败都会执行）
    open var complete: ((err: BluetoothReturnOptions) -> Unit)? = null
) : UTSObject(), IUTSSourceMap {
    /**
     * Returns a new constant source-map position on each call.
     */
    override fun `__$getOriginalPosition`(): UTSSourceMapPosition {
        return UTSSourceMapPosition("GetBLEDeviceRSSIOptions", "uni_modules/srh-BluetoothAdapter/utssdk/interface.uts", 172, 13)
    }
};
