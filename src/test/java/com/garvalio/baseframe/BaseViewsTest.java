/*
 * Checks the library's resource ids and two of its views under Robolectric, each test starting
 * from a freshly set-up plain Activity. The id test compares every library id with the app's
 * generated id and with its resource name; the title test drives BaseTitle through its setters and
 * a click; the toast test reads the view of the last shown toast through ShadowToast. The main
 * looper is drained after each test so that work posted by one test does not run in the next.
 */
package com.garvalio.baseframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garvalio.baseframe.view.BaseTitle;
import com.garvalio.baseframe.view.BaseToast;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The library's fixed resource ids, its title bar and its toast.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseViewsTest {

    @After
    public void tearDown() {
        // Runs whatever is still queued on the paused main looper, so nothing posted during a test
        // spills into the following one.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fixedIdsAgreeWithGeneratedR() {
        // A set-up Activity gives the merged app resources, which is what getResourceName resolves
        // ids against.
        Resources res = Robolectric.buildActivity(Activity.class).setup().get().getResources();
        // Each row pairs the library's id with the app's generated id for the same resource; names
        // holds the matching "type/name" at the same index, so both arrays must be kept in step
        // when a row is added.
        int[][] pairs = {
                {R.layout.base_title, com.android.kk.user.R.layout.base_title},
                {R.layout.base_toast, com.android.kk.user.R.layout.base_toast},
                {R.id.rl_title, com.android.kk.user.R.id.rl_title},
                {R.id.tv_title, com.android.kk.user.R.id.tv_title},
                {R.id.tv_left, com.android.kk.user.R.id.tv_left},
                {R.id.tv_right, com.android.kk.user.R.id.tv_right},
                {R.id.title_split_view, com.android.kk.user.R.id.title_split_view},
                {R.id.toast_view_img, com.android.kk.user.R.id.toast_view_img},
                {R.id.toast_view_text, com.android.kk.user.R.id.toast_view_text},
                {R.id.swipemenulistview, com.android.kk.user.R.id.swipemenulistview},
                {R.drawable.circle_normal, com.android.kk.user.R.drawable.circle_normal},
                {R.drawable.circle_selected, com.android.kk.user.R.drawable.circle_selected},
        };
        String[] names = {"layout/base_title", "layout/base_toast", "id/rl_title", "id/tv_title", "id/tv_left",
                "id/tv_right", "id/title_split_view", "id/toast_view_img", "id/toast_view_text",
                "id/swipemenulistview", "drawable/circle_normal", "drawable/circle_selected"};
        for (int i = 0; i < pairs.length; i++) {
            // The name doubles as the failure message, so a mismatch reports e.g. "id/tv_title"
            // rather than a bare number.
            assertEquals(names[i], pairs[i][1], pairs[i][0]);
            // Equal numbers alone could both be wrong; resolving the library id to
            // "com.android.kk.user:type/name" proves it points at the right entry.
            assertEquals("com.android.kk.user:" + names[i], res.getResourceName(pairs[i][0]));
        }
    }

    @Test
    public void baseTitleShowsTitleAndBackButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseTitle title = new BaseTitle(activity);
        activity.setContentView(title);
        TextView left = (TextView) title.findViewById(R.id.tv_left);
        // Both side buttons start hidden until a setter shows them.
        assertEquals(View.GONE, left.getVisibility());
        assertEquals(View.GONE, title.findViewById(R.id.tv_right).getVisibility());

        title.setTitle("个人信息");
        // Setting an icon is what makes the left button visible, as the visibility check below
        // relies on.
        title.setLeftIcon(com.android.kk.user.R.mipmap.black_back);
        // A one-element array lets the anonymous listener store the clicked view, which a plain
        // local could not be assigned from inside it.
        final View[] clicked = new View[1];
        title.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked[0] = v;
            }
        });
        assertEquals("个人信息", ((TextView) title.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, left.getVisibility());
        // Index 0 of getCompoundDrawables is the left drawable, where the back icon is expected.
        assertNotNull(left.getCompoundDrawables()[0]);
        left.performClick();
        // Drains the looper in case the click reaches the listener through a posted message.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(left, clicked[0]);
        assertEquals(R.id.tv_left, clicked[0].getId());
    }

    @Test
    public void baseToastShowsText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new BaseToast(activity).showShortToast("请输入有效手机号");
        // Lets a posted show take effect before ShadowToast is asked how many toasts appeared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        View view = ShadowToast.getLatestToast().getView();
        assertEquals("请输入有效手机号", ((TextView) view.findViewById(R.id.toast_view_text)).getText().toString());
        // The toast was given only text, so its image view is expected to be gone.
        assertEquals(View.GONE, view.findViewById(R.id.toast_view_img).getVisibility());
    }
}
