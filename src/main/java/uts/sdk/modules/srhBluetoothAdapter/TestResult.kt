/*
 * Result passed to a TestOptions success callback. success defaults to false, but message has no
 * default, so every construction must supply it; both are marked JsonNotNull.
 */
package uts.sdk.modules.srhBluetoothAdapter

import io.dcloud.uts.IUTSSourceMap
import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject
import io.dcloud.uts.UTSSourceMapPosition

public open class TestResult (
	@JsonNotNull
	public var success:Boolean = false,
	@JsonNotNull
	public var message:String
) : UTSObject(), IUTSSourceMap {
	override fun `__$getOriginalPosition`(): UTSSourceMapPosition {
		return UTSSourceMapPosition("TestResult", "uni_modules/srh-BluetoothAdapter/utssdk/interface.uts", 184, 13)
	}
}
