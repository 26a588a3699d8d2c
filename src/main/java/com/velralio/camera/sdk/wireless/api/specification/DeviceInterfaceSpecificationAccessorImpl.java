/*
 * Lets code in another package build BLE and WLAN specification values and store a value into an
 * existing specification by extending an accessor type declared there. Because it sits in the
 * specification package, setValue can write the value field directly.
 */
package com.velralio.camera.sdk.wireless.api.specification;

import com.velralio.camera.sdk.wireless.impl.DeviceInterfaceSpecificationAccessor;

/**
 * DeviceInterfaceSpecificationAccessor implementation class
 */
class DeviceInterfaceSpecificationAccessorImpl extends DeviceInterfaceSpecificationAccessor {

	public DeviceInterfaceSpecificationAccessorImpl() {
	}

	@Override
	public BLESpecification.Value createBLESpecificationValue(String deviceName) {
		// Wraps the name in a BLE detail first, then in the BLE Value type.
		return new BLESpecification.Value(new BLESpecification.BLE(deviceName));
	}

	@Override
	public WLANSpecification.Value createWLANSpecificationValue(String macAddress) {
		// Same two-step wrapping as the BLE case, using the MAC address.
		return new WLANSpecification.Value(new WLANSpecification.WLAN(macAddress));
	}

	@Override
	public void setValue(DeviceInterfaceSpecification instance, DeviceInterfaceSpecification.Value value) {
		// Replaces any value the instance already held; no type check ties a BLE value to a BLE
		// specification.
		instance.value = value;
	}
}
