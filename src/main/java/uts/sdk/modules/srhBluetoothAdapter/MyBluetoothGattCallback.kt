/*
 * Receives Android GATT events for one device and turns them into the module's callbacks and
 * shared per-device state. The creator must call setDeviceId, setGattManager and setOptions first,
 * because onConnectionStateChange does nothing until the manager and options are set. A connect
 * answers the caller once, guarded by callbackCalledMap, cancels the pending timer in
 * connectionTimeoutMap and starts service discovery. onServicesDiscovered then fills
 * gattManager.characteristics with the characteristics that pass the filters. A disconnect closes
 * the gatt, removes the manager instance and clears the per-device flag.
 */
package uts.sdk.modules.srhBluetoothAdapter

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothProfile
import android.util.Base64

import io.dcloud.uts.IUTSSourceMap
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSSourceMapPosition
import io.dcloud.uts.clearTimeout
import io.dcloud.uts.toUpperCase

open class MyBluetoothGattCallback : BluetoothGattCallback, IUTSSourceMap {
	constructor()

	override fun `__$getOriginalPosition`(): UTSSourceMapPosition? {
		return UTSSourceMapPosition("MyBluetoothGattCallback", "uni_modules/srh-BluetoothAdapter/utssdk/app-android/createBLEConnection/index.uts", 19, 7)
	}

	private var gattManager: BluetoothGattManager? = null
	private var options: CreateBLEConnectionOptions? = null
	/**
	 * Key into callbackCalledMap and connectionTimeoutMap, and the id reported in connection,
	 * discovery and characteristic events; it stays empty until setDeviceId runs.
	 */
	private var deviceId: String = ""

	open fun setDeviceId(id: String) {
		this.deviceId = id
	}

	open fun setGattManager(manager: BluetoothGattManager) {
		this.gattManager = manager
	}

	open fun setOptions(opts: CreateBLEConnectionOptions) {
		this.options = opts
	}

	override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
		if (gattManager != null && options != null) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				// Returns early if this device has already been answered, so a repeated
				// STATE_CONNECTED does not call success twice; the flag is cleared only on
				// disconnect.
				if (callbackCalledMap.get(deviceId) == true) return
				callbackCalledMap.set(deviceId, true)

				// Removes this attempt's pending timer so it cannot run after the connection has
				// succeeded.
				val timeout = connectionTimeoutMap.get(deviceId)
				if (timeout != null) {
					clearTimeout(timeout)
					connectionTimeoutMap.delete(deviceId)
				}

				gattManager!!.isConnected = true
				gattManager!!.bluetoothGatt = gatt
				// 这里需要在 onServicesDiscovered 回调后才可以调用后续的服务获取和通讯功能，所以服务扫描要在此处进行
				gatt.discoverServices()
				// Success is reported as soon as the link is up, before discovery finishes, so
				// characteristics may not be filled yet when the caller receives it.
				val connected = BluetoothReturnOptions(BleReturnCode.OK, "ok")
				options!!.success?.invoke(connected)
				options!!.complete?.invoke(connected)
				onConnectionStateChangeCallback?.invoke(OnBLEConnectionStateChangeOptions(deviceId, true))
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				// The timeout is also cleared on disconnect, so a stale timer cannot outlive the
				// attempt. A timer still pending means the attempt never connected, so its caller
				// is answered here in the timer's place.
				val timeout = connectionTimeoutMap.get(deviceId)
				if (timeout != null) {
					clearTimeout(timeout)
					connectionTimeoutMap.delete(deviceId)
					val connectionFail = BluetoothReturnOptions(BleReturnCode.CONNECTIONFAIL, "Connection failed")
					options!!.fail?.invoke(connectionFail)
					options!!.complete?.invoke(connectionFail)
				}

