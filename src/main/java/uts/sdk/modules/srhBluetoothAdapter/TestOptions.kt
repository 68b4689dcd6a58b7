/*
 * Options for a test call: an optional message, a success callback that takes a TestResult, and
 * fail and complete callbacks typed to take Any, all nullable and defaulting to null.
 */
package uts.sdk.modules.srhBluetoothAdapter

import io.dcloud.uts.IUTSSourceMap
import io.dcloud.uts.UTSObject
import io.dcloud.uts.UTSSourceMapPosition

public open class TestOptions (
	public var message:String? = null,
	public var success:((res:TestResult)->Unit)? = null,
	public var fail:((res:Any)->Unit)? = null,
	public var complete:((res:Any)->Unit)? = null
) : UTSObject(), IUTSSourceMap {
	override fun `__$getOriginalPosition`(): UTSSourceMapPosition {
		return UTSSourceMapPosition("TestOptions", "uni_modules/srh-BluetoothAdapter/utssdk/interface.uts", 178, 13)
	}
}
