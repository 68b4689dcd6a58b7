/*
 * Shared base for the module's tests, playing the app runtime and the peripheral through
 * Robolectric shadows. Before each test, startHost sets the app context, grants the Bluetooth
 * permissions, enables the radio and clears the module's static state. answered() and callback()
 * record every result that reaches a callback into calls. outcome() and last() then read those
 * results back, and outcome() clears them. connect() drives a device from the connection request
 * to the connected state, with the given services ready to be discovered.
 */
package uts.sdk.modules.srhBluetoothAdapter

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.os.Looper
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSCallback
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID

/** Plays the app runtime and the peripheral around the module, and records what reaches the callbacks. */
@RunWith(RobolectricTestRunner::class)
abstract class PeripheralHarness {
    val app = RuntimeEnvironment.getApplication()
    /**
     * The adapter is looked up again on every access rather than held.
     */
    val adapter: BluetoothAdapter
        get() = app.getSystemService(BluetoothManager::class.java)!!.adapter
    /** Each result that reached a callback, with the callback's name. */
    val calls = ArrayList<Pair<String, Any?>>()

    @Before
    fun startHost() {
        UTSAndroid.setAppContext(app)
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(adapter).setEnabled(true)
        // The module's statics outlive one test.
        BluetoothAdapterManager.getInstance().setAdapter(null)
        BluetoothGattManager.clearAll()
        clearScanResources()
        discoveredDevices.clear()
        connectionTimeoutMap.clear()
        callbackCalledMap.clear()
        adapterStateReceiver = null
    }

    fun callback(name: String) = object : UTSCallback() {
        // Each callback expects exactly one argument; single() throws otherwise.
        override fun invoke(vararg args: Any?): Any? = calls.add(name to args.single())
    }

    /** Fills success, fail and complete, as the runtime does from script. */
    fun <T : Any> answered(options: T): T {
        for (name in listOf("success", "fail", "complete")) {
            options.javaClass.getMethod("set" + name.replaceFirstChar { it.uppercase() }, UTSCallback::class.java)
                .invoke(options, callback(name))
        }
        return options
    }

    /** The callbacks reached since the last look, each with its errCode where the result has one. */
    fun outcome(): List<String> {
        // A result with a getErrCode method contributes its errCode, as in "fail NOCONNECTION";
        // other results give only the callback name. A null result throws.
        val seen = calls.map { (name, result) ->
            val errCode = result!!.javaClass.methods.find { it.name == "getErrCode" }?.invoke(result)
            if (errCode == null) name else "$name $errCode"
        }
        calls.clear()
        return seen
    }

    /**
     * Takes the most recent result of the named callback. It throws if there is none, and the cast
     * is unchecked.
     */
    inline fun <reified T> last(name: String): T = calls.last { it.first == name }.second as T

    /**
     * Opens with no callbacks, so setup leaves nothing in calls.
     */
    fun open() = openBluetoothAdapterByJs(OpenBluetoothAdapterOptionsJSONObject())

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun scanResult(address: String, name: String?, record: ByteArray?, rssi: Int = -50): ScanResult {
        val device = adapter.getRemoteDevice(address)
        shadowOf(device).setName(name)
        // The timestamp is 0 here, since no test depends on it.
        return ScanResult(device, record?.let { ScanRecord.parseFromBytes(it) }, rssi, 0)
    }

    /**
     * Expects exactly one registered scan callback, and throws otherwise.
     */
    fun scanCallback() = shadowOf(adapter.bluetoothLeScanner).scanCallbacks.single()

    /** Service A002 with C305 (write, notify, with its notification descriptor) and C302 (read). */
    fun serviceA002(): BluetoothGattService {
        val service = BluetoothGattService(UUID.fromString(formatUUID("A002")), BluetoothGattService.SERVICE_TYPE_PRIMARY)
        val c305 = BluetoothGattCharacteristic(UUID.fromString(formatUUID("C305")),
            BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0)
        // The client config descriptor gives notify enabling something to write to, as GattTest
        // checks.
        c305.addDescriptor(BluetoothGattDescriptor(UUID.fromString(CLIENT_CHARACTERISTIC_CONFIG), 0))
        service.addCharacteristic(c305)
        service.addCharacteristic(BluetoothGattCharacteristic(UUID.fromString(formatUUID("C302")),
            BluetoothGattCharacteristic.PROPERTY_READ, 0))
        return service
    }

    /**
     * A null timeout leaves the module's default, which ConnectionTest expects to be 30000 ms.
     */
    fun connectOptions(address: String = DEVICE, timeout: Number? = null) =
        answered(CreateBLEConnectionOptionsJSONObject().apply { deviceId = address; this.timeout = timeout })

    /** Opens the adapter, asks for a connection, and lets the device connect with these services. */
    fun connect(vararg services: BluetoothGattService, address: String = DEVICE): BluetoothGatt {
        open()
        createBLEConnectionByJs(connectOptions(address))
        val device = adapter.getRemoteDevice(address)
        // The newest GATT on the device is the one this createBLEConnection call opened.
        val gatt = shadowOf(device).bluetoothGatts.last()
        // The services are added before the connection is reported, so discovery after connecting
        // finds them.
        services.forEach { shadowOf(gatt).addDiscoverableService(it) }
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED)
        return gatt
    }

    companion object {
        /**
         * DEVICE is the default address used by connect and connectOptions; SERVICE is A002 in the
         * full form the module reports.
         */
        const val DEVICE = "00:11:22:33:44:55"
        const val SERVICE = "0000A002-0000-1000-8000-00805F9B34FB"
    }
}
