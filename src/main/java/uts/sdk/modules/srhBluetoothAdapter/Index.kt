/*
 * Exposes a Bluetooth Low Energy API on Android for the UTS runtime as top-level functions, each
 * taking an options object with success, fail and complete callbacks. The adapter is opened and
 * cached in BluetoothAdapterManager first. After that come scanning, createBLEConnection, and then
 * the service, characteristic, notify, write, MTU and RSSI calls, each of which looks up the
 * per-device BluetoothGattManager by deviceId. Most calls answer synchronously with success or
 * fail followed by complete, while connection, RSSI and stop-scan results are answered later from
 * callback or runnable objects that are handed the options. Global variables hold the scan state,
 * one slot per event listener and per-device connection timers, and getter functions expose them.
 * The ByJs functions adapt JSON option objects and UTSCallback objects from the JS side into these
 * same calls.
 */
package uts.sdk.modules.srhBluetoothAdapter

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper

import io.dcloud.uts.Map
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSCallback
import io.dcloud.uts._uA
import io.dcloud.uts.clearTimeout
import io.dcloud.uts.console
import io.dcloud.uts.setTimeout
import io.dcloud.uts.toUpperCase

// 全局状态管理
val CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805F9B34FB"
/**
 * Null means no receiver is registered. onBluetoothAdapterStateChange registers one on the
 * application context, and closeBluetoothAdapter unregisters it and sets this back to null, so the
 * pair can run again later.
 */
var adapterStateReceiver: MyBluetoothStateReceiver? = null

// BLE扫描相关
var bleScanner: BluetoothLeScanner? = null
/**
 * True from just before startScan until doStopScan's finally block or the catch in
 * startBluetoothDevicesDiscovery resets it. closeBluetoothAdapter and
 * stopBluetoothDevicesDiscovery skip the scanner teardown while it is false.
 */
@JvmField
var isScanning: Boolean = false
/**
 * The scanner matches a stop request to the callback object it was started with. The object handed
 * to startScan is therefore kept here until doStopScan passes it to stopScan and then nulls it.
 */
var scanCallback: MyScanCallback? = null
/**
 * Keyed by a string, with device entries as values. startBluetoothDevicesDiscovery empties it at
 * each start, and getBluetoothDevices copies its values into an array. getDiscoveredDevices
 * returns this same instance, so every holder sees the clear.
 */
@JvmField
var discoveredDevices: Map<String, DevicesOptions> = Map<String, DevicesOptions>()

// 回调管理
var onAdapterStateChangeCallback: ((res: OnBluetoothAdapterStateChangeOptions) -> Unit)? = null
/**
 * Each listener slot holds exactly one function. Registering again overwrites the previous one, so
 * only the latest listener is reachable through its getter.
 */
@JvmField
var onCharacteristicChangeCallback: ((res: OnBLECharacteristicValueChangeOptions) -> Unit)? = null
/**
 * Set by onBLEConnectionStateChange or its ByJs bridge and read back through
 * getOnConnectionStateChangeCallback.
 */
@JvmField
var onConnectionStateChangeCallback: ((res: OnBLEConnectionStateChangeOptions) -> Unit)? = null
/**
 * Set by onBLEServicesDiscoveredEvent and read back only through
 * getOnServicesDiscoveredEventCallback.
 */
var onServicesDiscoveredCallback: ((res: OnBLEServicesDiscoveredOptions) -> Unit)? = null

// UUID过滤器
val uuidFilter = UuidFilter(
    _uA<String>("A002"),
    _uA("C305", "C302")
)

// 超时管理
@JvmField
var connectionTimeoutMap: Map<String, Number?> = Map<String, Number?>()
/**
 * Both maps are keyed by deviceId. connectionTimeoutMap holds the timer ID from setTimeout for a
 * pending connection, and a true entry here marks that the attempt's result has already been
 * reported. createBLEConnection and closeBLEConnection delete both entries for a device, so each
 * new attempt starts with no flag and no timer.
 */
@JvmField
var callbackCalledMap: Map<String, Boolean?> = Map<String, Boolean?>()

// 工具方法
fun formatUUID(uuid: String): String = if (uuid.length == 4) "0000$uuid-0000-1000-8000-00805F9B34FB" else uuid.toUpperCase()

// 扫描相关方法
fun doStopScan(): Boolean {
    // Returns true only when both a scanner and a callback exist and stopScan does not throw. The
    // finally block clears isScanning and scanCallback on every path, including the false and
    // exception returns, so after this call the module reads as not scanning.
    return try {
        if (bleScanner != null && scanCallback != null) {
            bleScanner!!.stopScan(scanCallback!!)
            console.log("BLE扫描已停止", " at uni_modules/srh-BluetoothAdapter/utssdk/app-android/startBluetoothDevicesDiscovery/index.uts:133")
            true
        } else {
            false
        }
    } catch (error: Exception) {
        console.error("停止扫描失败: ${error.message}", " at uni_modules/srh-BluetoothAdapter/utssdk/app-android/startBluetoothDevicesDiscovery/index.uts:137")
        false
    } finally {
        isScanning = false
        scanCallback = null
    }
}

fun clearScanResources() {
    // Stops first because doStopScan needs bleScanner. Dropping the scanner afterwards makes the
    // next startBluetoothDevicesDiscovery fetch a new one from the adapter.
    doStopScan()
    bleScanner = null
}

fun getIsScanning(): Boolean {
    return isScanning
}

fun getDiscoveredDevices(): Map<String, DevicesOptions> {
    // Hands out the live map rather than a copy. A clear at scan start or any change made through
    // the returned reference is seen by every holder.
    return discoveredDevices
}

// ==================== 基础API方法 ====================

