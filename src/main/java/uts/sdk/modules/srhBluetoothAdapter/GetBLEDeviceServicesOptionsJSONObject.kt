/*
 * Holds the options for a request for one device's GATT services as a UTSJSONObject: the target
 * deviceId and optional success, fail and complete callbacks, each a nullable UTSCallback behind a
 * getter and setter.
 */
package uts.sdk.modules.srhBluetoothAdapter

import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

open class GetBLEDeviceServicesOptionsJSONObject : UTSJSONObject {
    constructor() {}

    /**
     * This is lateinit, so reading deviceId before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    open lateinit var deviceId: String;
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
