/*
 * Copies the battery extras of each received intent into the batteryinfos fields of the CPUID
 * object given to the constructor, replacing the previous values on every broadcast.
 */
package cpuinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selvovo.cpuidsdk.CPUID;

public final class BatteryReceiver extends BroadcastReceiver {
	public final CPUID cpuId;
	
	public BatteryReceiver(CPUID cpuId) {
	    this.cpuId = cpuId;
	}
	
	@Override
	public final void onReceive(Context ctxt, Intent intent) {
		this.cpuId.batteryinfos.m_iHealth = intent.getIntExtra("health", 0);
		this.cpuId.batteryinfos.m_iLevel = intent.getIntExtra("level", 0);
		this.cpuId.batteryinfos.m_iPlugged = intent.getIntExtra("plugged", 0);
		// Integer extras missing from the intent read as 0, while present and technology are read
		// straight from the extras bundle.
		this.cpuId.batteryinfos.m_bPresent = intent.getExtras().getBoolean("present");
		this.cpuId.batteryinfos.m_iScale = intent.getIntExtra("scale", 0);
		this.cpuId.batteryinfos.m_iStatus = intent.getIntExtra("status", 0);
		this.cpuId.batteryinfos.m_szTechnology = intent.getExtras().getString("technology");
		this.cpuId.batteryinfos.m_iTemperature = intent.getIntExtra("temperature", 0);
		this.cpuId.batteryinfos.m_iVoltage = intent.getIntExtra("voltage", 0);
		// Small values are taken as volts and converted to millivolts
		if(this.cpuId.batteryinfos.m_iVoltage < 10) {
			// A reading of 4 becomes 4000, while a reading of 3700 is kept as it is.
			this.cpuId.batteryinfos.m_iVoltage *= 1000;
		}
	}
}
