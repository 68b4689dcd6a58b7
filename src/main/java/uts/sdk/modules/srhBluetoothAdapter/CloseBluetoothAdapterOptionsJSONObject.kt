/*
 * JSON-object form of the close-adapter arguments, holding the three callbacks as nullable
 * UTSCallback fields.
 */
package uts.sdk.modules.srhBluetoothAdapter

import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

open class CloseBluetoothAdapterOptionsJSONObject : UTSJSONObject() {
    open var success: UTSCallback? = null

    open var fail: UTSCallback? = null

   open var complete: UTSCallback? = null
}
