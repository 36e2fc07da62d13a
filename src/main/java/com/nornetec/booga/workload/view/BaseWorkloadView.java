package com.nornetec.booga.workload.view;

import android.opengl.GLSurfaceView;

import com.nornetec.booga.workload.BaseNativeWorkloadActivity;
import com.nornetec.booga.workload.view.renderer.BaseWorkloadRenderer;

/**
 * The GL surface a native workload draws on. Subclasses pick the GL version and the renderer; a
 * subclass that needs its own contexts registers itself as the context factory.
 */
public abstract class BaseWorkloadView extends GLSurfaceView implements GLSurfaceView.EGLContextFactory {

    public BaseWorkloadView(BaseNativeWorkloadActivity activity) {
        super(activity);
    }

    public abstract BaseWorkloadRenderer getRenderer();
}
