/*
 * Stand-in for the device that hosts the app: starts the backend replacement (stubs/backend) and
 * ActivityMain under Robolectric, and prints what the main screen shows. It runs only by the
 * README's start command (mvn test -Dtest=MainScreen), not in the test run.
 */
package host;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import com.dorlalio.chithrapata.R;
import com.dorlalio.chithrapata.activities.ActivityMain;
import com.dorlalio.chithrapata.fragments.TabFragment;
import com.dorlalio.chithrapata.json.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainScreen {

    @Test
    public void show() throws Exception {
        BackendServer backend = new BackendServer(Paths.get("stubs/backend/movie_subtitles.json"));
        System.setProperty(JsonUtils.BACKEND_PROPERTY, backend.address());
        try {
            AppCompatActivity activity = Robolectric.setupActivity(ActivityMain.class);
            finishTasks();
            System.out.println("== " + activity.getTitle() + " ==");
            TabLayout tabs = TabFragment.tabLayout;
            for (int i = 0; i < tabs.getTabCount(); i++) {
                tabs.getTabAt(i).select();
                finishTasks();
                System.out.println("[" + tabs.getTabAt(i).getText() + "]");
                for (String row : rows(tabs(activity).get(i))) {
                    System.out.println("  " + row);
                }
            }
        } finally {
            System.clearProperty(JsonUtils.BACKEND_PROPERTY);
            backend.stop();
        }
    }

    // Waits for the AsyncTasks started so far, then runs what they posted to the main thread
    public static void finishTasks() throws Exception {
        shadowOf(getMainLooper()).idle();
        FutureTask<Void> marker = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(marker);
        marker.get(10, TimeUnit.SECONDS);
        shadowOf(getMainLooper()).idle();
    }

    // The pages of the main screen's tabs: Recent, then Category
    public static List<Fragment> tabs(AppCompatActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content)
                .getChildFragmentManager().getFragments();
    }

    // The texts of each row that the fragment's list shows, a row's texts joined by " | "
    public static List<String> rows(Fragment fragment) {
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(String.join(" | ", texts(list.getChildAt(i), new ArrayList<>())));
        }
        return rows;
    }

    private static List<String> texts(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }
}