fun openBluetoothAdapter(options: OpenBluetoothAdapterOptions) {
    // Reuses the adapter cached in BluetoothAdapterManager. Only when none is cached does it ask
    // BluetoothManager and cache the result, so later calls skip the system-service lookup.
    try {
        val adapterManager = BluetoothAdapterManager.getInstance()
        var adapter = adapterManager.getAdapter()

        if (adapter == null) {
            // getAppContext() is asserted non-null. A null context throws here, and the catch
            // reports it as OTHER.
            val context = UTSAndroid.getAppContext()!!
            val manager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            adapter = manager.adapter

            // BluetoothManager returns a null adapter when the device has no Bluetooth support. In
            // that case NOTAVAILABLE is reported and nothing is cached.
            if (adapter == null) {
                options.fail?.invoke(BluetoothReturnOptions(
                    errCode = BleReturnCode.NOTAVAILABLE,
                    errMsg = "Bluetooth not available"
                ))
                options.complete?.invoke(BluetoothReturnOptions(
                    errCode = BleReturnCode.NOTAVAILABLE,
                    errMsg = "Bluetooth not available"
                ))
                return
            }

            adapterManager.setAdapter(adapter)
        }

        // A disabled adapter only triggers the system enable request, and the user's answer is not
        // awaited. Success below is reported whether or not Bluetooth ends up on, and
        // startBluetoothDevicesDiscovery checks isEnabled again.
        if (!adapter.isEnabled) {
            val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            // The activity is started from an application context rather than an Activity, which
            // requires FLAG_ACTIVITY_NEW_TASK.
            enableBtIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            UTSAndroid.getAppContext()!!.startActivity(enableBtIntent)
        }

        options.success?.invoke(BluetoothReturnOptions(
            errCode = BleReturnCode.OK,
            errMsg = "ok"
        ))
        options.complete?.invoke(BluetoothReturnOptions(
            errCode = BleReturnCode.OK,
            errMsg = "ok"
        ))

    } catch (error: Exception) {
        options.fail?.invoke(BluetoothReturnOptions(
            errCode = BleReturnCode.OTHER,
            errMsg = error.message ?: "Unknown error"
        ))
        options.complete?.invoke(BluetoothReturnOptions(
            errCode = BleReturnCode.OTHER,
            errMsg = error.message ?: "Unknown error"
        ))
    }
}

fun closeBluetoothAdapter(options: CloseBluetoothAdapterOptions) {
    try {
        // The scanner is torn down only while a scan is flagged as running. Otherwise bleScanner
        // keeps its current value.
        if (isScanning) {
            clearScanResources()
        }

        // Clears every per-device GATT manager and the current device ID. The adapter cached in
        // BluetoothAdapterManager is left in place, so a later start call still finds it.
        BluetoothGattManager.clearAll()
        BluetoothAdapterManager.getInstance().currentDeviceId = ""

        if (adapterStateReceiver != null) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered. That exception is swallowed, and the field is nulled anyway so
            // onBluetoothAdapterStateChange can register again.
            try {
                UTSAndroid.getAppContext()!!.unregisterReceiver(adapterStateReceiver)
            } catch (ignored: Exception) {}
            adapterStateReceiver = null
        }

        options.success?.invoke(BluetoothReturnOptions(
            errCode = BleReturnCode.OK,
            errMsg = "ok"
        ))
        options.complete?.invoke(BluetoothReturnOptions(
            errCode = BleReturnCode.OK,
            errMsg = "ok"
        ))
    } catch (error: Exception) {
        options.fail?.invoke(BluetoothReturnOptions(
            errCode = BleReturnCode.OTHER,
            errMsg = error.message ?: "Unknown error"
        ))
        options.complete?.invoke(BluetoothReturnOptions(
            errCode = BleReturnCode.OTHER,
            errMsg = error.message ?: "Unknown error"
        ))
    }
}

/**
 * Checks run in a fixed order: adapter cached (NOTINIT), adapter enabled (NOTAVAILABLE), then LE
 * scanner obtainable (NOTAVAILABLE). openBluetoothAdapter must have run first, or the first check
 * fails.
 */
fun startBluetoothDevicesDiscovery(options: StartBluetoothDevicesDiscoveryOptions) {
    try {
        val adapter = BluetoothAdapterManager.getInstance().getAdapter()

        if (adapter == null) {
            options.fail?.invoke(BluetoothReturnOptions(
                errCode = BleReturnCode.NOTINIT,
                errMsg = "Bluetooth adapter not initialized"
            ))
            options.complete?.invoke(BluetoothReturnOptions(
                errCode = BleReturnCode.NOTINIT,
                errMsg = "Bluetooth adapter not initialized"
            ))
            return
        }

        if (!adapter.isEnabled) {
            options.fail?.invoke(BluetoothReturnOptions(
                errCode = BleReturnCode.NOTAVAILABLE,
                errMsg = "Bluetooth is disabled"
            ))
            options.complete?.invoke(BluetoothReturnOptions(
                errCode = BleReturnCode.NOTAVAILABLE,
                errMsg = "Bluetooth is disabled"
            ))
            return
        }

        // The device list is emptied before the scanner check, so a call that then fails on a
        // missing scanner still leaves it empty.
        discoveredDevices.clear()

        // 获取 BLE 扫描器
        if (bleScanner == null) {
            // The scanner is kept across scans, and only clearScanResources resets it to null.
            bleScanner = adapter.getBluetoothLeScanner()
        }

        if (bleScanner == null) {
            options.fail?.invoke(BluetoothReturnOptions(
                errCode = BleReturnCode.NOTAVAILABLE,
                errMsg = "Bluetooth LE scanner not available"
            ))
            options.complete?.invoke(BluetoothReturnOptions(
                errCode = BleReturnCode.NOTAVAILABLE,
                errMsg = "Bluetooth LE scanner not available"
            ))
            return
        }

        // 配置扫描设置 - 低延迟扫描模式
        val settingsBuilder = ScanSettings.Builder()
        // Low-latency mode scans continuously, giving the quickest results at the highest power
        // cost.
        settingsBuilder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
        val scanSettings = settingsBuilder.build()

        // 扫描过滤器：允许所有设备
        val scanFilters = java.util.ArrayList<ScanFilter>()

        // 启动扫描
        // A scan still running is stopped first, so its callback is not lost while it scans on.
        if (isScanning) doStopScan()
        scanCallback = MyScanCallback()
        // The flag is set before startScan so that a throw from startScan is undone by the catch
        // below.
        isScanning = true

        // The empty filter list applies no filtering, so every advertising device is reported to
        // scanCallback.
        bleScanner!!.startScan(scanFilters, scanSettings, scanCallback!!)

        console.log("BLE扫描已启动", " at uni_modules/srh-BluetoothAdapter/utssdk/app-android/startBluetoothDevicesDiscovery/index.uts:202")

        options.success?.invoke(
            BluetoothReturnOptions(
                errCode = BleReturnCode.OK,
                errMsg = "ok"
            )
        )
        options.complete?.invoke(
            BluetoothReturnOptions(
                errCode = BleReturnCode.OK,
                errMsg = "ok"
            )
        )
    } catch (error: Exception) {
        // Resets the flag set before startScan, so a failed start does not read as scanning.
        isScanning = false
        options.fail?.invoke(BluetoothReturnOptions(
            errCode = BleReturnCode.OTHER,
            errMsg = error.message ?: "Unknown error"
        ))
        options.complete?.invoke(BluetoothReturnOptions(
            errCode = BleReturnCode.OTHER,
            errMsg = error.message ?: "Unknown error"
        ))
    }
}

