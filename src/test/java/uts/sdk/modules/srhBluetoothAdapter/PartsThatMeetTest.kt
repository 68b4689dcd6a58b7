package uts.sdk.modules.srhBluetoothAdapter

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import io.dcloud.uts.UTSArray
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class PartsThatMeetTest : PeripheralHarness() {
    @Test
    fun closingTheAdapterDropsTheStateReceiver() {
        onBluetoothAdapterStateChangeByJs(callback("state"))
        closeBluetoothAdapterByJs(answered(CloseBluetoothAdapterOptionsJSONObject()))
        assertEquals(listOf("success OK", "complete OK"), outcome())
        val stateOn = Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON)
        app.sendBroadcast(stateOn)
        idle()
        assertEquals(emptyList<Any>(), calls)
        // A later registration listens again.
        onBluetoothAdapterStateChangeByJs(callback("state"))
        app.sendBroadcast(stateOn)
        idle()
        assertEquals(true, last<OnBluetoothAdapterStateChangeOptions>("state").available)
    }

    @Test
    fun devicesFoundAreListed() {
        open()
        startBluetoothDevicesDiscoveryByJs(StartBluetoothDevicesDiscoveryOptionsJSONObject())
        scanCallback().onScanResult(1, scanResult("00:00:00:00:00:01", "One", null))
        scanCallback().onScanResult(1, scanResult("00:00:00:00:00:02", "Two", null))
        getBluetoothDevicesByJs(answered(GetBluetoothDevicesOptionsJSONObject()))
        val devices = last<GetBluetoothDevicesSuccess>("success").devices as UTSArray<*>
        assertEquals(listOf("One", "Two"), devices.map { (it as DevicesOptions).name })
    }

    @Test
    fun rssiIsWhatTheDeviceReports() {
        val gatt = connect(serviceA002())
        calls.clear()
        shadowOf(gatt).setRssi(-67)
        getBLEDeviceRSSIByJs(answered(GetBLEDeviceRSSIOptionsJSONObject().apply { deviceId = DEVICE }))
        assertEquals(-67, last<GetBLEDeviceRSSISuccess>("success").RSSI)
        assertEquals(listOf("success OK", "complete OK"), outcome())
    }
}
