/*
 * Developer launcher that edits a JSON settings text, saves it as settings.json in the app's
 * external files folder, and starts WorkloadActivity with it, then reads result.json back. reinit
 * runs on create and on every new intent. It applies launch-intent extras, then either starts the
 * workload at once (direct run, no UI) or loads saved or default settings into an editor with
 * Save, Reset and Run buttons. m_settings_str is shared state: the buttons, loadSettings and
 * saveSettings read or replace it, and a run sends whatever it holds at that moment.
 * onActivityResult reports the outcome by toast and, in direct mode, finishes the activity.
 */
package com.nornetec.dmattan;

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
     * Settings editor. It stays null in direct-run mode because the layout is never inflated
     * there.
     */
    private EditText m_text;
    /**
     * Shows the raw result JSON or the cancel message. Like m_text, it is null in direct-run mode.
     */
    private EditText m_result_text;
    private File m_data_folder;
    private String m_settings_path;
    /**
     * Passed to the workload as the "result_path" extra and read back in onActivityResult.
     */
    private String m_result_path;
    /**
     * Current settings text. Save, Run and parsing all work from this string rather than from the
     * editor.
     */
    private String m_settings_str;
    private JSONObject m_settings_json;
    /**
     * Set only from the "direct_run" extra, so it keeps its earlier value when a later intent
     * lacks that extra.
     */
    private Boolean m_is_direct_run = false;

    /**
     * Used when settings.json cannot be read, when parsing fails, and by the Reset button.
     */
    private String m_default_settings = "{\n"
            + "    \"workload_name\": \"WildLifeGt1P\", // WildLifeGt1P, WildLifeGt1U, WildLifeGt1LoopP, WildLifeGt1LoopU\n"
            + "    \"force_release_loading_screen\": false,\n"
            + "    \"fullscreen\": true,\n"
            + "    \"rendering_resolution\": [2560, 1440],\n"
            + "    \"threads\": 0,\n"
            + "    \"disable_opaque_draw\": false,\n"
            + "    \"disable_oit\": false,\n"
            + "    \"disable_volume_illumination\": false,\n"
            + "    \"disable_particles\": false,\n"
            + "    \"disable_dof\": false,\n"
            + "    \"disable_bloom\": false,\n\n"

            + "    \"scene\": \"\",\n"
            + "    \"timeline\": \"timelines/attan_gt1_timeline.txt\",\n"
            + "    \"asset_root\": \"/storage/emulated/0/Android/data/com.nornetec.dmattan/files/assets\",\n"
            + "    \"asset_source\": \"\",\n"
            + "    \"asset_config\": \"\",\n"
            + "    \"ux_dat_path\": \"\",\n\n"

            + "    \"loop\": false,\n"
            + "    \"loop_count\": 0,\n"
            + "    \"fixed_fps\": 0,\n"
            + "    \"frame_sequence_begin\": 0,\n"
            + "    \"frame_sequence_end\": 0,\n"
            + "    \"loop_frames\": 0,\n\n"

            + "    \"debug_api\": false,\n"
            + "    \"enable_debug_log\": false,\n"
            + "    \"base_log_path\": \"/storage/emulated/0/Android/data/com.nornetec.dmattan/files/debug_log\",\n\n"

            + "    \"xstats\": false,\n"
            + "    \"profiling_output\": \"/storage/emulated/0/Android/data/com.nornetec.dmattan/files/profiler_data.txt\",\n"
            + "    \"profiling_output_frame_specific\": \"/storage/emulated/0/Android/data/com.nornetec.dmattan/files/profiler_data_frames.csv\",\n\n"

            + "    \"disable_shader_cache\": false,\n"
            + "    \"invalidate_shader_cache\": false,\n"
            + "    \"dump_shaders\": false,\n"
            + "    \"vsync\": false\n"
            + "}";

    private void reinit() {
        // Both JSON files live in the app-specific external files folder. mkdirs makes sure that
        // folder exists before anything is read or written.
        m_data_folder = getApplicationContext().getExternalFilesDir("");
        m_data_folder.mkdirs();
        m_settings_path = m_data_folder.getPath() + "/settings.json";
        m_result_path = m_data_folder.getPath() + "/result.json";

        Intent launch_intent = getIntent();
        if (launch_intent != null) {
            if (launch_intent.hasExtra("direct_run")) {
                m_is_direct_run = launch_intent.getExtras().getBoolean("direct_run");
            }
            if (launch_intent.hasExtra("settings")) {
                m_settings_str = launch_intent.getStringExtra("settings");
                // Settings from the intent are written to disk first. They are then read back
                // below, so the editor shows the file's content.
                saveSettings();
            }
        }
        if (m_is_direct_run) {
            // Forwards the raw extra, which is null when the intent has no "settings" extra.
            String settings_str = launch_intent.getStringExtra("settings");
            // A stale result is removed, so a missing file after the run means the workload wrote
            // none. onActivityResult then shows "finished without result".
            new File(m_result_path).delete();
            Intent intent = new Intent(this, WorkloadActivity.class);
            intent.putExtra("settings", settings_str);
            intent.putExtra("dev_player", true);
            intent.putExtra("result_path", m_result_path);

            startActivityForResult(intent, WORKLOAD_REQUEST_CODE);
            // Returning here skips the editor UI, which is why m_text and m_result_text stay null
            // in direct mode.
            return;
        }

        boolean using_defaults = false;

        BufferedReader br = null;
        try {
            m_settings_str = "";
            File f = new File(m_settings_path);
            br = new BufferedReader(new FileReader(f));

            StringBuilder sb = new StringBuilder();
            String line;
            // Each line gets a "\n" appended, so "a\nb" is read back as "a\nb\n".
            while ((line = br.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }

            m_settings_str = sb.toString();

        } catch (IOException e) {
            // Any IOException, not just a missing file, falls back to the defaults. It also sets
            // using_defaults so loadSettings will try to write them out.
            Log.i("3DMark", "Settings file not found from " + m_settings_path + ", using defaults");
            m_settings_str = m_default_settings;
            using_defaults = true;
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ignored) {
                }
            }
        }
        setContentView(R.layout.activity_main);
        m_text = findViewById(R.id.edit_view);
        m_result_text = findViewById(R.id.result);
        // loadSettings runs before setText because a parse error can swap in the defaults, so the
        // editor shows the text that was actually accepted.
        loadSettings(using_defaults);
        m_text.setText(m_settings_str);
        m_result_text.setText("Workload result");

        Button saveButton = (Button) findViewById(R.id.save_settings);
        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Save takes the edited text, parses it and writes it. Invalid JSON is replaced by
                // the defaults after an error toast.
                m_settings_str = m_text.getText().toString();
                loadSettings(true);
            }
        });

        Button resetButton = (Button) findViewById(R.id.reset_settings);
        resetButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Reset goes through loadSettings(true), so the defaults are also written to
                // settings.json.
                m_settings_str = m_default_settings;
                loadSettings(true);
            }
        });

        Button runButton = (Button) findViewById(R.id.run);
        runButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same stale-result removal as the direct path, so the result read afterwards
                // belongs to this run.
                new File(m_result_path).delete();
                Intent intent = new Intent(DevLauncherActivity.this, WorkloadActivity.class);
                intent.putExtra("settings", m_settings_str);
                intent.putExtra("dev_player", true);
                intent.putExtra("result_path", m_result_path);

                startActivityForResult(intent, WORKLOAD_REQUEST_CODE);
            }
        });
    }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reinit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent is required because reinit reads getIntent(). Without it the extras of the
        // first launch intent would be applied again.
        setIntent(intent);
        reinit();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results from the workload launch are handled.
        if (requestCode != WORKLOAD_REQUEST_CODE)
            return;

        if (resultCode == WorkloadActivity.STATUS_CODE_CANCELED) {
            // data can be null, and the message then ends in "null".
            String message = "Workload run canceled or error occurred: " + (data != null ? data.getStringExtra("message") : null);
            Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG);
            toast.show();
            // Direct mode returns before touching m_result_text, which is null there.
            if (m_is_direct_run) {
                return;
            }
            m_result_text.setText(message);
        } else {
            // as_str stays "" when the file is missing or unreadable. new JSONObject("") then
            // throws, so a parse-error toast follows the first one.
            String as_str = "";
            BufferedReader br = null;
            try {
                FileReader fr = new FileReader(m_result_path);
                br = new BufferedReader(fr);
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                    sb.append("\n");
                }
                as_str = sb.toString();
            } catch (FileNotFoundException e) {
                Log.e("3DMark", "Result JSON not found");
                Toast toast = Toast.makeText(getApplicationContext(), "Workload finished without result", Toast.LENGTH_LONG);
                toast.show();
            } catch (IOException e) {
                Log.e("3DMark", "Error reading result JSON");
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException ignored) {
                    }
                }
            }

            try {
                // The result must be an object with a "status" object. getJSONObject throws
                // JSONException otherwise.
                JSONObject result_json = new JSONObject(as_str).getJSONObject("status");

                String message = "<no detailedMessage in result>";
                if (result_json.has("detailedMessage"))
                    message = result_json.getString("detailedMessage");
                // Among codes other than canceled (0), only -2 counts as an error. Any other code,
                // including -1, is reported as success.
                if (resultCode == WorkloadActivity.STATUS_CODE_ERROR) {
                    Toast toast = Toast.makeText(getApplicationContext(), "Workload finished with error: " + message, Toast.LENGTH_LONG);
                    toast.show();
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "Workload run succeeded", Toast.LENGTH_LONG);
                    toast.show();
                }
            } catch (JSONException e) {
                Toast toast = Toast.makeText(getApplicationContext(), "Error parsing result JSON:\n" + e.getMessage(), Toast.LENGTH_LONG);
                toast.show();
            }
            if (!m_is_direct_run) {
                m_result_text.setText(as_str);
            }

            // In direct mode the activity finishes once a non-canceled result is handled,
            // returning to the caller.
            if (m_is_direct_run) {
                finish();
            }
        }
    }

    /**
     * Parses m_settings_str into m_settings_json. The save step sits inside the key loop, so an
     * empty object {} is parsed but never written.
     */
    private void loadSettings(boolean save_settings) {
        try {
            m_settings_json = new JSONObject(m_settings_str);
            Iterator<String> iter = m_settings_json.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                Object val = m_settings_json.get(key);
                if (val.getClass() == String.class) {
                    String val_string = val.toString();
                } else {
                    String val_string = val.toString();
                }

                if (save_settings) {
                    // The permission request is asynchronous. When it is granted,
                    // onRequestPermissionsResult does the save.
                    if(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_WRITE_SETTINGS);
                    } else
                        saveSettings();
                }
            }
        } catch (JSONException e) {
            Toast toast = Toast.makeText(getApplicationContext(), "Error parsing settings:\n" + e.getMessage(), Toast.LENGTH_LONG);
            toast.show();

            // Falls back to the defaults once. Example: "{" fails, the defaults are parsed and
            // saved. If the defaults failed too, the equal strings stop the recursion.
            if (m_settings_str.compareTo(m_default_settings) != 0) {
                m_settings_str = m_default_settings;
                loadSettings(save_settings);
            }
        }
    }

    /**
     * Both request codes are 0, but they cannot clash because they arrive in different callbacks.
     */
    final static int PERMISSION_REQUEST_WRITE_SETTINGS = 0;

    /**
     * Writes m_settings_str to settings.json, replacing any earlier content.
     */
    private void saveSettings() {
        try {
                m_data_folder.mkdirs();
                File f = new File(m_settings_path);
                // createNewFile returns false for an existing file, which is fine because
                // FileWriter truncates it anyway.
                f.createNewFile();

                // FileWriter uses the platform default charset, which is UTF-8 on Android.
                FileWriter fw = new FileWriter(f);
                fw.write(m_settings_str);
                fw.close();

                // The editor view does not exist yet when settings arrive with the launch intent
                if (!m_is_direct_run && m_text != null) {
                    m_text.setText(m_settings_str);
                }
            } catch (IOException e) {
                Toast toast = Toast.makeText(getApplicationContext(), "Error saving settings to " + m_settings_path + ":\n" + e.getMessage(), Toast.LENGTH_LONG);
                toast.show();
            }
    }

    /**
     * Sent with startActivityForResult and checked in onActivityResult.
     */
    static final int WORKLOAD_REQUEST_CODE = 0;

    @Override
    public void onRequestPermissionsResult(int request_code, String[] permissions, int[] results) {
        switch (request_code) {
            case PERMISSION_REQUEST_WRITE_SETTINGS:
                // Only one permission is requested, so only results[0] is checked. On denial the
                // settings stay in memory but are not saved.
                if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.i("3DMark", "Permission granted");
                    saveSettings();
                } else {
                    Log.e("3DMark", "No permission");
                }
        }
    }
}
