/*
 * Drives the more-apps screen twice, both times through the list kept in GlobalVars. The first run
 * clears that list and reaches the screen from the home button. The second parses JSON into Exit
 * and stores its ads in GlobalVars before the activity is built. It then checks the rendered rows,
 * the store intent a tapped row starts and the two-press rule for leaving.
 */
package com.alnonix.total.photobookmaker;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alnonix.total.photobookmaker.Activity.MoreActivity;
import com.alnonix.total.photobookmaker.Data.Exit;
import com.alnonix.total.photobookmaker.Utils.GlobalVars;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

    @Test
    public void moreAppsOpensFromHomeThenCachedAppsShowAndOpenTheStoreAndBackTwiceLeaves() throws Exception {
        // a fresh start: no list cached, no feed reachable
        GlobalVars.setAdsList(null);
        Activity home = Helpers.startLauncher();
        home.findViewById(R.id.btn_more).performClick();
        // The intent the home button started is fed to buildActivity, so the screen starts as if
        // launched from home. With no cached list its RecyclerView has no children.
        MoreActivity fresh = Robolectric.buildActivity(MoreActivity.class, shadowOf(home).getNextStartedActivity()).setup().visible().get();
        assertEquals("More Apps(Ads)", fresh.getSupportActionBar().getTitle());
        assertEquals(0, ((RecyclerView) fresh.findViewById(R.id.morelist)).getChildCount());

        // the cache as the feed leaves it, this app's own entry already dropped
        Exit feed = new Gson().fromJson("{\"Ads\": ["
                + "{\"name\": \"Notes\", \"image\": \"http://127.0.0.1:8765/icons/m1.jpg\", \"link\": \"org.example.notes\", \"desc\": \"Write\"},"
                + "{\"name\": \"Maps\", \"image\": \"http://127.0.0.1:8765/icons/m2.jpg\", \"link\": \"org.example.maps\", \"desc\": \"Find\"}]}", Exit.class);
        // The list is stored before buildActivity so that it is already in GlobalVars when the
        // activity's setup runs and fills the RecyclerView.
        GlobalVars.setAdsList(feed.getAds());
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().visible().get();
        RecyclerView list = (RecyclerView) more.findViewById(R.id.morelist);

        assertEquals(2, list.getChildCount());
        assertEquals("Notes", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        // The second row, at position 1, has its number view read "2", so the shown numbering
        // starts at 1 rather than 0.
        assertEquals("2", ((TextView) list.getChildAt(1).findViewById(R.id.number)).getText().toString());
        list.getChildAt(1).performClick();
        Intent store = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The row click opens a market details URI built from the entry's link field, here
        // org.example.maps, with ACTION_VIEW.
        assertEquals("market://details?id=org.example.maps", store.getDataString());

        more.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(more.isFinishing());
        // The first press only shows the toast. Idling the main looper for 2100 ms lets that press
        // lapse, so the next press counts as a first press again and does not finish. Only the
        // press right after it finishes the activity.
        shadowOf(more.getMainLooper()).idleFor(Duration.ofMillis(2100));
        more.onBackPressed();
        assertFalse(more.isFinishing());
        more.onBackPressed();
        assertTrue(more.isFinishing());
    }
}
