/*
 * Lets the user choose which storage root the save path lives under. `loadStorages` reads up to
 * two writable roots from the EXTERNAL_STORAGE and SECONDARY_STORAGE environment variables.
 * `onCreate` then fills one row per root with free and total size and a used-space bar, and marks
 * a row selected when the saved path starts with that root. Tapping a row opens SetPathActivity
 * for a result, passing the root and an `enterHomePageTimer` flag of 0 or 1. `onActivityResult`
 * reads that flag back to move the selection and show the chosen path. The views depend on
 * `storages`, so `loadStorages` has to run before the rows are filled.
 */
package com.pelnemex.browser;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.browser.model.LocationInfo;
import com.pelnemex.browser.model.UrlEntry;
import com.pelnemex.browser.ui.dialogs.MessageDialog;
import com.pelnemex.browser.util.AppPreferences;
import com.pelnemex.browser.util.AppState;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MainPathActivity extends BaseActivity implements View.OnClickListener {
    LinearLayout backButton;
    TextView primaryStorageText;
    TextView titleView;
    ImageView secondaryIcon;
    RelativeLayout primaryStorageItem;
    ProgressBar primaryProgress;
    ImageView primaryIcon;
    RelativeLayout secondaryStorageItem;
    TextView secondaryStorageText;
    ProgressBar secondaryProgress;
    TextView pathView;
    String currentPath;
    /**
     * Also used by SetPathActivity as its result code, but `onActivityResult` here tests only the
     * request code.
     */
    public static int REQUEST_CODE = 1000;
    Handler handler = new MainPathHandler(this, Looper.getMainLooper());
    /**
     * Filled by `loadStorages`. The external root comes first when it is writable, so the
     * secondary root lands at index 0 when it is the only writable one.
     */
    List<LocationInfo> storages = new ArrayList<LocationInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_path);
        storages = loadStorages();
        // The pattern keeps at least one integer digit and two decimals, so 0.5 prints as "0.50".
        DecimalFormat decimalFormat = new DecimalFormat("###0.00");
        titleView = (TextView) findViewById(R.id.main_title);
        titleView.setText(R.string.storage_path);
        backButton = (LinearLayout) findViewById(R.id.back_layout);
        backButton.setOnClickListener(this);
        primaryIcon = (ImageView) findViewById(R.id.primary_location_image);
        secondaryIcon = (ImageView) findViewById(R.id.second_location_image);
        primaryProgress = (ProgressBar) findViewById(R.id.primary_progress);
        secondaryProgress = (ProgressBar) findViewById(R.id.secondary_progress);
        primaryStorageText = (TextView) findViewById(R.id.primary_storage_text);
        secondaryStorageText = (TextView) findViewById(R.id.secondary_storage_text);
        pathView = (TextView) findViewById(R.id.current_path);
        primaryStorageItem = (RelativeLayout) findViewById(R.id.primary_storage_item);
        primaryStorageItem.setOnClickListener(this);
        secondaryStorageItem = (RelativeLayout) findViewById(R.id.secondary_storage_item);
        secondaryStorageItem.setOnClickListener(this);
        // With exactly one root, the secondary row and its divider are hidden. With none, the
        // primary row and its divider are hidden.
        if (storages.size() < 2 && storages.size() > 0) {
            secondaryStorageItem.setVisibility(View.GONE);
            View second_line = findViewById(R.id.second_line);
            second_line.setVisibility(View.GONE);
        } else if (storages.size() < 1) {
            primaryStorageItem.setVisibility(View.GONE);
            View main_line = findViewById(R.id.main_line);
            main_line.setVisibility(View.GONE);
        }

        if (storages.size() > 0) {
            // Selection is a plain prefix test of the saved path against the root path. If both
            // roots match, the second block runs last and wins.
            if (AppPreferences.getSavePath(this).startsWith
                    (storages.get(0).getName())) {
                primaryIcon.setSelected(true);
                secondaryIcon.setSelected(false);
            }
            // Longitude holds the available bytes and latitude the total bytes, as set in
            // `loadStorages`. Each is divided by 1024³, so 32212254720 total bytes shows as
            // "30.00". The outer "GB" is appended after formatting, to the whole text.
            primaryStorageText.setText(String.format(
                    this.getString(R.string.storage_detail),
                    decimalFormat.format(storages.get(0).getLongitude() /
                            1024f / 1024 / 1024) + "GB",
                    decimalFormat.format(storages.get(0).getLatitude() /
                            1024f / 1024 / 1024))
                    + "GB");

            primaryProgress.setMax(100);

            // Progress is the used share in percent, truncated by the int cast. For example, 30 GB
            // total with 7.5 GB free gives (30 − 7.5) / 30 × 100 = 75. A zero total gives NaN,
            // which the cast turns into 0.
            double v = storages.get(0).getLatitude() -
                    storages.get(0).getLongitude();
            double result = v / storages.get(0).getLatitude() * 100;
            primaryProgress.setProgress((int) result);
        }
        if (storages.size() > 1) {
            if (AppPreferences.getSavePath(this).startsWith
                    (storages.get(1).getName())) {
                secondaryIcon.setSelected(true);
                primaryIcon.setSelected(false);
            }

            secondaryStorageText.setText(String.format(
                    this.getString(R.string.storage_detail),
                    decimalFormat.format(storages.get(1).getLongitude() /
                            1024f / 1024 / 1024) + "GB",
                    decimalFormat.format(storages.get(1).getLatitude() /
                            1024f / 1024 / 1024))
                    + "GB");
            // Same used-percent computation as the primary row, applied to the second root.
            double v = storages.get(1).getLatitude() -
                    storages.get(1).getLongitude();
            double result = v / storages.get(1).getLatitude() * 100;
            secondaryProgress.setProgress((int) result);
        }
        // Shows the saved path as stored, including the trailing separator that SetPathActivity
        // appends.
        pathView.setText(this.getString(R.string.storage_path) + ": " + AppPreferences.getSavePath(this));

    }

    @Override
    protected void onResume() {
        super.onResume();
        AppState.currentActivity = this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Leaving SetPathActivity without confirming returns no data, so nothing changes in that
        // case.
        if (requestCode == REQUEST_CODE && data != null) {
            String path = data.getStringExtra("path");
            // SetPathActivity echoes the flag it was started with: 0 means the primary row was
            // picked, any other value the secondary row.
            int enterHomePageTimer = data.getIntExtra("enterHomePageTimer", 0);
            if (enterHomePageTimer == 0) {
                if (storages.size() > 0) {
                    // `setVisible(true)` marks the chosen entry. The size check keeps this from
                    // throwing when the list is empty.
                    storages.get(0).setVisible(true);
                }
                primaryIcon.setSelected(true);
                secondaryIcon.setSelected(false);
            } else {
                if (storages.size() > 1) {
                    storages.get(1).setVisible(true);
                }
                primaryIcon.setSelected(false);
                secondaryIcon.setSelected(true);
            }
            // The path shown here is the one returned without a trailing separator, unlike the
            // stored value read in `onCreate`.
            pathView.setText(this.getString(R.string.storage_path) + ": " + path);
        }
    }

    /**
     * Returns writable roots in the order external, then secondary. The list is empty when the
     * environment map is null or neither root can be written to. An exception keeps whatever was
     * added before it.
     */
    public List<LocationInfo> loadStorages() {
        String strSecondPathString = "";
        String strExternlPahtString = "";
        String strTemp = "";
        File secondPathFile;
        File exetrnalFile;
        Map<String, String> map = System.getenv();
        List<LocationInfo> resultList = new ArrayList<LocationInfo>();
        if (map != null) {
            if (map.containsKey("SECONDARY_STORAGE")) {
                strTemp = map.get("SECONDARY_STORAGE");
                // The variable can hold several colon-separated paths, and only the first is used.
                // For example, "/a:/b" yields "/a".
                String[] strListPath = strTemp.split(":");
                strSecondPathString = strListPath[0];
                Log.i("strSecondPathString",strSecondPathString);
            }

            if (map.containsKey("EXTERNAL_STORAGE")) {
                strExternlPahtString = map.get("EXTERNAL_STORAGE");
                Log.i("strExternlPahtString",strExternlPahtString);
            }

            try {
                exetrnalFile = new File(strExternlPahtString);
                secondPathFile = new File(strSecondPathString);
                DecimalFormat fnum = new DecimalFormat("###.00");
                if (exetrnalFile.canWrite()) {

                    LocationInfo externalInfo = new LocationInfo();
                    // The block counts are multiplied as longs before widening to double. For
                    // example, 4096-byte blocks × 7864320 blocks = 32212254720 bytes.
                    StatFs statFs = new StatFs(exetrnalFile.getPath());
                    long blockSize = statFs.getBlockSize();
                    long availableBlocks = statFs.getAvailableBlocks();
                    long totalBlocks = statFs.getBlockCount();
                    double externalPathSize = blockSize * totalBlocks;
                    double externalavailablePathSize = blockSize * availableBlocks;
                    Log.i("ExternlPahtSize",""+externalPathSize);
                    Log.i("availableExternlPahtSize",""+externalavailablePathSize);
                    // The visible flag records whether the saved path currently lies under this
                    // root.
                    boolean startsWith = AppPreferences.getSavePath(MainPathActivity.this).startsWith(strExternlPahtString);
                    externalInfo.setVisible(startsWith);
                    Log.i("ExternlPath",strExternlPahtString);
                    Log.i("shareutil path",AppPreferences.getSavePath(MainPathActivity.this));
                    externalInfo.setLatitude(externalPathSize);
                    externalInfo.setLongitude(externalavailablePathSize);
                    externalInfo.setName(strExternlPahtString);
                    // The code text uses "###.00", which has no required integer digit, so 0.5 GB
                    // formats as ".50".
                    externalInfo.setCode(String.format(this.getString
                                    (R.string.storage_detail),
                            fnum.format(externalavailablePathSize / 1024f /
                                    1024 / 1024) + "GB",
                            fnum.format(externalPathSize / 1024f /
                                    1024 / 1024) +
                                    "GB"));
                    externalInfo.setAddress(this.getString(R.string.main_storage));
                    resultList.add(externalInfo);
                }
                // Checked independently of the external root, so this entry may be the only one
                // and end up at index 0.
                if (secondPathFile.canWrite()) {

                    LocationInfo externalInfo = new LocationInfo();
                    StatFs statFs = new StatFs(secondPathFile.getPath());
                    long blockSize = statFs.getBlockSize();
                    long totalBlocks = statFs.getBlockCount();
                    long availableBlocks = statFs.getAvailableBlocks();
                    double secondPathSize = totalBlocks * blockSize;
                    double availableSecondPathSize = blockSize * availableBlocks;
                    Log.i("SecondPathSize",""+secondPathSize);
                    Log.i("availableSecondPathSize",""+availableSecondPathSize);

                    boolean selectedSecondPath =
                            AppPreferences.getSavePath(MainPathActivity.this).startsWith(strSecondPathString);
                    externalInfo.setVisible(selectedSecondPath);
                    externalInfo.setLatitude(secondPathSize);
                    externalInfo.setLongitude(availableSecondPathSize);
                    externalInfo.setCode(String.format(this.getString
                                    (R.string.storage_detail),
                            fnum.format(availableSecondPathSize / 1024f /
                                    1024 / 1024) + "GB",
                            fnum.format(secondPathSize / 1024f /
                                    1024 / 1024) +
                                    "GB"));
                    externalInfo.setName(strSecondPathString);
                    externalInfo.setAddress(this.getString(R.string.second_storage));
                    resultList.add(externalInfo);
                }


            } catch (Exception e) {
                // Returns the partial list: if the secondary block throws, an external entry
                // already added is kept.
                e.printStackTrace();
            }
        }
        return resultList;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.primary_storage_item:
                // When the list is empty, `onCreate` hides this row, so `get(0)` is reached only
                // when at least one root exists.
                Intent intent = new Intent(this, SetPathActivity.class);
                intent.putExtra("enterHomePageTimer", 0);
                intent.putExtra("path", storages.get(0).getName());
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.secondary_storage_item:
                // On API 19 and 20 the secondary row does not open the picker. It shows a dialog
                // naming the app-specific folder `<root>/Android/data/<package>/files/` instead.
                if (Build.VERSION.SDK_INT >= 19 &&
                        Build.VERSION.SDK_INT < 21) {
                    if (storages.size() > 1) {
                        currentPath = storages.get(1).getName();
                        currentPath = currentPath + "/Android/data/" +
                                getPackageName() + "/files/";
                        Log.i("MainPathActivity", "strPath:" + currentPath);
                        String message = String.format(
                                getString(R.string.path_msg),
                                currentPath);
                        // The UrlEntry fields carry the dialog's texts: the message, the "i know"
                        // label, the title and the cancel label.
                        UrlEntry urlEntry = new UrlEntry();
                        urlEntry.setUrl(message);
                        urlEntry.setDescription(getString(R.string.i_know));
                        urlEntry.setTitle(getString(R.string.storage_path));
                        urlEntry.setIconUrl(getString(R.string.cancel));
                        MessageDialog messageDialog = new MessageDialog(
                                this,
                                new MainPathDialogCallback(this), urlEntry);
                        messageDialog.show();
                    }
                } else {
                    Intent secondIntent = new Intent(this, SetPathActivity.class);
                    // The flag is 1 for the secondary root. Nothing starts when there is no second
                    // root.
                    secondIntent.putExtra("enterHomePageTimer", 1);
                    if (storages.size() > 1) {
                        secondIntent.putExtra("path", storages.get(1).getName());
                        startActivityForResult(secondIntent, REQUEST_CODE);
                    }
                }
                break;
        }
    }
}
