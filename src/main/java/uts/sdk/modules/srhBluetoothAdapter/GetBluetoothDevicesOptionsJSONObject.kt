/*
 * Untyped JSON-object form of the device-list options: success, fail and complete are each a
 * nullable UTSCallback, null until its setter runs. Unlike the service-lookup counterpart, it has
 * no deviceId.
 */
package uts.sdk.modules.srhBluetoothAdapter

import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

open class GetBluetoothDevicesOptionsJSONObject : UTSJSONObject {
    constructor() {}

    private var success: UTSCallback? = null;
    open fun getSuccess(): UTSCallback? {
        return this.success;
    }

    open fun setSuccess(success: UTSCallback?) {
        this.success = success;
    }

    private var fail: UTSCallback? = null;
    open fun getFail(): UTSCallback? {
        return this.fail;
    }

    open fun setFail(fail: UTSCallback?) {
        this.fail = fail;
    }

    private var complete: UTSCallback? = null;
    open fun getComplete(): UTSCallback? {
        return this.complete;
    }

    open fun setComplete(complete: UTSCallback?) {
        this.complete = complete;
    }
}
