/*
 * Checks a connected device's GATT calls: service and characteristic listing through the module's
 * filter, notifications, writes, MTU and RSSI. Each test connects with serviceA002, sometimes
 * adding extra services or characteristics first, then calls the bridge function and compares
 * outcome() or the last result. Error cases are expected to reach fail and complete with
 * NOSERVICE, NOCHARACTERISTIC or OTHER. JUnit builds a new instance for each test, so the service
 * and c305 fields are fresh every time.
 */
package uts.sdk.modules.srhBluetoothAdapter

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import io.dcloud.uts.UTSArray
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.util.UUID

/** Services, characteristics, notifications, writes, MTU and RSSI of a connected device. */
class GattTest : PeripheralHarness() {
    private val service = serviceA002()
    /**
     * This is the same object that was added to the service, so values and write types the module
     * sets on it can be read here.
     */
    private val c305 = service.getCharacteristic(UUID.fromString(formatUUID("C305")))

    private fun notifyOptions(serviceId: String, characteristicId: String) =
        answered(NotifyBLECharacteristicValueChangeOptionsJSONObject().apply {
            deviceId = DEVICE; this.serviceId = serviceId; this.characteristicId = characteristicId; state = true
        })

    /**
     * The default value "AQID" is valid Base64, and the empty writeType leaves the module's
     * default choice in effect.
     */
    private fun writeOptions(serviceId: String, characteristicId: String, value: String = "AQID", writeType: String = "") =
        answered(WriteBLECharacteristicValueOptionsJSONObject().apply {
            deviceId = DEVICE; this.serviceId = serviceId; this.characteristicId = characteristicId
            this.value = value; this.writeType = writeType
        })

    @Test
    fun servicesAreThoseDiscoveredThatPassTheFilter() {
        onBLEServicesDiscoveredEventByJs(callback("discovered"))
        // 180F is offered alongside A002 and is expected to be left out of the service listing.
        connect(service, BluetoothGattService(UUID.fromString(formatUUID("180F")), BluetoothGattService.SERVICE_TYPE_PRIMARY))
        assertEquals(true, last<OnBLEServicesDiscoveredOptions>("discovered").success)
        getBLEDeviceServicesByJs(answered(GetBLEDeviceServicesOptionsJSONObject().apply { deviceId = DEVICE }))
        val services = last<GetBLEDeviceServicesSuccess>("success").services as UTSArray<*>
        // The result reports A002 in the full uppercase form held in SERVICE, marked as primary.
        assertEquals(listOf(SERVICE to true), services.map { (it as BLEServicesOptions).uuid to it.isPrimary })
    }

    @Test
    fun characteristicsAreThoseThatPassTheFilterWithTheirProperties() {
        // C999 is added to A002 but is expected to be filtered out of the listing.
        service.addCharacteristic(BluetoothGattCharacteristic(UUID.fromString(formatUUID("C999")),
            BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE or BluetoothGattCharacteristic.PROPERTY_INDICATE, 0))
        val outside = BluetoothGattService(UUID.fromString(formatUUID("180F")), BluetoothGattService.SERVICE_TYPE_PRIMARY)
        outside.addCharacteristic(BluetoothGattCharacteristic(UUID.fromString(formatUUID("C302")),
            BluetoothGattCharacteristic.PROPERTY_READ, 0))
        connect(service, outside)
        getBLEDeviceCharacteristicsByJs(answered(GetBLEDeviceCharacteristicsOptionsJSONObject().apply {
            deviceId = DEVICE; serviceId = SERVICE
        }))
        // C302 on the outside service must not appear either. Only A002's characteristics are
        // expected, in the order they were added.
        val found = (last<GetBLEDeviceCharacteristicsSuccess>("success").characteristics as UTSArray<*>)
            .map { it as CharacteristicValue }
        assertEquals(listOf(formatUUID("C305"), formatUUID("C302")), found.map { it.uuid })
        assertEquals(listOf(SERVICE, SERVICE), found.map { it.serviceUuid })
        val properties = found.map { with(it.properties) { listOf(write, writeNoResponse, read, notify, indicate) } }
        // C305 has write and notify, giving [true,false,false,true,false]; C302 has only read.
        assertEquals(listOf(listOf(true, false, false, true, false), listOf(false, false, true, false, false)), properties)
    }

    @Test
    fun notifiedValueReachesTheCallbackInBase64() {
        val gatt = connect(service)
        shadowOf(gatt).allowCharacteristicNotification(c305)
        onBLECharacteristicValueChangeByJs(callback("changed"))
        calls.clear()
        // The characteristic is given in lowercase full form to show that case does not matter.
        notifyBLECharacteristicValueChangeByJs(notifyOptions(SERVICE, formatUUID("C305").lowercase()))
        assertEquals(listOf("success OK", "complete OK"), outcome())
        // The module is expected to enable notifications by writing ENABLE_NOTIFICATION_VALUE to
        // the config descriptor from serviceA002.
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, shadowOf(gatt).latestWrittenBytes)