				// This cleanup runs whether or not a timer was pending, so an ordinary disconnect
				// after a successful connect also closes the gatt and drops the manager.
				gattManager!!.isConnected = false
				gattManager!!.bluetoothGatt = null
				gatt.close()
				BluetoothGattManager.removeInstance(deviceId)
				// Clearing the flag lets the next STATE_CONNECTED for this deviceId answer its
				// caller again.
				callbackCalledMap.delete(deviceId)
				onConnectionStateChangeCallback?.invoke(OnBLEConnectionStateChangeOptions(deviceId, false))
			}
		}
	}

	override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
		if (gattManager == null) return
		// The discovery event fires on failure too, with false; in that case characteristics is
		// left unchanged.
		getOnServicesDiscoveredEventCallback()?.invoke(
			OnBLEServicesDiscoveredOptions(deviceId, status == BluetoothGatt.GATT_SUCCESS)
		)
		if (status == BluetoothGatt.GATT_SUCCESS) {
			val services = gatt.getServices()
			val characteristics = UTSArray<CharacteristicValue>()
			for (i in 0 until services.size) {
				val gattService = services[i]
				// The UUID is upper-cased, so filter entries are matched against upper-case hex;
				// for example, 0000ABCD-0000-1000-8000-00805F9B34FB gives the short code ABCD.
				val serviceUuid = gattService!!.getUuid().toString().toUpperCase()
				// 取 UUID 中的 16 位短码用于过滤
				val shortServiceUuid = serviceUuid.substring(4, 8)

				// A service whose short code is not in serviceUuidFilter is skipped along with all
				// of its characteristics.
				if (uuidFilter.serviceUuidFilter.indexOf(shortServiceUuid) > -1) {
					val gattCharacteristics = gattService.getCharacteristics()
					for (j in 0 until gattCharacteristics.size) {
						val gattCharacteristic = gattCharacteristics[j]
						val characteristicUuid = gattCharacteristic!!.getUuid().toString().toUpperCase()
						val shortCharacteristicUuid = characteristicUuid.substring(4, 8)
						// 提取该特征值的 Properties
						if (uuidFilter.characteristicUuidFilter.indexOf(shortCharacteristicUuid) > -1) {
							// Each flag is tested by masking props; for example, props 0x1A (READ
							// 0x02, WRITE 0x08, NOTIFY 0x10) gives write, read and notify true,
							// and write-without-response and indicate false.
							val props = gattCharacteristic.getProperties()
							// 通过按位与运算判断是否包含某个属性
							val properties = Properties(
								(props and BluetoothGattCharacteristic.PROPERTY_WRITE) != 0,
								(props and BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0,
								(props and BluetoothGattCharacteristic.PROPERTY_READ) != 0,
								(props and BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0,
								(props and BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0
							)
							val characteristicObj = CharacteristicValue(
								characteristicUuid,
								properties,
								serviceUuid
							)
							characteristics.push(characteristicObj)
						}
					}
				}
			}
			// Each successful discovery replaces the whole list rather than appending to it; a
			// discovery with no matches leaves an empty list.
			gattManager!!.characteristics = characteristics
		}
	}

	override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
		// When no listener is registered, nothing is encoded or sent.
		onCharacteristicChangeCallback?.let { callback ->
			val base64Value = Base64.encodeToString(characteristic.getValue(), Base64.NO_WRAP)
			callback(
				OnBLECharacteristicValueChangeOptions(
					deviceId,
					characteristic.getService()!!.getUuid().toString().toUpperCase(),
					characteristic.getUuid().toString().toUpperCase(),
					base64Value
				)
			)
		}
	}

	override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) {
		// A failed MTU change leaves the stored mtu as it was.
		if (gattManager != null && status == BluetoothGatt.GATT_SUCCESS) {
			gattManager!!.mtu = mtu
		}
	}
	override fun onReadRemoteRssi(gatt: BluetoothGatt, rssi: Int, status: Int) {
		// Answers the getBLEDeviceRSSI call that asked for this reading.
		val rssiOptions = gattManager?.rssiOptions ?: return
		// Clearing rssiOptions before invoking the callbacks answers each request only once; a
		// reading that arrives with no pending options is dropped.
		gattManager!!.rssiOptions = null
		if (status == BluetoothGatt.GATT_SUCCESS) {
			// success receives the RSSI value, while complete receives a plain
			// BluetoothReturnOptions without it.
			rssiOptions.success?.invoke(GetBLEDeviceRSSISuccess(BleReturnCode.OK, "ok", rssi))
			rssiOptions.complete?.invoke(BluetoothReturnOptions(BleReturnCode.OK, "ok"))
		} else {
			val failed = BluetoothReturnOptions(BleReturnCode.OTHER, "Failed to read RSSI")
			rssiOptions.fail?.invoke(failed)
			rssiOptions.complete?.invoke(failed)
		}
	}
	// 下面为未使用的方法
	override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {}
}
