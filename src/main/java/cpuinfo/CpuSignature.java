/*
 * Holds a mutable signature record whose vendor id starts at -1 and whose major, minor and patch
 * start at 1.
 */
package cpuinfo;

public final class CpuSignature {
	  public int vendorId;
	  public int mode;
	  public int major;
	  public int minor;
	  public int patch;
	  
	  public CpuSignature() {
	    this.vendorId = -1;
	    this.mode = 0;
	    this.major = 1;
	    this.minor = 1;
	    this.patch = 1;
	  }
}
