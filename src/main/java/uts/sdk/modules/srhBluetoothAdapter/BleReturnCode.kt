package uts.sdk.modules.srhBluetoothAdapter

import io.dcloud.uts.UTSEnumInt

// 移动小程序 蓝牙规范错误码
enum class BleReturnCode(override val value: Int) : UTSEnumInt {
	/** 成功 */
	OK(0),

	/** BLE 正在连接中，请等待完成后再连接 */
	ALREADYCONNECT(-1),

	/**  蓝牙模块使用之前须先调用 uni.openBluetoothAdapter 进行初始化 */
	NOTINIT(10000),

	/** 当前蓝牙适配器不可用，请检查手机是否开启蓝牙功能 */
	NOTAVAILABLE(10001),
	/** 未找到指定 device 的蓝牙设备 */
	NODEVICE(10002),

	/** 蓝牙连接失败 */
	CONNECTIONFAIL(10003),
	/** 未找到蓝牙设备 service */
	NOSERVICE(10004),


	/** 未找到蓝牙设备 characteristic */
	NOCHARACTERISTIC(10005),

	/** 连接已中断，未连接到需要进行操作的 BLE 设备 */
	NOCONNECTION(10006),

	/** 当前操作 uuid 对应的 characteristic 属性为 write，不支持此操作 */
	NOTSUPPORT(10007),

	/** 此蓝牙设备未响应配对请求 */
	SYSTEMERROR(10008),
	/** 已连接 */
	CONNECTED(10010),
	/** 请手动输入 PIN 码 */
	NEEDPIN(10011),
	/** 连接超时 */
	TIMEOUT(10012),
	/** 设备信息无效或已失效，请重新扫描后连接 */
	INVALID(10013),

	/**
	 * The codes run to 10014, but 10009 is not used, so a code must not be found by offset from
	 * NOTINIT.
	 */
	OTHER(10014);
}
