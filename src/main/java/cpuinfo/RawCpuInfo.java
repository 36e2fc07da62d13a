package cpuinfo;

/**
 * The identification codes of one "processor" entry of /proc/cpuinfo; -1 until read.
 */
public final class RawCpuInfo {
	public int implementer = -1;
	public int architecture = -1;
	public int variant = -1;
	public int partNumber = -1;
	public int revision = -1;
}
