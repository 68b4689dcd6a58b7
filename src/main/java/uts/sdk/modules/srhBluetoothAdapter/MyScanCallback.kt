/*
 * Receives Android BLE scan results and handles them only while the shared isScanning flag is set.
 * Each result becomes a DevicesOptions record, which is stored in discoveredDevices under its
 * address and passed to the callback held by BluetoothCallbackManager. A single result is sent as
 * a one-element array, and a batch is sent as one array. A scan failure logs the error code and
 * clears isScanning, so both result handlers ignore anything that arrives afterwards.
 */
package uts.sdk.modules.srhBluetoothAdapter

import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import io.dcloud.uts.IUTSSourceMap
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSSourceMapPosition
import io.dcloud.uts.compareTo
import io.dcloud.uts.console
import io.dcloud.uts._uA

class MyScanCallback : ScanCallback(), IUTSSourceMap {
    /**
     * Returns a fixed position (the .uts path, row 17, column 7) and reads no instance state.
     */
    override fun `__$getOriginalPosition`(): UTSSourceMapPosition {
        return UTSSourceMapPosition("MyScanCallback", "uni_modules/srh-BluetoothAdapter/utssdk/app-android/startBluetoothDevicesDiscovery/index.uts", 17, 7)
    }

    override fun onScanResult(callbackType: Int, result: ScanResult) {
        if(isScanning){
            // 设备发现，处理设备信息
            val device = result.device!!
            val deviceId = device.address
            val RSSI = result.rssi
            val scanRecord = result.scanRecord
            var localName =  device.name
            // The name falls back from the device name to the name in the scan record, then to an
            // empty string, so localName is never null once the record is built.
            if (localName === null) {
                localName = scanRecord?.getDeviceName();
            }
            if (localName === null) {
                localName = "";
            }
            var advertisData: UTSArray<Any> = UTSArray<Any>()
            val scanRecordBytes = scanRecord?.getBytes()
            if (scanRecordBytes != null) {
                // Copies the bytes from index 9 onward. A 31-byte record gives 22 entries (indices
                // 9 to 30), while a record of 9 bytes or fewer gives an empty range and an empty
                // advertisData.
                for (i in 9..(scanRecordBytes.size - 1)) {
                    advertisData.push(scanRecordBytes[i]);
                }
            }
            val foundDevice = DevicesOptions(deviceId, RSSI, localName, advertisData, localName)
            // The record is stored even when no callback is registered, and a repeat address
            // replaces the earlier entry.
            discoveredDevices[deviceId] = foundDevice

            //创建回调变量
            val callbackManager = BluetoothCallbackManager.getInstance()
            val callback = callbackManager.getCallback()
            if(callback != null) {
                //返回设备信息
                callback(OnBluetoothDeviceFoundOptions(_uA(foundDevice)))
            }
        }
    }

    override fun onBatchScanResults(results: MutableList<ScanResult?>) {
        if(isScanning){
            var foundDevices = UTSArray<DevicesOptions?>()
            // Each result goes through the same steps as in onScanResult and is also collected
            // into foundDevices.
            for (result in results) {
                // 设备发现，处理设备信息
                val device = result!!.device!!
                val deviceId = device.address
                val RSSI = result.rssi
                val scanRecord = result.scanRecord
                var localName =  device.name
                if (localName === null) {
                    localName = scanRecord?.getDeviceName();
                }
                if (localName === null) {
                    localName = "";
                }

                var advertisData: UTSArray<Any> = UTSArray<Any>()
                val scanRecordBytes = scanRecord?.getBytes()
                if (scanRecordBytes != null) {
                    for (i in 9..(scanRecordBytes.size - 1)) {
                        advertisData.push(scanRecordBytes[i]);
                    }
                }
                val foundDevice = DevicesOptions(deviceId, RSSI, localName, advertisData, localName)
                discoveredDevices[deviceId] = foundDevice
                foundDevices.push(foundDevice)
            }
            //创建回调变量
            val callbackManager = BluetoothCallbackManager.getInstance()
            var callback = callbackManager.getCallback()
            // An empty batch, or a batch with no registered callback, sends nothing, although
            // every device in it was already stored above.
            if(callback != null && foundDevices.length > 0) {
                //返回设备信息
                callback(OnBluetoothDeviceFoundOptions(foundDevices))
            }
        }
    }


    override fun onScanFailed(errorCode: Int) {
        // 扫描失败，处理错误信息
        console.error("Scan failed with error: $errorCode", " at uni_modules/srh-BluetoothAdapter/utssdk/app-android/startBluetoothDevicesDiscovery/index.uts:123")
        // Once the flag is cleared, onScanResult and onBatchScanResults drop all further results
        // until the flag is set again.
        isScanning = false;
    }
}
