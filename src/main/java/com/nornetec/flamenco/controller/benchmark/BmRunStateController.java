/*
 * Saves benchmark run state as XML files in a private temporary folder, reads them back, and
 * prepares an external folder for final results. The constructor empties or creates the temp
 * folder and creates the final folder, logging rather than throwing on failure.
 * persistRunStateOnTempFile serializes a state into a randomly named file and emits its file Uri.
 * getRunStateFromTempFile takes such a Uri and deserializes the file, so the two form a round trip
 * through one shared serializer. Both return Observables whose work runs on the io scheduler only
 * once they are subscribed.
 */
package com.nornetec.flamenco.controller.benchmark;

import android.content.Context;
import android.net.Uri;

import com.nornetec.arielle.model.BenchmarkRunState;
import com.nornetec.arielle.model.ConcreteSetting;
import com.nornetec.arielle.serialization.ResultSerializer;
import com.nornetec.arielle.serialization.xml.impl.JavaxDomResultXmlSerializerImpl;
import com.nornetec.arielle.serialization.xml.impl.SettingsSerializer;
import com.nornetec.arielle.util.XmlUtil;
import com.nornetec.flamenco.providers.BeautyProvider;

import io.reactivex.Observable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;

/**
 * Controller handling the storage of the bm run state to File
 */
public class BmRunStateController {

  private static final Logger logger = LoggerFactory.getLogger(BmRunStateController.class);

  /**
   * Name of the temp subfolder under the app's internal files directory.
   */
  private static final String TEMP_STORAGE_FOLDER = "flamenco-temp-storage";

  private final ResultSerializer resultSerializer;
  private final File tempResultStorageDir;
  private final File finalResultStorageDir;
   private static final String TAG = "BmRunStateController";
  public static SimpleDateFormat DATE_FORMATTER;

  static {
    // The first pattern ends in an ISO 8601 offset such as +01:00. If building it throws, the
    // fallback uses the RFC 822 style offset such as +0100.
    try {
      DATE_FORMATTER = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US);
    } catch (Exception e) {
      logger.warn("Error during formatter init", e);
      DATE_FORMATTER = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
    }
  }

  {
    // The instance initializer runs before the constructor body, so every instance has the
    // serializer before any folder work starts.
    this.resultSerializer = new JavaxDomResultXmlSerializerImpl();
  }

  public BmRunStateController(Context context, BeautyProvider beautyProvider) {

    // Ensure existence of a clean temp file storage directory
    this.tempResultStorageDir = new File(context.getFilesDir().getAbsolutePath(),
        TEMP_STORAGE_FOLDER);
    // For an existing directory only its direct children are deleted, each failure is logged, and
    // the loop goes on with the rest.
    if (tempResultStorageDir.exists()) {
      if (tempResultStorageDir.isDirectory()) {
        // delete any old temp files
        for (File file : tempResultStorageDir.listFiles()) {
          if (!file.delete()) {
            logger.error("Fail deleting old temporary result files: " + file.getPath());
          }
        }
      } else {
        // A plain file with the folder's name is removed and replaced by a directory; if the
        // delete fails, the short-circuit skips mkdir.
        if (!tempResultStorageDir.delete() || !tempResultStorageDir.mkdir()) {
          logger
              .error("Fail creating temporary result directory: " + tempResultStorageDir.getPath());
        }
      }
    } else  {
      if (!tempResultStorageDir.mkdir()) {
        logger.error("Fail creating temporary result directory: " + tempResultStorageDir.getPath());
      }
    }

    // Ensure existence of the folder for the final results files
    this.finalResultStorageDir = new File(context.getExternalFilesDir(null),
        beautyProvider.getResultFolderName());
    // mkdir creates only the last path segment, so the external files directory must already exist
    // for this to succeed.
    if (!finalResultStorageDir.exists()) {
      if (!finalResultStorageDir.mkdir()) {
        logger.error("Fail creating final result directory: " + finalResultStorageDir.getPath());
      }
    }

  }

  public ResultSerializer getXmlResultSerializer() {
    return resultSerializer;
  }

  /**
   * Serializes the result given and stores it to a temp file. Returns the uri in a file form. In
   * case of error returns an Observable that results with onError.
   */
  public Observable<Uri> persistRunStateOnTempFile(BenchmarkRunState benchmarkRunStateInput) {
    return Observable.just(1)
        .observeOn(Schedulers.io())
        .map(one -> {
          // A random UUID name keeps concurrent persists from writing to the same file.
          String fileName = UUID.randomUUID().toString();
          File outputFile = new File(tempResultStorageDir, fileName);

          Document document = resultSerializer.serializeDocument(benchmarkRunStateInput);

          OutputStream fileOutputStream = null;
          try {
            fileOutputStream = new FileOutputStream(outputFile);
            // The stream is closed in the finally block whether or not writing succeeds, and close
            // errors are ignored.
            XmlUtil.documentToStream(document, fileOutputStream);

            // The emitted value is a file Uri, which getRunStateFromTempFile turns back into a
            // path via getPath.
            return Uri.fromFile(outputFile);
          } catch (FileNotFoundException e) {
            // Exceptions.propagate wraps the checked exception and throws it, so the Observable
            // ends with onError.
            Exceptions.propagate(e);
          } finally {
            if (fileOutputStream != null) {
              try {
                fileOutputStream.close();
              } catch (IOException e) {
                // do nothing
              }
            }
          }

          return null;
        });
  }

  public Observable<BenchmarkRunState> getRunStateFromTempFile(Uri resultUri) {
    return Observable.just(resultUri)
        .observeOn(Schedulers.io())
        .map(uri -> {
          // Expects a file Uri whose path is the absolute file path, as produced by
          // persistRunStateOnTempFile.
          File resultFile = new File(uri.getPath());

          // A missing file is thrown as a RuntimeException inside map, which reaches subscribers
          // as onError.
          if (!resultFile.exists()) {
            throw new RuntimeException("Result file not found: " + resultUri);
          }

          InputStream is = null;

          try {
            is = new FileInputStream(resultFile);

            Document document = XmlUtil.streamToDocument(is);
            return resultSerializer.deserializeDocument(document);
          } catch (FileNotFoundException e) {
            Exceptions.propagate(e);
          } finally {
            if (is != null) {
              try {
                is.close();
              } catch (IOException e) {
                // do nothing
              }
            }
          }

          return null;
        });
  }

  public String serializeSettingsToJson(List<ConcreteSetting> concreteSettingList) {
    return SettingsSerializer.serializeSettingsToJson(concreteSettingList);
  }

  public SimpleDateFormat getDateFormatter() {
    // Returns the one static formatter that all instances share.
    return DATE_FORMATTER;
  }
}
