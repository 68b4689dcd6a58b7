/*
 * Holds the arguments for a BLE connection request: a required deviceId, an optional timeout, and
 * three optional callbacks that each take a BluetoothReturnOptions. Through IUTSSourceMap it also
 * reports a fixed source-map position.
 */
package uts.sdk.modules.srhBluetoothAdapter

import io.dcloud.uts.IUTSSourceMap
import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject
import io.dcloud.uts.UTSSourceMapPosition

//调用创建与蓝牙设备连接的 API
open class CreateBLEConnectionOptions(
    //蓝牙设备 id
    @JsonNotNull
    open var deviceId: String,
    //超时时间
    open var timeout: Number? = null,
    //接口调用成功的回调函数
    open var success: ((res: BluetoothReturnOptions) -> Unit)? = null,
    //接口调用失败的回调函数
    open var fail: ((err: BluetoothReturnOptions) -> Unit)? = null,
    //接口调用结束的回调函数（调用成功、失败都会执行）
    open var complete: ((complete: BluetoothReturnOptions) -> Unit)? = null
) : UTSObject(), IUTSSourceMap {
    /**
     * Builds a new constant position on every call.
     */
    override fun `__$getOriginalPosition`(): UTSSourceMapPosition {
        return UTSSourceMapPosition("CreateBLEConnectionOptions", "uni_modules/srh-BluetoothAdapter/utssdk/interface.uts", 126, 13)
    }
};
