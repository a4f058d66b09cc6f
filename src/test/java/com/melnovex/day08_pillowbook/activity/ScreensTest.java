/*
 * Robolectric tests drive the security door, the code-setup screen and the note list through their
 * real layouts, with the "safe" preferences as the state shared between screens. Helpers open an
 * activity through resume, press buttons by visible label or keypad digit, and read fields and
 * toasts. The intents each screen starts are checked and then fed to the next screen, so the
 * launcher-to-door-to-list path runs as a chain.
 */
package com.melnovex.day08_pillowbook.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.melnovex.day08_pillowbook.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Array index equals the digit, so typed maps '5' to DIGITS[5] through c - '0'. Any non-digit
     * character would index outside the array.
     */
    private static final int[] DIGITS = {R.id.btn_0, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4,
            R.id.btn_5, R.id.btn_6, R.id.btn_7, R.id.btn_8, R.id.btn_9};

    private static SharedPreferences safe() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("safe", Context.MODE_PRIVATE);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() moves the activity through create, start and resume, so onCreate redirects have
        // already happened on return.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent started(Activity from, Class<?> type) {
        // Each call takes the next queued start, so repeated calls walk through starts in order.
        // If nothing was started, next is null and the test fails.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    private static void click(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Matches views whose text contains the label, and clicks the first one. An unmatched
        // label throws IndexOutOfBoundsException.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the input field after typing, so typing "9012" into an empty door yields "9012".
     */
    private static String typed(Activity door, String code) {
        for (char c : code.toCharArray()) {
            door.findViewById(DIGITS[c - '0']).performClick();
        }
        return text(door, R.id.et_safeinput);
    }

    private static SafeDoorActivity door(Intent intent, String code) {
        SafeDoorActivity door = open(SafeDoorActivity.class, intent);
        typed(door, code);
        click(door, "确认");
        return door;
    }

    private static SetSafeActivity setCode(String first, String again) {
        SetSafeActivity set = open(SetSafeActivity.class, new Intent());
        ((EditText) set.findViewById(R.id.et_write)).setText(first);
        ((EditText) set.findViewById(R.id.et_again)).setText(again);
        click(set, "确定");
        return set;
    }

    @Test
    public void doorKeypadTypesAndGoesBack() {
        SafeDoorActivity door = open(SafeDoorActivity.class, new Intent());
        assertEquals("9012", typed(door, "9012"));
        // Backspace drops one digit: "9012" becomes "901", and then typing 7 gives "9017".
        click(door, "退格");
        assertEquals("9017", typed(door, "7"));
        click(door, "返回");
        assertTrue(door.isFinishing());
    }

    @Test
    public void doorChecksTheCode() {
        safe().edit().putString("safeNumber", "123").commit();
        Intent list = new Intent().putExtra("flag", "list");
        // An empty code confirms with nothing typed, which only prompts for input.
        SafeDoorActivity door = door(list, "");
        assertEquals("请输入安全码", ShadowToast.getTextOfLatestToast());
        typed(door, "124");
        click(door, "确认");
        assertEquals("安全码验证失败，请重新输入", ShadowToast.getTextOfLatestToast());
        // A wrong code clears the input and leaves the door open.
        assertEquals("", text(door, R.id.et_safeinput));
        assertFalse(door.isFinishing());

        // With flag "list", the right code sets isOK, reopens the list and closes the door.
        door = door(list, "123");
        assertTrue(safe().getBoolean("isOK", false));
        started(door, NoteBrowseActivity.class);
        assertTrue(door.isFinishing());

        door = door(new Intent().putExtra("flag", "set"), "123");
        // With flag "set", the door instead opens setup and passes isOK as an extra.
        assertTrue(started(door, SetSafeActivity.class).getBooleanExtra("isOK", false));
    }

    @Test
    public void firstCodeIsSaved() {
        // Surrounding spaces are trimmed, so " 4321 " is saved as "4321".
        SetSafeActivity set = setCode(" 4321 ", "4321");
        assertEquals("4321", safe().getString("safeNumber", ""));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(set.isFinishing());
    }

    @Test
    public void setCodeRefusesAndResets() {
        // Each row holds the first entry, the repeat entry and the expected toast. None of them
        // may save a code.
        String[][] cases = {{"", "1", "安全码不能为空"}, {"1", "", "请您再次输入"}, {"1", "2", "两次输入不相同，请检查"}};
        for (String[] c : cases) {
            SetSafeActivity set = setCode(c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            assertFalse(set.isFinishing());
        }
        assertEquals("", safe().getString("safeNumber", ""));

        SetSafeActivity set = setCode("1", "2");
        click(set, "重置");
        // The joined text is empty only if reset cleared both fields.
        assertEquals("", text(set, R.id.et_write) + text(set, R.id.et_again));
    }

    @Test
    public void changingASavedCodeGoesThroughTheDoor() {
        // Once a code exists, opening setup must detour through the door with flag "set".
        safe().edit().putString("safeNumber", "55").commit();
        SetSafeActivity set = open(SetSafeActivity.class, new Intent());
        assertEquals("set", started(set, SafeDoorActivity.class).getStringExtra("flag"));
        assertTrue(set.isFinishing());
    }

    @Test
    public void launcherOpensTheListBehindTheDoor() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.melnovex.day08_pillowbook");
        assertEquals(NoteBrowseActivity.class.getName(), launch.getComponent().getClassName());
        NoteBrowseActivity list = open(NoteBrowseActivity.class, launch);
        assertFalse(list.isFinishing());
        click(list, "设置安全码");
        started(list, SetSafeActivity.class);
        // Saving a code does not confirm it, so isOK stays false and the next launch hits the
        // door.
        setCode("2468", "2468");

        // The second pass proves that leaving the list reset isOK, so the door appears again.
        for (int start = 0; start < 2; start++) {
            list = open(NoteBrowseActivity.class, launch);
            assertTrue(list.isFinishing());
            SafeDoorActivity door = door(started(list, SafeDoorActivity.class), "2468");
            // Opening the list with the door's own intent works because isOK is now true, so the
            // list stays open.
            ActivityController<NoteBrowseActivity> opened = Robolectric.buildActivity(
                    NoteBrowseActivity.class, started(door, NoteBrowseActivity.class)).setup();
            assertFalse(opened.get().isFinishing());
            // 离开列表
            opened.get().finish();
            opened.pause().stop().destroy();
        }
    }
}
