/*
 * JSON-object form of TestOptions, with message and every callback nullable and unset by default.
 */
package uts.sdk.modules.srhBluetoothAdapter

import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

open class TestOptionsJSONObject : UTSJSONObject() {
	var message:String? = null
	var success:UTSCallback? = null
	var fail:UTSCallback? = null
	var complete:UTSCallback? = null
}