/**
 * Stops the scan synchronously and leaves the result to StopScanRunnable, which receives the
 * options. Even with a zero delay, the posted runnable runs only after this function has returned,
 * so only the catch path answers synchronously.
 */
fun stopBluetoothDevicesDiscovery(options: StopBluetoothDevicesDiscoveryOptions) {
    try {
        // Calling this with no scan running is not an error. The scanner is left alone, and the
        // runnable is still posted.
        if (isScanning) {
            clearScanResources()
        }

        // 在主线程上回调结果
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed(StopScanRunnable(options), 0)
    } catch (error: Exception) {
        options.fail?.invoke(BluetoothReturnOptions(
            errCode = BleReturnCode.OTHER,
            errMsg = error.message ?: "Unknown error"
        ))
        options.complete?.invoke(BluetoothReturnOptions(
            errCode = BleReturnCode.OTHER,
            errMsg = error.message ?: "Unknown error"
        ))
    }
}

fun onBluetoothDeviceFound(callback: (res: OnBluetoothDeviceFoundOptions) -> Unit) {
    // Unlike the other event listeners, this one is kept by BluetoothCallbackManager's singleton
    // rather than in a variable of this file.
    BluetoothCallbackManager.getInstance().setCallback(callback)
}

// 回调管理方法
fun onBLEConnectionStateChange(options: (res: OnBLEConnectionStateChangeOptions) -> Unit) {
    // Overwrites any earlier listener, because no list of listeners is kept.
    onConnectionStateChangeCallback = options
}

/**
 * Each of these getters returns null until its matching register function has run.
 */
fun getOnConnectionStateChangeCallback(): ((res: OnBLEConnectionStateChangeOptions) -> Unit)? {
    return onConnectionStateChangeCallback
}

fun onBLECharacteristicValueChange(options: (res: OnBLECharacteristicValueChangeOptions) -> Unit) {
    onCharacteristicChangeCallback = options
}

fun getOnCharacteristicChangeCallback(): ((res: OnBLECharacteristicValueChangeOptions) -> Unit)? {
    return onCharacteristicChangeCallback
}

fun onBLEServicesDiscoveredEvent(options: (res: OnBLEServicesDiscoveredOptions) -> Unit) {
    onServicesDiscoveredCallback = options
}

fun getOnServicesDiscoveredEventCallback(): ((res: OnBLEServicesDiscoveredOptions) -> Unit)? {
    return onServicesDiscoveredCallback
}

/**
 * Returns the live map, not a copy, so a caller can cancel or remove a device's pending timer
 * through it.
 */
fun getConnectionTimeoutMap(): Map<String, Number?> {
    return connectionTimeoutMap
}

/**
 * Also a live map. Setting true for a deviceId here silences that device's pending timeout.
 */
fun getCallbackCalledMap(): Map<String, Boolean?> {
    return callbackCalledMap
}

// ==================== BLE 连接管理 ====================

fun closeBLEConnection(options: CloseBLEConnectionOptions) {
    // Closing a device that has no manager instance reports success, so repeated close calls all
    // answer OK.
    try {
        val deviceId = options.deviceId

        if (!BluetoothGattManager.hasInstance(deviceId)) {
            options.success?.invoke(BluetoothReturnOptions(
                errCode = BleReturnCode.OK,
                errMsg = "ok"
            ))
            options.complete?.invoke(BluetoothReturnOptions(
                errCode = BleReturnCode.OK,
                errMsg = "ok"
            ))
            return
        }

        val gattManager = BluetoothGattManager.getInstance(deviceId)

        // disconnect comes before close so the link is taken down before the client object is
        // released. The field is then nulled so no later call uses the closed object.
        if (gattManager.bluetoothGatt != null) {
            gattManager.bluetoothGatt!!.disconnect()
            gattManager.bluetoothGatt!!.close()
            gattManager.bluetoothGatt = null
        }

        gattManager.isConnected = false
        // After removal, later calls for this deviceId fail hasInstance and answer NOCONNECTION
        // until createBLEConnection runs again.
        BluetoothGattManager.removeInstance(deviceId)

        val timeout = connectionTimeoutMap.get(deviceId)
        // Cancelling the pending timer keeps a late timeout from reporting failure on the options
        // of a connection that was closed on purpose.
        if (timeout != null) {
            clearTimeout(timeout)
            connectionTimeoutMap.delete(deviceId)
        }
        callbackCalledMap.delete(deviceId)

        options.success?.invoke(BluetoothReturnOptions(
            errCode = BleReturnCode.OK,
            errMsg = "ok"
        ))
        options.complete?.invoke(BluetoothReturnOptions(
            errCode = BleReturnCode.OK,
            errMsg = "ok"
        ))
    } catch (error: Exception) {
        options.fail?.invoke(BluetoothReturnOptions(
            errCode = BleReturnCode.OTHER,
            errMsg = error.message ?: "Unknown error"
        ))
        options.complete?.invoke(BluetoothReturnOptions(
            errCode = BleReturnCode.OTHER,
            errMsg = error.message ?: "Unknown error"
        ))
    }
}

/**
 * The flow is: validate the adapter and device, return early if already connected, discard any
 * stale GATT and timer, arm a timeout, then call connectGatt. On the normal path this function
 * reports nothing itself. The outcome comes either from the timer or from MyBluetoothGattCallback,
 * which is given these options.
 */
