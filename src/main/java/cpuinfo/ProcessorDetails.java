/*
 * Holds the five identification fields of one processor core on top of CoreSet, each starting at
 * -1 until set. szGetProcessorID joins them into a hex string, while resolveName reads
 * implementer, partNumber and architecture to pick a display name and stores it in the inherited
 * m_szName. Neither method changes the five fields and resolveName needs no id string, so callers
 * set the fields first and may then call the two methods in any order.
 */
package cpuinfo;

import com.selvovo.cpuidsdk.CoreSet;

public final class ProcessorDetails extends CoreSet {
	/**
	 * -1 marks a field as not yet known; szGetProcessorID treats any negative value this way.
	 */
	public int architecture = -1;
	public int variant = -1;
	public int partNumber = -1;
	public int revision = -1;
	public int implementer = -1;
	
	// Dot-separated hex fields; empty while any field is still unknown
	@Override
	public final String szGetProcessorID() {
		// The fields are joined in the order implementer, variant, architecture, partNumber,
		// revision, not in declaration order; for example 65, 0, 15, 3331, 4 gives "41.0.f.d03.4".
		String szId = "";
		if((this.implementer >= 0) && (this.variant >= 0) && (this.architecture >= 0) && (this.partNumber >= 0) && (this.revision >= 0)) {
			szId = Integer.toHexString(this.implementer) + "." + Integer.toHexString(this.variant) + "."
					+ Integer.toHexString(this.architecture) + "." + Integer.toHexString(this.partNumber) + "."
					+ Integer.toHexString(this.revision);
		}
		return szId;
	}
	
