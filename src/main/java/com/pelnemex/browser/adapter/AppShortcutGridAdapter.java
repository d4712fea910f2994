/*
 * Backs a grid of shortcut cells, one per MainAppItem in the list given to the constructor.
 * getView reuses cells through an AppShortcutViewHolder kept in the view tag, then branches on the
 * item's index. Index 1 draws a single icon: a bundled drawable picked by iconResForUrl or, when
 * none matches and the url carries a marked JSON payload, a rounded colored tile with a word. Any
 * other index draws a folder image with a badge showing its child count, read through MainAppDao.
 * insertItem and removeItem edit the same list under a lock but do not notify, so callers must
 * call notifyDataSetChanged afterwards for the grid to rebind.
 */
package com.pelnemex.browser.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnemex.browser.R;
import com.pelnemex.browser.browerdb.clear.MainAppDao;
import com.pelnemex.browser.browerdb.model.MainAppItem;
import com.pelnemex.browser.model.HomePageConfig;
import com.pelnemex.browser.util.AppLogger;
import com.pelnemex.browser.util.AppState;

import java.util.ArrayList;
import java.util.List;

public class AppShortcutGridAdapter extends BaseAdapter {
	/**
	 * Side length in pixels of every bitmap getView draws; the tile, inset and badge coordinates
	 * below are fixed offsets inside this 115 px square.
	 */
	private final int iconSize = 115;

	private LayoutInflater inflater;
	private Context context;
    /**
     * Raw list of MainAppItem. The constructor keeps the caller's reference, so insertItem and
     * removeItem change the caller's list, unless insertItem has replaced a null list.
     */
    List items;

    /**
     * Monitor object for insertItem and removeItem; getView and getCount read the list without
     * taking it.
     */
    String lockKey = "lock";
    @Override
	public Object getItem(int position) {
        // Returns a MainAppItem through getAppAt; an element of any other type fails the cast
        // there with ClassCastException.
        return getAppAt(position);
	}

    public AppShortcutGridAdapter(Context context, List items){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }
	@Override
	public int getCount() {
        // Throws NullPointerException if the constructor received a null list and insertItem has
        // not yet run.
        return items.size();
	}

    public MainAppItem getAppAt(int position){
        return (MainAppItem) items.get(position);
    }
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so the ids of later items shift after insertItem or
		// removeItem.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppShortcutViewHolder holder;
		// Only a fresh cell is inflated and wired. A recycled cell already carries its holder as
		// tag, so every setting below must be applied again on each bind.
		if (convertView == null) {
			holder = new AppShortcutViewHolder(this);
			convertView = inflater.inflate(R.layout.list_app_shortcut, null);
			holder.backgroundIcon = (ImageView) convertView.findViewById(R.id.item_image);
			holder.foregroundIcon = (ImageView) convertView.findViewById(R.id.item_foreground_image);
			holder.label = (TextView) convertView.findViewById(R.id.item_text);
			convertView.setTag(holder);
		} else {
			holder = (AppShortcutViewHolder) convertView.getTag();
		}

		// Resets a recycled cell's id to its current position.
		convertView.setId(position);
		// The minimum side is 134/480 of the screen width in integer math; for a width of 1080
		// that is 144720 / 480 = 301 px (301.5 truncated). It is applied to both icons.
		holder.foregroundIcon.setMinimumHeight(AppState.screenWidth * 134 / 480);
		holder.foregroundIcon.setMinimumWidth(AppState.screenWidth * 134 / 480);
		holder.backgroundIcon.setMinimumHeight(AppState.screenWidth * 134 / 480);
		holder.backgroundIcon.setMinimumWidth(AppState.screenWidth * 134 / 480);

