/*
 * Reads the battery state from the kernel's power supply entries into public fields, and turns the
 * stored status and health codes into display text. iGetBatteryData walks every entry of
 * /sys/class/power_supply once: entries of type "Battery" fill level, voltage, temperature,
 * status, health and technology, while other entries that report online add their charger kind to
 * a plugged mask. It and fGetBatteryCapacity read through the private read and readInt helpers,
 * which turn any read or parse failure into null or -1, so a missing file leaves most fields as
 * they were instead of throwing. The two text getters only map the stored codes, so they show
 * whatever last filled the fields.
 */
package com.selvovo.cpuidsdk;

import android.content.Context;
import android.os.BatteryManager;

import java.io.File;

/**
 * Battery state in Android's BatteryManager terms: level out of scale, temperature in tenths of a
 * degree Celsius, voltage in millivolts, status and health as BatteryManager codes. Filled from
 * the kernel's power supply class and from battery broadcasts (see cpuinfo.BatteryReceiver).
 */
public class BatteryInfos {
	private static final String POWER_SUPPLY_DIR = "/sys/class/power_supply";

	public boolean m_bPresent;
	public int m_iLevel;
	public int m_iScale;
	public int m_iTemperature;
	public int m_iVoltage;
	public int m_iHealth;
	public int m_iStatus;
	/**
	 * BatteryManager.EXTRA_PLUGGED value; -1 until known.
	 */
	public int m_iPlugged = -1;
	public String m_szTechnology = "";

	/**
	 * Reads /sys/class/power_supply. Returns 0 when a battery was found there, -1 otherwise; the
	 * fields keep their values for anything that could not be read.
	 */
	public int iGetBatteryData() {
		// listFiles returns null when the folder is absent or unreadable; the read then ends with
		// -1 and leaves every field untouched, m_iPlugged included.
		File[] supplies = new File(POWER_SUPPLY_DIR).listFiles();
		if (supplies == null) {
			return -1;
		}
		boolean bFound = false;
		// The mask is built locally and stored only when a battery entry was found, so without one
		// m_iPlugged keeps its previous value (-1 at first).
		int iPlugged = 0;
		for (File supply : supplies) {
			String szType = read(supply, "type");
			// When several entries are of type "Battery", each overwrites the fields in listing
			// order, so the last one read wins for the values it has.
			if ("Battery".equals(szType)) {
				bFound = true;
				// Anything but exactly "0", including an unreadable file (null), counts as
				// present.
				m_bPresent = !"0".equals(read(supply, "present"));
				int iCapacity = readInt(supply, "capacity");
				// capacity is a percentage, so the scale is fixed at 100: capacity "87" gives
				// level 87 of scale 100. A failed read (-1) leaves both fields as they were.
				if (iCapacity >= 0) {
					m_iLevel = iCapacity;
					m_iScale = 100;
				}
				int iMicroVolts = readInt(supply, "voltage_now");
				if (iMicroVolts >= 0) {
					// Integer division truncates: 3912345 microvolts gives 3912 mV.
					m_iVoltage = iMicroVolts / 1000;
				}
				try {
					// Parsed here rather than through readInt, so a real negative reading is kept
					// instead of being taken for the -1 failure value; the value is stored
					// unscaled.
					m_iTemperature = Integer.parseInt(read(supply, "temp"));
				} catch (Exception e) {
					// No temperature here; keep the last one.
				}
				// Unlike level and voltage, status and health are overwritten even when
				// unreadable, and become the UNKNOWN codes.
				m_iStatus = statusCode(read(supply, "status"));
				m_iHealth = healthCode(read(supply, "health"));
				String szTechnology = read(supply, "technology");
				if (szTechnology != null && !szTechnology.isEmpty()) {
					m_szTechnology = szTechnology;
				}
			} else if (readInt(supply, "online") == 1) {
				if ("Mains".equals(szType)) {
					iPlugged |= BatteryManager.BATTERY_PLUGGED_AC;
				} else if (szType != null && szType.startsWith("USB")) {
					iPlugged |= BatteryManager.BATTERY_PLUGGED_USB;
				} else if ("Wireless".equals(szType)) {
					iPlugged |= BatteryManager.BATTERY_PLUGGED_WIRELESS;
				}
			}
		}
		if (bFound) {
			m_iPlugged = iPlugged;
			return 0;
		}
		return -1;
	}

