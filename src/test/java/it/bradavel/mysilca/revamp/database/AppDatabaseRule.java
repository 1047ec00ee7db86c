package it.bradavel.mysilca.revamp.database;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Opens the database as the app does (AppDatabase.getInstance) and starts every test from empty
 * tables. Room refuses queries on the main thread, which is the test thread under Robolectric, so
 * the work runs on a background thread as the app's io scheduler does.
 */
public class AppDatabaseRule extends ExternalResource {

    private final ExecutorService io = Executors.newSingleThreadExecutor();

    public AppDatabase db;

    @Override
    protected void before() throws Throwable {
        db = AppDatabase.getInstance(RuntimeEnvironment.getApplication());
        run(() -> db.clearAllTables());
    }

    @Override
    protected void after() {
        io.shutdownNow();
    }

    public <T> T read(Callable<T> work) throws Exception {
        return io.submit(work).get();
    }

    public void run(Runnable work) throws Exception {
        io.submit(work).get();
    }
}
