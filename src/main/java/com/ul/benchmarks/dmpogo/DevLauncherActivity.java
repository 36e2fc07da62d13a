/*
 * Provides a developer launcher that edits, stores and runs JSON settings for the native workload,
 * then shows the workload's JSON result. reinit runs from onCreate and onNewIntent. It works out
 * the settings and result file paths from the app's external files folder and the launching
 * intent. It then either starts WorkloadActivity at once (a direct run) or loads the settings into
 * an editor with save, reset and run buttons. loadSettings parses m_settings_str and writes it
 * through saveSettings, either at once or after the storage permission callback. onActivityResult
 * reads the file the workload wrote at m_result_path and reports it by toast and, outside direct
 * runs, in the result field.
 */
package com.ul.benchmarks.dmpogo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class DevLauncherActivity extends Activity {

    /**
     * Request code for the storage permission prompt. It shares the value 0 with the workload
     * request, but it comes back through onRequestPermissionsResult rather than onActivityResult.
     */
    static final int PERMISSION_REQUEST_WRITE_SETTINGS = 0;
    /**
     * Matched in onActivityResult to recognise the return from WorkloadActivity.
     */
    static final int WORKLOAD_REQUEST_CODE = 0;
    /**
     * True when the launching intent carries direct_run=true. In that case no layout is set, so
     * m_text and m_result_text stay null, and the UI updates check this flag first.
     */
    private Boolean m_is_direct_run = false;
    private File m_data_folder;
    private String m_settings_path;
    private String m_result_path;
    /**
     * The settings text that is shown, saved and passed to the workload. It is set from the
     * intent, the settings file, the editor or the defaults.
     */
    private String m_settings_str;
    /**
     * Parsed copy of m_settings_str, replaced on each successful loadSettings.
     */
    private JSONObject m_settings_json;
    private EditText m_text;
    private EditText m_result_text;

    /**
     * Fallback JSON, used when settings.json can't be read, when reset is pressed, and when the
     * current text fails to parse.
     */
    private String m_default_settings =
    "{\n" +
    "    \"fullscreen\": true,\n" +
    "    \"backend\": \"vulkan\",\n" +
    "    \"rendering_resolution\": [2560, 1440],\n" +
    "    \"threads\": 0,\n" +
    "    \"disable_opaque_draw\": false,\n" +
    "    \"disable_oit\": false,\n" +
    "    \"disable_volume_illumination\": false,\n" +
    "    \"disable_particles\": false,\n" +
    "    \"disable_dof\": false,\n" +
    "    \"disable_bloom\": false,\n" +
    "    \"disable_rt\": false,\n" +
    "    \"disable_multipass\": false,\n" +
    "    \"rt_impl_type\": \"inline\",\n" +
    "\n" +
    "    \"scene\": \"\",\n" +
    "    \"timeline\": \"timelines/pogo_timeline.txt\",\n" +
    "    \"asset_root\": \"/storage/emulated/0/Android/data/com.ul.benchmarks.dmpogo/files/assets\",\n" +
    "    \"asset_source\": \"\",\n" +
    "    \"asset_config\": \"\",\n" +
    "    \"ux_dat_path\": \"\",\n" +
    "    \"local_documents_directory\": \"/storage/emulated/0/Android/data/com.ul.benchmarks.dmpogo\",\n" +
    "    \"local_pictures_directory\": \"/storage/emulated/0/Android/data/com.ul.benchmarks.dmpogo\",\n" +
    "\n" +
    "    \"loop\": false,\n" +
    "    \"loop_count\": 0,\n" +
    "    \"fixed_fps\": 0,\n" +
    "    \"frame_sequence_begin\": 0,\n" +
    "    \"frame_sequence_end\": 0,\n" +
    "    \"loop_frames\": 0,\n" +
    "\n" +
    "    \"debug_api\": false,\n" +
    "    \"enable_debug_log\": false,\n" +
    "    \"base_log_path\": \"/storage/emulated/0/Android/data/com.ul.benchmarks.dmpogo/files/debug_log\",\n" +
    "\n" +
    "    \"xstats\": false,\n" +
    "    \"profiling_output\": \"/storage/emulated/0/Android/data/com.ul.benchmarks.dmpogo/files/profiler_data.txt\",\n" +
    "    \"profiling_output_frame_specific\": \"/storage/emulated/0/Android/data/com.ul.benchmarks.dmpogo/files/profiler_data_frames.csv\",\n" +
    "\n" +
    "    \"disable_shader_cache\": false,\n" +
    "    \"invalidate_shader_cache\": false,\n" +
    "    \"dump_shaders\": false,\n" +
    "    \"vsync\": false\n" +
    "}";

    static final String LOGNAME = "Pogo";

    /**
     * Rebuilds all state from getIntent(), so in onNewIntent it must run after setIntent. The
     * paths are recomputed each time, so a new intent's result path replaces the old one.
     */
    private void reinit() {
        m_data_folder = getApplicationContext().getExternalFilesDir("");
        m_data_folder.mkdirs();
        // Both settings.json and result.json sit directly in the external files folder returned
        // for an empty type.
        m_settings_path = m_data_folder.getPath() + "/settings.json";
        m_result_path = m_data_folder.getPath() + "/result.json";

        Intent intent = getIntent();
        // result_relative_path takes precedence over result_path. For example, an extra of
        // "runs/a.json" gives <files folder>/runs/a.json, while a result_path value is used
        // exactly as given.
        if (intent.hasExtra("result_relative_path")) {
            m_result_path = m_data_folder.getPath() + "/" + intent.getStringExtra("result_relative_path");
        }
        else if (intent.hasExtra("result_path")) {
            m_result_path = intent.getStringExtra("result_path");
        }

        if (intent != null) {
            // getBoolean is reached only when the extra exists, so a missing direct_run gives a
            // normal interactive start.
            m_is_direct_run = intent.hasExtra("direct_run") && intent.getExtras().getBoolean("direct_run");

            if (intent.hasExtra("settings")) {
                m_settings_str = intent.getStringExtra("settings");
                // Settings from the intent are written to settings.json before either branch runs,
                // so an interactive start then reads them back from that file.
                saveSettings();
            }
        }

        if (m_is_direct_run) {
            // The workload receives the raw extra, which is null if the intent had direct_run but
            // no settings.
            String command = intent.getStringExtra("settings");

            // Clear old result file
            File result = new File(m_result_path);
            // Deleting the old file first means any result file read in onActivityResult was
            // written by this run.
            result.delete();

            Intent run_intent = new Intent(this, WorkloadActivity.class);
            run_intent.putExtra("settings", command);
            run_intent.putExtra("dev_player", true);
            run_intent.putExtra("result_path", m_result_path);
            // Control returns in onActivityResult, which finishes this activity in direct-run
            // mode.
            startActivityForResult(run_intent, WORKLOAD_REQUEST_CODE);
        }
        else {
            // Stays true when the file can't be opened or read, which makes loadSettings below
            // write the defaults back to settings.json.
            boolean settingsFileMissing = true;
            BufferedReader br = null;
            try {
                m_settings_str = "";
                File file = new File(m_settings_path);
                // A missing file makes FileReader throw FileNotFoundException, an IOException,
                // which lands in the catch that substitutes the defaults.
                br = new BufferedReader(new FileReader(file));
                StringBuilder sb = new StringBuilder();
                String st;
                while ((st = br.readLine()) != null) {
                    sb.append(st);
                    // readLine strips line endings, so each line is re-terminated; a file of three
                    // lines becomes text with three trailing newlines.
                    sb.append("\n");
                }
                m_settings_str = sb.toString();
                settingsFileMissing = false;
            }
            catch (IOException e) {
                Log.i(LOGNAME, "Settings file not found from " + m_settings_path + ", using defaults");
                m_settings_str = m_default_settings;
            }
            finally {
                if (br != null) {
                    try {
                        br.close();
                    }
                    catch (IOException ignored) {
                    }
                }
            }

            // The layout must be set before findViewById, and before loadSettings, so that
            // saveSettings can copy text into m_text.
            setContentView(R.layout.activity_main);
            m_text = (EditText) findViewById(R.id.edit_view);
            m_result_text = (EditText) findViewById(R.id.result);

            // Saves only when the defaults were substituted, so an existing settings file isn't
            // rewritten on every start.
            loadSettings(settingsFileMissing);

            // Shows m_settings_str after loadSettings, which may have swapped in the defaults if
            // the file held invalid JSON.
            m_text.setText(m_settings_str);
            m_result_text.setText("Workload result");

            Button btn = (Button) findViewById(R.id.save_settings);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_settings_str = m_text.getText().toString();
                    // Save takes the editor text and writes it only if it parses. Text that fails
                    // to parse is replaced by the defaults, and those are written instead.
                    loadSettings(true);
                }
            });

            btn = (Button) findViewById(R.id.reset_settings);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_settings_str = m_default_settings;
                    // Reset parses the defaults and writes them to settings.json, overwriting
                    // earlier edits.
                    loadSettings(true);
                }
            });

            btn = (Button) findViewById(R.id.run);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clear old result file
                    File result = new File(m_result_path);
                    result.delete();

                    Intent intent = new Intent(DevLauncherActivity.this, WorkloadActivity.class);
                    // Runs with the text last loaded, saved or reset, not what is in the editor
                    // now, because m_settings_str changes only on those actions.
                    intent.putExtra("settings", m_settings_str);
                    intent.putExtra("dev_player", true);
                    intent.putExtra("result_path", m_result_path);
                    startActivityForResult(intent, WORKLOAD_REQUEST_CODE);
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reinit();
    }

    @Override
    protected void onNewIntent (Intent intent) {
        // Replaces the stored intent so that reinit's getIntent sees the new extras.
        setIntent(intent);
        reinit();
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        if (requestCode == WORKLOAD_REQUEST_CODE) {
            // STATUS_CODE_CANCELED is 0, the same value as Activity.RESULT_CANCELED, which the
            // platform also delivers when the workload ends without setting a result. In that case
            // data may be null and the text ends in "null".
            if (resultCode == WorkloadActivity.STATUS_CODE_CANCELED) {
                String message = data != null ? data.getStringExtra("message") : null;
                String text = "Workload run canceled or error occurred: " + message;

                Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG);
                toast.show();

                // A direct run has no result field, so the launcher closes instead.
                if (!m_is_direct_run) {
                    m_result_text.setText(text);
                }
                else {
                    finish();
                }
            }
            else {
                // Stays empty when the file is missing or unreadable. The empty string then fails
                // JSON parsing below and produces the parse-error toast.
                String result_str = "";
                BufferedReader br = null;
                try {
                    FileReader reader = new FileReader(m_result_path);
                    br = new BufferedReader(reader);
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while((line = br.readLine()) != null) {
                        sb.append(line);
                        sb.append("\n");
                    }
                    result_str = sb.toString();
                }
                catch (FileNotFoundException e) {
                    Log.e(LOGNAME, "Result JSON not found");
                    Toast.makeText(getApplicationContext(), "Workload finished without result", Toast.LENGTH_LONG).show();
                }
                catch (IOException e) {
                    Log.e(LOGNAME, "Error reading result JSON");
                }
                finally {
                    if (br != null) {
                        try {
                            br.close();
                        }
                        catch (IOException ignored) {
                        }
                    }
                }

                try {
                    // Expects a top-level "status" object; a result without one throws
                    // JSONException and is reported as a parse error.
                    JSONObject result = new JSONObject(result_str);
                    JSONObject status = result.getJSONObject("status");
                    String message = "<no detailedMessage in result>";
                    if (status.has("detailedMessage"))
                        message = status.getString("detailedMessage");
                    // Any code other than CANCELED and ERROR, such as STATUS_CODE_OK (-1), is
                    // reported as success.
                    if (resultCode == WorkloadActivity.STATUS_CODE_ERROR)
                        Toast.makeText(getApplicationContext(), "Workload finished with error: " + message, Toast.LENGTH_LONG).show();
                    else
                        Toast.makeText(getApplicationContext(), "Workload run succeeded", Toast.LENGTH_LONG).show();
                }
                catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), "Error parsing result JSON:\n" + e.getMessage(), Toast.LENGTH_LONG).show();
                }

                if (!m_is_direct_run) {
                    // Shows the raw file text, which is empty if nothing was read, even when
                    // parsing failed.
                    m_result_text.setText(result_str);
                }

                if (m_is_direct_run) {
                    finish();
                }
            }
        }
    }

    /**
     * Parses m_settings_str. When it parses and save is true, it writes settings.json at once, or
     * after the permission callback if WRITE_EXTERNAL_STORAGE is not yet granted. On a parse error
     * it falls back to the defaults.
     */
    private void loadSettings(boolean save) {
        try {
            m_settings_json = new JSONObject(m_settings_str);

            Iterator<String> keys = m_settings_json.keys();
            while(keys.hasNext()) {
                String key = keys.next();
                Object val = m_settings_json.get(key);
                String stringVal;
                Class valClass = val.getClass();
                if (valClass == String.class) {
                    stringVal = val.toString();
                }
                else {
                    stringVal = val.toString();
                }

                if (save) {
                    // Without the permission, the write is left to onRequestPermissionsResult,
                    // which saves whatever m_settings_str holds when the answer arrives.
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_WRITE_SETTINGS);
                    }
                    else {
                        saveSettings();
                    }
                }
            }

        } catch (JSONException e) {
            Toast.makeText(getApplicationContext(), "Error parsing settings:\n" + e.getMessage(), Toast.LENGTH_LONG).show();

            // Retries with the defaults only if the failing text wasn't already the defaults, so
            // the recursion stops after at most one retry.
            if (m_settings_str.compareTo(m_default_settings) != 0) {
                m_settings_str = m_default_settings;
                loadSettings(save);
            }
        }
    }

    /**
     * Overwrites settings.json with m_settings_str and copies the text into the editor; on failure
     * it only shows a toast.
     */
    private void saveSettings() {
        try {
            m_data_folder.mkdirs();
            File settings = new File(m_settings_path);
            // createNewFile does nothing if the file exists, and FileWriter without append
            // truncates it either way.
            settings.createNewFile();
            FileWriter writer = new FileWriter(settings);
            writer.write(m_settings_str);
            writer.close();
            // The editor only exists once the layout has been set
            if (!m_is_direct_run && m_text != null)
                m_text.setText(m_settings_str);
        }
        catch (IOException e) {
            // The error reaches the user only as a toast; callers are not told the save failed.
            Toast.makeText(getApplicationContext(), "Error saving settings to " + m_settings_path + ":\n" + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_WRITE_SETTINGS) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Only the first result is checked because loadSettings requests a single
                // permission.
                Log.i(LOGNAME, "Permission granted");
                // Completes the save that loadSettings left pending, writing the current
                // m_settings_str.
                saveSettings();
            }
            else {
                Log.e(LOGNAME, "No permission");
            }
        }
    }
}
