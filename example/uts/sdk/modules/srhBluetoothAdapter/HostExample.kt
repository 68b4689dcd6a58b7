// The start: plays the app runtime that loads this module and the user who grants the Bluetooth permissions,
// plays the peripheral through Robolectric's Bluetooth shadows, calls each bridge function as script does,
// and prints every result that reaches a callback: the call, the callback, and the result as script sees it.
package uts.sdk.modules.srhBluetoothAdapter

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.content.Intent
import android.os.Looper
import com.lk.wisdom.TimeZonePlugin
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSEnumInt
import io.dcloud.uts.UTSObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.time.Duration
import java.util.UUID

// Inputs: change any of them for another run.
private const val TEST_MESSAGE = "Hello from the host"
private const val NAMED_DEVICE = "AA:BB:CC:00:00:01"
private const val NAMED_DEVICE_NAME = "Thermometer"
private const val NAMED_DEVICE_RSSI = -48
/** Flags, the complete local name "Thermo", then manufacturer data. */
private val NAMED_DEVICE_ADVERTISEMENT = byteArrayOf(2, 1, 6, 7, 9, 84, 104, 101, 114, 109, 111, 4, -1, 1, 2, 3)
private const val UNNAMED_DEVICE = "AA:BB:CC:00:00:02"
private const val UNNAMED_DEVICE_RSSI = -81
private const val DEVICE = "AA:BB:CC:00:00:03"
private const val SERVICE = "0000A002-0000-1000-8000-00805F9B34FB"
private const val SERVICE_OUTSIDE_FILTER = "0000180F-0000-1000-8000-00805F9B34FB"
private const val WRITE_NOTIFY_CHARACTERISTIC = "C305"
private const val READ_CHARACTERISTIC = "C302"
private val NOTIFIED_VALUE = byteArrayOf(0x10, 0x20, 0x30)
private const val WRITTEN_VALUE_BASE64 = "AQIDBA=="
private const val WRITE_TYPE = "writeNoResponse"
private const val MTU = 185
private const val DEVICE_RSSI = -67
private const val SILENT_DEVICE = "AA:BB:CC:00:00:04"
private const val SILENT_DEVICE_TIMEOUT_MS = 5000
private const val UNCONNECTED_DEVICE = "AA:BB:CC:00:00:05"

/**
 * Runs under Robolectric so the Bluetooth framework is played by shadows; instead of asserting,
 * the run prints each callback line so the output shows what script would see, in call order.
 */
