/*
 * Presenter for the main screen: it passes DLC install, uninstall, progress and size requests to
 * the product controller reached through Flamenco, and gives stored benchmark results and
 * battery-result processing as RxJava streams. findDlcForTests maps benchmark test constant names
 * to the single DLC that provides them. getUserResultsObservable loads results, sorts them newest
 * first and groups linked ones. Battery processing runs on the io scheduler, reports on the main
 * thread and is registered with addSubscription.
 */
package com.nornetec.flamenco.ui.main;

import android.content.Context;
import android.os.Bundle;

import com.nornetec.arielle.productdb.DlcDefinition;
import com.nornetec.arielle.productdb.DlcProvidedBenchmarkTest;
import com.nornetec.chops.clientmodel.InstallState;
import com.nornetec.chops.progress.Progress;
import com.nornetec.flamenco.Flamenco;
import com.nornetec.flamenco.controller.results.BatteryResultZip;
import com.nornetec.flamenco.model.result.BenchmarkResultDbEntry;
import com.nornetec.flamenco.prefs.PrefsUtils;
import com.nornetec.flamenco.ui.BasePresenter;
import com.google.common.collect.ImmutableList;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MainActivityPresenter extends BasePresenter {

    private final static Logger logger = LoggerFactory.getLogger(MainActivityPresenter.class);

    private BaseActivityState baseActivityState;

    public MainActivityPresenter(Context context, Bundle savedInstanceState) {
        super(context);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    public InstallState getDlcInstallState(String dlcName) {
        return Flamenco.productCtrl().getInstallStateForDlc(dlcName);
    }

    public Progress getDlcProgress(String dlcName) {
        return Flamenco.productCtrl().getDlcProgress(dlcName);
    }

    public void requestStartDlcInstall(String dlcName) {
        Flamenco.productCtrl().requestStartDlcInstall(dlcName);
    }

    public void requestStartDlcUninstall(String dlcName) {
        Flamenco.productCtrl().requestStartDlcUninstall(dlcName);
    }

    /**
     * Every test name is checked against every DLC's provided tests, and null is returned when
     * nothing matches. A single match, or several matches that all belong to one DLC, returns that
     * DLC's name. Matches in two different DLCs throw; for example, tests {A, B} with A in DLC X
     * and B in DLC Y throw when B is reached.
     */
    public static String findDlcForTests(String[] tests) {
        String dlcName = null;
        boolean found = false;
        ImmutableList<DlcDefinition> dlcDefinitions = Flamenco.productCtrl().getDlcDefinitions();
        for(String javaConstantName : tests) {
            for(DlcDefinition dlcDef : dlcDefinitions) {
                for(DlcProvidedBenchmarkTest btest : dlcDef.getProvidedBenchmarkTests()) {
                    if(btest.getBenchmarkTest().getJavaConstantName().equals(javaConstantName)) {
                        // found marks that a first match exists, so every later match must carry
                        // the stored name.
                        if (found && !dlcDef.getDlcName().equals(dlcName)) {
                            throw new RuntimeException("More than one dlc found for these tests");
                        } else {
                            found = true;
                            dlcName = dlcDef.getDlcName();
                        }
                    }
                }
            }
        }
        return dlcName;
    }

    /**
     * Returns "" when no definition has this name, and otherwise the size's int value as decimal
     * digits with no unit.
     */
    public String getDlcSizeFormatted(String productCode) {
        String sizeFormatted = "";
        DlcDefinition dlcDef = Flamenco.productCtrl().getDlcDefinitionByName(productCode);
        if(dlcDef == null) return sizeFormatted;

        sizeFormatted = Integer.toString(dlcDef.getSize().intValue());
        return sizeFormatted;
    }

    // Get user results as list of list of benchmark dbentry, newest first
    public Single<List<List<BenchmarkResultDbEntry>>> getUserResultsObservable() {
        // The results are read only when the Single is subscribed, and on the subscriber's thread,
        // because no scheduler is set here.
        return Single
                .fromCallable(() -> {
                    return Flamenco
                            .resultsCtrl()
                            .getResultService()
                            .getResults();
                })
                .flatMapObservable(results -> Observable.fromIterable(results))
                .toSortedList((o1, o2) -> {
                    // The arguments are swapped (o2 against o1), so the order is descending and
                    // later UTC dates come first.
                    return o2.getUtcDate().compareTo(o1.getUtcDate());
                })
                .map(Flamenco.resultsCtrl()::aggregateLinkedUserResults);
    }

    public boolean isPendingBatteryBenchmarkResult() {
        return PrefsUtils.isCompleteBatteryTestAtStartup();
    }

    public void processBatteryBenchmarkResult(Consumer<BatteryResultZip> onBatteryBmCreated, Consumer<? super Throwable> onError) {
        // The emitter goes to processPendingBatteryResult, which must signal success or error on
        // it. addSubscription keeps the subscription with this presenter.
        addSubscription(Single.<BatteryResultZip>create(e -> Flamenco.resultsCtrl().getTotalBatteryBenchmarkProcessor().processPendingBatteryResult(e, Flamenco.systemCtrl().getMyDeviceInfo()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onBatteryBmCreated, onError));
    }

    public Single<Boolean> deleteResult(BenchmarkResultDbEntry result) {
        // The deletion runs only on subscription, on the subscriber's thread, and emits the
        // boolean returned by the service.
        return Single.just(result).map(r -> Flamenco.resultsCtrl().getResultService().deleteResult(r));
    }
}
