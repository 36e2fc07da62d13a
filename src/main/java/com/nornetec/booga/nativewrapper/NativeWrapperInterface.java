package com.nornetec.booga.nativewrapper;

/**
 * The Java face of a native workload library. The workload activity and its renderer drive the
 * native player through it; the native side calls back the file, audio, EGL and result methods.
 */
public interface NativeWrapperInterface {

    void setViewNativeResolution(int width, int height);

    /**
     * Creates the native player from the settings document.
     */
    void createPlayer(String identifier);

    float getCurrentFps();

    /**
     * Seconds of workload time played so far.
     */
    float getPlayerTime();

    boolean tryFileLock();

    void tearDown();

    /**
     * The result XML of the run.
     */
    String getResult();

    boolean requestExit();

    void onIdle();

    void handleDrawEvent();

    boolean isBdpKey();

    float getAverageFps();

    /**
     * Draws one frame; false when no frame was drawn.
     */
    boolean drawFrame();

    String getErrorMessage();

    void setErrorMessage(String errorMessage);

    void quit();

    void invalidate();

    void pumpPendingMessages();

    void runUnitTests();

    void cue(float step);

    void play(boolean canPlay);

    boolean isWorkloadFinished();

    void swapBuffers();

    void setResult(float fps);

    void setWorkloadEvent(String event);

    String getDataRootDirectory();

    String getInternalFilesDirectory();

    void loadAudio(String path);

    void seekAudio(int time);

    void playAudio(boolean canPlay);
}