        // Index 1 marks a single shortcut: the folder background is hidden and only the foreground
        // shows.
        if (((MainAppItem)items.get(position)).getIndex() == 1) {
            holder.backgroundIcon.setVisibility(View.GONE);
            // Matches on the item's icon string, not its url; a null icon makes iconResForUrl
            // throw.
            int ii = iconResForUrl(((MainAppItem)items.get(position)).getIcon());
            // default_icon means there was no exact match, the only case in which a drawn word
            // tile is tried.
            if (ii == R.drawable.default_icon) {
                String iconUrl = ((MainAppItem)items.get(position)).getUrl();
                // Only urls that start with this marker carry a config; the rest of the string is
                // parsed as JSON.
                if (iconUrl != null&&iconUrl.startsWith("main_app_wordicon_start")) {
                    // replace strips every occurrence of the marker, not only the leading one.
                    String word = iconUrl.replace("main_app_wordicon_start","");
                    HomePageConfig homePageConfig = new HomePageConfig().fromJson(word);
                    // A new 115x115 ARGB bitmap is allocated each time this cell is bound.
                    Bitmap tempBitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);

                    Canvas canvas = new Canvas(tempBitmap);
                    Paint paint = new Paint();
                    paint.setStrokeWidth(3f);
                    // The fill color comes from the config's colorForLevel, given the config's own
                    // enter-home-page timer value.
                    paint.setColor(
                            homePageConfig.colorForLevel(
                                    context, homePageConfig.getEnterHomePageTimer()));
                    paint.setStyle(Paint.Style.FILL);
                    paint.setAntiAlias(true);
                    RectF rect = new RectF(0, 0, iconSize, iconSize);
                    // Rounded square that fills the whole bitmap, with 20 px corner radii.
                    canvas.drawRoundRect(rect, 20, 20, paint);

                    Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    textPaint.setColor(Color.WHITE);
                    float textSize = 80.0f;
                    textPaint.setTextSize(textSize);
                    textPaint.setStyle(Paint.Style.FILL);
                    textPaint.setTextAlign(Paint.Align.CENTER);

                    // 算出文字绘制的baseline
                    Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
                    // Centers the font's top-to-bottom box in the rect: top + (height - (bottom -
                    // top)) / 2 - top. With height 115 and metrics of, say, top -84 and bottom 22,
                    // this gives (115 - 106) / 2 + 84 = 88.5, cast to 88.
                    int baseline = (int) (rect.top + (rect.bottom - rect.top - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top);
                    // Lifts the word 8 px above the computed center line.
                    int wordOffset = 8;
                    canvas.drawText(homePageConfig.getWord(),rect.centerX(),baseline - wordOffset,textPaint);
                    holder.foregroundIcon.setImageBitmap(tempBitmap);
                }else {
                    // A null or unmarked url falls back to the default drawable.
                    holder.foregroundIcon.setImageResource(ii);
                }
            } else {
                // An exact match was found, so the bundled drawable is used.
                holder.foregroundIcon.setImageResource(ii);
            }
        } else {
            // Any index other than 1 is drawn as a folder: a background layer plus a foreground
            // with a count badge.
            holder.backgroundIcon.setVisibility(View.VISIBLE);
            // The folder drawable is stretched over the whole 115 px square and set as a bitmap.
            Bitmap rawBitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
            Rect iconRect = new Rect(0, 0, iconSize, iconSize);
            Canvas newCanvas = new Canvas(rawBitmap);
            Drawable d = context.getResources().getDrawable(R.drawable.ic_login_history_folder);
            d.setBounds(iconRect);
            d.draw(newCanvas);
            holder.backgroundIcon.setImageBitmap(rawBitmap);

            Bitmap tempBitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
            // If the foreground view is pressed at bind time, the add-folder image replaces the
            // child count.
            if (!holder.foregroundIcon.isPressed()) {
                // A new DAO is created and a count query runs on every bind of a folder cell.
                MainAppDao appDao = new MainAppDao(context);
                int count = 0;
                // On any exception the count stays 0, so the badge shows 0 and the error is only
                // logged.
                try{
                    count = appDao.countChildren(((MainAppItem) items.get(position)).getId());
                }catch (Exception e){
                    AppLogger.error("数据库被锁定！！！获取文件夹个数失败！");
                }

                Drawable d2 = context.getResources().getDrawable(R.drawable.ic_anh_nen);
                // Inset square from 19 to 95 on both axes (76 px wide), leaving a margin inside
                // the 115 px bitmap.
                iconRect = new Rect(19, 19, (iconSize - 20), (iconSize - 20));
                d2.setBounds(iconRect);
                Canvas newCanvas2 = new Canvas(tempBitmap);
                d2.draw(newCanvas2);

                // 处理小球
                int iconx = 15;
                int icony = 30;
                // The badge box is 30x30 px, centered on the inset's right edge and aligned with
                // its top: (95-15, 19, 95+15, 30+19) = (80, 19, 110, 49).
                Rect r2 = new Rect((iconRect.right - iconx), iconRect.top, iconRect.right + iconx, icony + iconRect.top);
                Drawable d3 = context.getResources().getDrawable(R.drawable.select_highlight);
                d3.setBounds(r2);
                d3.draw(newCanvas2);

                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(context.getResources().getColor(R.color.count_number_color));
                paint.setAntiAlias(true);
                float textSize = 20.0f;
                paint.setTextSize(textSize);
                paint.setStyle(Paint.Style.FILL);
                paint.setTextAlign(Paint.Align.CENTER);
                // 算出文字绘制的baseline
                Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
                // Same vertical-centering formula as the word tile, applied inside the badge box
                // in int math.
                int baseline = r2.top + (r2.bottom - r2.top - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
                // Draws the count as decimal text, so 3 becomes "3", centered on x = (80 + 110) /
                // 2 = 95.
                newCanvas2.drawText(count + "", r2.centerX(), baseline, paint);
            } else {
                Drawable d2 = context.getResources().getDrawable(R.drawable.ic_add_folder);
                // Uses the same inset box as the count branch, so the pressed image lines up with
                // the normal one.
                iconRect = new Rect(19, 19, (iconSize - 20), (iconSize - 20));
                d2.setBounds(iconRect);
                Canvas newCanvas2 = new Canvas(tempBitmap);
                d2.draw(newCanvas2);
            }

            // Both folder branches end here, so the foreground is replaced on every bind.
            holder.foregroundIcon.setImageBitmap(tempBitmap);
        }
		// In every branch the label comes from the item's title.
		holder.label.setText(((MainAppItem)items.get(position)).getTitle());

		return convertView;
	}

