/*
 * Holds five boolean flags for the operations a Bluetooth characteristic supports. Each flag
 * defaults to false and is marked JsonNotNull, so none of them is null in JSON.
 */
package uts.sdk.modules.srhBluetoothAdapter

import io.dcloud.uts.IUTSSourceMap
import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject
import io.dcloud.uts.UTSSourceMapPosition

/**属性 */
open class Properties (
	/**可写 */
	@JsonNotNull
	var write:Boolean = false,
	/**可写无响应 */
	@JsonNotNull
	var writeNoResponse:Boolean = false,
	/**可读*/
	@JsonNotNull
	var read:Boolean = false,
	/**通知*/
	@JsonNotNull
	var notify:Boolean = false,
	/**指示*/
	@JsonNotNull
	var indicate:Boolean = false
) : UTSObject(), IUTSSourceMap {
	/**
	 * Reports the declaration position in type.uts that this class maps to, as IUTSSourceMap
	 * requires.
	 */
	override fun `__$getOriginalPosition`(): UTSSourceMapPosition {
		return UTSSourceMapPosition("Properties", "uni_modules/srh-BluetoothAdapter/utssdk/app-android/type.uts", 12, 13)
	}
}
