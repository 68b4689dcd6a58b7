/*
 * Tracks GATT connection state per device, keeping one manager per device id in a shared companion
 * map. getInstance creates and registers a manager the first time an id is seen, and clearAll
 * closes every open GATT before emptying the map. Each manager holds the GATT handle, device,
 * connection flag, discovered characteristics, MTU and a pending RSSI request.
 */
package uts.sdk.modules.srhBluetoothAdapter

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import io.dcloud.uts.IUTSSourceMap
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSSourceMapPosition

// 蓝牙连接管理器类 - 支持多设备连接
open class BluetoothGattManager private constructor() : IUTSSourceMap {
    override fun `__$getOriginalPosition`(): UTSSourceMapPosition {
        return UTSSourceMapPosition("BluetoothGattManager", "uni_modules/srh-BluetoothAdapter/utssdk/app-android/global.uts", 30, 14)
    }

    companion object {
        private var instances: Map<String, BluetoothGattManager> = Map<String, BluetoothGattManager>()
        
        // 获取指定设备的管理器实例
        fun getInstance(deviceId: String): BluetoothGattManager {
            // Lookup comes before insert, so a second call with the same id returns the stored
            // manager and its state.
            var manager = instances.get(deviceId)
            if (manager == null) {
                manager = BluetoothGattManager()
                instances.set(deviceId, manager)
            }
            return manager
        }
        
        // 移除指定设备的管理器实例
        fun removeInstance(deviceId: String) {
            // Only the map entry is dropped; an open GATT on that manager is not closed here.
            instances.delete(deviceId)
        }
        
        // 检查是否存在指定设备的管理器实例
        fun hasInstance(deviceId: String): Boolean {
            return instances.has(deviceId)
        }
        
        // 获取所有设备的管理器实例
        fun getAllInstances(): Map<String, BluetoothGattManager> {
            return instances
        }
        
        // 清理所有实例
        fun clearAll() {
            instances.forEach { manager: BluetoothGattManager, _: String ->
                if (manager.bluetoothGatt != null) {
                    // The handle is closed before the map is cleared, and nulling it stops a later
                    // close on the stale handle.
                    manager.bluetoothGatt!!.close()
                    manager.bluetoothGatt = null
                }
            }
            instances.clear()
        }
    }
    
    open var bluetoothGatt: BluetoothGatt? = null
    open var device: BluetoothDevice? = null
    open var isConnected: Boolean = false
    open var deviceId: String = ""
    open var characteristics: UTSArray<CharacteristicValue> = UTSArray<CharacteristicValue>()
    /**
     * Starts at 23, the default BLE ATT MTU.
     */
    open var mtu: Number = 23
    /**
     * The getBLEDeviceRSSI call waiting for the device to report its RSSI.
     */
    open var rssiOptions: GetBLEDeviceRSSIOptions? = null
}
