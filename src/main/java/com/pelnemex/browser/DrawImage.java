/*
 * Lets the user draw on a screen-sized image and then save, share or crop it. The image comes from
 * CropScreen.sharedBitmap, from a blank bitmap, or from a picked gallery picture. Every draw call
 * goes through canvas into screenBitmap, while originalBitmap keeps the undrawn image. Each
 * finished action is a Stroke in drawingActions: undo rebuilds screenBitmap from originalBitmap
 * and replays the first historyIndex strokes, and redo draws the next stroke on top. The mosaic
 * tool needs buildMosaic to run after each image load, because mosaicAlongLine fills cells with
 * colors averaged at that time.
 */
package com.pelnemex.browser;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnemex.browser.model.DrawLine;
import com.pelnemex.browser.model.Stroke;
import com.pelnemex.browser.cropimg.CropScreen;
import com.pelnemex.browser.ui.dialogs.LoadingDialog;
import com.pelnemex.browser.ui.dialogs.ShareDialog;
import com.pelnemex.browser.util.AppState;
import com.pelnemex.browser.util.GeometryUtils;
import com.pelnemex.browser.util.PermissionChecker;
import com.pelnemex.browser.util.StatusBarHelper;
import com.pelnemex.browser.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class DrawImage extends BaseActivity implements View.OnClickListener {

    /**
     * Before saving, sharing or starting the background task, onClick checks both permissions; if
     * either is denied, the click only requests them and returns.
     */
    static final String[] storagePermissions = new String[]{ // 存储读写权限（动态申请）
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    LinearLayout bottomBar;
    RelativeLayout colorPalette;
    ImageView penTool;
    ImageView rectTool;
    ImageView circleTool;
    ImageView mosaicTool;
    ImageView strokeThin;
    ImageView strokeMedium;
    ImageView strokeThick;
    ImageView redColor;
    ImageView whiteColor;
    ImageView greenColor;
    ImageView blueColor;
    ImageView blackColor;
    ImageView purpleColor;
    ImageView yellowColor;
    EditText textInput;
    SeekBar alphaSeekBar;
    /**
     * Display size in pixels, written in onCreate before loadBitmap and read by scaleToScreen;
     * being static, it is shared by every instance of this activity.
     */
    static float screenWidth;
    static float screenHeight;
    Bitmap screenBitmap; // 屏幕截图，供涂鸦编辑
    /**
     * Kept mutable and never drawn on, so undo and resetToOriginal can copy it; it has the same
     * size as screenBitmap, which the mosaic buffers rely on.
     */
    Bitmap originalBitmap; // 源截屏图，供撤销和重置使用
    Bitmap baseBitmap;
    /**
     * Draws straight into screenBitmap; it is recreated each time screenBitmap is replaced,
     * otherwise drawing would land on a bitmap no longer shown.
     */
    Canvas canvas;
    ImageView imageView;
    RelativeLayout topBar;
    ImageView arrowTool;
    TextView titleText;
    ImageButton openImageButton;
    Paint paint;
    Path pathBuffer = new Path();
    LinearLayout shapePanel;
    /**
     * Tool id set by onClick: 0 for clear_draw, 1 for rect, 2 for square, 4 for circle, 5 for
     * mutiple_draw and 6 for all_clear.
     */
    int drawMode = 0;

    /**
     * Mosaic cells are 8×8 pixels; sampleStep is the move in pixels, along either axis, that
     * onTouchMove needs before it mosaics another segment.
     */
    private final int blockSize = 8;
    private final int sampleStep = 4;
    /**
     * One averaged color per cell in row-major order: cell (bx, by) is at index by * blockCols +
     * bx.
     */
    private int[] mosaicBlocks;
    private int imageWidth;
    private int imageHeight;
    /**
     * Full-image ARGB buffers of imageWidth * imageHeight ints: pixels holds the image read in
     * buildMosaic, and mosaicPixels is reused by every mosaicAlongLine call so each move needs no
     * new allocation.
     */
    private int[] pixels;
    private int[] mosaicPixels;
    private int blockRows;
    private int blockCols;

    ImageView modeIndicator;
    ImageView mosaicMode;
    ImageView cropButton;
    ImageView saveButton;
    ImageView mosaicButton;
    ImageView effectButton;
    ImageView toolbarToggle;
    ImageView multiStrokeTool;
    ImageButton undoButton;
    ImageButton redoButton;

    LoadingDialog loadingDialog;

    /**
     * Stroke objects in drawing order; together with historyIndex this list is the undo and redo
     * history, and entries at or past historyIndex are the redoable ones.
     */
    List drawingActions;
    /**
     * End point of the last mosaicked segment, in image coordinates; undo and redo also set it to
     * a stroke's first point before replaying that stroke.
     */
    float lastTouchX = 0;
    float lastTouchY = 0;
    float touchStartX = 0;
    float touchStartY = 0;

    int topBarHeight = 0;
    boolean isCanvasFresh = true;
    /**
     * True after an action is added or the list is cleared, which means historyIndex is stale. The
     * next undo then resets historyIndex to the list size, and commitText truncates the redo tail
     * only while this is false.
     */
    boolean isHistoryDirty = true;
    /**
     * Image position for pending text; commitText draws and stores it 10 px higher, at (textX,
     * textY - 10).
     */
    int textX = 0;
    int textY = 0;
    /**
     * Alpha from 0 to 255, combined with each color button's RGB in onClick, so a changed alpha
     * applies only once the next color is picked.
     */
    int alpha = 255;
    public final int pickImageRequest = 1000; // 打开相册页的请求码

    PermissionChecker permissionHelper;

    /**
     * Handler passed to ShareDialog, bound to the main looper.
     */
    Handler uiHandler;

    /**
     * Number of strokes currently drawn on screenBitmap, valid only while isHistoryDirty is false.
     * Example: with 4 strokes and two undos it is 2, and strokes 2 and 3 can be redone.
     */
    int historyIndex = 0;

    /**
     * The handler is given the main looper explicitly, so messages sent to it run on the UI
     * thread.
     */
    public DrawImage() {
        uiHandler = new DrawImageHandler(this, Looper.getMainLooper());
    }

    /**
     * Stretches the bitmap to exactly screenWidth × screenHeight, using separate x and y factors,
     * so the aspect ratio can change. For example, 540×1200 on a 1080×1920 screen scales by 2 and
     * 1.6. It needs onCreate to have stored the screen size first.
     */
    private static Bitmap scaleToScreen(Bitmap bitmap, Context context) {
        Matrix matrix = new Matrix();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scale = screenWidth / width;
        float scaleY = screenHeight / height;

        matrix.postScale(scale, scaleY);
        Bitmap bitmapTmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        return bitmapTmp;
    }

    /**
     * Precomputes the mosaic for the given image: it reads all pixels, stores each 8×8 cell's
     * average color in mosaicBlocks, and records the size that mosaicAlongLine relies on. It must
     * run again whenever screenBitmap gets a new size or new base content, because the cell colors
     * do not follow later drawing.
     */
    public void buildMosaic(Bitmap bitmap) {
        // Null, empty or recycled bitmaps throw at once, since the cell counts and pixel arrays
        // below would be zero-sized or unreadable.
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0 || bitmap.isRecycled()) {
            throw new RuntimeException("bad bitmap to add mosaic");
        }

        // 初始化参数
        this.imageWidth = bitmap.getWidth();
        this.imageHeight = bitmap.getHeight();
        // Rounding up keeps partial cells at the right and bottom edges; a 1083 px wide image gets
        // 136 columns, and the last one is 3 px wide.
        this.blockRows = (int) Math.ceil((double) imageHeight / blockSize);
        this.blockCols = (int) Math.ceil((double) imageWidth / blockSize);
        this.mosaicBlocks = new int[blockRows * blockCols];
        int maxX = imageWidth - 1;
        int maxY = imageHeight - 1;

        // 预计算每个块的平均颜色
        this.pixels = new int[imageWidth * imageHeight];
        this.mosaicPixels = new int[imageWidth * imageHeight];
        bitmap.getPixels(pixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);

        // Cell origins step by blockSize, and maxX and maxY let averageColor clamp the last row
        // and column to the image.
        for (int by = 0; by < blockRows; by++) {
            for (int bx = 0; bx < blockCols; bx++) {
                mosaicBlocks[by * blockCols + bx] =
                        averageColor(pixels, bx * blockSize, by * blockSize, blockSize, maxX, maxY);
            }
        }

        // Writes back the same array just read, so the bitmap's content stays as it was.
        bitmap.setPixels(pixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
    }

    /**
     * Averages the RGB of one cell, using inclusive end coordinates clamped to xMax and yMax, so
     * for each cell buildMosaic passes the area is at least 1. Alpha is dropped and the result is
     * opaque. Division truncates: red values summing to 1000 over 3 pixels give 333. The sums fit
     * an int, since a full cell adds at most 64 × 255.
     */
    private int averageColor(int[] pixels, int startX, int startY, int blockSize, int xMax, int yMax) {
        int sumR = 0, sumG = 0, sumB = 0;
        int yEnd = Math.min(startY + blockSize - 1, yMax);
        int xEnd = Math.min(startX + blockSize - 1, xMax);

        for (int y = startY; y <= yEnd; y++) {
            int offset = y * imageWidth;
            for (int x = startX; x <= xEnd; x++) {
                int color = pixels[offset + x];
                sumR += Color.red(color);
                sumG += Color.green(color);
                sumB += Color.blue(color);
            }
        }

        int area = (yEnd - startY + 1) * (xEnd - startX + 1);
        return Color.rgb(sumR / area, sumG / area, sumB / area);
    }

    /**
     * Rotates clockwise by the given degrees, and createBitmap sizes the result to the rotated
     * bounds, so a 90° turn swaps width and height. Null input returns null.
     */
    private static Bitmap rotateBitmap(Bitmap bitmap, int rotate) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix mMatrix = new Matrix();
        mMatrix.postRotate(rotate);
        Bitmap rotateBit = Bitmap.createBitmap(bitmap, 0, 0, w, h, mMatrix, true);
        return rotateBit;
    }

    /**
     * Order matters here. The display size must be stored before loadBitmap scales the image, and
     * bindViews must run first because loadBitmap reads topBar. buildMosaic needs the screenBitmap
     * that loadBitmap produces.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_draw_image); // 创建操作界面相关联的View
        drawingActions = new ArrayList();

        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        bindViews();
        loadBitmap();
        buildMosaic(screenBitmap);
        permissionHelper = new PermissionChecker(this);
    }

    /**
     * Prepares screenBitmap, either from the screenshot left in CropScreen.sharedBitmap or as a
     * blank bitmap. From it, it derives originalBitmap, a fresh canvas, the default paint and the
     * touch listener. Callers follow it with buildMosaic, because until then the mosaic cells
     * describe the previous image.
     */
    public void loadBitmap() {
        screenBitmap = CropScreen.sharedBitmap; // 本地读取CropScreen的静态变量得到截屏图像
        if (screenBitmap != null) {
            // 需要的话，将图像尺寸适配到屏幕
            Matrix matrix = new Matrix();
            int width = screenBitmap.getWidth();
            int height = screenBitmap.getHeight();
            DisplayMetrics dm = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Each axis is multiplied by image size over screen size; for example, a 2160-wide
            // shot on a 1080-wide screen is doubled. scaleToScreen below then stretches the result
            // to the screen size, so the final size is the screen size either way.
            float scale = (float) width / dm.widthPixels;
            float scaleY = (float) height / dm.heightPixels;
            matrix.postScale(scale, scaleY); // 获取缩放比例
            Bitmap bitmapTmp = Bitmap.createBitmap(screenBitmap, 0, 0, screenBitmap.getWidth(), screenBitmap.getHeight(), matrix, true);
            screenBitmap = bitmapTmp; // 对图片进行缩放

            // An image wider than it is tall is turned so its longer side is vertical before
            // stretching.
            if (screenBitmap.getHeight() < screenBitmap.getWidth()) // 旋转横屏图像
                screenBitmap = rotateBitmap(screenBitmap, 90);

            screenBitmap = scaleToScreen(screenBitmap, this);
        } else {
            // Without a screenshot, the shared screen size in AppState is filled in if unset. On
            // API 17 and later, getRealMetrics is used, which counts system bars; older versions
            // use getMetrics.
            if (AppState.screenHeight == 0 || AppState.screenWidth == 0) {
                DisplayMetrics dm = new DisplayMetrics();
                if (Build.VERSION.SDK_INT < 17) {
                    this.getWindowManager().getDefaultDisplay().getMetrics(dm);
                } else {
                    this.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
                }
                AppState.screenWidth = dm.widthPixels;
                AppState.screenHeight = dm.heightPixels;
                AppState.screenDensity = dm.density;
            }

            // If the display still reports zero, 1080×1920 is used so that createBitmap gets a
            // positive size.
            if (AppState.screenHeight == 0 || AppState.screenWidth == 0) {
                AppState.screenHeight = 1920;
                AppState.screenWidth = 1080;
            }
            // The blank bitmap takes the AppState size directly and is not passed through
            // scaleToScreen.
            screenBitmap = Bitmap.createBitmap(AppState.screenWidth, AppState.screenHeight, Bitmap.Config.ARGB_8888);
        }

        topBarHeight = StatusBarHelper.getStatusBarHeight(topBar);
        imageView = (ImageView) this.findViewById(R.id.image_iv);
        imageView.setImageBitmap(screenBitmap);
        // Both copies are mutable ARGB_8888 bitmaps separate from screenBitmap, so later drawing
        // on screenBitmap leaves them unchanged.
        originalBitmap = Bitmap.createBitmap(screenBitmap); // 保存原图像
        originalBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);

        baseBitmap = Bitmap.createBitmap(screenBitmap);
        baseBitmap = baseBitmap.copy(Bitmap.Config.ARGB_8888, true);

        // Canvas requires a mutable bitmap; every later draw call changes the bitmap the ImageView
        // shows, and callers invalidate the view to repaint it.
        canvas = new Canvas(screenBitmap); // 取得Bitmap的Canvas

        // 初始化paint相关属性
        paint = new Paint();
        paint.setColor(Color.rgb(250, 40, 40));  // 线条的颜色
        paint.setStyle(Paint.Style.STROKE); // 描边绘制
        paint.setStrokeWidth(10);// 画笔宽度为10像素
        Matrix mMatrix = new Matrix();
        canvas.drawBitmap(screenBitmap, mMatrix, paint);

        // A new touch listener, given this activity, is attached on every load.
        imageView.setOnTouchListener(new DrawTouchListener(this));
    }

    /**
     * 绑定View
     */
    public void bindViews() {
        textInput = (EditText) this.findViewById(R.id.color_text);
        undoButton = (ImageButton) this.findViewById(R.id.undo);
        // Undo and redo start disabled because the history is empty.
        undoButton.setEnabled(false);

        redoButton = (ImageButton) this.findViewById(R.id.redo);
        redoButton.setEnabled(false);

        toolbarToggle = (ImageView) this.findViewById(R.id.color_indicator);
        topBar = (RelativeLayout) this.findViewById(R.id.top_bar);
        titleText = (TextView) this.findViewById(R.id.back_text);
        openImageButton = (ImageButton) this.findViewById(R.id.open_image);
        arrowTool = (ImageView) this.findViewById(R.id.clear_draw);
        modeIndicator = (ImageView) this.findViewById(R.id.mode_indicator);
        mosaicMode = (ImageView) this.findViewById(R.id.draw);
        saveButton = (ImageView) this.findViewById(R.id.save);
        mosaicButton = (ImageView) this.findViewById(R.id.mosaic);
        effectButton = (ImageView) this.findViewById(R.id.effect);
        shapePanel = (LinearLayout) this.findViewById(R.id.shapes);
        bottomBar = (LinearLayout) this.findViewById(R.id.layout_popwindow);
        colorPalette = (RelativeLayout) this.findViewById(R.id.draw_tools);
        penTool = (ImageView) this.findViewById(R.id.square);
        cropButton = (ImageView) this.findViewById(R.id.color_modify);
        rectTool = (ImageView) this.findViewById(R.id.rect);
        circleTool = (ImageView) this.findViewById(R.id.circle);
        multiStrokeTool = (ImageView) this.findViewById(R.id.mutiple_draw);
        strokeThin = (ImageView) this.findViewById(R.id.stroke_one);
        strokeThin.setSelected(true);
        strokeMedium = (ImageView) this.findViewById(R.id.stroke_two);
        strokeThick = (ImageView) this.findViewById(R.id.stroke_three);
        redColor = (ImageView) this.findViewById(R.id.color_two);
        redColor.setSelected(true);
        purpleColor = (ImageView) this.findViewById(R.id.color_five);
        yellowColor = (ImageView) this.findViewById(R.id.color_three);
        whiteColor = (ImageView) this.findViewById(R.id.color_seven);
        greenColor = (ImageView) this.findViewById(R.id.color_four);
        blueColor = (ImageView) this.findViewById(R.id.color_one);
        blackColor = (ImageView) this.findViewById(R.id.color_six);
        alphaSeekBar = (SeekBar) this.findViewById(R.id.text_size);
        mosaicTool = (ImageView) this.findViewById(R.id.all_clear);

        // Listeners are set last, after every view field is bound, so none of them is null here.
        setListeners();
    }

    /**
     * 设置监听器
     */
    public void setListeners() {
        multiStrokeTool.setOnClickListener(this);
        undoButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);

        titleText.setOnClickListener(this);
        mosaicButton.setOnClickListener(this);
        openImageButton.setOnClickListener(this);
        arrowTool.setOnClickListener(this);
        modeIndicator.setOnClickListener(this);
        mosaicMode.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        shapePanel.setOnClickListener(this);
        colorPalette.setOnClickListener(this);
        penTool.setOnClickListener(this);
        cropButton.setOnClickListener(this);

        rectTool.setOnClickListener(this);
        circleTool.setOnClickListener(this);
        effectButton.setOnClickListener(this);
        strokeThin.setOnClickListener(this);
        strokeMedium.setOnClickListener(this);

        strokeThick.setOnClickListener(this);
        redColor.setOnClickListener(this);
        whiteColor.setOnClickListener(this);
        purpleColor.setOnClickListener(this);

        yellowColor.setOnClickListener(this);
        greenColor.setOnClickListener(this);
        blueColor.setOnClickListener(this);
        blackColor.setOnClickListener(this);
        mosaicTool.setOnClickListener(this);

        toolbarToggle.setOnClickListener(this);
        // Every other control routes its clicks to onClick; the alpha slider has its own listener,
        // which receives this activity.
        alphaSeekBar.setOnSeekBarChangeListener(new DrawAlphaSeekBarListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // AppState.isPaused is a shared flag. When it is set, the image is reloaded from
        // CropScreen, the mosaic is rebuilt and the history is dropped, since old strokes belong
        // to the previous image. Clearing the flag keeps the drawing on later resumes.
        if (AppState.isPaused) {
            loadBitmap();
            buildMosaic(screenBitmap);
            drawingActions.clear();
            isHistoryDirty = true;
            undoButton.setEnabled(false);
            redoButton.setEnabled(false);
            AppState.isPaused = false;
        }
    }

    /**
     * Turns the text in textInput into a permanent text stroke. It draws the text with its own 60
     * px bold paint in the current color, and stores the same paint, text and point in a type 6
     * Stroke for replay. It then hides the keyboard and the input and appends the stroke to
     * history. Callers in onClick call it only while textInput is visible.
     */
    final void commitText() {
        Stroke s = new Stroke();
        Typeface typeFace = Typeface.create("宋体", Typeface.BOLD);
        Paint textPaint = new Paint();
        textPaint.setTypeface(typeFace);
        textPaint.setTextSize(60);
        textPaint.setColor(paint.getColor());
        textPaint.setStrokeWidth(1);
        s.setDrawType(6);
        s.setPaint(textPaint);
        // Storing the already shifted point lets undo and redo draw the text at the same spot as
        // here.
        Point p = new Point(textX, textY - 10);
        s.setPoint(p);
        s.setText(textInput.getText().toString());
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
        canvas.drawText(textInput.getText().toString(), textX, textY - 10, textPaint);
        textInput.setText("");
        textInput.setVisibility(View.GONE);
        // After an undo, strokes past historyIndex are no longer on the canvas, so they are
        // dropped before appending. For example, 5 strokes with two undone leave 3, and the new
        // text makes 4.
        if (!isHistoryDirty) {
            while (drawingActions.size() > historyIndex) {
                drawingActions.remove(drawingActions.size() - 1);
            }
        }
        // Marking the history dirty makes the next undo start from the new list size; redo is
        // disabled because nothing follows the newest stroke.
        drawingActions.add(s);
        isHistoryDirty = true;
        undoButton.setEnabled(true);
        redoButton.setEnabled(false);
        imageView.invalidate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("DrawImage", "onActivityResult requestCode:" + requestCode + "resultCode:" + resultCode);

        // Only a successful result for pickImageRequest is handled; any other result code or
        // request code does nothing.
        switch (resultCode) {
            case RESULT_OK:
                ContentResolver resolver = getContentResolver();
                if (requestCode == pickImageRequest) {
                    try {
                        Uri originalUri = data.getData();
                        Log.i("DrawImage", "onActivityResult uri" + originalUri.toString());
                        // The picked image becomes the new originalBitmap, made mutable, upright
                        // and screen-sized as in loadBitmap, so undo and reset return to it rather
                        // than to the screenshot.
                        originalBitmap = MediaStore.Images.Media.getBitmap(resolver, originalUri);
                        originalBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);

                        if (originalBitmap.getHeight() < originalBitmap.getWidth())
                            originalBitmap = rotateBitmap(originalBitmap, 90);
                        originalBitmap = scaleToScreen(originalBitmap, this);
                        screenBitmap = Bitmap.createBitmap(originalBitmap);
                        screenBitmap = screenBitmap.copy(Bitmap.Config.ARGB_8888, true);
                        // Old strokes belong to the previous image, so the history is cleared and
                        // marked dirty.
                        drawingActions.clear();
                        isHistoryDirty = true;

                        if (screenBitmap != null)
                        {
                            Log.e("bitmap","not null");
                            imageView.setImageBitmap(screenBitmap);
                            // A new canvas and mosaic are built for the new bitmap; without
                            // buildMosaic, mosaic strokes would paint cells averaged from the old
                            // image.
                            canvas = new Canvas(screenBitmap);
                            buildMosaic(screenBitmap);
                        }

                    } catch (Exception e) {
                        // Any failure, such as missing result data, is only logged, and whatever
                        // fields were assigned before it keep their new values.
                        e.printStackTrace();
                    }
                }
        }
    }

    @Override
    public void onClick(View v) {
        // Handles every button. The tool cases set drawMode and first commit any visible text, so
        // switching tools does not lose pending text. updateSelection runs after the switch unless
        // a permission check returned early.
        switch (v.getId()) {
            case R.id.back_text:
                finish();
                break;

            case R.id.open_image:
                Intent openIntent = new Intent(Intent.ACTION_PICK);
                openIntent.setType("image/*");
                startActivityForResult(openIntent, pickImageRequest);
                break;

            case R.id.square:
                drawMode = 2;

                if (textInput.getVisibility() == View.VISIBLE) {
                    commitText();
                }

                modeIndicator.setSelected(false);
                modeIndicator.setImageDrawable(getResources().getDrawable(R.mipmap.draw_square));
                shapePanel.setVisibility(View.GONE);
                bottomBar.setVisibility(View.VISIBLE);
                break;

            case R.id.rect:
                modeIndicator.setImageDrawable(getResources().getDrawable(R.mipmap.draw_rect));
                drawMode = 1;

                if (textInput.getVisibility() == View.VISIBLE) {
                    commitText();
                }

                modeIndicator.setSelected(false);
                shapePanel.setVisibility(View.GONE);
                bottomBar.setVisibility(View.VISIBLE);
                break;

            case R.id.circle:
                modeIndicator.setImageDrawable(getResources().getDrawable(R.mipmap.draw_circle));
                drawMode = 4;

                if (textInput.getVisibility() == View.VISIBLE) {
                    commitText();
                }

                modeIndicator.setSelected(false);
                shapePanel.setVisibility(View.GONE);
                bottomBar.setVisibility(View.VISIBLE);
                break;

            case R.id.mutiple_draw:
                drawMode = 5;

                if (textInput.getVisibility() == View.VISIBLE) {
                    commitText();
                }

                modeIndicator.setSelected(false);
                modeIndicator.setImageDrawable(getResources().getDrawable(R.mipmap.draw_strokepick));
                shapePanel.setVisibility(View.GONE);
                bottomBar.setVisibility(View.VISIBLE);
                break;

            case R.id.all_clear:
                drawMode = 6;

                if (textInput.getVisibility() == View.VISIBLE) {
                    commitText();
                }

                modeIndicator.setSelected(false);
                modeIndicator.setImageDrawable(getResources().getDrawable(R.mipmap.draw_text));
                shapePanel.setVisibility(View.GONE);
                bottomBar.setVisibility(View.VISIBLE);
                break;

            case R.id.color_two:
                // Color buttons combine the current alpha with a fixed RGB, show the chosen swatch
                // on toolbarToggle and close the palette.
                paint.setColor(Color.argb(alpha, 250, 40, 40));

                toolbarToggle.setImageDrawable(redColor.getDrawable());
                bottomBar.setVisibility(View.VISIBLE);
                colorPalette.setVisibility(View.GONE);
                break;

            case R.id.color_three:
                paint.setColor(Color.argb(alpha, 255, 253, 115));

                toolbarToggle.setImageDrawable(yellowColor.getDrawable());
                bottomBar.setVisibility(View.VISIBLE);
                colorPalette.setVisibility(View.GONE);
                break;

            case R.id.color_four: // 绿色
                paint.setColor(Color.argb(alpha, 87, 231, 69));

                toolbarToggle.setImageDrawable(greenColor.getDrawable());
                bottomBar.setVisibility(View.VISIBLE);
                colorPalette.setVisibility(View.GONE);
                break;

            case R.id.color_five:
                paint.setColor(Color.argb(alpha, 165, 96, 242));

                toolbarToggle.setImageDrawable(purpleColor.getDrawable());
                bottomBar.setVisibility(View.VISIBLE);

                colorPalette.setVisibility(View.GONE);
                break;

            case R.id.color_six:
                paint.setColor(Color.argb(alpha, 0, 0, 0));

                toolbarToggle.setImageDrawable(blackColor.getDrawable());
                colorPalette.setVisibility(View.GONE);
                bottomBar.setVisibility(View.VISIBLE);
                break;

            case R.id.color_seven:
                paint.setColor(Color.argb(alpha, 255, 255, 255));

                toolbarToggle.setImageDrawable(whiteColor.getDrawable());
                bottomBar.setVisibility(View.VISIBLE);
                colorPalette.setVisibility(View.GONE);
                break;

            case R.id.color_one:
                paint.setColor(Color.argb(alpha, 40, 202, 255));

                toolbarToggle.setImageDrawable(blueColor.getDrawable());
                colorPalette.setVisibility(View.GONE);
                bottomBar.setVisibility(View.VISIBLE);
                break;

            // Stroke buttons set the paint width in pixels for later strokes; text keeps its own 1
            // px paint from commitText.
            case R.id.stroke_one: // 描边像素为8
                paint.setStrokeWidth(8);
                strokeThin.setSelected(true);
                colorPalette.setVisibility(View.GONE);
                break;

            case R.id.stroke_two: // 描边像素为25
                paint.setStrokeWidth(25);
                colorPalette.setVisibility(View.GONE);
                break;

            case R.id.stroke_three: // 描边像素为50
                paint.setStrokeWidth(50);
                colorPalette.setVisibility(View.GONE);
                break;

            // The palette and the bottom bar toggle to opposite visibility, and the shape panel is
            // closed first.
            case R.id.color_indicator:
                shapePanel.setVisibility(View.GONE);

                if (colorPalette.getVisibility() == View.GONE) {
                    colorPalette.setVisibility(View.VISIBLE);
                    bottomBar.setVisibility(View.GONE);
                } else {
                    colorPalette.setVisibility(View.GONE);
                    bottomBar.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.clear_draw:
                drawMode = 0;

                if (textInput.getVisibility() == View.VISIBLE) {
                    commitText();
                }

                colorPalette.setVisibility(View.GONE);
                shapePanel.setVisibility(View.GONE);
                bottomBar.setVisibility(View.VISIBLE);
                break;

            case R.id.mode_indicator: // 模式选择（形状与线条）
                colorPalette.setVisibility(View.GONE);

                // Same toggle as the palette, applied to the shape panel.
                if (shapePanel.getVisibility() == View.GONE) {
                    shapePanel.setVisibility(View.VISIBLE);
                    bottomBar.setVisibility(View.GONE);
                } else {
                    shapePanel.setVisibility(View.GONE);
                    bottomBar.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.color_modify: // 编辑
                // The current drawing is handed to CropScreen through its static pendingBitmap
                // field, not through the intent.
                Intent openActivityIntent = new Intent(this, CropScreen.class);
                CropScreen.pendingBitmap = screenBitmap;
                Bundle bundle = new Bundle();
                bundle.putInt("enterHomePageTimer", 2);
                openActivityIntent.putExtras(bundle);
                startActivity(openActivityIntent);
                break;

            case R.id.draw: // 重置
                // resetToOriginal clears the history, so the dirty flag is set and both history
                // buttons are disabled.
                resetToOriginal();
                isHistoryDirty = true;
                colorPalette.setVisibility(View.GONE);
                shapePanel.setVisibility(View.GONE);
                bottomBar.setVisibility(View.VISIBLE);
                undoButton.setEnabled(false);
                redoButton.setEnabled(false);
                break;

            case R.id.save: // 保存
                // If either storage permission is missing, the click only requests them and
                // returns, which skips the save and updateSelection.
                if (permissionHelper.hasAnyPermissionDenied(storagePermissions)) {
                    Log.i("DrawImage", "权限缺失打开对话框");
                    StringUtils.requestPermissions(this, storagePermissions);
                    return;
                }

                saveToFile();
                colorPalette.setVisibility(View.GONE);
                shapePanel.setVisibility(View.GONE);
                bottomBar.setVisibility(View.VISIBLE);
                break;

            case R.id.effect: // 分享
                if (permissionHelper.hasAnyPermissionDenied(storagePermissions)) {
                    Log.i("DrawImage", "权限缺失打开对话框");
                    StringUtils.requestPermissions(this, storagePermissions);
                    return;
                }

                // The dialog receives the current screenBitmap with all drawing on it, plus the
                // main-thread handler.
                ShareDialog shareDialog = new ShareDialog(baseActivity, uiHandler, screenBitmap);
                shareDialog.show();
                colorPalette.setVisibility(View.GONE);
                shapePanel.setVisibility(View.GONE);
                break;

            case R.id.mosaic:
                if (permissionHelper.hasAnyPermissionDenied(storagePermissions)) {
                    Log.i("DrawImage", "权限缺失打开对话框");
                    StringUtils.requestPermissions(this, storagePermissions);
                    return;
                }

                // Starts ShareCropImageTask on a new thread once both permissions are granted.
                saveInBackground();
                colorPalette.setVisibility(View.GONE);
                shapePanel.setVisibility(View.GONE);
                bottomBar.setVisibility(View.VISIBLE);
                break;

            case R.id.undo: // 撤销
                undo();
                break;

            case R.id.redo: // 重做
                redo();
                break;

            default:
                break;
        }

        updateSelection(v.getId());
    }

    /**
     * 根据点击的View更新工具、颜色和描边按钮的选中状态
     */
    private void updateSelection(int viewId) {
        // Selects the clicked tool, color or stroke width and clears the other items in its group;
        // any other id leaves selection unchanged.
        switch (viewId) {
            case R.id.square:
                circleTool.setSelected(false);
                penTool.setSelected(true);
                multiStrokeTool.setSelected(false);
                rectTool.setSelected(false);
                mosaicTool.setSelected(false);
                break;

            case R.id.rect:
                circleTool.setSelected(false);
                penTool.setSelected(false);
                multiStrokeTool.setSelected(false);
                rectTool.setSelected(true);
                mosaicTool.setSelected(false);
                break;

            case R.id.circle:
                circleTool.setSelected(true);
                penTool.setSelected(false);
                multiStrokeTool.setSelected(false);
                rectTool.setSelected(false);
                mosaicTool.setSelected(false);
                break;

            case R.id.mutiple_draw:
                circleTool.setSelected(false);
                penTool.setSelected(false);
                multiStrokeTool.setSelected(true);
                rectTool.setSelected(false);
                mosaicTool.setSelected(false);
                break;

            case R.id.all_clear:
                circleTool.setSelected(false);
                penTool.setSelected(false);
                multiStrokeTool.setSelected(false);
                rectTool.setSelected(false);
                mosaicTool.setSelected(true);
                break;

            case R.id.color_two:
                redColor.setSelected(true);
                blackColor.setSelected(false);
                whiteColor.setSelected(false);
                yellowColor.setSelected(false);
                blueColor.setSelected(false);
                greenColor.setSelected(false);
                purpleColor.setSelected(false);
                break;

            case R.id.color_three:
                yellowColor.setSelected(true);
                blackColor.setSelected(false);
                whiteColor.setSelected(false);
                redColor.setSelected(false);
                blueColor.setSelected(false);
                greenColor.setSelected(false);
                purpleColor.setSelected(false);
                break;

            case R.id.color_one:
                blueColor.setSelected(true);
                blackColor.setSelected(false);
                whiteColor.setSelected(false);
                redColor.setSelected(false);
                yellowColor.setSelected(false);
                greenColor.setSelected(false);
                purpleColor.setSelected(false);
                break;

            case R.id.color_four:
                greenColor.setSelected(true);
                blackColor.setSelected(false);
                whiteColor.setSelected(false);
                redColor.setSelected(false);
                yellowColor.setSelected(false);
                blueColor.setSelected(false);
                purpleColor.setSelected(false);
                break;

            case R.id.color_five:
                purpleColor.setSelected(true);
                blackColor.setSelected(false);
                whiteColor.setSelected(false);
                redColor.setSelected(false);
                yellowColor.setSelected(false);
                blueColor.setSelected(false);
                greenColor.setSelected(false);
                break;

            case R.id.color_six:
                blackColor.setSelected(true);
                whiteColor.setSelected(false);
                redColor.setSelected(false);
                yellowColor.setSelected(false);
                blueColor.setSelected(false);
                greenColor.setSelected(false);
                purpleColor.setSelected(false);
                break;

            case R.id.color_seven:
                whiteColor.setSelected(true);
                blackColor.setSelected(false);
                redColor.setSelected(false);
                yellowColor.setSelected(false);
                blueColor.setSelected(false);
                greenColor.setSelected(false);
                purpleColor.setSelected(false);
                break;

            case R.id.stroke_one:
                strokeThin.setSelected(true);
                strokeMedium.setSelected(false);
                strokeThick.setSelected(false);
                break;

            case R.id.stroke_two:
                strokeThin.setSelected(false);
                strokeMedium.setSelected(true);
                strokeThick.setSelected(false);
                break;

            case R.id.stroke_three:
                strokeThin.setSelected(false);
                strokeMedium.setSelected(false);
                strokeThick.setSelected(true);
                break;

            default:
                break;
        }
    }

    /**
     * 撤销涂鸦操作
     */
    private void undo() {
        int k;
        // When dirty, the history was just extended or cleared, so the undo position restarts at
        // the list end. Example: after 3 new strokes, historyIndex becomes 3, this undo makes it
        // 2, and strokes 0 and 1 are replayed.
        if (isHistoryDirty) {
            historyIndex = drawingActions.size();
            isHistoryDirty = false;
        }

        if (undoButton.isClickable()) {
            if (historyIndex > 0)
                historyIndex--;

            // Reaching zero disables undo, since no drawn strokes remain.
            if (historyIndex == 0) {
                undoButton.setEnabled(false);
                redoButton.setEnabled(true);
            }

            // 从原图重新创建画布
            if (this.originalBitmap != null) {
                // Canvas drawing cannot be removed, so undo rebuilds from a mutable copy of
                // originalBitmap and replays what remains.
                this.screenBitmap = null;
                screenBitmap = Bitmap.createBitmap(originalBitmap);
                screenBitmap = screenBitmap.copy(Bitmap.Config.ARGB_8888, true);
                canvas = new Canvas(screenBitmap);
                imageView.setImageBitmap(screenBitmap);
            }

            // 取得drawingActions的前historyIndex个成员，并重新画在Canvas上
            for (k = 0; k < historyIndex; k++) {
                // Types handled: 0 path, 1 rectangle, 2 circle, 4 line, 5 mosaic and 6 text;
                // shapes read their box from the stroke's first DrawLine.
                Stroke currentStroke = (Stroke) drawingActions.get(k);
                int drawingMode = currentStroke.getDrawType();
                List strokePoints = currentStroke.getPoints();
                switch (drawingMode) {
                    case 0: // 路径
                        canvas.drawPath(currentStroke.getPath(), currentStroke.getPaint());
                        break;

                    case 1: // 矩形
                        DrawLine rectPoints = (DrawLine) strokePoints.get(0);
                        canvas.drawRect(rectPoints.getLeft(), rectPoints.getTop(), rectPoints.getRight(), rectPoints.getBottom(), currentStroke.getPaint());
                        break;

                    case 2: // 圆形
                        DrawLine linePoints = (DrawLine) strokePoints.get(0);
                        // The circle is centered in the stored box, with a radius of half its
                        // diagonal; a box from (100,100) to (160,180) gives center (130, 140) and
                        // radius 50.
                        float radius = (float) Math.sqrt(Math.abs(linePoints.getRight() - linePoints.getLeft()) * Math.abs(linePoints.getRight() - linePoints.getLeft()) + Math.abs(linePoints.getBottom() - linePoints.getTop()) * Math.abs(linePoints.getBottom() - linePoints.getTop()));
                        canvas.drawCircle((linePoints.getRight() + linePoints.getLeft()) / 2.0F, (linePoints.getBottom() + linePoints.getTop()) / 2.0F, radius / 2, currentStroke.getPaint());
                        break;

                    case 4: // 直线
                        DrawLine circlePoints = (DrawLine) strokePoints.get(0);
                        canvas.drawLine(circlePoints.getLeft(), circlePoints.getTop(), circlePoints.getRight(), circlePoints.getBottom(), currentStroke.getPaint());
                        break;

                    case 5: // 马赛克
                        // Mosaic actions replay through onTouchMove, starting from their first
                        // point (the down point), so they repeat the live segments exactly.
                        List hisStrokePoints = currentStroke.getExtraPoints();
                        lastTouchX = ((Point) hisStrokePoints.get(0)).x;
                        lastTouchY = ((Point) hisStrokePoints.get(0)).y;
                        // The loop also feeds the first point, which moves 0 px and so draws
                        // nothing; later points mosaic the same segments as the live stroke.
                        for (int m = 0; m < hisStrokePoints.size(); m++)
                            onTouchMove(((Point) hisStrokePoints.get(m)).x, ((Point) hisStrokePoints.get(m)).y);
                        break;

                    case 6: // 文字
                        canvas.drawText(currentStroke.getText(), currentStroke.getPoint().x, currentStroke.getPoint().y, currentStroke.getPaint());
                        break;

                    default:
                        break;
                }
            }

            redoButton.setClickable(true);
            redoButton.setEnabled(true);
        }
    }

    /**
     * Redraws the stroke at historyIndex on top of the current canvas, which already holds strokes
     * 0 to historyIndex - 1, then advances the index. Example: with 4 strokes and historyIndex 2,
     * stroke 2 is drawn and the index becomes 3; a second redo reaches 4 and disables redo.
     */
    private void redo() { // 重做操作（恢复被撤销的操作）
        Stroke currentStroke = null;
        if (this.historyIndex < drawingActions.size())
            currentStroke = (Stroke) drawingActions.get(historyIndex);

        historyIndex++;

        if (historyIndex == drawingActions.size()) {
            redoButton.setEnabled(false);
            undoButton.setEnabled(true);
        }

        // These cases mirror undo's replay, so a redone stroke looks the same as when it was first
        // drawn.
        if (currentStroke != null) {
            int strokeType = currentStroke.getDrawType();
            List strokePoints = currentStroke.getPoints();
            switch (strokeType) {
                case 0: // 路径
                    canvas.drawPath(currentStroke.getPath(), currentStroke.getPaint());
                    break;

                case 1: // 矩形
                    DrawLine redoRectPoints = (DrawLine) strokePoints.get(0);
                    canvas.drawRect(redoRectPoints.getLeft(), redoRectPoints.getTop(), redoRectPoints.getRight(), redoRectPoints.getBottom(), currentStroke.getPaint());
                    break;

                case 2: // 圆形
                    DrawLine redoLinePoints = (DrawLine) strokePoints.get(0);
                    float radius = (float) Math.sqrt(Math.abs(redoLinePoints.getRight() - redoLinePoints.getLeft()) * Math.abs(redoLinePoints.getRight() - redoLinePoints.getLeft()) + Math.abs(redoLinePoints.getBottom() - redoLinePoints.getTop()) * Math.abs(redoLinePoints.getBottom() - redoLinePoints.getTop()));
                    canvas.drawCircle((redoLinePoints.getRight() + redoLinePoints.getLeft()) / 2.0F, (redoLinePoints.getBottom() + redoLinePoints.getTop()) / 2.0F, radius / 2, currentStroke.getPaint());
                    break;

                case 4: // 直线
                    DrawLine redoCirclePoints = (DrawLine) strokePoints.get(0);
                    canvas.drawLine(redoCirclePoints.getLeft(), redoCirclePoints.getTop(), redoCirclePoints.getRight(), redoCirclePoints.getBottom(), currentStroke.getPaint());
                    break;

                case 5: // 马赛克
                    List redoPoints = currentStroke.getExtraPoints();
                    // As in undo, the mosaic replay starts from the stroke's first point and
                    // reuses onTouchMove.
                    lastTouchX = ((Point) redoPoints.get(0)).x;
                    lastTouchY = ((Point) redoPoints.get(0)).y;
                    for (int m = 0; m < redoPoints.size(); m++)
                        onTouchMove(((Point) redoPoints.get(m)).x, ((Point) redoPoints.get(m)).y);
                    break;

                case 6: // 文字
                    canvas.drawText(currentStroke.getText(), currentStroke.getPoint().x, currentStroke.getPoint().y, currentStroke.getPaint());
                    break;

                default:
                    break;
            }

            imageView.invalidate();
        }
    }

    private void saveInBackground() { // 分享截屏（后台）
        // The task receives this activity and runs on its own thread.
        new Thread(new ShareCropImageTask(this)).start();
    }

    /**
     * 保存涂鸦的图像到本地
     *
     * @return 保存截屏的文件路径，失败时为空字符串
     */
    protected String saveToFile() {
        // Stays empty on any failure, so callers can test the returned path instead of catching
        // exceptions.
        String savePath = "";
        File file;

        try {
            // The file name is the current time in milliseconds, so separate saves get distinct
            // names unless they happen in the same millisecond.
            savePath = Environment.getExternalStorageDirectory() + "/" + System.currentTimeMillis() + ".png";
            file = new File(savePath);
            FileOutputStream outFileStream = new FileOutputStream(file);
            try {
                // PNG is lossless, so the quality argument of 100 does not change the output; the
                // finally block closes the stream even if compress or flush throws.
                screenBitmap.compress(Bitmap.CompressFormat.PNG, 100, outFileStream);
                outFileStream.flush();
            } finally {
                outFileStream.close();
            }
            Toast.makeText(this, R.string.save_picture_success, Toast.LENGTH_SHORT).show();
            // Scanning the new file adds it to the media store so galleries can list it.
            MediaScannerConnection.scanFile(this, new String[]{savePath}, null, null);
        } catch (Exception e) {
            Toast.makeText(this, R.string.save_picture_failure, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            // Resetting the path makes a failure after the path was built, for example while
            // writing, still return an empty string.
            savePath = "";
        }

        return savePath;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the shared screenshot and the CropScreen reference; the next loadBitmap then
        // takes the blank-bitmap path unless a new screenshot is set.
        GlobalApplication.cropScreen.sharedBitmap = null;
        GlobalApplication.cropScreen = null;
    }

    protected void resetToOriginal() { // 重置涂鸦图像
        // Discards all drawing: screenBitmap becomes a fresh mutable copy of originalBitmap, the
        // history is cleared, and the canvas and ImageView switch to the new bitmap. mosaicBlocks
        // still fits, because the size and base content match what buildMosaic read. Does nothing
        // if originalBitmap is null.
        if (this.originalBitmap != null) {
            this.screenBitmap = null;
            screenBitmap = Bitmap.createBitmap(originalBitmap);
            screenBitmap = screenBitmap.copy(Bitmap.Config.ARGB_8888, true);
            drawingActions.clear();
            canvas = new Canvas(screenBitmap);
            imageView.setImageBitmap(screenBitmap);
            Toast.makeText(this, R.string.clear_all, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 触摸移动时，进行马赛克处理
     *
     * @param imageX 触摸点在图片上的x轴坐标
     * @param imageY 触摸点在图片上的y轴坐标
     */
    void onTouchMove(float imageX, float imageY) {
        // lastTouchX/Y are updated only when a segment is mosaicked, so the 4 px threshold
        // measures distance from the last point that was mosaicked.
        if (Math.abs(imageX - lastTouchX) >= sampleStep || Math.abs(imageY - lastTouchY) >= sampleStep) {
            // A move counts when either axis changes by 4 px or more. From (100,100), a move to
            // (102,103) is ignored, while (104,101) mosaics the segment from (100,100).
            // Coordinates are truncated to ints for the segment.
            Point prev = new Point((int) lastTouchX, (int) lastTouchY);
            Point curr = new Point((int) imageX, (int) imageY);
            mosaicAlongLine(prev, curr);

            lastTouchX = imageX;
            lastTouchY = imageY;
        }
    }

    /**
     * Paints each cell the segment from p1 to p2 passes through with its precomputed average
     * color. The whole bitmap is read into mosaicPixels first, so drawing outside these cells is
     * kept when the array is written back. The cell math assumes that screenBitmap has the size
     * last given to buildMosaic and that both points lie inside it.
     */
    private void mosaicAlongLine(Point p1, Point p2) {
        // 获取线段的两个端点
        float x1 = p1.x;
        float y1 = p1.y;
        float x2 = p2.x;
        float y2 = p2.y;

        // 计算线段的边界框
        float lineMinX = Math.min(x1, x2);
        float lineMaxX = Math.max(x1, x2);
        // Integer division turns pixel coordinates into cell indices; x from 10 to 30 covers
        // columns 1 to 3.
        int startBlockX = (int) lineMinX / blockSize;
        int endBlockX = (int) lineMaxX / blockSize;

        float lineMinY = Math.min(y1, y2);
        float lineMaxY = Math.max(y1, y2);

        // 读取当前Bitmap的像素
        screenBitmap.getPixels(mosaicPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);

        // 获取线段涉及的行块范围
        int startBlockY = (int) lineMinY / blockSize;
        // Only cells in the segment's bounding box are candidates; a segment from (10,3) to
        // (30,20) gives columns 1 to 3 and rows 0 to 2, which is nine cells.
        int endBlockY = (int) lineMaxY / blockSize;
        // 遍历线段涉及的每个块
        for (int blockY = startBlockY; blockY <= endBlockY; blockY++) {
            for (int blockX = startBlockX; blockX <= endBlockX; blockX++) {
                // 计算块的边界
                float left = blockX * blockSize;
                float top = blockY * blockSize;
                float right = left + blockSize;
                float bottom = top + blockSize;
                // The rectangle spans one full cell from its origin and is used only for the
                // crossing test.
                Rect rect = new Rect((int) left, (int) top, (int) right, (int) bottom);
                // 快速识别线段是否经过该块
                if (!GeometryUtils.lineIntersectsRect(new Point(p1), new Point(p2), rect)) {
                    continue;
                }

                // 计算当前块在mosaicPixels中的起始位置
                int startXInBitmap = blockX * blockSize;
                int startYInBitmap = blockY * blockSize;
                // 计算当前块在边界处需要处理的区域
                int xEnd = Math.min(startXInBitmap + blockSize, imageWidth);
                // End bounds are exclusive and clamped to the image, so narrow edge cells stay in
                // range; in a 1083-wide image, the last column fills x from 1080 to 1082.
                int yEnd = Math.min(startYInBitmap + blockSize, imageHeight);

                // 遍历块内的像素，填充颜色
                for (int y = startYInBitmap; y < yEnd; y++) {
                    for (int x = startXInBitmap; x < xEnd; x++) {
                        // 获取当前块的颜色
                        mosaicPixels[y * imageWidth + x] = mosaicBlocks[blockY * blockCols + blockX];
                    }
                }
            }
        }

        // 将修改后的像素数组重新设置到 Bitmap 中
        screenBitmap.setPixels(mosaicPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
    }
}
