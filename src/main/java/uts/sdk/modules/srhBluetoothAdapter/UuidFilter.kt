/*
 * Holds two required string arrays, one of service UUIDs and one of characteristic UUIDs. Neither
 * has a default, so both must be passed at construction, and both are marked JsonNotNull.
 */
package uts.sdk.modules.srhBluetoothAdapter

import io.dcloud.uts.IUTSSourceMap
import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSObject
import io.dcloud.uts.UTSSourceMapPosition

open class UuidFilter (
	@JsonNotNull
	var serviceUuidFilter:UTSArray<String>,
	@JsonNotNull
	var characteristicUuidFilter:UTSArray<String>
) : UTSObject(), IUTSSourceMap {
	override fun `__$getOriginalPosition`(): UTSSourceMapPosition {
		return UTSSourceMapPosition("UuidFilter", "uni_modules/srh-BluetoothAdapter/utssdk/app-android/type.uts", 24, 13)
	}
}