fun createBLEConnection(options: CreateBLEConnectionOptions) {
    try {
        val adapterManager = BluetoothAdapterManager.getInstance()
        val adapter = adapterManager.getAdapter()

        if (adapter == null) {
            options.fail?.invoke(BluetoothReturnOptions(
                errCode = BleReturnCode.NOTINIT,
                errMsg = "Bluetooth adapter not initialized"
            ))
            options.complete?.invoke(BluetoothReturnOptions(
                errCode = BleReturnCode.NOTINIT,
                errMsg = "Bluetooth adapter not initialized"
            ))
            return
        }

        val deviceId = options.deviceId
        // getRemoteDevice throws IllegalArgumentException for a malformed address such as "12:34".
        // That case is caught below and reported as OTHER, not NODEVICE.
        val device = adapter.getRemoteDevice(deviceId) ?: run {
            options.fail?.invoke(BluetoothReturnOptions(
                errCode = BleReturnCode.NODEVICE,
                errMsg = "Device not found"
            ))
            options.complete?.invoke(BluetoothReturnOptions(
                errCode = BleReturnCode.NODEVICE,
                errMsg = "Device not found"
            ))
            return
        }

        val gattManager = BluetoothGattManager.getInstance(deviceId)

        // An existing connection is answered through success rather than fail, but with errCode
        // ALREADYCONNECT instead of OK.
        if (gattManager.isConnected) {
            options.success?.invoke(BluetoothReturnOptions(
                errCode = BleReturnCode.ALREADYCONNECT,
                errMsg = "Already connected"
            ))
            options.complete?.invoke(BluetoothReturnOptions(
                errCode = BleReturnCode.ALREADYCONNECT,
                errMsg = "Already connected"
            ))
            return
        }

        // A GATT object left from an earlier attempt is disconnected and closed first, so the
        // manager never holds two open client objects.
        if (gattManager.bluetoothGatt != null) {
            gattManager.bluetoothGatt!!.disconnect()
            gattManager.bluetoothGatt!!.close()
            gattManager.bluetoothGatt = null
        }

        // Any timer and flag from an earlier attempt are cleared first. Otherwise the old timer
        // could fire TIMEOUT on these new options, or a stale flag could silence the new timer.
        val existingTimeout = connectionTimeoutMap.get(deviceId)
        if (existingTimeout != null) {
            clearTimeout(existingTimeout)
            connectionTimeoutMap.delete(deviceId)
        }
        callbackCalledMap.delete(deviceId)

        gattManager.device = device
        gattManager.deviceId = deviceId
        // The most recently attempted device becomes the adapter manager's current device, even if
        // this attempt later times out.
        adapterManager.currentDeviceId = deviceId

        // The timeout is in milliseconds and defaults to 30000 when the caller passes null, for
        // example a null forwarded by createBLEConnectionByJs.
        val timeout = options.timeout ?: 30000
        // This timer fires at most one timeout result per attempt. It stays silent once the device
        // is connected, or once an entry of true in callbackCalledMap shows that some path has
        // already reported. When it does fire, it closes and drops the GATT and removes the
        // manager instance. Later calls for this deviceId then answer NOCONNECTION.
        val timeoutId = setTimeout({
            if (!gattManager.isConnected && callbackCalledMap.get(deviceId) != true) {
                callbackCalledMap.set(deviceId, true)
                if (gattManager.bluetoothGatt != null) {
                    gattManager.bluetoothGatt!!.close()
                    gattManager.bluetoothGatt = null
                }
                BluetoothGattManager.removeInstance(deviceId)
                val timeoutOptions = BluetoothReturnOptions(
                    errCode = BleReturnCode.TIMEOUT,
                    errMsg = "Connection timeout"
                )
                options.fail?.invoke(timeoutOptions)
                options.complete?.invoke(timeoutOptions)
            }
        }, timeout)
        // The ID is stored so that closeBLEConnection or the next attempt for this device can
        // cancel the timer.
        connectionTimeoutMap.set(deviceId, timeoutId)

        // 创建 GATT 回调
        val connectionCallback = MyBluetoothGattCallback()
        // The callback receives the deviceId, the manager and the options before connectGatt is
        // called, because connection events may arrive as soon as that call is made.
        connectionCallback.setDeviceId(deviceId)
        connectionCallback.setGattManager(gattManager)
        connectionCallback.setOptions(options)

        val context = UTSAndroid.getAppContext()!!
        // autoConnect false asks for a direct connection attempt now, rather than waiting in the
        // background for the device to appear. The returned client object is stored so that close
        // calls and the timer can release it.
        gattManager.bluetoothGatt = device.connectGatt(context, false, connectionCallback)

    } catch (error: Exception) {
        options.fail?.invoke(BluetoothReturnOptions(
            errCode = BleReturnCode.OTHER,
            errMsg = error.message ?: "Unknown error"
        ))
        options.complete?.invoke(BluetoothReturnOptions(
            errCode = BleReturnCode.OTHER,
            errMsg = error.message ?: "Unknown error"
        ))
    }
}

/**
 * Reads the services already cached on the GATT object. getServices is empty until service
 * discovery has completed, so before that this call returns OK with an empty list.
 */
fun getBLEDeviceServices(options: GetBLEDeviceServicesOptions) {
    try {
        val deviceId = options.deviceId

        if (!BluetoothGattManager.hasInstance(deviceId)) {
            options.fail?.invoke(BluetoothReturnOptions(
                errCode = BleReturnCode.NOCONNECTION,
                errMsg = "Device not connected"
            ))
            options.complete?.invoke(BluetoothReturnOptions(
                errCode = BleReturnCode.NOCONNECTION,
                errMsg = "Device not connected"
            ))
            return
        }

        val gatt = BluetoothGattManager.getInstance(deviceId).bluetoothGatt
        if (gatt == null) {
            options.fail?.invoke(BluetoothReturnOptions(
                errCode = BleReturnCode.NOCONNECTION,
                errMsg = "Device not connected"
            ))
            options.complete?.invoke(BluetoothReturnOptions(
                errCode = BleReturnCode.NOCONNECTION,
                errMsg = "Device not connected"
            ))
            return
        }

        val services = gatt.getServices()
        val serviceList = UTSArray<BLEServicesOptions>()

        for (i in 0 until services.size) {
            val service = services[i]
            val serviceUuid = service.uuid.toString().toUpperCase()
            // Takes characters 4 to 7 of the uppercased UUID, which is the 16-bit part of a base
            // UUID: "0000A002-0000-1000-8000-00805F9B34FB" gives "A002". Every UUID is cut this
            // way, including full 128-bit UUIDs that are not built on the base.
            val shortUuid = serviceUuid.substring(4, 8)

            // Only services whose short form is in uuidFilter's first list (here "A002") are
            // returned. Each one is marked primary without checking its service type.
            if (uuidFilter.serviceUuidFilter.indexOf(shortUuid) > -1) {
                serviceList.push(BLEServicesOptions(
                    uuid = serviceUuid,
                    isPrimary = true
                ))
            }
        }

        // success receives the service list, while complete receives only the code and message.
        options.success?.invoke(GetBLEDeviceServicesSuccess(
            errCode = BleReturnCode.OK,
            errMsg = "ok",
            services = serviceList
        ))
        options.complete?.invoke(BluetoothReturnOptions(
            errCode = BleReturnCode.OK,
            errMsg = "ok"
        ))
    } catch (error: Exception) {
        options.fail?.invoke(BluetoothReturnOptions(
            errCode = BleReturnCode.OTHER,
            errMsg = error.message ?: "Unknown error"
        ))
        options.complete?.invoke(BluetoothReturnOptions(
            errCode = BleReturnCode.OTHER,
            errMsg = error.message ?: "Unknown error"
        ))
    }
}

