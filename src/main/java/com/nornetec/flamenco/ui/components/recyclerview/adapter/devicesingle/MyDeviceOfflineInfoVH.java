/*
 * Card that shows the brand, model, manufacturer, CPU and device values from a MyDeviceInfo and
 * lets the user send them with a typed message through the service's sendUnrecognizedDeviceMessage
 * call. A persisted preference flag decides, at each bind, whether the message form or an
 * already-sent notice is shown. A successful send sets that flag and rebinds the card, so the form
 * disappears, and it stays hidden for any later bind that reads the flag.
 */
package com.nornetec.flamenco.ui.components.recyclerview.adapter.devicesingle;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.nornetec.flamenco.Flamenco;
import com.nornetec.flamenco.R;
import com.nornetec.flamenco.model.device.cardinfo.MyDeviceUnrecognizedCardInfo;
import com.nornetec.flamenco.model.json.MyDeviceInfo;
import com.nornetec.flamenco.prefs.PrefsUtils;
import com.nornetec.flamenco.ui.components.recyclerview.adapter.BaseVH;
import com.nornetec.flamenco.util.FViews;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MyDeviceOfflineInfoVH extends BaseVH<MyDeviceUnrecognizedCardInfo> {

    private static final Logger log = LoggerFactory.getLogger(MyDeviceOfflineInfoVH.class);

    private final TextView tvBrand;
    private final TextView tvModel;
    private final TextView tvManufacturer;
    private final TextView tvCpu;
    private final TextView tvDevice;

    private final TextInputLayout tilMessageToSend;
    private final EditText etMessageToSend;
    private final View vInfoAlreadySent;
    private final Button btSend;

    public MyDeviceOfflineInfoVH(ViewGroup viewGroup) {
        super(viewGroup, R.layout.flm_item_my_device_offline_card);

        // Hidden once here, since bindData never touches the subtitle.
        TextView tvDeviceSubtitle = itemView.findViewById(R.id.flm_tv_device_header_subtitle);
        FViews.hide(tvDeviceSubtitle);

        tvBrand = itemView.findViewById(R.id.flm_tv_brand);
        tvModel = itemView.findViewById(R.id.flm_tv_model);
        tvManufacturer = itemView.findViewById(R.id.flm_tv_manufacturer);
        tvCpu = itemView.findViewById(R.id.flm_tv_cpu);
        tvDevice = itemView.findViewById(R.id.flm_tv_device);

        tilMessageToSend = itemView.findViewById(R.id.flm_til_message_to_send);
        etMessageToSend = itemView.findViewById(R.id.flm_et_message_to_send);
        vInfoAlreadySent = itemView.findViewById(R.id.flm_tv_info_sent_already);
        btSend = itemView.findViewById(R.id.flm_bt_send_info);

    }

    /**
     * Each field goes out as its own plain-text request body.
     */
    private RequestBody requestFromText(String text) {
        return RequestBody.create(MediaType.parse("text/plain"), text);
    }

    /**
     * The request runs on the IO scheduler and its result is handled on the main thread, where
     * views may be touched. On success the message field is cleared if shown, the flag is stored
     * and the card is rebound from boundData, which switches it to the already-sent state. On
     * failure the error is only logged and the form stays as it was.
     */
    private void sendMessage(MyDeviceInfo myDeviceInfo) {
        Flamenco.networkCtrl().getDibbsService()
                .sendUnrecognizedDeviceMessage(
                        requestFromText(myDeviceInfo.getBrand()),
                        requestFromText(myDeviceInfo.getModel()),
                        requestFromText(myDeviceInfo.getDevice()),
                        requestFromText(myDeviceInfo.getManufacturer()),
                        requestFromText(myDeviceInfo.getCpuModel()),
                        requestFromText(etMessageToSend.getText().toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(body -> {
                    if (itemView.getContext() != null) {
                        Toast.makeText(itemView.getContext(), "Message sent successfully", Toast.LENGTH_SHORT)
                                .show();
                        if (etMessageToSend.isShown()) {
                            etMessageToSend.setText("");
                        }

                    }
                    // Stored even when no context is available, so the next bind still hides the
                    // form.
                    PrefsUtils.setHasSentDeviceInfo(true);
                    bindData(boundData, getAdapterPosition());
                }, e -> {
                    log.error("Error during send my device info message", e);
                });
    }

    @Override
    public void bindData(MyDeviceUnrecognizedCardInfo cardInfo, int adapterPosition) {
        super.bindData(cardInfo, adapterPosition);

        TextView tvLabel = itemView.findViewById(R.id.flm_tv_device_header_label);
        tvLabel.setText(cardInfo.getCardTitleRes());

        if (cardInfo.myDeviceInfo != null) {
            tvModel.setText(cardInfo.myDeviceInfo.getModel());
            tvBrand.setText(cardInfo.myDeviceInfo.getBrand());
            tvManufacturer.setText(cardInfo.myDeviceInfo.getManufacturer());
            tvCpu.setText(cardInfo.myDeviceInfo.getCpuModel());
            tvDevice.setText(cardInfo.myDeviceInfo.getDevice());

            // Focus is cleared on each bind so a reused card does not keep focus in the message
            // field.
            etMessageToSend.clearFocus();
            // The persisted flag, not the card data, chooses between the form and the already-sent
            // notice.
            if (PrefsUtils.hasSentDeviceInfo()) {
                FViews.show(vInfoAlreadySent);
                FViews.hide(tilMessageToSend, btSend);
            } else {
                FViews.hide(vInfoAlreadySent);
                FViews.show(tilMessageToSend, btSend);

                // Attached only while the form is shown. An empty message sets an error on the
                // input layout and sends nothing; otherwise the error is cleared and the request
                // is started.
                btSend.setOnClickListener(v -> {
                    if (etMessageToSend.getText().length() == 0) {
                        tilMessageToSend.setError(itemView.getResources()
                                .getString(R.string.flm_device_please_include_message));
                        return;
                    }
                    tilMessageToSend.setError(null);
                    sendMessage(cardInfo.myDeviceInfo);
                });
            }
        }
    }
}
