/*
 * Adds family, model and stepping fields to CoreSet, each -1 until set, and builds a dot-separated
 * hex id from them; szGetProcessorID_2 returns the same string as szGetProcessorID.
 */
package cpuinfo;

import com.selvovo.cpuidsdk.CoreSet;

import java.util.ArrayList;

public final class LegacyProcessorId extends CoreSet {
	public int family = -1;
	public int model = -1;
	public int stepping = -1;
	public int extendedModel = -1;
	public final ArrayList<CpuSignature> entries = new ArrayList<CpuSignature>();
	
	@Override
	public final String szGetProcessorID_2() {
		String szId = szGetProcessorID();
		return szId;
	}
	
	// Dot-separated hex fields; empty while any field is still unknown
	@Override
	public final String szGetProcessorID() {
		String szId = "";
		// extendedModel and entries play no part here; family 6, model 26 and stepping 5 give
		// "6.1a.5".
		if(this.family >= 0 && this.model >= 0 && this.stepping >= 0) {
			szId = Integer.toHexString(this.family) + "." + Integer.toHexString(this.model) + "."
					+ Integer.toHexString(this.stepping);
		}
		return szId;
	}
}