/**
 * No GATT lookup happens here. The reply is the characteristics list stored on the manager as it
 * stands, and a manager whose GATT is null still answers OK.
 */
fun getBLEDeviceCharacteristics(options: GetBLEDeviceCharacteristicsOptions) {
    try {
        val deviceId = options.deviceId

        if (!BluetoothGattManager.hasInstance(deviceId)) {
            options.fail?.invoke(BluetoothReturnOptions(
                errCode = BleReturnCode.NOCONNECTION,
                errMsg = "Device not connected"
            ))
            options.complete?.invoke(BluetoothReturnOptions(
                errCode = BleReturnCode.NOCONNECTION,
                errMsg = "Device not connected"
            ))
            return
        }

        val gattManager = BluetoothGattManager.getInstance(deviceId)
        options.success?.invoke(GetBLEDeviceCharacteristicsSuccess(
            errCode = BleReturnCode.OK,
            errMsg = "ok",
            characteristics = gattManager.characteristics
        ))
        options.complete?.invoke(BluetoothReturnOptions(
            errCode = BleReturnCode.OK,
            errMsg = "ok"
        ))
    } catch (error: Exception) {
        options.fail?.invoke(BluetoothReturnOptions(
            errCode = BleReturnCode.OTHER,
            errMsg = error.message ?: "Unknown error"
        ))
        options.complete?.invoke(BluetoothReturnOptions(
            errCode = BleReturnCode.OTHER,
            errMsg = error.message ?: "Unknown error"
        ))
    }
}

fun notifyBLECharacteristicValueChange(options: NotifyBLECharacteristicValueChangeOptions) {
    try {
        val deviceId = options.deviceId
        // formatUUID expands a 4-character ID to the full base UUID, so "C305" becomes
        // "0000C305-0000-1000-8000-00805F9B34FB". Any other length is only uppercased.
        // UUID.fromString below throws on a malformed value, which ends in the catch as OTHER.
        val serviceId = formatUUID(options.serviceId)
        val characteristicId = formatUUID(options.characteristicId)

        if (!BluetoothGattManager.hasInstance(deviceId)) {
            options.fail?.invoke(BluetoothReturnOptions(
                errCode = BleReturnCode.NOCONNECTION,
                errMsg = "Device not connected"
            ))
            options.complete?.invoke(BluetoothReturnOptions(
                errCode = BleReturnCode.NOCONNECTION,
                errMsg = "Device not connected"
            ))
            return
        }

        val gatt = BluetoothGattManager.getInstance(deviceId).bluetoothGatt
        if (gatt == null) {
            options.fail?.invoke(BluetoothReturnOptions(
                errCode = BleReturnCode.NOCONNECTION,
                errMsg = "Device not connected"
            ))
            options.complete?.invoke(BluetoothReturnOptions(
                errCode = BleReturnCode.NOCONNECTION,
                errMsg = "Device not connected"
            ))
            return
        }

        val service = gatt.getService(java.util.UUID.fromString(serviceId))
        if (service == null) {
            options.fail?.invoke(BluetoothReturnOptions(
                errCode = BleReturnCode.NOSERVICE,
                errMsg = "Service not found"
            ))
            options.complete?.invoke(BluetoothReturnOptions(
                errCode = BleReturnCode.NOSERVICE,
                errMsg = "Service not found"
            ))
            return
        }

        val characteristic = service.getCharacteristic(java.util.UUID.fromString(characteristicId))
        if (characteristic == null) {
            options.fail?.invoke(BluetoothReturnOptions(
                errCode = BleReturnCode.NOCHARACTERISTIC,
                errMsg = "Characteristic not found"
            ))
            options.complete?.invoke(BluetoothReturnOptions(
                errCode = BleReturnCode.NOCHARACTERISTIC,
                errMsg = "Characteristic not found"
            ))
            return
        }

        // This only changes local delivery of notifications inside the Android stack. The
        // peripheral starts sending them only once its configuration descriptor is written below.
        val success = gatt.setCharacteristicNotification(characteristic, options.state)
        if (!success) {
            options.fail?.invoke(BluetoothReturnOptions(
                errCode = BleReturnCode.OTHER,
                errMsg = "Failed to set notification"
            ))
            options.complete?.invoke(BluetoothReturnOptions(
                errCode = BleReturnCode.OTHER,
                errMsg = "Failed to set notification"
            ))
            return
        }

        // The descriptor is written only when enabling. With state false, only the local
        // registration above changes.
        if (options.state) {
            val descriptor = characteristic.getDescriptor(java.util.UUID.fromString(CLIENT_CHARACTERISTIC_CONFIG))
            // A characteristic without the 0x2902 descriptor still gets success, with no
            // descriptor write.
            if (descriptor != null) {
                descriptor.setValue(
                    if (options.state) BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    else BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
                )
                // writeDescriptor is asynchronous, and its boolean result is not checked. Success
                // below therefore means the request was issued, not that the peripheral
                // acknowledged it.
                gatt.writeDescriptor(descriptor)
            }
        }

        options.success?.invoke(BluetoothReturnOptions(
            errCode = BleReturnCode.OK,
            errMsg = "ok"
        ))
        options.complete?.invoke(BluetoothReturnOptions(
            errCode = BleReturnCode.OK,
            errMsg = "ok"
        ))
    } catch (error: Exception) {
        options.fail?.invoke(BluetoothReturnOptions(
            errCode = BleReturnCode.OTHER,
            errMsg = error.message ?: "Unknown error"
        ))
        options.complete?.invoke(BluetoothReturnOptions(
            errCode = BleReturnCode.OTHER,
            errMsg = error.message ?: "Unknown error"
        ))
    }
}

/**
 * Uses the same lookup chain as notifyBLECharacteristicValueChange: manager, GATT, service, then
 * characteristic, each failing with its own error code.
 */