@RunWith(RobolectricTestRunner::class)
class HostExample {
    /**
     * The adapter is taken from this application once and reused by every step and helper below.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val adapter = app.getSystemService(BluetoothManager::class.java)!!.adapter

    @Test
    fun run() {
        // The runtime hands the module its context; the user grants the permissions; the radio is on.
        UTSAndroid.setAppContext(app)
        // The permissions and the enabled radio are set before any bridge call, so the calls below
        // reach the device paths rather than a permission or radio check.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(adapter).setEnabled(true)

        // ModuleTest shows that testByJs echoes the given message back in its success and complete
        // results.
        testByJs(reported("test", TestOptionsJSONObject().apply { message = TEST_MESSAGE }))
        println("getSystemTimeZone returns ${render(TimeZonePlugin().getSystemTimeZone())}")

        // The listener is registered before the broadcast. sendBroadcast only queues delivery on
        // the main Looper, and idle() then runs it so the listener's line prints here.
        onBluetoothAdapterStateChangeByJs(event("onBluetoothAdapterStateChange"))
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON))
        idle()

        // The adapter must be open before discovery and connection; AdapterTest expects NOTINIT
        // from those calls before an open.
        openBluetoothAdapterByJs(reported("openBluetoothAdapter", OpenBluetoothAdapterOptionsJSONObject()))

        onBluetoothDeviceFoundByJs(event("onBluetoothDeviceFound"))
        startBluetoothDevicesDiscoveryByJs(reported("startBluetoothDevicesDiscovery", StartBluetoothDevicesDiscoveryOptionsJSONObject()))
        // single() expects exactly one scan callback to be registered with the shadow scanner, and
        // throws if there are none or several.
        val scan = shadowOf(adapter.bluetoothLeScanner).scanCallbacks.single()
        // The first result carries a name, a parsed advertisement and an RSSI. The second carries
        // none of these, so the two found-device lines can be compared.
        scan.onScanResult(1, scanResult(NAMED_DEVICE, NAMED_DEVICE_NAME, NAMED_DEVICE_ADVERTISEMENT, NAMED_DEVICE_RSSI))
        scan.onScanResult(1, scanResult(UNNAMED_DEVICE, null, null, UNNAMED_DEVICE_RSSI))
        // This is called after both results, so the listing can include both devices.
        getBluetoothDevicesByJs(reported("getBluetoothDevices", GetBluetoothDevicesOptionsJSONObject()))
        stopBluetoothDevicesDiscoveryByJs(reported("stopBluetoothDevicesDiscovery", StopBluetoothDevicesDiscoveryOptionsJSONObject()))
        // Lets anything the stop posted to the main Looper run before the connection steps start.
        idle()

        onBLEConnectionStateChangeByJs(event("onBLEConnectionStateChange"))
        onBLEServicesDiscoveredEventByJs(event("onBLEServicesDiscoveredEvent"))
        createBLEConnectionByJs(reported("createBLEConnection", CreateBLEConnectionOptionsJSONObject().apply { deviceId = DEVICE }))
        val device = adapter.getRemoteDevice(DEVICE)
        // The shadow records every BluetoothGatt opened on the device; last() takes the one the
        // createBLEConnection call just opened.
        val gatt = shadowOf(device).bluetoothGatts.last()
        // The services are added before the connection change, as PeripheralHarness.connect also
        // does, so they are in place once the connection is reported.
        val characteristic = playPeripheral(gatt)
        // This delivers the connection change to the module's GATT callback, and the connect
        // call's result arrives here.
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED)

        getBLEDeviceServicesByJs(reported("getBLEDeviceServices", GetBLEDeviceServicesOptionsJSONObject().apply { deviceId = DEVICE }))
        getBLEDeviceCharacteristicsByJs(reported("getBLEDeviceCharacteristics",
            GetBLEDeviceCharacteristicsOptionsJSONObject().apply { deviceId = DEVICE; serviceId = SERVICE }))

        // The value listener is registered before notifications are enabled, so the change
        // delivered below has somewhere to go.
        onBLECharacteristicValueChangeByJs(event("onBLECharacteristicValueChange"))
        notifyBLECharacteristicValueChangeByJs(reported("notifyBLECharacteristicValueChange",
            NotifyBLECharacteristicValueChangeOptionsJSONObject().apply {
                deviceId = DEVICE; serviceId = SERVICE; characteristicId = WRITE_NOTIFY_CHARACTERISTIC; state = true
            }))
        characteristic.value = NOTIFIED_VALUE
        // The module's own GATT callback is called directly with the characteristic holding
        // NOTIFIED_VALUE. GattTest shows the value reaching script in Base64.
        shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, characteristic)

        writeBLECharacteristicValueByJs(reported("writeBLECharacteristicValue",
            WriteBLECharacteristicValueOptionsJSONObject().apply {
                deviceId = DEVICE; serviceId = SERVICE; characteristicId = WRITE_NOTIFY_CHARACTERISTIC
                value = WRITTEN_VALUE_BASE64; writeType = WRITE_TYPE
            }))
        // Prints the bytes the shadow saw written and the write type the characteristic was left
        // with, so the value and writeType options can be checked together.
        println("peripheral received ${shadowOf(gatt).latestWrittenBytes.toList()} as write type ${characteristic.writeType}")

        setBLEMTUByJs(reported("setBLEMTU", SetBLEMTUOptionsJSONObject().apply { deviceId = DEVICE; mtu = MTU }))
        // The RSSI is set on the shadow before the read, so getBLEDeviceRSSI reports DEVICE_RSSI.
        shadowOf(gatt).setRssi(DEVICE_RSSI)
        getBLEDeviceRSSIByJs(reported("getBLEDeviceRSSI", GetBLEDeviceRSSIOptionsJSONObject().apply { deviceId = DEVICE }))
        // After the close, ConnectionTest expects further calls for DEVICE to answer NOCONNECTION.
        closeBLEConnectionByJs(reported("closeBLEConnection", CloseBLEConnectionOptionsJSONObject().apply { deviceId = DEVICE }))

        // A harmless mistake: asking a device that is not connected.
        getBLEDeviceRSSIByJs(reported("getBLEDeviceRSSI", GetBLEDeviceRSSIOptionsJSONObject().apply { deviceId = UNCONNECTED_DEVICE }))

        // A device that never answers: the main Looper's clock runs past the timeout.
        createBLEConnectionByJs(reported("createBLEConnection", CreateBLEConnectionOptionsJSONObject().apply {
            // SILENT_DEVICE is never driven to a connection state, so only the timeout can answer
            // this call.
            deviceId = SILENT_DEVICE; timeout = SILENT_DEVICE_TIMEOUT_MS
        }))
        // Moves the main Looper's clock 1 ms past the timeout. ConnectionTest shows TIMEOUT
        // arriving exactly at the given time, so the extra millisecond makes sure it has fallen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SILENT_DEVICE_TIMEOUT_MS + 1L))

        // AdapterTest expects this call to stop any scan, close remaining connections and drop the
        // state receiver.
        closeBluetoothAdapterByJs(reported("closeBluetoothAdapter", CloseBluetoothAdapterOptionsJSONObject()))
    }

    /** The connectable device's services: one inside the module's filter with C305 and C302, one outside it. */
    private fun playPeripheral(gatt: BluetoothGatt): BluetoothGattCharacteristic {
        val service = BluetoothGattService(UUID.fromString(SERVICE), BluetoothGattService.SERVICE_TYPE_PRIMARY)
        // Permissions are 0; only the properties matter, since they are what the characteristic
        // listing reports.
        val writeNotify = BluetoothGattCharacteristic(UUID.fromString(formatUUID(WRITE_NOTIFY_CHARACTERISTIC)),
            BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE or
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0)
        service.addCharacteristic(writeNotify)
        service.addCharacteristic(BluetoothGattCharacteristic(UUID.fromString(formatUUID(READ_CHARACTERISTIC)),
            BluetoothGattCharacteristic.PROPERTY_READ, 0))
        shadowOf(gatt).addDiscoverableService(service)
        shadowOf(gatt).addDiscoverableService(BluetoothGattService(UUID.fromString(SERVICE_OUTSIDE_FILTER),
            BluetoothGattService.SERVICE_TYPE_PRIMARY))
        // Without this allowance, GattTest expects notifyBLECharacteristicValueChange to fail with
        // OTHER.
        shadowOf(gatt).allowCharacteristicNotification(writeNotify)
        // The characteristic is returned so the run can later set its value and read back its
        // write type.
        return writeNotify
    }

