/*
 * Builds x86 CPUID register values for leaves 0, 1 and 4 from /proc/cpuinfo and the cpu0 sysfs
 * cache files, reading them again on every call, and any number it cannot read counts as zero.
 */
package com.selvovo.cpuidsdk;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the device's native CPUID library (CPUID.iCPUID, libcpuid): answers the x86 CPUID
 * leaves that SocInfos asks for (0, 1 and 4) from what this machine's kernel reports in
 * /proc/cpuinfo and /sys/devices/system/cpu/cpu0/cache, in the register layout of the instruction.
 * buffer receives EAX, EBX, ECX, EDX; other leaves give zeros.
 */
public final class HostCpuid {

    private static final String CACHE_DIR = "/sys/devices/system/cpu/cpu0/cache/index";

    private HostCpuid() {
    }

    public static int iCPUID(int function, int subfunction, int[] buffer) {
        Map<String, String> cpu = firstProcessor();
        buffer[0] = buffer[1] = buffer[2] = buffer[3] = 0;
        switch (function) {
            // Unlike the x86 instruction, leaf 0 here leaves the vendor-string registers EBX, EDX
            // and ECX at zero, and leaf 1 below sets no feature bit except HTT.
            case 0:
                buffer[0] = number(cpu.get("cpuid level"));
                break;
            case 1:
                int family = number(cpu.get("cpu family"));
                int model = number(cpu.get("model"));
                buffer[0] = (number(cpu.get("stepping")) & 0xF) | ((model & 0xF) << 4)
                        | (Math.min(family, 15) << 8) | ((model >> 4) << 16) | (Math.max(family - 15, 0) << 20);
                buffer[1] = (number(cpu.get("siblings")) & 0xFF) << 16;
                String flags = " " + cpu.getOrDefault("flags", "") + " ";
                buffer[3] = flags.contains(" ht ") ? 1 << 28 : 0;
                break;
            case 4:
                cacheLeaf(subfunction, number(cpu.get("cpu cores")), buffer);
                break;
            default:
                break;
        }
        return 0;
    }

    private static void cacheLeaf(int index, int coresPerPackage, int[] buffer) {
        String dir = CACHE_DIR + index + "/";
        String type = read(dir + "type");
        int typeCode = "Data".equals(type) ? 1 : "Instruction".equals(type) ? 2 : "Unified".equals(type) ? 3 : 0;
        if (typeCode == 0) {
            return;
        }
        buffer[0] = typeCode | (number(read(dir + "level")) << 5)
                | ((countCpus(read(dir + "shared_cpu_list")) - 1) & 0xFFF) << 14
                | ((Math.max(coresPerPackage, 1) - 1) & 0x3F) << 26;
        buffer[1] = (number(read(dir + "ways_of_associativity")) - 1) << 22
                | (number(read(dir + "physical_line_partition")) - 1) << 12
                | (number(read(dir + "coherency_line_size")) - 1);
        buffer[2] = number(read(dir + "number_of_sets")) - 1;
    }

    /**
     * Counts a cpu list such as "0-3,8".
     */
    private static int countCpus(String list) {
        int count = 0;
        for (String range : (list != null ? list : "").split(",")) {
            String[] ends = range.trim().split("-");
            if (!ends[0].isEmpty()) {
                count += ends.length == 2 ? number(ends[1]) - number(ends[0]) + 1 : 1;
            }
        }
        return Math.max(count, 1);
    }

    private static Map<String, String> firstProcessor() {
        Map<String, String> fields = new HashMap<>();
        try {
            for (String line : Files.readAllLines(new File("/proc/cpuinfo").toPath(), StandardCharsets.UTF_8)) {
                if (line.trim().isEmpty() && !fields.isEmpty()) {
                    break;
                }
                int colon = line.indexOf(':');
                if (colon > 0) {
                    fields.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                }
            }
        } catch (IOException e) {
            // No /proc/cpuinfo: every leaf reads as zeros.
        }
        return fields;
    }

    private static String read(String path) {
        try {
            List<String> lines = Files.readAllLines(new File(path).toPath(), StandardCharsets.UTF_8);
            return lines.isEmpty() ? null : lines.get(0).trim();
        } catch (IOException e) {
            return null;
        }
    }

    private static int number(String text) {
        try {
            return Integer.decode(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