fun writeBLECharacteristicValue(options: WriteBLECharacteristicValueOptions) {
    try {
        val deviceId = options.deviceId
        val serviceId = formatUUID(options.serviceId)
        val characteristicId = formatUUID(options.characteristicId)

        if (!BluetoothGattManager.hasInstance(deviceId)) {
            options.fail?.invoke(BluetoothReturnOptions(
                errCode = BleReturnCode.NOCONNECTION,
                errMsg = "Device not connected"
            ))
            options.complete?.invoke(BluetoothReturnOptions(
                errCode = BleReturnCode.NOCONNECTION,
                errMsg = "Device not connected"
            ))
            return
        }

        val gatt = BluetoothGattManager.getInstance(deviceId).bluetoothGatt
        if (gatt == null) {
            options.fail?.invoke(BluetoothReturnOptions(
                errCode = BleReturnCode.NOCONNECTION,
                errMsg = "Device not connected"
            ))
            options.complete?.invoke(BluetoothReturnOptions(
                errCode = BleReturnCode.NOCONNECTION,
                errMsg = "Device not connected"
            ))
            return
        }

        val service = gatt.getService(java.util.UUID.fromString(serviceId))
        if (service == null) {
            options.fail?.invoke(BluetoothReturnOptions(
                errCode = BleReturnCode.NOSERVICE,
                errMsg = "Service not found"
            ))
            options.complete?.invoke(BluetoothReturnOptions(
                errCode = BleReturnCode.NOSERVICE,
                errMsg = "Service not found"
            ))
            return
        }

        val characteristic = service.getCharacteristic(java.util.UUID.fromString(characteristicId))
        if (characteristic == null) {
            options.fail?.invoke(BluetoothReturnOptions(
                errCode = BleReturnCode.NOCHARACTERISTIC,
                errMsg = "Characteristic not found"
            ))
            options.complete?.invoke(BluetoothReturnOptions(
                errCode = BleReturnCode.NOCHARACTERISTIC,
                errMsg = "Characteristic not found"
            ))
            return
        }

        // The value arrives as Base64 text, so "AQI=" decodes to the two bytes 0x01 0x02. Text
        // that is not valid Base64 throws IllegalArgumentException and is reported as OTHER.
        val value = android.util.Base64.decode(options.value, android.util.Base64.NO_WRAP)
        characteristic.setValue(value)

        // Only the exact string "writeNoResponse" selects a write without response. Any other
        // string uses the default acknowledged write.
        characteristic.setWriteType(
            if (options.writeType == "writeNoResponse") BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
            else BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
        )

        // The boolean only says whether the stack accepted the request. It is false when, for
        // example, another GATT operation is still pending, and an accepted write completes later.
        val success = gatt.writeCharacteristic(characteristic)
        if (!success) {
            options.fail?.invoke(BluetoothReturnOptions(
                errCode = BleReturnCode.OTHER,
                errMsg = "Failed to write characteristic"
            ))
            options.complete?.invoke(BluetoothReturnOptions(
                errCode = BleReturnCode.OTHER,
                errMsg = "Failed to write characteristic"
            ))
            return
        }

        options.success?.invoke(BluetoothReturnOptions(
            errCode = BleReturnCode.OK,
            errMsg = "ok"
        ))
        options.complete?.invoke(BluetoothReturnOptions(
            errCode = BleReturnCode.OK,
            errMsg = "ok"
        ))
    } catch (error: Exception) {
        options.fail?.invoke(BluetoothReturnOptions(
            errCode = BleReturnCode.OTHER,
            errMsg = error.message ?: "Unknown error"
        ))
        options.complete?.invoke(BluetoothReturnOptions(
            errCode = BleReturnCode.OTHER,
            errMsg = error.message ?: "Unknown error"
        ))
    }
}

/**
 * Requests an MTU from the peripheral and answers as soon as the request is accepted. The
 * negotiated size arrives later through the GATT callback's onMtuChanged.
 */
fun setBLEMTU(options: SetBLEMTUOptions) {
    try {
        val deviceId = options.deviceId
        // A Number that is not an Int fails this cast and ends in the catch as OTHER.
        val mtu = options.mtu as Int

        if (!BluetoothGattManager.hasInstance(deviceId)) {
            options.fail?.invoke(BluetoothReturnOptions(
                errCode = BleReturnCode.NOCONNECTION,
                errMsg = "Device not connected"
            ))
            options.complete?.invoke(BluetoothReturnOptions(
                errCode = BleReturnCode.NOCONNECTION,
                errMsg = "Device not connected"
            ))
            return
        }

        val gattManager = BluetoothGattManager.getInstance(deviceId)
        val gatt = gattManager.bluetoothGatt
        if (gatt == null) {
            options.fail?.invoke(BluetoothReturnOptions(
                errCode = BleReturnCode.NOCONNECTION,
                errMsg = "Device not connected"
            ))
            options.complete?.invoke(BluetoothReturnOptions(
                errCode = BleReturnCode.NOCONNECTION,
                errMsg = "Device not connected"
            ))
            return
        }

        val success = gatt.requestMtu(mtu)
        if (!success) {
            options.fail?.invoke(BluetoothReturnOptions(
                errCode = BleReturnCode.OTHER,
                errMsg = "Failed to request MTU"
            ))
            options.complete?.invoke(BluetoothReturnOptions(
                errCode = BleReturnCode.OTHER,
                errMsg = "Failed to request MTU"
            ))
            return
        }

        // Records the requested value, not the negotiated one, and the peripheral may settle on a
        // smaller MTU.
        gattManager.mtu = mtu

        options.success?.invoke(BluetoothReturnOptions(
            errCode = BleReturnCode.OK,
            errMsg = "ok"
        ))
        options.complete?.invoke(BluetoothReturnOptions(
            errCode = BleReturnCode.OK,
            errMsg = "ok"
        ))
    } catch (error: Exception) {
        options.fail?.invoke(BluetoothReturnOptions(
            errCode = BleReturnCode.OTHER,
            errMsg = error.message ?: "Unknown error"
        ))
        options.complete?.invoke(BluetoothReturnOptions(
            errCode = BleReturnCode.OTHER,
            errMsg = error.message ?: "Unknown error"
        ))
    }
}

/**
 * Each manager has a single rssiOptions slot, so only one RSSI request is tracked per device. A
 * second call before the reading arrives replaces the first call's options.
 */
fun getBLEDeviceRSSI(options: GetBLEDeviceRSSIOptions) {
    try {
        val deviceId = options.deviceId

        if (!BluetoothGattManager.hasInstance(deviceId)) {
            options.fail?.invoke(BluetoothReturnOptions(
                errCode = BleReturnCode.NOCONNECTION,
                errMsg = "Device not connected"
            ))
            options.complete?.invoke(BluetoothReturnOptions(
                errCode = BleReturnCode.NOCONNECTION,
                errMsg = "Device not connected"
            ))
            return
        }

        val gattManager = BluetoothGattManager.getInstance(deviceId)
        val gatt = gattManager.bluetoothGatt
        if (gatt == null) {
            options.fail?.invoke(BluetoothReturnOptions(
                errCode = BleReturnCode.NOCONNECTION,
                errMsg = "Device not connected"
            ))
            options.complete?.invoke(BluetoothReturnOptions(
                errCode = BleReturnCode.NOCONNECTION,
                errMsg = "Device not connected"
            ))
            return
        }

        // The device reports the RSSI through MyBluetoothGattCallback.onReadRemoteRssi, which answers
        // these options.
        gattManager.rssiOptions = options
        val success = gatt.readRemoteRssi()
        if (!success) {
            // The slot is cleared when the request is refused, so no later RSSI event answers
            // options that have already received fail.
            gattManager.rssiOptions = null
            options.fail?.invoke(BluetoothReturnOptions(
                errCode = BleReturnCode.OTHER,
                errMsg = "Failed to read RSSI"
            ))
            options.complete?.invoke(BluetoothReturnOptions(
                errCode = BleReturnCode.OTHER,
                errMsg = "Failed to read RSSI"
            ))
            return
        }
    } catch (error: Exception) {
        options.fail?.invoke(BluetoothReturnOptions(
            errCode = BleReturnCode.OTHER,
            errMsg = error.message ?: "Unknown error"
        ))
        options.complete?.invoke(BluetoothReturnOptions(
            errCode = BleReturnCode.OTHER,
            errMsg = error.message ?: "Unknown error"
        ))
    }
}