        // The bytes 1, 2, 3 make 24 bits, which encode as the four Base64 characters "AQID" seen
        // in the event.
        c305.value = byteArrayOf(1, 2, 3)
        shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, c305)
        val event = last<OnBLECharacteristicValueChangeOptions>("changed")
        assertEquals(listOf(DEVICE, SERVICE, formatUUID("C305"), "AQID"),
            listOf(event.deviceId, event.serviceId, event.characteristicId, event.value))
    }

    @Test
    fun notifyAndWriteAnswerNoServiceNoCharacteristicOrRefusal() {
        connect(service)
        calls.clear()
        // FFF0 is not a service of the device, so NOSERVICE is expected. A002 given in short form
        // is accepted, so the unknown FFF1 then gives NOCHARACTERISTIC.
        notifyBLECharacteristicValueChangeByJs(notifyOptions("FFF0", "C305"))
        notifyBLECharacteristicValueChangeByJs(notifyOptions("A002", "FFF1"))
        writeBLECharacteristicValueByJs(writeOptions("FFF0", "C305"))
        writeBLECharacteristicValueByJs(writeOptions("A002", "FFF1"))
        assertEquals(listOf("fail NOSERVICE", "complete NOSERVICE", "fail NOCHARACTERISTIC", "complete NOCHARACTERISTIC",
            "fail NOSERVICE", "complete NOSERVICE", "fail NOCHARACTERISTIC", "complete NOCHARACTERISTIC"), outcome())
        // The device has not allowed notifications on C305, nor writes on C302.
        notifyBLECharacteristicValueChangeByJs(notifyOptions("A002", "C305"))
        // C302 has only PROPERTY_READ, and allowCharacteristicNotification was never called for
        // C305, so both calls are refused.
        writeBLECharacteristicValueByJs(writeOptions("A002", "C302"))
        assertEquals(listOf("fail OTHER", "complete OTHER", "fail OTHER", "complete OTHER"), outcome())
    }

    @Test
    fun writeSendsTheBase64BytesUnderShortIds() {
        val gatt = connect(service)
        calls.clear()
        writeBLECharacteristicValueByJs(writeOptions("A002", "C305", "AQID"))
        assertEquals(listOf("success OK", "complete OK"), outcome())
        // "AQID" arrives at the shadow as the bytes 1, 2, 3.
        assertArrayEquals(byteArrayOf(1, 2, 3), shadowOf(gatt).latestWrittenBytes)
    }

    @Test
    fun writeTypeFollowsWriteNoResponseAndMalformedBase64IsOther() {
        connect(service)
        calls.clear()
        // "writeNoResponse" gives WRITE_TYPE_NO_RESPONSE, while "write" gives WRITE_TYPE_DEFAULT.
        writeBLECharacteristicValueByJs(writeOptions("A002", "C305", writeType = "writeNoResponse"))
        assertEquals(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE, c305.writeType)
        writeBLECharacteristicValueByJs(writeOptions("A002", "C305", writeType = "write"))
        assertEquals(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT, c305.writeType)
        assertEquals(List(2) { listOf("success OK", "complete OK") }.flatten(), outcome())
        // A value that is not valid Base64 is expected to fail with OTHER rather than throw.
        writeBLECharacteristicValueByJs(writeOptions("A002", "C305", value = "not base64!"))
        assertEquals(listOf("fail OTHER", "complete OTHER"), outcome())
    }

    @Test
    fun mtuIsRequestedAndANumberNotAnIntIsOther() {
        connect(service)
        calls.clear()
        setBLEMTUByJs(answered(SetBLEMTUOptionsJSONObject().apply { deviceId = DEVICE; mtu = 185 }))
        assertEquals(listOf("success OK", "complete OK"), outcome())
        assertEquals(185, BluetoothGattManager.getInstance(DEVICE).mtu)
        // The MTU 185.0 is a Double rather than an Int, so it is expected to fail with OTHER.
        setBLEMTUByJs(answered(SetBLEMTUOptionsJSONObject().apply { deviceId = DEVICE; mtu = 185.0 }))
        assertEquals(listOf("fail OTHER", "complete OTHER"), outcome())
    }

    @Test
    fun rssiIsWhatTheDeviceReportsAndAFailedReadFails() {
        val gatt = connect(service)
        calls.clear()
        shadowOf(gatt).setRssi(-67)
        getBLEDeviceRSSIByJs(answered(GetBLEDeviceRSSIOptionsJSONObject().apply { deviceId = DEVICE }))
        assertEquals(-67, last<GetBLEDeviceRSSISuccess>("success").RSSI)
        assertEquals(listOf("success OK", "complete OK"), outcome())

        // The module's callback is kept and wrapped. The wrapper forwards onReadRemoteRssi with
        // GATT_FAILURE, so the next read reaches the module as a failed read.
        val module = shadowOf(gatt).gattCallback
        shadowOf(gatt).setGattCallback(object : BluetoothGattCallback() {
            override fun onReadRemoteRssi(gatt: BluetoothGatt, rssi: Int, status: Int) =
                module.onReadRemoteRssi(gatt, rssi, BluetoothGatt.GATT_FAILURE)
        })
        getBLEDeviceRSSIByJs(answered(GetBLEDeviceRSSIOptionsJSONObject().apply { deviceId = DEVICE }))
        assertEquals(listOf("fail OTHER", "complete OTHER"), outcome())
    }
}
