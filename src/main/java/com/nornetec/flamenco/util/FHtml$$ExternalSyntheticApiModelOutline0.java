/*
 * Stateless static helpers, one overload per activity type, each forwarding a boolean to that
 * activity's setShowWhenLocked. setShowWhenLocked is the Android Activity call that decides
 * whether the activity's window may appear on top of the lock screen. Callers pass the activity
 * and the flag, and nothing is returned or stored. The helpers only set window behaviour; they do
 * not unlock the device or turn the screen on, which are separate Activity calls.
 */
package com.nornetec.flamenco.util;

import com.nornetec.booga.workload.BaseTotalBatteryWorkloadActivity;
import com.nornetec.booga.workload.BaseWorkloadActivity;
import com.nornetec.dmandroid.applicatioe.attan.AttanExtremeVulkanNativeActivity;
import com.nornetec.dmandroid.applicatioe.attan.AttanVulkanNativeActivity;
import com.nornetec.dmandroid.applicatioe.attan.AttanWorkloadActivity;
import com.nornetec.dmandroid.applicatioe.disco.DiscoVulkanNativeActivity;
import com.nornetec.dmandroid.applicatioe.disco.DiscoWorkloadActivity;
import com.nornetec.dmandroid.applicatioe.pogo.PogoExtremeVulkanNativeActivity;
import com.nornetec.dmandroid.applicatioe.pogo.PogoVulkanNativeActivity;
import com.nornetec.dmandroid.applicatioe.pogo.PogoWorkloadActivity;
import com.nornetec.dmandroid.applicatioe.punta.PuntaVulkanNativeActivity;
import com.nornetec.dmandroid.applicatioe.punta.PuntaWorkloadActivity;
import com.nornetec.dmandroid.applicatioe.vulkan.FarandoleVulkanNativeActivity;
import com.nornetec.dmandroid.applicatioe.vulkan.SlingShotVulkanNativeActivity;
import com.nornetec.dmandroid.applicatioe.vulkan.VulkanWorkloadActivity;
import com.nornetec.flamenco.ui.launcher.BaseBenchmarkLauncherActivity;

/**
 * Java picks an overload at compile time from the argument's static type. A caller holding one of
 * these exact types gets its matching method, a subclass resolves to the most specific listed
 * supertype, and an argument that fits two unrelated overloads equally is a compile error.
 */
public final /* synthetic */ class FHtml$$ExternalSyntheticApiModelOutline0 {
    /**
     * Passing true lets the activity show over the lock screen; false returns it to the default of
     * staying hidden behind the lock screen.
     */
    public static /* synthetic */ void showWhenLocked(BaseTotalBatteryWorkloadActivity baseTotalBatteryWorkloadActivity, boolean z) {
        baseTotalBatteryWorkloadActivity.setShowWhenLocked(z);
    }

    /**
     * Each call replaces the previous setting for that activity's window only; other open
     * activities keep their own flag.
     */
    public static /* synthetic */ void showWhenLocked(BaseWorkloadActivity baseWorkloadActivity, boolean z) {
        baseWorkloadActivity.setShowWhenLocked(z);
    }

    public static /* synthetic */ void showWhenLocked(AttanExtremeVulkanNativeActivity attanExtremeVulkanNativeActivity, boolean z) {
        attanExtremeVulkanNativeActivity.setShowWhenLocked(z);
    }

    public static /* synthetic */ void showWhenLocked(AttanVulkanNativeActivity attanVulkanNativeActivity, boolean z) {
        attanVulkanNativeActivity.setShowWhenLocked(z);
    }

    public static /* synthetic */ void showWhenLocked(AttanWorkloadActivity attanWorkloadActivity, boolean z) {
        attanWorkloadActivity.setShowWhenLocked(z);
    }

    public static /* synthetic */ void showWhenLocked(DiscoVulkanNativeActivity discoVulkanNativeActivity, boolean z) {
        discoVulkanNativeActivity.setShowWhenLocked(z);
    }

    public static /* synthetic */ void showWhenLocked(DiscoWorkloadActivity discoWorkloadActivity, boolean z) {
        discoWorkloadActivity.setShowWhenLocked(z);
    }

    public static /* synthetic */ void showWhenLocked(PogoExtremeVulkanNativeActivity pogoExtremeVulkanNativeActivity, boolean z) {
        pogoExtremeVulkanNativeActivity.setShowWhenLocked(z);
    }

    public static /* synthetic */ void showWhenLocked(PogoVulkanNativeActivity pogoVulkanNativeActivity, boolean z) {
        pogoVulkanNativeActivity.setShowWhenLocked(z);
    }

    public static /* synthetic */ void showWhenLocked(PogoWorkloadActivity pogoWorkloadActivity, boolean z) {
        pogoWorkloadActivity.setShowWhenLocked(z);
    }

    public static /* synthetic */ void showWhenLocked(PuntaVulkanNativeActivity puntaVulkanNativeActivity, boolean z) {
        puntaVulkanNativeActivity.setShowWhenLocked(z);
    }

    public static /* synthetic */ void showWhenLocked(PuntaWorkloadActivity puntaWorkloadActivity, boolean z) {
        puntaWorkloadActivity.setShowWhenLocked(z);
    }

    public static /* synthetic */ void showWhenLocked(FarandoleVulkanNativeActivity farandoleVulkanNativeActivity, boolean z) {
        farandoleVulkanNativeActivity.setShowWhenLocked(z);
    }

    public static /* synthetic */ void showWhenLocked(SlingShotVulkanNativeActivity slingShotVulkanNativeActivity, boolean z) {
        slingShotVulkanNativeActivity.setShowWhenLocked(z);
    }

    public static /* synthetic */ void showWhenLocked(VulkanWorkloadActivity vulkanWorkloadActivity, boolean z) {
        vulkanWorkloadActivity.setShowWhenLocked(z);
    }

    /**
     * Unlike the workload types above, this overload takes the launcher base class, so launcher
     * subclasses also resolve here.
     */
    public static /* synthetic */ void showWhenLocked(BaseBenchmarkLauncherActivity baseBenchmarkLauncherActivity, boolean z) {
        baseBenchmarkLauncherActivity.setShowWhenLocked(z);
    }
}