/**
 * Builds a new array on each call from the values of discoveredDevices. The device objects
 * themselves are shared with the map.
 */
fun getBluetoothDevices(options: GetBluetoothDevicesOptions) {
    try {
        val devices = UTSArray<DevicesOptions>()
        // Map.forEach passes the value first and the key second, as in JavaScript. Here device is
        // the map's value, and the key is ignored.
        getDiscoveredDevices().forEach { device, _ ->
            devices.push(device)
        }

        options.success?.invoke(GetBluetoothDevicesSuccess(
            errCode = BleReturnCode.OK,
            errMsg = "ok",
            devices = devices
        ))
        options.complete?.invoke(BluetoothReturnOptions(
            errCode = BleReturnCode.OK,
            errMsg = "ok"
        ))
    } catch (error: Exception) {
        options.fail?.invoke(BluetoothReturnOptions(
            errCode = BleReturnCode.OTHER,
            errMsg = error.message ?: "Unknown error"
        ))
        options.complete?.invoke(BluetoothReturnOptions(
            errCode = BleReturnCode.OTHER,
            errMsg = error.message ?: "Unknown error"
        ))
    }
}

/**
 * The listener is replaced on every call, but the receiver for ACTION_STATE_CHANGED is registered
 * only while adapterStateReceiver is null. Repeated calls therefore never register a second
 * receiver.
 */
fun onBluetoothAdapterStateChange(options: (res: OnBluetoothAdapterStateChangeOptions) -> Unit) {
    onAdapterStateChangeCallback = options
    if (adapterStateReceiver == null) {
        adapterStateReceiver = MyBluetoothStateReceiver()
        val filter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        UTSAndroid.getAppContext()!!.registerReceiver(adapterStateReceiver, filter)
    }
}

/**
 * Holds an anonymous function rather than a named one. With null options it logs the default
 * message and invokes no callback. fail is never invoked, and success and complete receive the
 * same result object.
 */
val test = fun(options: TestOptions?) {
    val message = options?.message ?: "Hello from srh-BluetoothAdapter!"
    console.log("[srh-BluetoothAdapter] test function called: $message", " at uni_modules/srh-BluetoothAdapter/utssdk/app-android/test/index.uts:11")

    val result = TestResult(success = true, message = message)

    options?.success?.invoke(result)
    options?.complete?.invoke(result)
}

// JS桥接方法
fun openBluetoothAdapterByJs(options: OpenBluetoothAdapterOptionsJSONObject) {
    // Each ByJs bridge wraps the JSON object's success, fail and complete in Kotlin lambdas that
    // forward the result unchanged, so the typed function sees an ordinary options object.
    openBluetoothAdapter(OpenBluetoothAdapterOptions(
        success = { res ->
            options.success?.invoke(res)
        },
        fail = { res ->
            options.fail?.invoke(res)
        },
        complete = { res ->
            options.complete?.invoke(res)
        }
    ))
}

fun startBluetoothDevicesDiscoveryByJs(options: StartBluetoothDevicesDiscoveryOptionsJSONObject) {
    startBluetoothDevicesDiscovery(StartBluetoothDevicesDiscoveryOptions(
        success = { res ->
            options.success?.invoke(res)
        },
        fail = { res ->
            options.fail?.invoke(res)
        },
        complete = { res ->
            options.complete?.invoke(res)
        }
    ))
}

fun closeBluetoothAdapterByJs(options: CloseBluetoothAdapterOptionsJSONObject) {
    closeBluetoothAdapter(CloseBluetoothAdapterOptions(
        success = { res ->
            options.success?.invoke(res)
        },
        fail = { res ->
            options.fail?.invoke(res)
        },
        complete = { res ->
            options.complete?.invoke(res)
        }
    ))
}

fun stopBluetoothDevicesDiscoveryByJs(options: StopBluetoothDevicesDiscoveryOptionsJSONObject) {
    stopBluetoothDevicesDiscovery(StopBluetoothDevicesDiscoveryOptions(
        success = { res ->
            options.success?.invoke(res)
        },
        fail = { res ->
            options.fail?.invoke(res)
        },
        complete = { res ->
            options.complete?.invoke(res)
        }
    ))
}

// 复用已缓存在 UTSCallback 上的函数对象，未缓存时先创建
fun onBluetoothDeviceFoundByJs(callback: UTSCallback) {
    // The cast expects fnJS to hold a function of this parameter type. Registering the same
    // UTSCallback again passes the same cached function object.
    onBluetoothDeviceFound((if (callback.fnJS != null) {
        callback.fnJS
    } else {
        callback.fnJS = fun(result: OnBluetoothDeviceFoundOptions) {
            callback.invoke(result)
        }
        callback.fnJS
    }) as (result: OnBluetoothDeviceFoundOptions) -> Unit)
}

fun onBLEConnectionStateChangeByJs(options: UTSCallback) {
    // Uses the same caching as onBluetoothDeviceFoundByJs, and the cached function ends up in
    // onConnectionStateChangeCallback.
    onBLEConnectionStateChange((if (options.fnJS != null) {
        options.fnJS
    } else {
        options.fnJS = fun(result: OnBLEConnectionStateChangeOptions) {
            options.invoke(result)
        }
        options.fnJS
    }) as (result: OnBLEConnectionStateChangeOptions) -> Unit)
}

fun onBLECharacteristicValueChangeByJs(options: UTSCallback) {
    // The cached function ends up in onCharacteristicChangeCallback.
    onBLECharacteristicValueChange((if (options.fnJS != null) {
        options.fnJS
    } else {
        options.fnJS = fun(result: OnBLECharacteristicValueChangeOptions) {
            options.invoke(result)
        }
        options.fnJS
    }) as (result: OnBLECharacteristicValueChangeOptions) -> Unit)
}

