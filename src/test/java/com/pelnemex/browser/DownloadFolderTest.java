package com.pelnemex.browser;

import static com.pelnemex.browser.MainLooper.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnemex.browser.util.AppPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Choosing the download folder: the storage roots, browsing, a new folder, the choice kept. */
@RunWith(RobolectricTestRunner.class)
public class DownloadFolderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Sets (null: removes) a variable of this process's environment, where the roots are read from. */
    @SuppressWarnings("unchecked")
    private static void setEnv(String name, String value) throws Exception {
        Map<String, String> env = System.getenv();
        Field theUnsafe = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        sun.misc.Unsafe unsafe = (sun.misc.Unsafe) theUnsafe.get(null);
        Map<String, String> variables = (Map<String, String>) unsafe.getObject(env,
                unsafe.objectFieldOffset(env.getClass().getDeclaredField("m")));
        if (value == null) {
            variables.remove(name);
        } else {
            variables.put(name, value);
        }
    }

    @After
    public void tearDown() throws Exception {
        setEnv("EXTERNAL_STORAGE", null);
        setEnv("SECONDARY_STORAGE", null);
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static List<String> listed(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((File) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    @Test
    public void listsBothRootsBrowsesMakesAFolderAndKeepsTheChoice() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File primary = Environment.getExternalStorageDirectory();
        File card = Files.createTempDirectory("sdcard").toFile();
        setEnv("EXTERNAL_STORAGE", primary.getPath());
        setEnv("SECONDARY_STORAGE", card.getPath() + ":/mnt/other");
        // 16 GiB with 4 GiB free, and 8 GiB with 2 GiB free (blocks of 4096 bytes).
        ShadowStatFs.registerStats(primary, 4194304, 1048576, 1048576);
        ShadowStatFs.registerStats(card, 2097152, 524288, 524288);
        for (String name : new String[] {"beta", "Alpha", "gamma", ".hidden"}) {
            new File(card, name).mkdir();
        }
        new File(card, "notes.txt").createNewFile();

        MainPathActivity roots = Robolectric.buildActivity(MainPathActivity.class).setup().get();
        View rootView = roots.getWindow().getDecorView();
        assertEquals("4.00GB free of 16.00GB", text(rootView, R.id.primary_storage_text));
        assertEquals("2.00GB free of 8.00GB", text(rootView, R.id.secondary_storage_text));
        assertEquals(75, roots.primaryProgress.getProgress());
        assertTrue(roots.primaryIcon.isSelected());

        roots.findViewById(R.id.secondary_storage_item).performClick();
        Intent browse = shadowOf(roots).getNextStartedActivity();
        assertEquals(card.getPath(), browse.getStringExtra("path"));

        SetPathActivity picker = Robolectric.buildActivity(SetPathActivity.class, browse).setup().get();
        assertEquals("SD card", picker.titleView.getText().toString());
        assertEquals(Arrays.asList("Alpha", "beta", "gamma"), listed(picker.folderList));
        picker.folderList.performItemClick(null, 1, 1);
        assertEquals("beta", picker.titleView.getText().toString());

        // The menu button asks for a name and makes the folder.
        picker.findViewById(R.id.folder_menu).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.info_edit)).setText("Music");
        prompt.findViewById(R.id.confirm_button).performClick();
        idle(500);
        assertTrue(new File(card, "beta/Music").isDirectory());
        assertEquals(Arrays.asList("Music"), listed(picker.folderList));
        assertEquals("Folder created", ShadowToast.getTextOfLatestToast());

        picker.findViewById(R.id.current_path).performClick();
        String chosen = new File(card, "beta").getPath();
        assertEquals(chosen + "/", AppPreferences.getSavePath(app));
        assertEquals(MainPathActivity.REQUEST_CODE, shadowOf(picker).getResultCode());
        shadowOf(roots).receiveResult(browse, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("Download folder: " + chosen, text(rootView, R.id.current_path));
        assertTrue(roots.secondaryIcon.isSelected());
    }
}
