/*
 * Checks several Play services support classes one at a time: a binder stub and proxy pair, parcel
 * creators for the safe-parcel layout, an error-code utility, a service binding run by a
 * connection manager, a long-valued flag, and queued calls to an ad client. The binding test
 * drives the manager's timer with Robolectric's main looper clock. The ad test moves a fake clock
 * between creating its tasks and running them. No test shares state with another.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.accounts.Account;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PlayServicesBindingTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void stubAnswersProxyAcrossParcel() throws Exception {
        Account account = new Account("ann@example.com", "com.example");
        AccountAccessor.Stub stub = new AccountAccessor.Stub() {
            @Override public Account getAccount() { return account; }
        };
        // asInterface hands back a local stub itself instead of wrapping it; a Proxy built
        // directly on the stub still takes the parcel-based call path and must return an equal
        // Account.
        assertSame(stub, AccountAccessor.Stub.asInterface(stub));
        assertEquals(account, new AccountAccessor.Stub.Proxy(stub).getAccount());
        RemoteObjectWrapper.Stub wrapper = new RemoteObjectWrapper.Stub();
        assertSame(wrapper, RemoteObjectWrapper.Stub.asInterface(wrapper));
        // asInterface of another stub type yields an object whose binder is that same account
        // stub.
        assertSame(stub, RemoteObjectWrapper.Stub.asInterface(stub).asBinder());
    }

    @Test
    public void creatorsReadSafeParcelLayout() {
        Status status = new Status(16, "canceled",
                PendingIntent.getActivity(context, 3, new Intent("x"), PendingIntent.FLAG_IMMUTABLE));
        Parcel parcel = Parcel.obtain();
        // Writing leaves the parcel position at the end, so it is rewound before the creator
        // reads; the Status read back must equal the one written.
        status.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals(status, new StatusCreator().createFromParcel(parcel));

        IBinder binder = new Binder();
        parcel = Parcel.obtain();
        // Fields are written out of id order and include id 9, which has no matching field; the
        // result shows the creator matches fields by id and not by position, skips the unknown
        // one, and leaves flag, which nothing sets, at false while id 5 sets otherFlag to true.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeBoolean(parcel, 5, true);
        SafeParcelWriter.writeString(parcel, 9, "unknown field", false);
        SafeParcelWriter.writeParcelable(parcel, 3, new ConnectionResult(4), 0, false);
        SafeParcelWriter.writeIBinder(parcel, 2, binder, false);
        SafeParcelWriter.writeInt(parcel, 1, 2);
        SafeParcelWriter.finishObjectHeader(parcel, start);
        parcel.setDataPosition(0);
        BinderResult result = (BinderResult) new BinderResultCreator().createFromParcel(parcel);
        assertEquals(Arrays.asList(2, binder, new ConnectionResult(4), false, true),
                Arrays.asList(result.number, result.binder, result.status, result.flag, result.otherFlag));
    }

    @Test
    public void playServicesUtilAnswersCodesStringsAndIntents() {
        PlayServicesUtil util = PlayServicesUtil.getInstance();
        // Code 9 maps to "SERVICE_INVALID"; code 2 gives a market link whose campaign id is
        // "gcore_", the version constant, the tag and the app package joined with a trailing "-0";
        // code 3 gives a package: URI; code 4 gets no pending intent.
        assertEquals("SERVICE_INVALID", util.getErrorString(9));
        assertEquals("market://details?id=com.google.android.gms&pcampaignid=gcore_"
                + PlayServicesUtil.GOOGLE_PLAY_SERVICES_VERSION + "-tag-com.peltanor.chiron-0",
                util.getErrorResolutionIntent(context, 2, "tag").getDataString());
        assertEquals("package:com.google.android.gms", util.getErrorResolutionIntent(context, 3, null).getDataString());
        assertNull(util.getErrorResolutionPendingIntent(context, 4, 0));
    }

    @Test
    public void availabilityIsAnsweredWithACode() {
        // Robolectric's device has no Play Store, which the library reports as SERVICE_INVALID.
        assertEquals(ConnectionResult.SERVICE_INVALID, PlayServicesUtil.getInstance().getAvailability(context));
    }

    @Test
    public void serviceBindingSharesOneBindAndTimesOut() {
        List<String> log = new ArrayList<>();
        // The connector records bind calls instead of binding, and the manager is given a 5000 ms
        // timeout on the main looper.
        ConnectionManager manager = new ConnectionManager(context, new ConnectionManager.Connector() {
            @Override public boolean bindService(Context c, String pkg, Intent intent, ServiceConnection sc, int flags) {
                return log.add("bind " + intent.getAction());
            }
            @Override public void unbindService(Context c, ServiceConnection sc) { }
        }, Looper.getMainLooper(), 5000);
        ConnectionRequest.Options options = new ConnectionRequest.Options("com.example.BIND", "com.example", 1);
        ServiceBinding binding = new ServiceBinding(manager, options);
        // Two connections are added under one name, yet the first bind logs a single bind and the
        // connected callback reaches both; the 6-second idle after connecting logs nothing. The
        // second bind logs another bind, the state stays 3 up to 4999 ms and becomes 2 at exactly
        // 5000 ms, when both connections are told they are disconnected.
        binding.addConnection(recorder(log), "app");
        binding.addConnection(recorder(log), "app");
        binding.bind("app");
        binding.onServiceConnected(new ComponentName("com.example", "Svc"), new Binder());
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        binding.bind("app");
        ShadowLooper.idleMainLooper(4999, TimeUnit.MILLISECONDS);
        assertEquals(3, binding.getState());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(2, binding.getState());
        assertEquals(Arrays.asList("bind com.example.BIND", "connected Svc", "connected Svc",
                "bind com.example.BIND", "disconnected", "disconnected"), log);
    }

    /**
     * Each recorder logs the connected component's class name or "disconnected", so the log shows
     * how many connections were notified.
     */
    private static ServiceConnection recorder(List<String> log) {
        return new ServiceConnection() {
            @Override public void onServiceConnected(ComponentName name, IBinder service) {
                log.add("connected " + name.getClassName());
            }
            @Override public void onServiceDisconnected(ComponentName name) { log.add("disconnected"); }
        };
    }

    @Test
    public void longFlagParsesOrFallsBackToDefault() {
        // Only "a" parses as a long; "b" is not an integer and "c" has no value, so both fall back
        // to the default 1.
        FlagSource source = name -> name.equals("a") ? "42" : name.equals("b") ? "12.5" : null;
        assertEquals(42L, new LongFlag(source, "a", 1L).get());
        assertEquals(1L, new LongFlag(source, "b", 1L).get());
        assertEquals(1L, new LongFlag(source, "c", 1L).get());
    }

    @Test
    public void queuedTasksCallClientWithTheirCreationTime() {
        List<String> calls = new ArrayList<>();
        // A one-element array lets the anonymous TimeProvider read a clock the test moves. The
        // exposure task is made at 100 and the property task at 200; both run at 300, yet the
        // client receives 100 and 200, so each task keeps the time of its creation.
        long[] now = {100};
        AdManager manager = new AdManager(new AdManager.Client() {
            @Override public void beginAdUnitExposure(String adUnitId, long time) { calls.add(adUnitId + time); }
            @Override public void setConditionalUserProperty(Bundle properties, long time) {
                calls.add(properties.getString("name") + time);
            }
        }, new TimeProvider() {
            @Override public long getCurrentTime() { return now[0]; }
            @Override public long getMonotonicTime() { return 0; }
            @Override public long getUptime() { return 0; }
        });
        Runnable exposure = new AdExposureCallback(manager, "unit");
        now[0] = 200;
        Bundle properties = new Bundle();
        properties.putString("name", "tier");
        Runnable property = new ConditionalPropertySetter(manager, properties);
        now[0] = 300;
        exposure.run();
        property.run();
        assertEquals(Arrays.asList("unit100", "tier200"), calls);
    }
}
