package com.selvovo.cpuidsdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Routes the native CPUID call to the host stand-in (stubs/), as libcpuid cannot load here.
 */
@Implements(CPUID.class)
public class ShadowCPUID {

    @Implementation
    protected static int iCPUID(int function, int subfunction, int[] buffer) {
        return HostCpuid.iCPUID(function, subfunction, buffer);
    }
}