    /**
     * A null name leaves the device unnamed, and a null advertisement gives a ScanResult with no
     * ScanRecord. The timestamp is only the current nanoTime.
     */
    private fun scanResult(address: String, name: String?, advertisement: ByteArray?, rssi: Int): ScanResult {
        val device = adapter.getRemoteDevice(address)
        shadowOf(device).setName(name)
        return ScanResult(device, advertisement?.let { ScanRecord.parseFromBytes(it) }, rssi, System.nanoTime())
    }

    /**
     * Runs every task queued on the paused main Looper, such as broadcast deliveries.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Event listeners print under the label "event" rather than success, fail or complete.
     */
    private fun event(name: String) = printing(name, "event")

    /** Hands the options success, fail and complete callbacks that print what reaches them. */
    private fun <T : Any> reported(call: String, options: T): T {
        for (callback in listOf("success", "fail", "complete")) {
            options.javaClass.getMethod("set" + callback.replaceFirstChar { it.uppercase() }, UTSCallback::class.java)
                .invoke(options, printing(call, callback))
        }
        return options
    }

    /**
     * Returns null because the results only need to be printed, not answered.
     */
    private fun printing(call: String, callback: String) = object : UTSCallback() {
        override fun invoke(vararg args: Any?): Any? {
            println("$call $callback ${args.joinToString(" ") { render(it) }}")
            return null
        }
    }

    /** A result as the runtime hands it to script: objects with their fields, enums as their numbers. */
    private fun render(value: Any?): String = when (value) {
        null -> "null"
        is String -> "\"$value\""
        is UTSEnumInt -> value.value.toString()
        is Collection<*> -> value.joinToString(",", "[", "]") { render(it) }
        is UTSObject -> fields(value.javaClass).joinToString(",", "{", "}") {
            // Fields may be private, so access is opened before reading them reflectively.
            it.isAccessible = true
            "\"${it.name}\":${render(it.get(value))}"
        }
        else -> value.toString()
    }

    /**
     * Walks from the given class up to UTSObject, excluding UTSObject's own fields and static
     * fields. Superclass fields come first. It is called only with UTSObject subclasses.
     */
    private fun fields(type: Class<*>): List<Field> =
        if (type == UTSObject::class.java) emptyList()
        else fields(type.superclass) + type.declaredFields.filter { !Modifier.isStatic(it.modifiers) }
}
