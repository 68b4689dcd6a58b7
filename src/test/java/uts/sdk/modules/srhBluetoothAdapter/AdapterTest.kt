/*
 * Checks opening, closing and adapter state events through the script-facing bridge functions.
 * PeripheralHarness resets the module's shared state, grants the permissions and enables the radio
 * before each test. Each test passes options filled by answered(), then reads outcome(), which
 * returns the callbacks reached so far with their errCodes and clears them. Broadcasts are queued
 * on the paused main Looper, so broadcastState idles it to deliver them.
 */
package uts.sdk.modules.srhBluetoothAdapter

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothAdapter

/** Opening and closing the adapter, and its state events. */
class AdapterTest : PeripheralHarness() {
    /**
     * A null state sends the intent with no EXTRA_STATE, to test how a missing extra is handled.
     */
    private fun broadcastState(state: Int?) {
        val intent = Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
        if (state != null) intent.putExtra(BluetoothAdapter.EXTRA_STATE, state)
        app.sendBroadcast(intent)
        idle()
    }

    @Test
    fun openAnswersOkAndAsksToEnableBluetoothWhenOff() {
        // startHost has already enabled the radio, so no enable request is expected.
        openBluetoothAdapterByJs(answered(OpenBluetoothAdapterOptionsJSONObject()))
        assertEquals(listOf("success OK", "complete OK"), outcome())
        assertNull(shadowOf(app).nextStartedActivity)

        // With the radio off, the open call still answers OK, but an ACTION_REQUEST_ENABLE
        // activity is expected. It needs FLAG_ACTIVITY_NEW_TASK because it is started from the
        // application context rather than an Activity.
        shadowOf(adapter).setEnabled(false)
        openBluetoothAdapterByJs(answered(OpenBluetoothAdapterOptionsJSONObject()))
        assertEquals(listOf("success OK", "complete OK"), outcome())
        val request = shadowOf(app).nextStartedActivity
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.action)
        assertTrue(request.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }

    @Test
    fun callsBeforeOpenOrWithBluetoothOffOrMissingFail() {
        startBluetoothDevicesDiscoveryByJs(answered(StartBluetoothDevicesDiscoveryOptionsJSONObject()))
        createBLEConnectionByJs(connectOptions())
        // Both calls come before any open, so each answers fail then complete with NOTINIT.
        assertEquals(listOf("fail NOTINIT", "complete NOTINIT", "fail NOTINIT", "complete NOTINIT"), outcome())

        open()
        shadowOf(adapter).setEnabled(false)
        startBluetoothDevicesDiscoveryByJs(answered(StartBluetoothDevicesDiscoveryOptionsJSONObject()))
        assertEquals(listOf("fail NOTAVAILABLE", "complete NOTAVAILABLE"), outcome())

        // Clearing the cached adapter makes the next open look it up again, where the shadow now
        // reports Bluetooth as unsupported.
        BluetoothAdapterManager.getInstance().setAdapter(null)
        ShadowBluetoothAdapter.setIsBluetoothSupported(false)
        openBluetoothAdapterByJs(answered(OpenBluetoothAdapterOptionsJSONObject()))
        assertEquals(listOf("fail NOTAVAILABLE", "complete NOTAVAILABLE"), outcome())
    }

    @Test
    fun stateBroadcastReachesTheCallback() {
        onBluetoothAdapterStateChangeByJs(callback("state"))
        broadcastState(BluetoothAdapter.STATE_ON)
        val event = last<OnBluetoothAdapterStateChangeOptions>("state")
        assertTrue(event.available)
        assertFalse(event.discovering)
    }

    @Test
    fun onlyStateOnReportsAvailable() {
        onBluetoothAdapterStateChangeByJs(callback("state"))
        // Neither STATE_TURNING_ON, STATE_OFF nor a missing extra counts as available.
        for (state in listOf(BluetoothAdapter.STATE_TURNING_ON, BluetoothAdapter.STATE_OFF, null)) {
            broadcastState(state)
            assertFalse(last<OnBluetoothAdapterStateChangeOptions>("state").available)
        }
        // Three broadcasts give exactly three events, one for each.
        assertEquals(3, calls.size)
    }

    @Test
    fun closeStopsTheScanClosesConnectionsAndDropsTheStateReceiver() {
        onBluetoothAdapterStateChangeByJs(callback("state"))
        val gatt = connect(serviceA002())
        startBluetoothDevicesDiscoveryByJs(StartBluetoothDevicesDiscoveryOptionsJSONObject())
        // Clears the results of setup so that outcome() shows only the close.
        calls.clear()

        closeBluetoothAdapterByJs(answered(CloseBluetoothAdapterOptionsJSONObject()))
        assertEquals(listOf("success OK", "complete OK"), outcome())
        assertTrue(shadowOf(adapter.bluetoothLeScanner).scanCallbacks.isEmpty())
        assertTrue(shadowOf(gatt).isClosed)
        assertFalse(BluetoothGattManager.hasInstance(DEVICE))
        // The receiver was dropped by the close, so this broadcast is expected to reach no
        // callback.
        broadcastState(BluetoothAdapter.STATE_ON)
        assertEquals(emptyList<String>(), outcome())

        // A later registration listens again.
        onBluetoothAdapterStateChangeByJs(callback("state"))
        broadcastState(BluetoothAdapter.STATE_ON)
        assertEquals(listOf("state"), outcome())
    }
}
