package uoc.gesta;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import uoc.gesta.database.GESTARoomDatabase;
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
        for (Class<?> type : new Class<?>[]{GESTARoomDatabase.class, FirebaseDatabase.class,
                FirebaseAuth.class, FirebaseStorage.class, FirebaseApp.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getType() == type && java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        DefaultValues.ID_USER = "";
        DefaultValues.ID_USER_GROUP = "";
        DefaultValues.MODE_OFFLINE = false;
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void closeDatabase() {
        GESTARoomDatabase.getInstance(context).close();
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

    /** The device loses its network connection. */
    protected void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }
}
