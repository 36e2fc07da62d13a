/*
 * Works like the other workload activity but uses a GL3WorkloadView and an ArkanNativeWrapperImpl,
 * again through BaseNativeWorkloadActivity overrides. The inherited glView field caches the view
 * across calls. findSettingsXml first initializes Booga with the asset manager and then reads
 * settings.xml from external storage. storeResultXml lets the base class handle the XML, then
 * writes a UTF-8 copy to WRITE_SET_XML_PATH when that setting is not empty.
 */
package com.nornetec.dmarkan.workload.workload;

import com.nornetec.arielle.model.types.SettingType;
import com.nornetec.booga.application.Booga;
import com.nornetec.booga.files.impl.AndroidFiles;
import com.nornetec.booga.nativewrapper.NativeWrapperInterface;
import com.nornetec.booga.nativewrapper.impl.ArkanNativeWrapperImpl;
import com.nornetec.booga.workload.BaseNativeWorkloadActivity;
import com.nornetec.booga.workload.MediaPlayerWrapper;
import com.nornetec.booga.workload.view.BaseWorkloadView;
import com.nornetec.booga.workload.view.GL3WorkloadView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class WorkloadActivity extends BaseNativeWorkloadActivity
{
    @Override
    protected BaseWorkloadView getWorkloadView(BaseNativeWorkloadActivity context)
    {
        // The view is built only on the first call. Later calls reuse glView.
        if (glView == null)
            glView = new GL3WorkloadView(context);
        return glView;
    }

    @Override
    protected NativeWrapperInterface getNativeWrapper(MediaPlayerWrapper splashScreenVideoPlayer) {
        return new ArkanNativeWrapperImpl(this, splashScreenVideoPlayer);
    }

    @Override
    protected void storeResultXml(String xmlString)
    {
        super.storeResultXml(xmlString);

        String resultPath = getStringSetting(SettingType.WRITE_SET_XML_PATH);

        // A zero-length setting skips the file copy entirely.
        if (resultPath.length() > 0)
        {
            try
            {
                FileOutputStream out = new FileOutputStream(new File(resultPath));
                try
                {
                    // The bytes are encoded explicitly as UTF-8, so the file does not depend on
                    // the platform charset.
                    out.write(xmlString.getBytes("UTF-8"));
                } finally
                {
                    out.close();
                }
            } catch (IOException e)
            {
                // An unchecked exception is needed here because the override cannot throw
                // IOException.
                throw new RuntimeException("Failed to write to " + resultPath, e);
            }
        }
    }

    @Override
    protected String findSettingsXml() {
        // Booga.files is only usable after this init call.
        Booga.init(new AndroidFiles(getAssets()));
        String xml = Booga.files.external("3DMark/settings.xml").readString("UTF-8");
        return xml;
    }
}
