/*
 * Screen for entering, registering and unregistering a license key and for showing the registered
 * type, expiration and status. Its UI state is read from a LicenseActivityPresenter, which exists
 * only after app initialization. For that reason onCreate either refreshes at once or defers
 * refreshUI and checkStartIntent to onAppInitialized. Intent extras choose first-startup mode, a
 * skip button, finishing with RESULT_OK after registration, and a key or license file to register
 * at once. Registration runs off the main thread, and both of its outcomes end in refreshUI, which
 * the other paths also call to bring the views in line with the presenter.
 */
package com.nornetec.flamenco.ui.license;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.nornetec.arielle.license.LicenseInfoProvider;
import com.nornetec.arielle.license.model.LicenseInfoImpl;
import com.nornetec.flamenco.Flamenco;
import com.nornetec.flamenco.R;
import com.nornetec.flamenco.controller.license.LicenseController;
import com.nornetec.flamenco.prefs.PrefsUtils;
import com.nornetec.flamenco.ui.BaseEntryPointActivity;
import com.nornetec.flamenco.ui.components.LoadingView;
import com.nornetec.flamenco.util.FViews;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.annotation.Nonnull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.HttpException;

/**
 * LicenseActivity to handle license registration and unregistration.
 *
 * <p>Returns {@link android.app.Activity#RESULT_OK} after a successful registration when started
 * to finish on register success.
 *
 * <p>Returns {@link #RESULT_SKIP} when the user skips the registration.
 */
public class LicenseActivity extends BaseEntryPointActivity<LicenseActivityPresenter> {
  private static final Logger log = LoggerFactory.getLogger(LicenseActivity.class);

  /**
   * First-startup mode hides the unregister button and the type and status labels, shows the buy
   * button, and removes the up arrow.
   */
  private static final String EXTRA_FIRST_STARTUP_MODE = "EXTRA_FIRST_STARTUP_MODE";

  /**
   * When true, a successful registration sets RESULT_OK and finishes the activity.
   */
  private static final String EXTRA_FINISH_ON_REGISTER_SUCCESS = "EXTRA_FINISH_ON_REGISTER_SUCCESS";

  private static final String EXTRA_SHOW_SKIP_BUTTON = "EXTRA_SHOW_SKIP_BUTTON";

  /**
   * Carries a serializable File, which is deleted after a successful registration.
   */
  private static final String EXTRA_LICENSE_FILE = "EXTRA_LICENSE_FILE";

  // Set when the presenter is not yet available; the UI is then refreshed after app initialization.
  private boolean waitForInit;

  /**
   * This result code indicates that the user skipped the registration.
   *
   * <p>{@value}
   */
  public static final int RESULT_SKIP = 2;

  /**
   * Its navigation listener is set in checkStartIntent, so up navigation is wired only once the
   * presenter exists.
   */
  private Toolbar toolbar;

  private LinearLayout llLicenseContainer;

  // Input access to user
  private TextInputLayout tilInputLicense;
  private TextInputEditText etInputLicense;

  private LinearLayout llLicenseButtonsContainer;
  private Button btLicenseUnregister;
  private Button btLicenseRegister;
  private LoadingView lvProgressRegistering;
  private TextView tvLicensePromptLabel;
  // Registration status
  private TextView tvLicenseType;
  private TextView tvLicenseExpiration;
  private TextView tvLicenseStatus;

  private Button btLicenseSkip;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    this.setContentView(R.layout.flm_activity_license);
    toolbar = findViewById(R.id.flm_toolbar);
    setSupportActionBar(toolbar);

    llLicenseContainer = findViewById(R.id.flm_ll_license_container);

    // Input access to user
    tilInputLicense = findViewById(R.id.flm_til_input_license);
    etInputLicense = findViewById(R.id.flm_et_input_license);

