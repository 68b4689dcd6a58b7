/*
 * Holds the arguments for writing one BLE characteristic: device, service and characteristic IDs,
 * the content and a write type, all non-null. It also holds three optional callbacks, each taking
 * a BluetoothReturnOptions and null by default.
 */
package uts.sdk.modules.srhBluetoothAdapter

import io.dcloud.uts.IUTSSourceMap
import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject
import io.dcloud.uts.UTSSourceMapPosition

/**
 * 写入设备特征值
 */
open class WriteBLECharacteristicValueOptions (
  /**
   * 设备ID
   */
  @JsonNotNull
  open var deviceId: String,
  /**
   * 设备服务ID
   */
  @JsonNotNull
  open var serviceId: String,
  /**
   * 设备特征值ID
   */
  @JsonNotNull
  open var characteristicId: String,
  /**
   * 写入内容
   */
  @JsonNotNull
  open var value: String,
  @JsonNotNull
  open var writeType: String,
  /**
   * 成功回调
   */
  open var success: ((res: BluetoothReturnOptions) -> Unit)? = null,
  /**
   * 失败回调
   */
  open var fail: ((res: BluetoothReturnOptions) -> Unit)? = null,
  /**
   * 完成回调
   */
  open var complete: ((res: BluetoothReturnOptions) -> Unit)? = null
) : UTSObject(), IUTSSourceMap {
  /**
   * Returns the same fixed position for every instance: the type name, the .uts interface path and
   * the numbers 155 and 13.
   */
  override fun `__$getOriginalPosition`(): UTSSourceMapPosition {
    return UTSSourceMapPosition("WriteBLECharacteristicValueOptions", "uni_modules/srh-BluetoothAdapter/utssdk/interface.uts", 155, 13)
  }
}