	// Maps implementer and part codes to a readable core name; unknown implementers leave the name unchanged
	public final void resolveName() {
	    // Starts empty so an implementer with no case below leaves name empty, and the final check
	    // then keeps whatever m_szName already held; this includes the unset implementer -1.
	    String name = "";
	    // Only implementers 65, 78, 105, 68, 77, 83, 81 and 86 produce a name; within ARM, Samsung
	    // and Qualcomm the part number selects the model, with a hex fallback for unlisted parts.
	    switch (this.implementer) {
	      case 65:
	        // Part numbers are compared in decimal; 3077 is 0xc05 and 3331 is 0xd03, matching the
	        // hex form szGetProcessorID prints.
	        switch (this.partNumber) {
	          case 3077:
	            name = "ARM Cortex-A5";
	            break;
	          case 3079:
	            name = "ARM Cortex-A7";
	            break;
	          case 3080:
	            name = "ARM Cortex-A8";
	            break;
	          case 3081:
	            name = "ARM Cortex-A9";
	            break;
	          case 3084:
	            name = "ARM Cortex-A12";
	            break;
	          // 3085 has no statement of its own, so it falls through and both 3085 and 3086 yield
	          // Cortex-A17.
	          case 3085:
	          case 3086:
	            name = "ARM Cortex-A17";
	            break;
	          case 3087:
	            name = "ARM Cortex-A15";
	            break;
	          case 3092:
	            name = "ARM Cortex-R4";
	            break;
	          case 3093:
	            name = "ARM Cortex-R5";
	            break;
	          case 3104:
	            name = "ARM Cortex-M0";
	            break;
	          case 3105:
	            name = "ARM Cortex-M1";
	            break;
	          case 3107:
	            name = "ARM Cortex-M3";
	            break;
	          case 3108:
	            name = "ARM Cortex-M4";
	            break;
	          case 3329:
	            name = "ARM Cortex-A32";
	            break;
	          case 3330:
	            name = "ARM Cortex-A33";
	            break;
	          case 3331:
	            name = "ARM Cortex-A53";
	            break;
	          case 3332:
	            name = "ARM Cortex-A35";
	            break;
	          case 3333:
	            name = "ARM Cortex-A55";
	            break;
	          case 3334:
	            name = "ARM Cortex-A65";
	            break;
	          case 3335:
	            name = "ARM Cortex-A57";
	            break;
	          case 3336:
	            name = "ARM Cortex-A72";
	            break;
	          case 3337:
	            name = "ARM Cortex-A73";
	            break;
	          case 3338:
	            name = "ARM Cortex-A75";
	            break;
	          case 3339:
	            name = "ARM Cortex-A76";
	            break;
	          case 3340:
	            name = "ARM Neoverse N1";
	            break;
	          case 3341:
	            name = "ARM Cortex-A77";
	            break;
	          case 3342:
	            name = "ARM Cortex-A76AE";
	            break;
	          case 3347:
	            name = "ARM Cortex-R52";
	            break;
	          case 3360:
	            name = "ARM Cortex-M23";
	            break;
	          case 3361:
	            name = "ARM Cortex-M33";
	            break;
	          case 3392:
	            name = "ARM Neoverse V1";
	            break;
	          case 3393:
	            name = "ARM Cortex-A78";
	            break;
	          case 3394:
	            name = "ARM Cortex-A78AE";
	            break;
	          case 3395:
	            name = "ARM Cortex-A65AE";
	            break;
	          case 3396:
	            name = "ARM Cortex-X1";
	            break;
	          case 3398:
	            name = "ARM Cortex-A510";
	            break;
	          case 3399:
	            name = "ARM Cortex-A710";
	            break;
	          case 3400:
	            name = "ARM Cortex-X2";
	            break;
	          case 3401:
	            name = "ARM Neoverse N2";
	            break;
	          case 3402:
	            name = "ARM Neoverse E1";
	            break;
	          case 3403:
	            name = "ARM Cortex-A78C";
	            break;
	          case 3404:
	            name = "ARM Cortex-X1C";
	            break;
	          case 3405:
	            name = "ARM Cortex-A715";
	            break;
	          case 3406:
	            name = "ARM Cortex-X3";
	            break;
	          case 3407:
	            name = "ARM Neoverse V2";
	            break;
	          case 3456:
	            name = "ARM Cortex-A520";
	            break;
	          case 3457:
	            name = "ARM Cortex-A720";
	            break;
	          case 3458:
	            name = "ARM Cortex-X4";
	            break;
	          case 3459:
	            name = "ARM Neoverse V3AE";
	            break;
	          case 3460:
	            name = "ARM Neoverse V3";
	            break;
	          case 3461:
	            name = "ARM Cortex-X925";
	            break;
	          case 3463:
	            name = "ARM Cortex-A725";
	            break;
	          case 3464:
	            name = "ARM Cortex-A520AE";
	            break;
	          case 3465:
	            name = "ARM Cortex-A720AE";
	            break;
	          case 3470:
	            name = "ARM Neoverse N3";
	            break;
	          case 3471:
	            name = "ARM Cortex-A320";
	            break;  
	            
	          // Case order has no effect on matching, so these lower part numbers can sit after
	          // the larger ones.
	          case 2342:
	            name = "ARM ARM926EJ";
	            break;
	          case 2336:
	            name = "ARM ARM920T";
	            break;
	          case 2870:
	            name = "ARM ARM1136";
	            break;
	          case 2902:
	            name = "ARM ARM1156";
	            break;
	          case 2934:
	            name = "ARM ARM1176";
	            break;
	            
	          // Any unlisted ARM part is shown by its hex code, for example 3500 gives "ARM
	          // 0xdac"; an unset partNumber of -1 gives "ARM 0xffffffff" since toHexString prints
	          // the two's-complement bits.
	          default:
	            name = "ARM 0x" + Integer.toHexString(this.partNumber);
	        } 
	        break;
	      case 78:
	        // NVIDIA is keyed on architecture rather than partNumber, so architecture 8 names the
	        // Tegra K1 and architecture 15 gives "NVIDIA 0xf".
	        switch (this.architecture) {
	          case 8:
	            name = "NVIDIA Tegra K1";
	            break;
	          default:
	            name = "NVIDIA 0x" + Integer.toHexString(this.architecture);
	        } 
	        break;
	      case 105:
	        // Intel, Digital, Motorola and Marvell have no model table; the name is always the
	        // vendor plus the hex part number.
	        name = "Intel 0x" + Integer.toHexString(this.partNumber);
	        break;
	      case 68:
	        name = "Digital 0x" + Integer.toHexString(this.partNumber);
	        break;
	      case 77:
	        name = "Motorola 0x" + Integer.toHexString(this.partNumber);
	        break;
	      case 83:
	        // Only Samsung parts 1 to 4 are named; any other part, for example 5, gives "Samsung
	        // 0x5".
	        switch (this.partNumber) {
	          case 3:
	            name = "Samsung Exynos M4";
	            break;
	          case 1:
	            name = "Samsung Exynos M1";
	            break;
	          case 4:
	            name = "Samsung Exynos M5";
	            break;
	          case 2:
	            name = "Samsung Exynos M3";
	            break;
	          default:
	            name = "Samsung 0x" + Integer.toHexString(this.partNumber);
	        } 
	        break;
	      case 81:
	        // Qualcomm parts from 2048 upward are the Kryo entries, 2048 being 0x800; part 16
	        // falls to the default as "Qualcomm 0x10".
	        switch (this.partNumber) {
	          case 1:
	            name = "Qualcomm Oryon";
	            break;
	          case 15:
	            name = "Qualcomm Snapdragon S1/S2";
	            break;
	          case 45:
	            name = "Qualcomm Snapdragon S2/S3";
	            break;
	          case 77:
	            name = "Qualcomm Snapdragon S4";
	            break;
	          case 111:
	            name = "Qualcomm Snapdragon 200/400/600/800";
	            break;
	          case 2048:
	            name = "Qualcomm Kryo 280";
	            break;
	          case 2049:
	            name = "Qualcomm Kryo 280 LP";
	            break;
	          case 2050:
	            name = "Qualcomm Kryo 385 Gold";
	            break;
	          case 2051:
	            name = "Qualcomm Kryo 385 Silver";
	            break;
	          default:
	            name = "Qualcomm 0x" + Integer.toHexString(this.partNumber);
	        } 
	        break;
	      case 86:
	        name = "Marvell 0x" + Integer.toHexString(this.partNumber);
	        break;
	    } 
	    // The stored name changes only when a case above assigned one, so calling resolveName for
	    // an unmatched implementer never clears an earlier name.
	    if (name != "") m_szName = name;
	}
}
