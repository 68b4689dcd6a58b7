/*
 * Holds the request to change notify/indicate for one characteristic, named by its device, service
 * and characteristic ids, plus optional success, fail and complete callbacks that each take a
 * BluetoothReturnOptions.
 */
package uts.sdk.modules.srhBluetoothAdapter

import io.dcloud.uts.IUTSSourceMap
import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject
import io.dcloud.uts.UTSSourceMapPosition

/**
 * The three ids have no defaults and must be given. State defaults to false and each callback
 * defaults to null, so the ids alone are enough to build an instance.
 */
open class NotifyBLECharacteristicValueChangeOptions(
    @JsonNotNull
    open var deviceId: String,
    @JsonNotNull
    open var serviceId: String,
    @JsonNotNull
    open var characteristicId: String,
    // 该特征值是否启用了 notify/indicate 功能
    @JsonNotNull
    open var state: Boolean = false,
    open var success: ((res: BluetoothReturnOptions) -> Unit)? = null,
    open var fail: ((res: BluetoothReturnOptions) -> Unit)? = null,
    open var complete: ((res: BluetoothReturnOptions) -> Unit)? = null
) : UTSObject(), IUTSSourceMap {
    override fun `__$getOriginalPosition`(): UTSSourceMapPosition {
        return UTSSourceMapPosition("NotifyBLECharacteristicValueChangeOptions", "uni_modules/srh-BluetoothAdapter/utssdk/interface.uts", 146, 13)
    }
}
