/*
 * Probes OpenGL ES by showing a workload view, then ends itself with the reported version and
 * extension strings in its result Intent. The renderer calls setData once a surface exists, which
 * stores both strings and finishes the activity.
 */
package com.nornetec.flamenco.controller.product.compatibility;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OpenGLTestActivity extends Activity {

    private static final String TAG = "OpenGlTestActivity";

    private static Logger log = LoggerFactory.getLogger(OpenGLTestActivity.class);
    private String version = null;
    private String extensions = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the view cannot be built, the activity finishes at once and returns null strings.
        try {
            OpenGLTestWorkloadView workloadView = new OpenGLTestWorkloadView(this, this);
            setContentView(workloadView);
        } catch (Exception e) {
            finish();
        }
    }

    /**
     * Any call to finish passes through here, so the result always carries both extras, null if no
     * surface was created.
     */
    @Override
    public void finish() {
        final Intent data = new Intent();
        data.putExtra("com.nornetec.android.OPENGL_EXTENSIONS", extensions);
        data.putExtra("com.nornetec.android.OPENGL_DETAILS", version);
        setResult(1221, data);
        super.finish();
    }

    public void setData(String version, String extensions) {
        this.version = version;
        this.extensions = extensions;
        finish();
    }
}
