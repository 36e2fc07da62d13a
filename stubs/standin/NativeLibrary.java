// Stand-in for the native library behind a GL workload's native wrapper (written from the project's
// calls): AbstractNativeWrapperImpl routes its native* calls here, and the player is a NativeWorkload.
package standin;

import com.nornetec.booga.nativewrapper.NativeWrapperInterface;

/**
 * The native side of one wrapper. createPlayer starts a {@link NativeWorkload} from the settings;
 * drawFrame, onIdle and handleDrawEvent each draw one of its frames. At the end of the run it hands
 * the average frame rate to the wrapper's setResult; a player driven by onIdle then asks the
 * wrapper to quit, while one driven by drawFrame is polled through isWorkloadFinished. No licence
 * key has a watermark here.
 */
public final class NativeLibrary {

    private final NativeWrapperInterface wrapper;
    private NativeWorkload player;
    private int width;
    private int height;
    private boolean drivenByIdle;

    public NativeLibrary(NativeWrapperInterface wrapper) {
        this.wrapper = wrapper;
    }

    public void createPlayer(String settings) {
        player = new NativeWorkload(settings);
        if (width > 0 && height > 0) {
            player.setResolution(width, height);
        }
    }

    public float getCurrentFps() {
        return player != null ? player.getCurrentFps() : 0;
    }

    public float getPlayerTime() {
        return player != null ? player.getPlayerTime() : 0;
    }

    public boolean tryFileLock() {
        return true;
    }

    public void tearDown() {
        if (player != null) {
            player.finish();
        }
    }

    public String getResult() {
        return player != null ? player.resultXml() : null;
    }

    public String licenseKeyToWatermark(String pkcsBase64) {
        return "";
    }

    public boolean requestExit() {
        tearDown();
        return true;
    }

    public void onIdle() {
        drivenByIdle = true;
        drawFrame();
    }

    public void setViewNativeResolution(int width, int height) {
        this.width = width;
        this.height = height;
        if (player != null) {
            player.setResolution(width, height);
        }
    }

    public void handleDrawEvent() {
        drawFrame();
    }

    public void runUnitTests() {
    }

    /**
     * The stand-in plays no timeline, so there is nothing to move.
     */
    public void cue(float step) {
    }

    public void play(boolean canPlay) {
    }

    public boolean isWorkloadFinished() {
        return player != null && player.isFinished();
    }

    /**
     * Draws one frame; nothing more is due at once, so it gives false.
     */
    public boolean drawFrame() {
        if (player != null && !player.isFinished() && !player.frame()) {
            wrapper.setResult(player.getAverageFps());
            if (drivenByIdle) {
                wrapper.quit();
            }
        }
        return false;
    }
}
