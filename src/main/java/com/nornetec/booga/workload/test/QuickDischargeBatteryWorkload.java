/*
 * Drains the battery by running many loads at once while the base activity reports discharge
 * estimates, which are shown in the text view. Once startRunningWorkload runs, it holds a full
 * wake lock, polls GPS, schedules a Bluetooth discovery, samples the accelerometer at the fastest
 * rate, spins a background thread on prime checks of random numbers, and loops a video onto a
 * TextureView. The video needs both the surface and the start request, so whichever of
 * onSurfaceTextureAvailable and startRunningWorkload comes second starts it, using the
 * surfaceAvailable and workloadStartRequested flags. Location and Bluetooth may wait on a
 * permission dialog or an enable request, whose callbacks start them later. onDestroy releases the
 * lock, listeners, scheduled scan and player, and the prime loop ends once isFinishing turns true.
 */
package com.nornetec.booga.workload.test;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.Surface;
import android.view.TextureView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.nornetec.booga.workload.BaseTotalBatteryWorkloadActivity;
import com.nornetec.flamenco.R;
import com.nornetec.flamenco.ui.launcher.SettingSerializationStrategy;

import java.io.IOException;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QuickDischargeBatteryWorkload extends BaseTotalBatteryWorkloadActivity implements LocationListener, SensorEventListener, TextureView.SurfaceTextureListener {
    /**
     * Request codes that let onRequestPermissionsResult and onActivityResult recognise the answers
     * to this activity's own requests.
     */
    private static final int PERMISSION_REQUEST_CODE = 10121;
    private static final int REQUEST_ENABLE_BT = 14546;
    private static final Logger logger = LoggerFactory.getLogger(QuickDischargeBatteryWorkload.class);
    private BluetoothAdapter mBluetoothAdapter;
    private LocationManager locationManager;
    private PowerManager.WakeLock wakeLock;
    private SensorManager sensorManager;
    private ScheduledFuture<?> schedule;
    /**
     * Set at the end of startRunningWorkload so that a surface arriving later starts the video
     * itself.
     */
    private boolean workloadStartRequested = false;
    private TextView tvEstimate;
    private MediaPlayer mMediaPlayer;
    /**
     * Set once the texture surface exists so that startRunningWorkload can start the video at
     * once.
     */
    private boolean surfaceAvailable = false;
    private TextureView textureView;
    private Surface mSurface;
    /**
     * Guards startVideo, which both the surface callback and startRunningWorkload may reach.
     */
    private boolean videoStarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.flm_activity_quick_discharge);
        tvEstimate = findViewById(R.id.flm_text);
        // Placeholder text until the base class delivers the first estimate through
        // onNewDischargeEstimateTime.
        tvEstimate.setText(getString(R.string.flm_bmrun_benchmark_running, "Calculating"));

        textureView = findViewById(R.id.flm_texture_view);
        textureView.setSurfaceTextureListener(this);
        // If the surface already exists, the listener may never report it, so it is handed over
        // directly.
        if(textureView.isAvailable()) {
            onSurfaceTextureAvailable(textureView.getSurfaceTexture(), textureView.getWidth(), textureView.getHeight());
        }
    }

    @Override
    public void startRunningWorkload() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // FULL_WAKE_LOCK keeps the screen bright and the CPU running; it is acquired without a
        // timeout and released only in onDestroy.
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "QuickDischargeBatteryWorkloadWakeLock");
        wakeLock.acquire();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // If either location permission is already held, polling starts now; otherwise it waits
        // for onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST_CODE);
        } else {
            startLocationPolling();
        }
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // A null adapter means the device has no Bluetooth, and all Bluetooth work is skipped.
        if (mBluetoothAdapter != null) {
            final boolean bluetoothEnabled = mBluetoothAdapter.isEnabled();
            if (!bluetoothEnabled) {
                requestEnableBluetooth();
            } else {
                startBluetoothScan();
            }
        }

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // onSensorChanged discards every event, so the registration's only effect is to keep the
        // accelerometer sampling at its fastest rate.
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);


        // The prime loop runs on its own thread so it does not block the UI, and it stops by
        // itself once the activity is finishing.
        Executors.newSingleThreadExecutor().execute(this::startAlgorithmLoop);
        // The video starts here only if the surface came first; otherwise
        // onSurfaceTextureAvailable starts it.
        if (surfaceAvailable) {
            startVideo();
        }

        // Set after the surface check, so the two paths are split by order on the UI thread.
        workloadStartRequested = true;
    }

    private void startVideo() {
        // Without this check, a second MediaPlayer would be created if both start paths fire.
        if (videoStarted) {
            return;
        }
        try {
            mMediaPlayer = new MediaPlayer();
            Uri uri = Uri.parse("android.resource://" + this.getPackageName() + "/");
            mMediaPlayer.setDataSource(this, uri);
            // mSurface is set by onSurfaceTextureAvailable, and both callers reach this only after
            // it has run.
            mMediaPlayer.setSurface(mSurface);
            mMediaPlayer.prepare();
            // Looping keeps the decoder and display busy until onDestroy releases the player.
            mMediaPlayer.setLooping(true);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.start();

        } catch (IOException e) {
            e.printStackTrace();
        }
        videoStarted =true;
    }

    private void startAlgorithmLoop() {
        // Each pass runs 100000 checks; the loop is re-checked only between passes, so it can
        // outlive onDestroy by up to one pass.
        while (!isFinishing()) {
            int primesFound = 0;
            //Run the prime test 100000 times for different random numbers
            for (int j = 0; j < 100000; j++) {
                Random random = new Random();
                // nextLong covers the full signed range, so about half the values are negative and
                // isPrime rejects them at once.
                long randomLong = random.nextLong();
                if (isPrime(randomLong)) primesFound++;
            }
            //log the result.
            logger.debug("Primes found: {}/1000", primesFound);
        }
    }

    //Trial division prime check, used to keep the cpu busy.
    boolean isPrime(long number) {
        // Example: 25 passes the 2 and 3 tests, sqrtN is 6, and i=6 tests 5, which divides it, so
        // it returns false.
        if (number < 2) return false;
        if (number == 2 || number == 3) return true;
        if (number % 2 == 0 || number % 3 == 0) return false;
        // The +1 covers Math.sqrt rounding down on large values, so the root itself is still
        // tested.
        long sqrtN = (long) Math.sqrt(number) + 1;
        // Every prime above 3 has the form 6k±1, so only i-1 and i+1 are tried; a prime near 2^63
        // takes about 5e8 iterations.
        for (long i = 6; i <= sqrtN; i += 6) {
            if (number % (i - 1) == 0 || number % (i + 1) == 0) return false;
        }
        return true;
    }


    private void requestEnableBluetooth() {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
    }

    private void startBluetoothScan() {
        // Discovery runs once, 12 seconds later; the adapter state is re-read at that time because
        // Bluetooth may have been turned off meanwhile.
        schedule =  Executors.newSingleThreadScheduledExecutor()
                .schedule(() -> {
                    if ((mBluetoothAdapter != null) && (mBluetoothAdapter.isEnabled()))  mBluetoothAdapter.startDiscovery();
                }, 12, TimeUnit.SECONDS);
    }

    private void startLocationPolling() {
        // A minimum time and distance of 0 ask GPS for updates as often as it can give them, until
        // removeUpdates in onDestroy.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A declined request leaves Bluetooth off and is not asked again.
        if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_OK) {
            startBluetoothScan();
        }
    }

    /**
     * Fixes are ignored; keeping GPS active is what the request is for.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length == 0) {
            // Interrupted request: nothing was granted, so location polling is not started.
            return;
        }
        boolean granted = true;
        // Every entry must be granted.
        for (int permissionResult : grantResults) {
            if (permissionResult != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        // A denial leaves location polling off and is not asked again.
        if (granted) {
            startLocationPolling();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each field is set only after startRunningWorkload or startVideo has run, so each may
        // still be null here.
        if (wakeLock != null) {
            wakeLock.release();
        }
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        if (schedule != null) {
            // Cancelling stops a discovery that has not yet been started; a discovery already
            // running is not cancelled here.
            schedule.cancel(true);
        }

        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }

    }

    @Override
    protected SettingSerializationStrategy getSettingsSerializationStrategy() {
        // Tells the base class to store this run's settings as JSON.
        return SettingSerializationStrategy.SERIALIZE_TO_JSON;
    }

    @Override
    protected void onNewDischargeEstimateTime(String s) {
        super.onNewDischargeEstimateTime(s);
        // The same format string as in onCreate, now filled with the estimate text from the base
        // class.
        tvEstimate.setText(getString(R.string.flm_bmrun_benchmark_running, s));
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        surfaceAvailable = true;
        // Kept for startVideo, which may run now or later from startRunningWorkload.
        mSurface = new Surface(surface);
        if (workloadStartRequested) {
            startVideo();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false leaves the SurfaceTexture to be released by the app rather than by the
        // TextureView.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
