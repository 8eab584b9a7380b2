/*
 * Drags the first row of the reorder screen's page list below the second and checks the order the
 * screen hands on. The touch helper sends raw motion events to the RecyclerView. The result is
 * read from the static Data.getmCreateBook after the next button starts the title screen.
 */
package com.alnonix.total.photobookmaker;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.alnonix.total.photobookmaker.Activity.Activity_BookPreview;
import com.alnonix.total.photobookmaker.Activity.Activity_BookTitle;
import com.alnonix.total.photobookmaker.Data.Data;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReorderTest {

    /**
     * Builds one motion event at the current uptime with equal down and event times, sends it to
     * the list and recycles it, since obtain takes events from a pool.
     */
    private static void touch(RecyclerView list, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void draggingAPageByItsHandleChangesTheOrderHandedOn() throws Exception {
        String[] paths = {"/a/p1.jpg", "/a/p2.jpg", "/a/p3.jpg"};
        Activity_BookPreview reorder = Robolectric.buildActivity(Activity_BookPreview.class,
                new Intent().putExtra("all_path", paths)).setup().visible().get();
        RecyclerView list = (RecyclerView) reorder.findViewById(R.id.list_book);
        // The rows may appear only after setup, so the test waits until all three exist before
        // reading their positions.
        Helpers.waitUntil(() -> list.getChildCount() == 3);

        View first = list.getChildAt(0);
        View handle = first.findViewById(R.id.drag);
        float x = handle.getLeft() + handle.getWidth() / 2f;
        // The point is the centre of the drag handle in list coordinates. The handle's top is
        // measured within its row, so the row's own top is added.
        float y = first.getTop() + handle.getTop() + handle.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        // Ten moves of an eighth of a row each carry the finger 1.25 rows down, past the second
        // row. The up event then releases it at that same point.
        for (int step = 1; step <= 10; step++) {
            touch(list, MotionEvent.ACTION_MOVE, x, y + step * first.getHeight() / 8f);
        }
        touch(list, MotionEvent.ACTION_UP, x, y + first.getHeight() * 1.25f);
        Helpers.waitUntil(() -> true);

        reorder.findViewById(R.id.btn_next_page).performClick();
        assertEquals(Activity_BookTitle.class.getName(), shadowOf(reorder).getNextStartedActivity().getComponent().getClassName());
        String images = Helpers.appFolder("images").getPath();
        // The handed-on paths keep their file names but sit in the app's images folder, in the new
        // order p2, p1, p3.
        assertEquals(Arrays.asList(images + "/p2.jpg", images + "/p1.jpg", images + "/p3.jpg"), Data.getmCreateBook().getAll_path());
    }
}
