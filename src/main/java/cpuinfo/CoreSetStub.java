/*
 * Declares a final, empty subclass of CoreSet that adds nothing to what it inherits.
 */
package cpuinfo;

import com.selvovo.cpuidsdk.CoreSet;

public final class CoreSetStub extends CoreSet {}
