package uoc.gesta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicReference;

import uoc.gesta.activity.MainActivity;
import uoc.gesta.database.GESTARoomDatabase;
import uoc.gesta.entity.Asset;
import uoc.gesta.entity.AssetState;
import uoc.gesta.entity.User;
import uoc.gesta.entity.UserGroup;
import uoc.gesta.util.CryptoHandler;
import uoc.gesta.util.DefaultValues;

/**
 * Each test starts on a new app: the process-wide singletons (Room, the Firebase stand-ins) and
 * the session in DefaultValues are cleared, as a new process would have them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TestSupport {

    protected Context context;

    @Before
    public void newProcess() throws Exception {
        context = RuntimeEnvironment.getApplication();
        for (Class<?> type : new Class<?>[]{GESTARoomDatabase.class, FirebaseDatabase.class,
                FirebaseAuth.class, FirebaseStorage.class, FirebaseApp.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getType() == type && Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // FileProvider keeps the folders it resolved, which differ from test to test
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
        DefaultValues.ID_USER = "";
        DefaultValues.ID_USER_GROUP = "";
        DefaultValues.MODE_OFFLINE = false;
    }

    /** Lets the app's background work end, then removes its database, as the next test's app is new. */
    @After
    public void endProcess() throws Exception {
        settle();
        // by its own path: it can lie outside this test's data folder
        File file = new File(db().getOpenHelper().getWritableDatabase().getPath());
        db().close();
        SQLiteDatabase.deleteDatabase(file);
    }

    protected GESTARoomDatabase db() {
        return GESTARoomDatabase.getInstance(context);
    }

    /** Runs Room work off the main thread, as the app does, and returns its result. */
    protected static <T> T inBackground(final Callable<T> work) throws Exception {
        final AtomicReference<Object> result = new AtomicReference<>();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    result.set(work.call());
                } catch (Exception e) {
                    result.set(e);
                }
            }
        });
        thread.start();
        thread.join();
        if (result.get() instanceof Exception) {
            throw (Exception) result.get();
        }
        @SuppressWarnings("unchecked") T value = (T) result.get();
        return value;
    }

    /** Lets the main looper and the background threads run until the condition holds. */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("Timed out waiting for " + what);
    }

    /** The first value that the LiveData gives while observed. */
    protected static <T> T valueOf(LiveData<T> liveData) throws Exception {
        final AtomicReference<T> value = new AtomicReference<>();
        Observer<T> observer = new Observer<T>() {
            @Override
            public void onChanged(T t) {
                value.set(t);
            }
        };
        liveData.observeForever(observer);
        waitFor("a value", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return value.get() != null;
            }
        });
        liveData.removeObserver(observer);
        return value.get();
    }

    /** Group g1 (code CODE1234) with its user ana, password secret, in Firebase. */
    protected void seedUser() throws Exception {
        UserGroup group = new UserGroup();
        group.setIdUserGroup("g1");
        group.setName("Club");
        group.setCode("CODE1234");
        putFirebase("UserGroup/g1", group);
        putFirebase("User/u1", user("u1", "ana", "ana@club.org", "secret"));
    }

    protected static User user(String id, String username, String email, String password) throws Exception {
        User user = new User();
        user.setIdUser(id);
        user.setUsername(username);
        user.setEmail(email);
        user.setName("Ana");
        user.setPassword(CryptoHandler.getInstance().encrypt(password));
        user.setIdUserGroup("g1");
        return user;
    }

    protected Activity logIn(String username, String password) throws Exception {
        Activity login = launch();
        type(login, R.id.userTxt, username);
        type(login, R.id.passwordTxt, password);
        click(login, R.id.loginBtn);
        return login;
    }

    /** Logs ana in through the start screen and opens the asset list it leads to. */
    protected MainActivity openAssetList() throws Exception {
        seedUser();
        return startNext(logIn("ana", "secret"), MainActivity.class);
    }

    /** A row of a list, once the list has laid it out. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static void clickRow(RecyclerView list, int position) throws Exception {
        row(list, position).performClick();
        settle();
    }

    protected static Asset asset(String id, String group, String tag, String description, String brand, String state) {
        Asset asset = new Asset();
        asset.setIdAsset(id);
        asset.setIdUserGroup(group);
        asset.setTag(tag);
        asset.setDescription(description);
        asset.setBrand(brand);
        asset.setIdAssetState(state);
        return asset;
    }

    protected static AssetState state(String id, String text) {
        AssetState state = new AssetState();
        state.setIdAssetState(id);
        state.setText(text);
        state.setIdUserGroup("g1");
        return state;
    }

    /** Starts a screen as Android would for that intent, and lets it settle. */
    protected static <T extends Activity> T start(Class<T> type, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Starts the app as its launcher does: the activity that the manifest names for it. */
    protected Activity launch() throws Exception {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** The screen that the given screen opened last, started from its intent. */
    protected static <T extends Activity> T startNext(Activity from, Class<T> type) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /** Lets the main thread and the app's AsyncTasks run until both have been idle a while. */
    protected static void settle() throws Exception {
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        int quiet = 0;
        for (int i = 0; i < 250 && quiet < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            boolean idle = tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty()
                    && shadowOf(Looper.getMainLooper()).isIdle();
            quiet = idle ? quiet + 1 : 0;
        }
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        settle();
    }

    /** The children stored under a Firebase node, through the database stand-in's own API. */
    protected static <T> List<T> firebase(String node, final Class<T> type) throws Exception {
        final List<T> values = new ArrayList<>();
        FirebaseDatabase.getInstance().getReference().child(node).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (values.isEmpty()) {
                    for (DataSnapshot child : dataSnapshot.getChildren()) {
                        values.add(child.getValue(type));
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return values;
    }

    protected static void putFirebase(String path, Object value) {
        FirebaseDatabase.getInstance().getReference().child(path).setValue(value);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private NetworkInfo network;

    /** The user grants the permissions the asset screen asks for. */
    protected void grantAllPermissions() {
        shadowOf((Application) context).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** The device loses its network connection. */
    protected void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** The connection is back and the app starts anew, online again. */
    protected void goOnlineAndRestart() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(network);
        DefaultValues.MODE_OFFLINE = false;
    }
}
