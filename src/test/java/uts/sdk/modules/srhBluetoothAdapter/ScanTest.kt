/*
 * Tests the module's scanning through its script-facing methods, feeding results straight into the
 * scan callback it registered with the Robolectric scanner. Each test first runs startScan, which
 * calls open, registers a found listener and starts discovery. The found helper unpacks the
 * devices array of the latest found event. The tests cover how names fall back, how batches are
 * answered, how stopping answers on the main Looper, and that getBluetoothDevices reports only the
 * current scan.
 */
package uts.sdk.modules.srhBluetoothAdapter

import io.dcloud.uts.UTSArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Scanning, and the devices that it finds. */
class ScanTest : PeripheralHarness() {
    /** Flags, then the complete local name "Adv", then two bytes of manufacturer data. */
    private val record = byteArrayOf(2, 1, 6, 4, 9, 65, 100, 118, 3, -1, 7, 8)

    private fun startScan() {
        open()
        onBluetoothDeviceFoundByJs(callback("found"))
        startBluetoothDevicesDiscoveryByJs(answered(StartBluetoothDevicesDiscoveryOptionsJSONObject()))
        // Checking the answer here means every test begins with discovery already running and
        // answered.
        assertEquals(listOf("success OK", "complete OK"), outcome())
    }

    /**
     * Each onScanResult or batch produces its own found event, so single() checks that one result
     * yields exactly one device.
     */
    private fun found(): List<DevicesOptions> =
        (last<OnBluetoothDeviceFoundOptions>("found").devices as UTSArray<*>).map { it as DevicesOptions }

    @Test
    fun scanResultReachesTheCallback() {
        startScan()
        // The rssi -61 is passed explicitly; other calls leave it to the helper's default.
        scanCallback().onScanResult(1, scanResult(DEVICE, "Sensor", record, -61))
        val device = found().single()
        assertEquals(listOf(DEVICE, -61, "Sensor", "Sensor"), listOf(device.deviceId, device.RSSI, device.name, device.localName))
        assertEquals(listOf<Any>(-1, 7, 8), device.advertisData.map { (it as Byte).toInt() })
    }

    @Test
    fun nameFallsBackToTheAdvertisedNameThenToEmpty() {
        startScan()
        // With no device name, the name comes from the record's complete local name.
        scanCallback().onScanResult(1, scanResult("00:00:00:00:00:01", null, record))
        assertEquals("Adv", found().single().name)
        scanCallback().onScanResult(1, scanResult("00:00:00:00:00:02", null, null))
        // With neither a device name nor a record, both name and localName become empty strings,
        // not null.
        assertEquals(listOf("", ""), found().single().let { listOf(it.name, it.localName) })
        assertTrue(found().single().advertisData.isEmpty())
    }

    @Test
    fun batchIsAnsweredAsOneArrayAndAnEmptyBatchByNothing() {
        startScan()
        scanCallback().onBatchScanResults(mutableListOf(
            scanResult("00:00:00:00:00:01", "One", null), scanResult("00:00:00:00:00:02", null, record)))
        assertEquals(listOf("One", "Adv"), found().map { it.name })
        assertEquals(listOf<Any>(-1, 7, 8), found()[1].advertisData.map { (it as Byte).toInt() })
        // Clearing earlier calls shows that the empty batch produces no answer at all.
        calls.clear()
        scanCallback().onBatchScanResults(mutableListOf())
        assertEquals(emptyList<String>(), outcome())
    }

    @Test
    fun stopAnswersOnTheMainLooperAndLaterResultsAreDropped() {
        startScan()
        val scan = scanCallback()
        stopBluetoothDevicesDiscoveryByJs(answered(StopBluetoothDevicesDiscoveryOptionsJSONObject()))
        // Nothing is answered until idle() runs the main Looper.
        assertEquals(emptyList<String>(), outcome())
        idle()
        assertEquals(listOf("success OK", "complete OK"), outcome())
        assertTrue(shadowOf(adapter.bluetoothLeScanner).scanCallbacks.isEmpty())
        // The callback was kept from before the stop, so these results arrive after the scanner
        // has dropped it.
        scan.onScanResult(1, scanResult(DEVICE, "Late", null))
        scan.onBatchScanResults(mutableListOf(scanResult(DEVICE, "Late", null)))
        assertEquals(emptyList<String>(), outcome())
    }

    @Test
    fun devicesListedAreThoseOfTheLastScan() {
        startScan()
        scanCallback().onScanResult(1, scanResult("00:00:00:00:00:01", "One", null))
        scanCallback().onScanResult(1, scanResult("00:00:00:00:00:02", "Two", null))
        getBluetoothDevicesByJs(answered(GetBluetoothDevicesOptionsJSONObject()))
        val devices = last<GetBluetoothDevicesSuccess>("success").devices as UTSArray<*>
        assertEquals(listOf("One", "Two"), devices.map { (it as DevicesOptions).name })
        assertEquals(listOf("found", "found", "success OK", "complete OK"), outcome())

        // This second start is not wrapped in answered, so its answer is not checked.
        startBluetoothDevicesDiscoveryByJs(StartBluetoothDevicesDiscoveryOptionsJSONObject())
        // The first scan was stopped, not left running beside the second.
        assertEquals(1, shadowOf(adapter.bluetoothLeScanner).scanCallbacks.size)
        getBluetoothDevicesByJs(answered(GetBluetoothDevicesOptionsJSONObject()))
        // Devices from the first scan are dropped once the new scan starts.
        assertTrue((last<GetBluetoothDevicesSuccess>("success").devices as UTSArray<*>).isEmpty())
    }
}
