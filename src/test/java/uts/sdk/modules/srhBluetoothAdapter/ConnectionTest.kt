/*
 * Checks the connection life cycle: connecting, ALREADYCONNECT, TIMEOUT, CONNECTIONFAIL,
 * disconnects and closes, and NOCONNECTION for devices that are not connected. Timeouts run on the
 * main Looper's clock, so advance() moves that clock forward and runs whatever falls due.
 * connect() from PeripheralHarness opens the adapter, asks for a connection and reports the device
 * as connected. Each test then reads the callbacks through outcome().
 */
package uts.sdk.modules.srhBluetoothAdapter

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothProfile
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Connecting, closing, and the rules of a connection. */
class ConnectionTest : PeripheralHarness() {
    /**
     * Moves the main Looper's clock forward by ms and runs every task that falls due in that time.
     */
    private fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Nothing until just before ms have passed, then TIMEOUT. */
    private fun assertTimesOutAfter(ms: Long) {
        // For ms = 30000, the clock first moves 29999 ms with no result expected, then 1 ms more,
        // at which point TIMEOUT is expected.
        advance(ms - 1)
        assertEquals(emptyList<String>(), outcome())
        advance(1)
        assertEquals(listOf("fail TIMEOUT", "complete TIMEOUT"), outcome())
    }

    private fun deviceDisconnects() = shadowOf(adapter.getRemoteDevice(DEVICE))
        .simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED)

    @Test
    fun connectAnswersOnceTheDeviceConnectsAndADisconnectIsReported() {
        onBLEConnectionStateChangeByJs(callback("state"))
        connect(serviceA002())
        // The success and complete results are expected before the connection event.
        assertEquals(listOf("success OK", "complete OK", "state"), outcome().also { calls.clear() })
        deviceDisconnects()
        assertEquals(false, last<OnBLEConnectionStateChangeOptions>("state").connected)
    }

    @Test
    fun closeDisconnectsAndClosesTheGatt() {
        val gatt = connect(serviceA002())
        calls.clear()
        closeBLEConnectionByJs(answered(CloseBLEConnectionOptionsJSONObject().apply { deviceId = DEVICE }))
        assertEquals(listOf("success OK", "complete OK"), outcome())
        assertTrue(shadowOf(gatt).isClosed)
        getBLEDeviceRSSIByJs(answered(GetBLEDeviceRSSIOptionsJSONObject().apply { deviceId = DEVICE }))
        assertEquals(listOf("fail NOCONNECTION", "complete NOCONNECTION"), outcome())
    }

    @Test
    fun aConnectedDeviceAnswersAlreadyConnect() {
        connect(serviceA002())
        calls.clear()
        createBLEConnectionByJs(connectOptions())
        assertEquals(listOf("success ALREADYCONNECT", "complete ALREADYCONNECT"), outcome())
    }

    @Test
    fun timeoutFallsAfterTheDefaultOrTheGivenTime() {
        open()
        createBLEConnectionByJs(connectOptions())
        // With no timeout given, 30000 ms applies. After it falls, every GATT opened for the
        // device is expected to be closed.
        assertTimesOutAfter(30_000)
        assertTrue(shadowOf(adapter.getRemoteDevice(DEVICE)).bluetoothGatts.all { shadowOf(it).isClosed })

        // A given timeout of 5000 replaces the default, and after it a device call finds no
        // connection.
        createBLEConnectionByJs(connectOptions(timeout = 5000))
        assertTimesOutAfter(5_000)
        getBLEDeviceServicesByJs(answered(GetBLEDeviceServicesOptionsJSONObject().apply { deviceId = DEVICE }))
        assertEquals(listOf("fail NOCONNECTION", "complete NOCONNECTION"), outcome())
    }

    @Test
    fun anAttemptTheDeviceRefusesAnswersConnectionFailOnce() {
        open()
        createBLEConnectionByJs(connectOptions())
        // A non-success status together with STATE_DISCONNECTED stands for a refused attempt.
        shadowOf(adapter.getRemoteDevice(DEVICE)).simulateGattConnectionChange(133, BluetoothProfile.STATE_DISCONNECTED)
        assertEquals(listOf("fail CONNECTIONFAIL", "complete CONNECTIONFAIL"), outcome())
        // Moving past the default timeout must add nothing, which shows the refusal also cancelled
        // the pending timeout.
        advance(30_001)
        assertEquals(emptyList<String>(), outcome())
    }

    @Test
    fun noTimeoutOnceConnected() {
        connect(serviceA002())
        calls.clear()
        // A connected device must not get a late TIMEOUT once the default time has passed.
        advance(30_001)
        assertEquals(emptyList<String>(), outcome())
    }

    @Test
    fun afterADisconnectDeviceCallsAnswerNoConnection() {
        connect(serviceA002())
        deviceDisconnects()
        calls.clear()
        getBLEDeviceServicesByJs(answered(GetBLEDeviceServicesOptionsJSONObject().apply { deviceId = DEVICE }))
        assertEquals(listOf("fail NOCONNECTION", "complete NOCONNECTION"), outcome())
    }

    @Test
    fun everyDeviceCallAnswersNoConnectionForADeviceNotConnected() {
        open()
        getBLEDeviceServicesByJs(answered(GetBLEDeviceServicesOptionsJSONObject().apply { deviceId = DEVICE }))
        getBLEDeviceCharacteristicsByJs(answered(GetBLEDeviceCharacteristicsOptionsJSONObject().apply {
            deviceId = DEVICE; serviceId = SERVICE
        }))
        notifyBLECharacteristicValueChangeByJs(answered(NotifyBLECharacteristicValueChangeOptionsJSONObject().apply {
            deviceId = DEVICE; serviceId = SERVICE; characteristicId = "C305"; state = true
        }))
        writeBLECharacteristicValueByJs(answered(WriteBLECharacteristicValueOptionsJSONObject().apply {
            deviceId = DEVICE; serviceId = SERVICE; characteristicId = "C305"; value = "AQ=="; writeType = ""
        }))
        setBLEMTUByJs(answered(SetBLEMTUOptionsJSONObject().apply { deviceId = DEVICE; mtu = 100 }))
        getBLEDeviceRSSIByJs(answered(GetBLEDeviceRSSIOptionsJSONObject().apply { deviceId = DEVICE }))
        // There are six calls, each expected to answer fail then complete with NOCONNECTION,
        // giving twelve entries in call order.
        assertEquals(List(6) { listOf("fail NOCONNECTION", "complete NOCONNECTION") }.flatten(), outcome())
        // Closing what is not connected is harmless.
        closeBLEConnectionByJs(answered(CloseBLEConnectionOptionsJSONObject().apply { deviceId = DEVICE }))
        assertEquals(listOf("success OK", "complete OK"), outcome())
    }
}
