package cn.priravex.dataswap.zxing2.camera.open;

/**
 * Represents the physical camera on the device to open.
 */
public enum CameraFacing {

	/**
	 * 后置摄像头。
	 * The camera on the back of the device, pointing outward from the screen.
	 */
	BACK,

	/**
	 * 前置摄像头。
	 * The camera on the front of the device, pointing towards the user.
	 */
	FRONT
}
