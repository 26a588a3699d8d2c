/*
 * Describes a device's BLE interface as a named specification whose value wraps a BLE object
 * holding one device name. The constructors give DeviceInterfaceSpecification a fixed name and,
 * optionally, a Value built around the BLE detail. BLE objects compare by device name alone.
 */
package com.velralio.camera.sdk.wireless.api.specification;

/**
 * Device interface specification of BLE.<br>
 * The value is of type BLESpecification.BLE.
 */
public final class BLESpecification extends DeviceInterfaceSpecification {

	/**
	 * Always "BLESpecification", taken from the class name.
	 */
	private static final String SPEC_NAME = BLESpecification.class.getSimpleName();

	/**
	 * Constructor, <br>
	 * set SPEC_NAME to super.
	 */
	public BLESpecification() {
		super(SPEC_NAME);
	}

	/**
	 * Constructor, <br>
	 * set SPEC_NAME and value to super.
	 *
	 * @param value BLE detail
	 */
	public BLESpecification(BLE value) {
		// The BLE detail goes into the nested Value type, not straight to the superclass.
		super(SPEC_NAME, new Value(value));
	}

	/**
	 * Definition of type BLESpecification.Value, <br>
	 * value is Device Interface Specification.
	 */
	public static final class Value extends DeviceInterfaceSpecification.Value {
		/**
		 * Constructor to set value to super.
		 *
		 * @param value Device Interface Specification
		 */
		public Value(BLE value) {
			super(value);
		}
	}

	/**
	 * Basic class which is detail of BLE.
	 */
	public static class BLE {
		/**
		 * Set once in the constructor and never changed.
		 */
		private final String deviceName;

		/**
		 * Constructor
		 *
		 * @param deviceName device name
		 */
		public BLE(String deviceName) {
			this.deviceName = deviceName;
		}

		/**
		 * Two BLE details are equal when their device names are equal.
		 */
		@Override
		public boolean equals(Object object) {
			if (object == null) {
				return false;
			}
			if (!(object instanceof BLE)) {
				return false;
			}
			// The cast cannot fail here because the instanceof check has just passed; subclasses
			// of BLE with the same name also count as equal.
			final String given = ((BLE)object).deviceName;
			return deviceName.equals(given);

		}

		/**
		 * Hash code consistent with equals, based on the device name.
		 */
		@Override
		public int hashCode() {
			return deviceName == null ? 0 : deviceName.hashCode();
		}

		/**
		 * Obtains device name.
		 *
		 * @return device name
		 */
		public String getDeviceAddress() {
			// Returns the same device name given to the constructor.
			return deviceName;
		}

		/**
		 * Display for BLE
		 */
		@Override
		public String toString() {
			// For a device name "cam1" this gives "BLEDeviceName=cam1".
			return "BLEDeviceName=" + deviceName;
		}
	}
}
