/*
 * JSON-object form of the close-connection arguments, with callbacks held as UTSCallback.
 */
package uts.sdk.modules.srhBluetoothAdapter

import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

open class CloseBLEConnectionOptionsJSONObject : UTSJSONObject() {
	/**
	 * Declared lateinit, so reading it before it is assigned throws.
	 */
	open lateinit var deviceId: String

	open var success: UTSCallback? = null

	open var fail: UTSCallback? = null

	open var complete: UTSCallback? = null
}
