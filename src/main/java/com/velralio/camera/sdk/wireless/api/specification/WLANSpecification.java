/*
 * Describes a device's WLAN interface as a named specification whose value wraps a WLAN object
 * holding one MAC address. The constructors give DeviceInterfaceSpecification a fixed name and,
 * optionally, a Value built around the WLAN detail. WLAN objects compare by MAC address text
 * alone.
 */
package com.velralio.camera.sdk.wireless.api.specification;

/**
 * Device interface specification of WLAN.<br>
 * The value is of type WLANSpecification.WLAN.
 */
public final class WLANSpecification extends DeviceInterfaceSpecification {

	/**
	 * Always "WLANSpecification", derived from the class name.
	 */
	private static final String SPEC_NAME = WLANSpecification.class.getSimpleName();

	/**
	 * Constructor, <br>
	 * set SPEC_NAME to super.
	 */
	public WLANSpecification() {
		super(SPEC_NAME);
	}

	/**
	 * Constructor, <br>
	 * set SPEC_NAME and value to super.
	 *
	 * @param value WLAN detail
	 */
	public WLANSpecification(WLAN value) {
		// The WLAN detail is wrapped in the nested Value type before it reaches the superclass.
		super(SPEC_NAME, new Value(value));
	}

	/**
	 * Definition of type WLANSpecification.Value, <br>
	 * value is Device Interface Specification.
	 */
	public static final class Value extends DeviceInterfaceSpecification.Value {
		/**
		 * Constructor to set value to super.
		 *
		 * @param value Device Interface Specification
		 */
		public Value(WLAN value) {
			super(value);
		}
	}

	/**
	 * Basic class which is detail of WLAN.
	 */
	public static class WLAN {
		/**
		 * Fixed at construction; the text is stored as given and never normalised.
		 */
		private final String macAddress;

		/**
		 * Constructor
		 *
		 * @param macAddress MAC Address
		 */
		public WLAN(String macAddress) {
			this.macAddress = macAddress;
		}

		/**
		 * Two WLAN details are equal when their MAC addresses are equal.
		 */
		@Override
		public boolean equals(Object object) {
			if (object == null) {
				return false;
			}
			if (!(object instanceof WLAN)) {
				return false;
			}
			// The cast is safe after the instanceof check; the match is exact string equality, so
			// the same address written in different letter case does not match.
			final String given = ((WLAN)object).macAddress;
			return macAddress.equals(given);
		}

		/**
		 * Hash code consistent with equals, based on the MAC address.
		 */
		@Override
		public int hashCode() {
			return macAddress == null ? 0 : macAddress.hashCode();
		}

        /**
         * Obtains MAC address.
         *
         * @return MAC Address
         */
		public String getWLANMACAddress() {
			// Returns the stored text exactly as passed to the constructor.
			return macAddress;
		}

		/**
		 * Display for WLAN
		 */
		@Override
		public String toString() {
			// For an address "aa:bb" this gives "WLANMACAddress=aa:bb".
			return "WLANMACAddress=" + macAddress;
		}
	}
}