	public String szGetHealthStatus() {
		switch (m_iHealth) {
			case BatteryManager.BATTERY_HEALTH_GOOD: return "Good";
			case BatteryManager.BATTERY_HEALTH_OVERHEAT: return "Overheat";
			case BatteryManager.BATTERY_HEALTH_DEAD: return "Dead";
			case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE: return "Over voltage";
			case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE: return "Failure";
			case BatteryManager.BATTERY_HEALTH_COLD: return "Cold";
			default: return "Unknown";
		}
	}

	public String szGetChargeStatus() {
		switch (m_iStatus) {
			case BatteryManager.BATTERY_STATUS_CHARGING: return "Charging";
			case BatteryManager.BATTERY_STATUS_DISCHARGING: return "Discharging";
			case BatteryManager.BATTERY_STATUS_NOT_CHARGING: return "Not charging";
			case BatteryManager.BATTERY_STATUS_FULL: return "Full";
			default: return "Unknown";
		}
	}

	/**
	 * Design capacity in mAh from the platform's power profile, else from the kernel; 0 when
	 * neither tells.
	 */
	public float fGetBatteryCapacity(Context context) {
		try {
			// PowerProfile is reached by reflection; any failure (class or method absent, access
			// refused, a result that is not a Double) drops to the kernel lookup, and so does a
			// capacity of 0 or less.
			Object powerProfile = Class.forName("com.android.internal.os.PowerProfile")
					.getConstructor(Context.class).newInstance(context);
			double dCapacity = (Double) powerProfile.getClass().getMethod("getBatteryCapacity").invoke(powerProfile);
			if (dCapacity > 0) {
				return (float) dCapacity;
			}
		} catch (Exception e) {
			// No power profile here; try the kernel.
		}
		File[] supplies = new File(POWER_SUPPLY_DIR).listFiles();
		for (int i = 0; supplies != null && i < supplies.length; i++) {
			// charge_full_design is in microampere-hours: 4000000 gives 4000.0 mAh. The first
			// battery entry with a positive value wins.
			int iMicroAmpHours = readInt(supplies[i], "charge_full_design");
			if ("Battery".equals(read(supplies[i], "type")) && iMicroAmpHours > 0) {
				return iMicroAmpHours / 1000f;
			}
		}
		return 0;
	}

	private static String read(File supply, String name) {
		try {
			// Trimming removes the trailing newline of sysfs values, which would otherwise break
			// the exact string matches and integer parsing.
			String szValue = CPUID.sysUtils.readSystemFileAsString(new File(supply, name).getPath());
			return szValue != null ? szValue.trim() : null;
		} catch (Exception e) {
			return null;
		}
	}

	private static int readInt(File supply, String name) {
		try {
			// A missing file gives null, which parseInt rejects, so it also yields -1; a real
			// negative value cannot be told apart from a failure.
			return Integer.parseInt(read(supply, name));
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * The match is exact and case-sensitive; any other text maps to BATTERY_STATUS_UNKNOWN.
	 */
	private static int statusCode(String szStatus) {
		if ("Charging".equals(szStatus)) return BatteryManager.BATTERY_STATUS_CHARGING;
		if ("Discharging".equals(szStatus)) return BatteryManager.BATTERY_STATUS_DISCHARGING;
		if ("Not charging".equals(szStatus)) return BatteryManager.BATTERY_STATUS_NOT_CHARGING;
		if ("Full".equals(szStatus)) return BatteryManager.BATTERY_STATUS_FULL;
		return BatteryManager.BATTERY_STATUS_UNKNOWN;
	}

	private static int healthCode(String szHealth) {
		if ("Good".equals(szHealth)) return BatteryManager.BATTERY_HEALTH_GOOD;
		if ("Overheat".equals(szHealth)) return BatteryManager.BATTERY_HEALTH_OVERHEAT;
		if ("Dead".equals(szHealth)) return BatteryManager.BATTERY_HEALTH_DEAD;
		if ("Over voltage".equals(szHealth)) return BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE;
		// The kernel text "Unspecified failure" comes back from szGetHealthStatus as "Failure".
		if ("Unspecified failure".equals(szHealth)) return BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE;
		if ("Cold".equals(szHealth)) return BatteryManager.BATTERY_HEALTH_COLD;
		return BatteryManager.BATTERY_HEALTH_UNKNOWN;
	}
}
