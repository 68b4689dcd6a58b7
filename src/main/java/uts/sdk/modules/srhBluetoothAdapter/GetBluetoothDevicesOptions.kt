/*
 * Typed options for a device-list request: three optional callbacks. success receives a
 * GetBluetoothDevicesSuccess, while fail and complete receive a BluetoothReturnOptions.
 */
package uts.sdk.modules.srhBluetoothAdapter

import io.dcloud.uts.IUTSSourceMap
import io.dcloud.uts.UTSObject
import io.dcloud.uts.UTSSourceMapPosition

open class GetBluetoothDevicesOptions : UTSObject, IUTSSourceMap {
    override fun `__$getOriginalPosition`(): UTSSourceMapPosition? {
        return UTSSourceMapPosition("GetBluetoothDevicesOptions", "uni_modules/srh-BluetoothAdapter/utssdk/interface.uts", 51, 13);
    }
    open var success: ((res: GetBluetoothDevicesSuccess) -> Unit)? = null;
    open var fail: ((res: BluetoothReturnOptions) -> Unit)? = null;
    open var complete: ((res: BluetoothReturnOptions) -> Unit)? = null;
    /**
     * Every parameter defaults to null, so GetBluetoothDevicesOptions() with no arguments is valid
     * and leaves all three callbacks null; any subset can be passed by name.
     */
    constructor(success: ((res: GetBluetoothDevicesSuccess) -> Unit)? = null, fail: ((res: BluetoothReturnOptions) -> Unit)? = null, complete: ((res: BluetoothReturnOptions) -> Unit)? = null):super() {
        this.success = success
        this.fail = fail
        this.complete = complete
    }
}
