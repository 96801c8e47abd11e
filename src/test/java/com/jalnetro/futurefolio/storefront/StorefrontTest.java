package com.jalnetro.futurefolio.storefront;

import static com.jalnetro.futurefolio.TestIssues.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalnetro.efs.BackendTestBase;
import com.jalnetro.futurefolio.R;
import com.jalnetro.futurefolio.activities.IssueActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1280dp")
public class StorefrontTest {

    @Before
    public void freshProcess() throws Exception {
        BackendTestBase.freshProcess();
    }

    private static PasswordScreen passwordScreen(String password) {
        PasswordScreen screen = Robolectric.buildActivity(PasswordScreen.class).setup().get();
        ((EditText) screen.findViewById(R.id.password_text)).setText(password);
        screen.findViewById(R.id.password_button).performClick();
        return screen;
    }

    private static View row(ListView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.contentEquals(((TextView) row.findViewById(R.id.issue_title)).getText())) {
                return row;
            }
        }
        return null;
    }

    private static String label(View row) {
        return ((Button) row.findViewById(R.id.buy_button)).getText().toString();
    }

    @Test
    public void theRightPasswordOpensTheStoreWhereAFreeIssueIsDownloadedAndRead() {
        Intent next = shadowOf(passwordScreen("YOUR_PASSWORD")).getNextStartedActivity();
        assertEquals(MainWindowController.class.getName(), next.getComponent().getClassName());
        MainWindowController main = Robolectric.buildActivity(MainWindowController.class, next).setup().get();
        assertEquals(3, main.getActionBar().getTabCount());

        ListView list = (ListView) main.findViewById(R.id.list_view);
        waitUntil(() -> list.getChildCount() == 4 && row(list, "Spring issue") != null
                && ((ImageView) row(list, "Spring issue").findViewById(R.id.cover_image)).getDrawable() != null);
        View spring = row(list, "Spring issue");
        assertEquals("Issue 1", ((TextView) spring.findViewById(R.id.date_info)).getText().toString());
        assertEquals("Buy", label(row(list, "Summer issue")));
        assertEquals(main.getString(R.string.storefront_download), label(row(list, "Autumn issue")));

        spring.findViewById(R.id.buy_button).performClick();
        waitUntil(() -> main.getString(R.string.take_me_to_my_issue).equals(label(row(list, "Spring issue"))));
        assertEquals(100, ((ProgressBar) row(list, "Spring issue").findViewById(R.id.download_spinner)).getProgress());
        shadowOf(main).clearNextStartedActivities();
        row(list, "Spring issue").findViewById(R.id.buy_button).performClick();
        Intent reader = shadowOf(main).getNextStartedActivity();
        assertEquals(IssueActivity.class.getName(), reader.getComponent().getClassName());
        assertNotNull(reader.getStringExtra(IssueActivity.EXTRA_ISSUE));
    }

    @Test
    public void anyOtherTextOpensNothing() {
        assertNull(shadowOf(passwordScreen("your_password")).getNextStartedActivity());
    }
}