    llLicenseButtonsContainer = findViewById(R.id.flm_ll_license_bts_container);
    btLicenseUnregister = findViewById(R.id.flm_bt_license_unregister);
    btLicenseRegister = findViewById(R.id.flm_bt_license_register);
    lvProgressRegistering = findViewById(R.id.flm_v_progress_registering);
    tvLicensePromptLabel = findViewById(R.id.flm_tv_license_prompt_label);
    // Registration status
    tvLicenseType = findViewById(R.id.flm_tv_license_type);
    tvLicenseExpiration = findViewById(R.id.flm_tv_license_expiration);
    tvLicenseStatus = findViewById(R.id.flm_tv_license_status);
    btLicenseSkip = findViewById(R.id.flm_bt_skip_register);
    // Open browser
    Button btBuyNow = (Button) findViewById(R.id.flm_bt_buy_license);
    btBuyNow.setOnClickListener(
        v -> {
          Intent browserIntent =
              new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.flm_url_product_page)));
          startActivity(browserIntent);
        });

    btLicenseRegister.setOnClickListener(
        view -> {
          // A key typed by the user has no license file to delete afterwards.
          registerLicense(null);
        });

    btLicenseUnregister.setOnClickListener(
        view -> {
          unregisterLicense();
        });

    FViews.visib(
        getIntent().getBooleanExtra(EXTRA_SHOW_SKIP_BUTTON, false),
        btLicenseSkip);

    btLicenseSkip.setOnClickListener(view -> skipRegistration());

    // refreshUI and registration both need the presenter, so without it this work waits for
    // onAppInitialized.
    if (getPresenter() != null) {
      waitForInit = false;
      refreshUI();
      checkStartIntent();
    } else {
      waitForInit = true;
    }

    boolean isFirstStartupMode =
        getIntent().getBooleanExtra(EXTRA_FIRST_STARTUP_MODE, false);

    // refreshUI shows the type and status labels again, so a later run of it can undo this hiding.
    FViews.visib(
        !isFirstStartupMode,
        btLicenseUnregister,
        tvLicenseType,
        tvLicenseStatus);

    FViews.visib(isFirstStartupMode, btBuyNow);

    if (isFirstStartupMode) {
      tvLicensePromptLabel.setText(R.string.flm_license_please_enter_license);
    } else {
      tvLicensePromptLabel.setText(R.string.flm_license_register_unregister_license_key);
    }

    // Non-null because setSupportActionBar was called above.
    getSupportActionBar().setDisplayHomeAsUpEnabled(!isFirstStartupMode);
  }

  private void skipRegistration() {
    // The skip is stored in preferences before RESULT_SKIP is returned to the caller.
    PrefsUtils.setSkipStartupLicenseRegistration(true);
    setResult(RESULT_SKIP);
    finish();
  }

  @Override
  public void onAppInitialized() {
    super.onAppInitialized();
    setPresenter(new LicenseActivityPresenter(this));
    // waitForInit is true only when onCreate found no presenter, so the deferred refresh and
    // intent check run here once instead of in both places.
    if (waitForInit) {
      waitForInit = false;
      refreshUI();
      checkStartIntent();
    }
  }

  private void checkStartIntent() {
    // A key extra takes precedence, and the file extra is used only when no key was given.
    String licenseKey = getIntent().getStringExtra("com.nornetec.android.LICENSE_KEY");
    File receivedLicenseFile = (File) getIntent().getSerializableExtra(EXTRA_LICENSE_FILE);
    if (licenseKey != null) {
      // License key
      etInputLicense.setText(licenseKey);
      registerLicense(null);
    } else if (receivedLicenseFile != null) {
      // License file
      String licenseKeyFromFile = Flamenco.licenseController().getLicenseKeyFileHandler()
          .readLicenseKeyFile(getApplicationContext());
      if (!licenseKeyFromFile.isEmpty()) {
        etInputLicense.setText(licenseKeyFromFile);
        registerLicense(receivedLicenseFile);
      }
    }

    toolbar.setNavigationOnClickListener(v -> {
      onBackPressed();
    });
  }

  private void refreshUI() {
    // All info views are shown first, then the license type decides whether expiration and status
    // stay visible; BASIC hides both.
    FViews.show(
        llLicenseButtonsContainer,
        tvLicenseStatus,
        tvLicenseExpiration,
        tvLicenseType);

    // Stays empty if the type matches none of the cases.
    String licenseType = "";
    switch (getPresenter().getLicenseType()) {
      case BASIC:
        FViews.hide(tvLicenseExpiration, tvLicenseStatus);
        licenseType = getString(R.string.flm_license_registered_type_basic);
        break;
      case PRO:
        FViews.show(tvLicenseExpiration, tvLicenseStatus);
        licenseType = getString(R.string.flm_license_registered_type_pro);
        break;
      case DEV:
        FViews.show(tvLicenseExpiration, tvLicenseStatus);
        licenseType = getString(R.string.flm_license_registered_type_dev);
        break;
      case PROS:
        FViews.show(tvLicenseExpiration, tvLicenseStatus);
        licenseType = getString(R.string.flm_license_registered_type_pros);
        break;
    }

    tvLicenseType.setText(getString(R.string.flm_license_registered_type, licenseType));

    Date expirationDate = getPresenter().getExpirationDate();
    // An expiration within 1,000,000 ms of MAX_DATE (about 16.7 minutes), or no date at all, is
    // shown as never expiring.
    if (expirationDate == null
        || Math.abs(expirationDate.getTime() - LicenseInfoImpl.MAX_DATE.getTime()) < 1000000L) {
      // Dates close to MAX_DATE are shown as never expiring.
      String expirationNever = getString(R.string.flm_license_registered_expiration_never);
      tvLicenseExpiration.setText(getString(R.string.flm_license_registered_expiration,
          expirationNever));
    } else {
      // Formatted in the default locale's date style.
      String dateString = SimpleDateFormat.getDateInstance().format(expirationDate);
      tvLicenseExpiration.setText(getString(R.string.flm_license_registered_expiration,
          dateString));
    }

    String expirationStatus = "";
    switch (getPresenter().getExpirationStatus()) {
      case ACTIVE:
        expirationStatus = getString(R.string.flm_license_registered_status_active);
        break;
      case EXPIRING:
        expirationStatus = getString(R.string.flm_license_registered_status_expiring);
        break;
      case EXPIRED:
        expirationStatus = getString(R.string.flm_license_registered_status_expired);
        break;
    }

    tvLicenseStatus.setText(getString(R.string.flm_license_registered_status, expirationStatus));

    if (getPresenter().isRegistered()) {
      etInputLicense.setText(getPresenter().getLicenseKey());
      etInputLicense.setEnabled(false);
      btLicenseRegister.setEnabled(false);
      btLicenseUnregister.setEnabled(true);
    } else {
      // While an error is shown the entered key is kept, so a rejected key stays visible for
      // correction; otherwise the field is cleared.
      if (tilInputLicense.getError() == null || tilInputLicense.getError().length() == 0) {
        etInputLicense.setText("");
      }
      etInputLicense.setEnabled(true);
      btLicenseRegister.setEnabled(true);
      btLicenseUnregister.setEnabled(false);
    }
  }

  private void registerLicense(File receivedLicenseFile) {
    // An empty field sets an error and sends nothing.
    if (etInputLicense.getText().length() == 0) {
      tilInputLicense.setError(getString(R.string.flm_error_license_key_empty));
      return;
    } else {
      tilInputLicense.setError(null);
    }

    // The key is uppercased in the field before it is sent.
    etInputLicense.setText(etInputLicense.getText().toString().toUpperCase());

    // Buttons and info stay hidden while the request runs; both result callbacks hide the progress
    // and call refreshUI, which shows them again.
    lvProgressRegistering.show(true, true);
    FViews.hide(
        llLicenseButtonsContainer,
        tvLicenseStatus,
        tvLicenseExpiration,
        tvLicenseType);

    // The request runs on the io scheduler and its results arrive on the main thread, where views
    // may be touched; the disposable is handed to the presenter.
    Disposable disposable = getPresenter().registerLicenseKey(etInputLicense.getText().toString())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            finished -> {
              lvProgressRegistering.show(false, true);
              refreshUI();
              // Delete registered license file as we already have registered it
              if (receivedLicenseFile != null) {
                // A failed delete is only logged, and the registration still counts as successful.
                if (!receivedLicenseFile.delete()) {
                  log.error("Error deleting license file: {}", receivedLicenseFile.getPath());
                }
              }
              if (getIntent().getBooleanExtra(EXTRA_FINISH_ON_REGISTER_SUCCESS, false)) {
                setResult(RESULT_OK);
                finish();
              }
            },
            err -> {
              lvProgressRegistering.show(false, true);
              // HTTP failures report a network error; any other failure reports an activation
              // error.
              if (err instanceof HttpException) {
                tilInputLicense.setError(getString(R.string.flm_error_network));
              } else {
                tilInputLicense.setError(getString(R.string.flm_error_license_activation));
              }

              refreshUI();
            });

    getPresenter().addSubscription(disposable);
  }

  private void unregisterLicense() {
    // Unregistering happens only after the user confirms; cancel just closes the dialog.
    new AlertDialog.Builder(this)
        .setTitle(R.string.flm_alert_license_unregister_title)
        .setMessage(R.string.flm_alert_license_unregister_message)
        .setPositiveButton(
            R.string.flm_yes,
            (dialog, which) -> {
              doUnregister();
            })
        .setNegativeButton(R.string.flm_action_cancel, null)
        .show();
  }

  private void doUnregister() {
    // refreshUI then reads the presenter again to update the views.
    getPresenter().unregisterLicense();
    refreshUI();
  }

  /**
   * Get an intent for starting the license activity in the first startup mode. If a license key
   * is given it is passed on; otherwise an existing license file is passed on. Without either,
   * the intent shows an empty registration page.
   *
   * @param callerContext the context used for creating the intent and locating the license file
   * @param controller    the license controller
   * @param licenseKey    a valid license key if we have one
   * @return LicenseActivity intent ready to be launched
   */
  public static Intent getIntentForStartup(
      @Nonnull Context callerContext,
      @Nonnull LicenseController controller,
      String licenseKey) {
    // The intent always uses first-startup mode and finishes on success; the skip button follows
    // the license info provider.
    final LicenseInfoProvider licenseInfoProvider = controller.getLicenseInfoProvider();
    File internalLicenseFile = controller.getLicenseKeyFileHandler().getLicenseFile(callerContext);
    Intent intent =
        new Intent(callerContext, LicenseActivity.class)
            .putExtra(
                LicenseActivity.EXTRA_SHOW_SKIP_BUTTON,
                licenseInfoProvider.canSkipRegistrationAtStartup())
            .putExtra(LicenseActivity.EXTRA_FINISH_ON_REGISTER_SUCCESS, true)
            .putExtra(LicenseActivity.EXTRA_FIRST_STARTUP_MODE, true);

    if (licenseKey != null) {
      intent.putExtra("com.nornetec.android.LICENSE_KEY", licenseKey);
    } else {
      if (internalLicenseFile.exists()) {
        intent.putExtra(LicenseActivity.EXTRA_LICENSE_FILE, internalLicenseFile);
      }
    }

    return intent;
  }
}