fun onBLEServicesDiscoveredEventByJs(options: UTSCallback) {
    // The cached function ends up in onServicesDiscoveredCallback.
    onBLEServicesDiscoveredEvent((if (options.fnJS != null) {
        options.fnJS
    } else {
        options.fnJS = fun(result: OnBLEServicesDiscoveredOptions) {
            options.invoke(result)
        }
        options.fnJS
    }) as (result: OnBLEServicesDiscoveredOptions) -> Unit)
}

fun closeBLEConnectionByJs(options: CloseBLEConnectionOptionsJSONObject) {
    // Only deviceId and the three callbacks are copied over.
    closeBLEConnection(CloseBLEConnectionOptions(
        deviceId = options.deviceId,
        success = { res ->
            options.success?.invoke(res)
        },
        fail = { res ->
            options.fail?.invoke(res)
        },
        complete = { res ->
            options.complete?.invoke(res)
        }
    ))
}

fun createBLEConnectionByJs(options: CreateBLEConnectionOptionsJSONObject) {
    // timeout is passed through as given, and a null value takes the 30000 ms default in
    // createBLEConnection.
    createBLEConnection(CreateBLEConnectionOptions(
        deviceId = options.deviceId,
        timeout = options.timeout,
        success = { res ->
            options.success?.invoke(res)
        },
        fail = { res ->
            options.fail?.invoke(res)
        },
        complete = { res ->
            options.complete?.invoke(res)
        }
    ))
}

fun getBLEDeviceServicesByJs(options: GetBLEDeviceServicesOptionsJSONObject) {
    // This options type exposes its callbacks through getSuccess, getFail and getComplete instead
    // of properties. Each getter is read when the result arrives, not when the bridge is built.
    getBLEDeviceServices(GetBLEDeviceServicesOptions(
        deviceId = options.deviceId,
        success = { res ->
            options.getSuccess()?.invoke(res)
        },
        fail = { res ->
            options.getFail()?.invoke(res)
        },
        complete = { res ->
            options.getComplete()?.invoke(res)
        }
    ))
}

fun getBLEDeviceCharacteristicsByJs(options: GetBLEDeviceCharacteristicsOptionsJSONObject) {
    // deviceId and serviceId are copied, and the success lambda forwards the characteristics
    // result object unchanged.
    getBLEDeviceCharacteristics(GetBLEDeviceCharacteristicsOptions(
        deviceId = options.deviceId,
        serviceId = options.serviceId,
        success = { res ->
            options.success?.invoke(res)
        },
        fail = { res ->
            options.fail?.invoke(res)
        },
        complete = { res ->
            options.complete?.invoke(res)
        }
    ))
}

fun notifyBLECharacteristicValueChangeByJs(options: NotifyBLECharacteristicValueChangeOptionsJSONObject) {
    // state is forwarded as given and decides, in notifyBLECharacteristicValueChange, whether the
    // descriptor is written.
    notifyBLECharacteristicValueChange(NotifyBLECharacteristicValueChangeOptions(
        deviceId = options.deviceId,
        serviceId = options.serviceId,
        characteristicId = options.characteristicId,
        state = options.state,
        success = { res ->
            options.success?.invoke(res)
        },
        fail = { res ->
            options.fail?.invoke(res)
        },
        complete = { res ->
            options.complete?.invoke(res)
        }
    ))
}

fun writeBLECharacteristicValueByJs(options: WriteBLECharacteristicValueOptionsJSONObject) {
    // value is still Base64 text at this point. Decoding happens only inside
    // writeBLECharacteristicValue.
    writeBLECharacteristicValue(WriteBLECharacteristicValueOptions(
        deviceId = options.deviceId,
        serviceId = options.serviceId,
        characteristicId = options.characteristicId,
        value = options.value,
        writeType = options.writeType,
        success = { res ->
            options.success?.invoke(res)
        },
        fail = { res ->
            options.fail?.invoke(res)
        },
        complete = { res ->
            options.complete?.invoke(res)
        }
    ))
}

fun setBLEMTUByJs(options: SetBLEMTUOptionsJSONObject) {
    // mtu is forwarded without conversion, which leaves the Int cast to setBLEMTU.
    setBLEMTU(SetBLEMTUOptions(
        deviceId = options.deviceId,
        mtu = options.mtu,
        success = { res ->
            options.success?.invoke(res)
        },
        fail = { res ->
            options.fail?.invoke(res)
        },
        complete = { res ->
            options.complete?.invoke(res)
        }
    ))
}

fun getBLEDeviceRSSIByJs(options: GetBLEDeviceRSSIOptionsJSONObject) {
    // The success lambda runs later, when the RSSI reading arrives, not during this call.
    getBLEDeviceRSSI(GetBLEDeviceRSSIOptions(
        deviceId = options.deviceId,
        success = { res ->
            options.success?.invoke(res)
        },
        fail = { res ->
            options.fail?.invoke(res)
        },
        complete = { res ->
            options.complete?.invoke(res)
        }
    ))
}

fun getBluetoothDevicesByJs(options: GetBluetoothDevicesOptionsJSONObject) {
    // Uses the same getter-based callback access as getBLEDeviceServicesByJs.
    getBluetoothDevices(GetBluetoothDevicesOptions(
        success = { res ->
            options.getSuccess()?.invoke(res)
        },
        fail = { res ->
            options.getFail()?.invoke(res)
        },
        complete = { res ->
            options.getComplete()?.invoke(res)
        }
    ))
}

fun onBluetoothAdapterStateChangeByJs(options: UTSCallback) {
    // The cached function becomes onAdapterStateChangeCallback, and the first call also registers
    // the state receiver.
    onBluetoothAdapterStateChange((if (options.fnJS != null) {
        options.fnJS
    } else {
        options.fnJS = fun(result: OnBluetoothAdapterStateChangeOptions) {
            options.invoke(result)
        }
        options.fnJS
    }) as (result: OnBluetoothAdapterStateChangeOptions) -> Unit)
}

fun testByJs(options: TestOptionsJSONObject?) {
    // A null JSON object maps to a null TestOptions, so test logs its default message and calls
    // nothing back.
    test(if (options != null) {
        TestOptions(
            message = options.message,
            success = { res ->
                options.success?.invoke(res)
            },
            fail = { res ->
                options.fail?.invoke(res)
            },
            complete = { res ->
                options.complete?.invoke(res)
            }
        )
    } else {
        null
    })
}
