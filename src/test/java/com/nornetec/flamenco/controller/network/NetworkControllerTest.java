package com.nornetec.flamenco.controller.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.dmandroid.applicatioe.MainApplication;
import com.nornetec.flamenco.BaseApplication;
import com.nornetec.flamenco.controller.network.service.FlamencoService;
import com.nornetec.flamenco.exceptions.NoConnectionException;
import com.nornetec.flamenco.model.json.DeviceJsonMinimal;
import com.nornetec.flamenco.model.json.ResultJsonMinimal;
import com.nornetec.flamenco.prefs.PrefsUtils;
import com.nornetec.flamenco.util.TripleP;
import com.nornetec.sereia.model.DeviceType;
import com.squareup.picasso.Picasso;
import com.sun.net.httpserver.HttpServer;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import retrofit2.HttpException;
import standin.DeviceDataServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class NetworkControllerTest {

    private HttpServer server;
    private NetworkController controller;

    @Before
    public void setUp() throws Exception {
        server = DeviceDataServer.start();
        forgetPicassoSingleton();
        controller = new NetworkController(BaseApplication.get(), true);
        // The constructor checks the server's data timestamp in the background and then evicts the
        // caches; wait for that, so it does not clear what the test fetches.
        long until = System.currentTimeMillis() + 10_000;
        while (PrefsUtils.getDBTimestamp() == 0 && System.currentTimeMillis() < until) {
            Thread.sleep(20);
        }
    }

    @After
    public void tearDown() throws Exception {
        server.stop(0);
        forgetPicassoSingleton();
    }

    /**
     * Each test builds a controller, which the app does once per process: the Picasso singleton it
     * sets stays in the sandbox that the tests share, so it is let go around each test.
     */
    private static void forgetPicassoSingleton() throws Exception {
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    /**
     * The device list's query: one (test, OS type, "ALL") triple per enabled OS aggregate. The
     * devices of both OS types come back in one ranking, best first, with their device info.
     */
    @Test
    public void ranksTheDevicesOfATestAcrossOsTypes() {
        TestAndPresetType test = TestDb.findTestByJavaConstantName("WILD_LIFE_EXTREME");
        List<ResultJsonMinimal> results = controller.getResultsByTestAndOS(Observable.just(
                TripleP.create(test, "Android", "ALL"), TripleP.create(test, "iOS", "ALL"))).blockingGet();

        List<String> names = new ArrayList<>();
        for (int i = 0; i < results.size(); i++) {
            ResultJsonMinimal result = results.get(i);
            names.add(result.getResultDeviceInfo().getName());
            assertEquals(Integer.valueOf(i + 1), result.getRank());
            assertEquals(test, result.getParameters().first);
        }
        assertEquals(Arrays.asList("Corvid Pad Air", "Acme Nova 6 Pro", "Corvid One", "Acme Nova 5", "Borealis Tab 11",
                "Borealis X2", "Dune Mini", "Helix TV Box 4K"), names);
        assertEquals(5500, results.get(0).getOverallScore());
        assertEquals("iOS", results.get(0).getParameters().second);
        assertEquals(DeviceType.TABLET, results.get(0).getResultDeviceInfo().getType());
    }

    /**
     * Without a connection only the HTTP cache answers: a request it cannot answer fails at once
     * (even with the server up), a cached one is answered even with the server gone, the data
     * timestamp is never cached, and the device list metadata is not even asked for.
     */
    @Test
    public void offlineOnlyTheCacheAnswers() {
        FlamencoService service = controller.getFlamencoService();
        List<DeviceJsonMinimal> online = service.getAllDevicesMinimal().blockingGet();
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);

        assertEquals(504, httpErrorCode(service.getDeviceById(101)));
        server.stop(0);
        assertEquals(online, service.getAllDevicesMinimal().blockingGet());
        assertEquals(8, online.size());
        assertEquals(504, httpErrorCode(service.getDBTimestamp()));
        controller.getDeviceListMetadata().test().assertError(NoConnectionException.class);
    }

    private static int httpErrorCode(Single<?> call) {
        List<Throwable> errors = call.test().awaitDone(10, TimeUnit.SECONDS).errors();
        if (errors.isEmpty()) {
            return 200;
        }
        return errors.get(0) instanceof HttpException ? ((HttpException) errors.get(0)).code() : -1;
    }
}