	/**
	 * Maps a host or url string to a bundled drawable by exact, case-sensitive equals. Most
	 * entries accept a bare host and one full url; one entry accepts three forms. Anything
	 * unlisted returns default_icon, which getView treats as no match. A null argument throws
	 * NullPointerException at the first equals.
	 */
	private int iconResForUrl(String url){
		if (url.equals("www.amazon.com") || url.equals("http://www.amazon.com/")) {
			return R.drawable.ic_amazon_icon;
		} else if (url.equals("www.facebook.com") || url.equals("http://m.facebook.com/")) {
			return R.drawable.ic_facebook_icon;
		} else if (url.equals("www.gmail.com") || url.equals("http://mail.google.com/")) {
			return R.drawable.ic_gmail_icon;
		} else if (url.equals("www.google.com") || url.equals("http://accounts.google.com/")) {
			return R.drawable.ic_google_icon;
		} else if (url.equals("www.imgur.com") || url.equals("http://m.imgur.com/")) {
			return R.drawable.ic_imgur_icon;
		} else if (url.equals("")) {
			return R.drawable.ic_login_xhamster_icon;
		} else if (url.equals("www.reddit.com") || url.equals("http://www.reddit.com/")) {
			return R.drawable.ic_reddit_icon;
		} else if (url.equals("www.twitter.com") || url.equals("http://mobile.twitter.com/session/new")) {
			return R.drawable.ic_twitter_icon;
		} else if (url.equals("www.yahoo.com") || url.equals("http://www.yahoo.com/")) {
			return R.drawable.ic_yahoo_icon;
		} else if (url.equals("www.youtube.com") || url.equals("http://m.youtube.com/")) {
            return R.drawable.ic_website_youtube;
        } else if (url.equals("www.vimeo.com") || url.equals("http://vimeo.com/")) {
            return R.drawable.ic_website_vimeo;
        } else if (url.equals("www.dailymotion.com") || url.equals("http://www.dailymotion.com/")) {
            return R.drawable.ic_website_dailymotion;
        }else if (url.equals("www.vevo.com") || url.equals("http://www.vevo.com/")) {
            return R.drawable.ic_website_vevo;
        }else if (url.equals("www.metacafe.com") || url.equals("http://www.metacafe.com/")) {
            return R.drawable.ic_website_metacafe;
        } else if (url.equals("www.ustream.tv") || url.equals("http://m.ustream.tv/")) {
            return R.drawable.ic_website_ustream;
        } else if (url.equals("www.break.com") || url.equals("http://m.break.com/")) {
            return R.drawable.ic_website_break;
        } else if (url.equals("ca.ign.com") || url.equals("http://m.ign.com/")) {
            return R.drawable.ic_website_ign;
        } else if (url.equals("www.iqiyi.com") || url.equals("http://m.iqiyi.com/")) {
            return R.drawable.ic_icon_iqiyi;
        } else if (url.equals("www.bilibili.com") || url.equals("http://www.bilibili.com/mobile/index.html")) {
            return R.drawable.ic_website_bilibili;
        } else if (url.equals("www.letv.com") || url.equals("http://m.letv.com/")) {
            return R.drawable.ic_ease_default_avatar;
        } else if (url.equals("hunantv.com") || url.equals("http://m.hunantv.com/")) {
            return R.drawable.ic_site_hunantv;
        } else if (url.equals("tv.sohu.com") || url.equals("http://m.tv.sohu.com/")) {
            return R.drawable.ic_website_sohu;
        } else if (url.equals("www.tudou.com") || url.equals("http://www.tudou.com/")) {
            return R.drawable.ic_zb_tudou;
        } else if (url.equals("v.qq.com") || url.equals("http://m.v.qq.com/")) {
            return R.drawable.ic_website_tencent;
        } else if (url.equals("www.youku.com") || url.equals("http://www.youku.com/?screen=phone") || url.equals("http://www.youku.com/")) {
            return R.drawable.ic_website_youku;
        } else if (url.equals("www.ted.com") || url.equals("http://www.ted.com/")) {
            return R.drawable.ic_website_ted;
        } else {
            return R.drawable.default_icon;
        }
	}

    /**
     * Inserts at index and shifts later items; index must lie between 0 and the current size, or
     * List.add throws IndexOutOfBoundsException. Does not notify the grid.
     */
    public void insertItem(MainAppItem item,int index){
        synchronized (lockKey) {
            if (items != null) {
                items.add(index, item);
            } else {
                // A null list is replaced by a new ArrayList held only by this adapter, so on that
                // first call only index 0 succeeds.
                items = new ArrayList();
                items.add(index, item);
            }
        }
    }

	@Override
	public void notifyDataSetChanged (){
		// Only forwards to BaseAdapter, which makes the attached grid rebind its cells.
		super.notifyDataSetChanged();
	}

	/**
	 * Removes the first element that equals item; an absent item leaves the list unchanged. Does
	 * not notify the grid.
	 */
	public void removeItem(MainAppItem item) {
        synchronized (lockKey){
            if (items != null) {
                items.remove(item);
            } else {
                items.remove(item);
            }
        }

	}
}
