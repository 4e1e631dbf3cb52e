/*
 * Renders a rounded or circular avatar that shows a loaded image when one is available, and
 * otherwise a colored background with either a placeholder bitmap or the name's initials. The
 * setters store the initials, a background color chosen from the first letter, and a URL, then
 * hand the URL to a Fresco controller. That controller's listener flips the shared loaded flag,
 * which onDraw reads to pick a branch. Loaded images are clipped by a black mask bitmap composited
 * with DST_IN; masks are shared across instances in a static map keyed by size and radius. An
 * optional status string is drawn over everything on a translucent white layer.
 */
package com.belrebex.core.widget.avatar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.belrebex.base.R;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.TextHelper;
import com.belrebex.router.ModuleRegistry;
import com.belrebex.router.ServiceContracts;
import com.belrebex.uban.UrlConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class AvatarImageView extends SimpleDraweeView {
    /**
     * Shared by every instance; colorForName reseeds it before each use, so the starting seed
     * never affects the colors returned.
     */
    static Random random = new Random(47);
    private static final Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    /**
     * Mask bitmaps shared across all instances, keyed by width, height and radius concatenated as
     * decimal strings.
     */
    public static Map<String, Bitmap> bitmapCache = new HashMap<>();

    /**
     * URL of the most recent load (with the thumbnail parameter when compressed), or "" after a
     * reset; load callbacks compare against it to ignore results from older requests.
     */
    private String url;
    private String text;
    private String status;

    private Paint maskPaint;
    private Paint textPaint;
    private Paint bgPaint;
    private Paint bitmapPaint;

    private int radius;
    /**
     * Tells an explicit radius apart from the default; while it is false and radius is 0, drawing
     * fills in 20% of the width.
     */
    private boolean radiusSet;

    private RectF rect;
    private int bgColor;
    private int placeholderRes;
    private float textSize = 15;
    private float strokeWidth;
    private Paint borderPaint;
    private OnImgLoadListener imgLoadListener;
    /**
     * Chooses the onDraw branch: true means draw the current drawable through the mask, false
     * means draw the placeholder or initials.
     */
    private boolean loaded;
    /**
     * Color resource ids, resolved to colors in colorForName.
     */
    private int[] colors;

    /**
     * 圆角值
     */

    public void setRadius(int radius) {
        // Setting 0 explicitly keeps the shape a circle, because radiusSet stops the 20%-of-width
        // default from being applied.
        this.radius = radius;
        this.radiusSet = true;
    }

    public void setTextSize(float textSize) {
        // Converts dp to pixels with the screen density, e.g. 15 at density 3.0 gives 45px.
        textPaint.setTextSize(textSize * getResources().getDisplayMetrics().density);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public AvatarImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The paints are built before the attributes below are read; the one- and two-argument
        // constructors call initPaints again afterwards, which is when the stroke width and text
        // size read here reach borderPaint and textPaint.
        initPaints();
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AvatarImageView, defStyle, 0);
        strokeWidth = ta.getDimension(R.styleable.AvatarImageView_stroke, 0);
        // -1 marks "attribute absent", so any negative value falls back to 15.
        float textSize = ta.getFloat(R.styleable.AvatarImageView_nemeTextSize, -1);
        if (textSize >= 0) {
            this.textSize = textSize;
        } else {
            this.textSize = 15;
        }
        ta.recycle();

        colors = new int[]{R.color.c_o_green, R.color.c_o_blue, R.color.c_o_red, R.color.c_o_yellow};
    }

    public void setOnImgLoadListener(OnImgLoadListener imgLoadListener) {
        this.imgLoadListener = imgLoadListener;
    }

    public void setUserStatus(String status) {
        this.status = status;
        invalidate();
    }


    public AvatarImageView(Context context) {
        this(context, null);
        initPaints();
    }

    public AvatarImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initPaints();
    }

    private void initPaints() {
        bitmapPaint = new Paint();
        bitmapPaint.setFilterBitmap(false);
        // DST_IN keeps the layer's existing pixels only where the mask drawn with this paint is
        // opaque, which is how the image gets clipped to the mask shape.
        bitmapPaint.setXfermode(xfermode);
        bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setAntiAlias(true);
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(Color.BLACK);
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(getResources().getColor(R.color.c_ff));
        borderPaint.setStrokeWidth(strokeWidth);
        setTextSize(textSize);
    }

    /**
     * The URL is loaded as a thumbnail; an empty URL leaves only the initials to be drawn.
     */
    public void setNameAndAvatarUrl(String name, String url) {
        setName(name);
        if (!TextUtils.isEmpty(url)) {
            loadUrl(url, true);
        }
        invalidate();
    }

    public void setAvatarUrl(String url) {
        // Clears the previous URL, so callbacks from an earlier load no longer match and are
        // ignored.
        resetState();
        if (!TextUtils.isEmpty(url)) {
            loadUrl(url, false);
        }
        invalidate();
    }


    private void loadUrl(String avatarUrl, boolean compress) {

        // Compressed loads add isThumb=1, so the stored url differs from the one passed in;
        // evictCache relies on this same parameter.
        if (compress) {
            url = DensityUtil.addQueryParam(avatarUrl, "isThumb", "1");
        } else {
            url = avatarUrl;
        }

        Uri uri = Uri.parse(url);
        // The listener captures this exact url, which lets callbacks check whether they still
        // belong to the current load.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(new ImageLoadListener(url))
                .setUri(uri)
                .build();
        setController(controller);
    }

    public void setOrgAvatar(long classId, String orgName, String id) {
        setName(orgName);

        String orgAvatar;
        // A positive classId selects that class's avatar as returned; otherwise the default avatar
        // is replaced by the per-uid URL when it is blank, does not start with "http", or the
        // permission service answers true for id.
        if (classId > 0) {
            orgAvatar = ModuleRegistry.getModule(ServiceContracts.OrgService.class).getOrgAvatar(classId);
        } else {
            orgAvatar = ModuleRegistry.getModule(ServiceContracts.OrgService.class).getOrgAvatar();

            if (TextHelper.isBlankOrNull(orgAvatar)
                    || !orgAvatar.startsWith("http")
                    || ModuleRegistry.getModule(ServiceContracts.PermissionService.class).hasPermission(id)) {
                orgAvatar = UrlConfig.fileSystemUrl + "sfs/avatar?uid=" + id;
            }
        }

        // Nothing is loaded for an empty id or "0", leaving the initials; for a positive classId a
        // non-http avatar is replaced by the uid URL here.
        if (!TextUtils.isEmpty(id) && !id.equals("0")) {
            if (TextHelper.isBlankOrNull(orgAvatar) || !orgAvatar.startsWith("http")) {
                orgAvatar = UrlConfig.fileSystemUrl + "sfs/avatar?uid=" + id;
            }

            loadUrl(orgAvatar, true);
        }

        invalidate();
    }

    public void setUserAvatar(String userName, String id) {
        setName(userName);
        // Unlike setUserInfo, the id is not checked, so an empty id still produces a request for a
        // URL ending in "uid=".
        String avatar = UrlConfig.fileSystemUrl + "sfs/avatar?uid=" + id;
        loadUrl(avatar, true);

        invalidate();
    }

    private void setName(String name) {
        text = TextHelper.getInitials(name);
        resetState();
    }

    private void resetState() {
        loaded = false;
        placeholderRes = 0;
        // The color is derived from the initials already stored by setName, so setName must set
        // text before calling this.
        bgColor = colorForName(text);
        url = "";

    }

    public void setUserInfo(String name, String id) {
        setName(name);

        if (!TextUtils.isEmpty(id) && !id.equals("0")) {
            String orgAvatar = ModuleRegistry.getModule(ServiceContracts.OrgService.class).getOrgAvatar();

            if (TextHelper.isBlankOrNull(orgAvatar)
                    || !orgAvatar.startsWith("http")
                    || ModuleRegistry.getModule(ServiceContracts.PermissionService.class).hasPermission(id)) {
                orgAvatar = UrlConfig.fileSystemUrl + "sfs/avatar?uid=" + id;
            }

            // Users for whom the permission service returns true get the full-size image; everyone
            // else gets the thumbnail.
            loadUrl(orgAvatar, !ModuleRegistry.getModule(ServiceContracts.PermissionService.class).hasPermission(id));
        }
        invalidate();
    }

    public static void evictCache(String id) {
        // Eviction only runs while the org avatar is blank, which is the case where avatars come
        // from the per-uid URL; both the plain and the thumbnail forms are removed.
        if (!TextUtils.isEmpty(id)) {
            String orgAvatar = ModuleRegistry.getModule(ServiceContracts.OrgService.class).getOrgAvatar();
            if (TextHelper.isBlankOrNull(orgAvatar)) {
                String url = UrlConfig.fileSystemUrl + "sfs/avatar?uid=" + id;
                evictUrlFromCache(url);
                evictUrlFromCache(url + "&isThumb=1");
            }
        }
    }

    private static void evictUrlFromCache(String url) {
        Uri uri = Uri.parse(url);
        SimpleCacheKey cacheKey = new SimpleCacheKey(uri.toString());
        // Memory entries are evicted through two pipeline references, and both disk caches are
        // cleared with a key built from the same URI string.
        Fresco.getImagePipeline().evictFromMemoryCache(uri);
        Fresco.getImagePipelineFactory().getImagePipeline().evictFromMemoryCache(uri);
        Fresco.getImagePipelineFactory().getSmallImageFileCache().remove(cacheKey);
        Fresco.getImagePipelineFactory().getMainFileCache().remove(cacheKey);
    }

    /**
     * 加载设置默认图
     */
    public void setPlaceholder(int bgColor, int res) {
        loaded = false;
        this.bgColor = bgColor;
        this.placeholderRes = res;
        // Any non-empty text sends onDraw to the placeholder branch instead of the drawable branch
        // until an image is loaded.
        this.text = "aa";
        url = "";
        invalidate();
    }

    public void setPlaceholderWithUrl(int bgColor, int resPlaceHold, String id) {
        loaded = false;
        this.bgColor = bgColor;
        this.placeholderRes = resPlaceHold;
        this.text = "aa";
        url = "";

        if (!TextUtils.isEmpty(id) && !id.equals("0")) {
            String orgAvatar = ModuleRegistry.getModule(ServiceContracts.OrgService.class).getOrgAvatar();

            // Unlike setUserInfo, the permission service is not consulted: only a blank or
            // non-http org avatar is swapped for the uid URL, and the load is always a thumbnail.
            if (TextHelper.isBlankOrNull(orgAvatar) || !orgAvatar.startsWith("http")) {
                orgAvatar = UrlConfig.fileSystemUrl + "sfs/avatar?uid=" + id;
            }

            loadUrl(orgAvatar, true);
        }
        invalidate();
    }

    public void setNameBackground(String name, int res) {
        loaded = false;
        this.text = TextHelper.getInitials(name);
        this.bgColor = colorForName(text);
        // The placeholder bitmap takes precedence over the initials in onDraw, so the initials
        // only decide the background color here.
        this.placeholderRes = res;
        url = "";
        invalidate();

    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        if (bitmap != null) {
            loaded = true;
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (drawable != null) {
            loaded = true;
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        if (uri == null) {
            // A null URI goes through loadUrl with an empty string, which also clears the stored
            // url.
            loadUrl("", false);
        } else {
            // loaded is set before the load finishes, so onDraw switches straight to the drawable
            // branch.
            loaded = true;
            // Remote URIs go through loadUrl as thumbnails so the listener tracks them; other
            // schemes go straight to Fresco.
            if (uri.toString().startsWith("http")) {
                loadUrl(uri.toString(), true);
            } else {
                super.setImageURI(uri);
            }
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (resId != 0) {
            this.loaded = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (rect == null) {
            // Created at the first draw from the size at that moment, then reused for later draws.
            rect = new RectF(0, 0, getWidth(), getHeight());
        }

        Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
        // Centers the text vertically: with height 100, top -30 and bottom 8, (100 - 8 - 30) / 2 =
        // 31, and 31 + 30 gives a baseline of 61.
        int baseline = (getHeight() - fm.bottom + fm.top) / 2 - fm.top;
        // With no initials there is nothing to fall back on, so the drawable branch is used even
        // before a load completes.
        if (TextUtils.isEmpty(text) || loaded) {
            try {
                Drawable drawable = getDrawable();
                if (drawable != null) {
                    // The offscreen layer keeps DST_IN limited to this view's own pixels; without
                    // it the mask would also erase what lies behind the view.
                    int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
                    drawable.setBounds(0, 0, getWidth(), getHeight());
                    drawable.draw(canvas);
                    // Built before the border is drawn, because makeMaskBitmap may set the default
                    // radius that the border reads.
                    Bitmap mask = makeMaskBitmap(rect);
                    if (strokeWidth != 0) {
                        // Without an explicit radius the border corner is 20% of (width - half the
                        // stroke), e.g. (100 - 2) * 0.2 = 19 for width 100 and stroke 4; a radius
                        // of 0 draws an oval instead.
                        int r = radiusSet ? radius : (int) ((getWidth() - strokeWidth * .5) * .2f);
                        canvas.drawRoundRect(rect, radius == 0 ? getWidth() / 2 : r, radius == 0 ? getHeight() / 2 : r, borderPaint);
                    }
                    
                    // The border is drawn inside the layer, so the mask trims it to the same shape
                    // as the image.
                    canvas.drawBitmap(mask, 0, 0, bitmapPaint);
                    canvas.restoreToCount(saveCount);
                } else {
                    drawBackground(canvas, rect);
                    textPaint.setTextAlign(Paint.Align.CENTER);
                    if (!TextUtils.isEmpty(text)) {
                        canvas.drawText(text, getWidth() / 2, baseline, textPaint);
                    }
                }
            } catch (Exception e) {
            } catch (Throwable throwable) {
            }
        } else {
            drawBackground(canvas, rect);
            if (placeholderRes != 0) {
                try {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), placeholderRes);
                    if (bitmap != null) {
                        final int bitmapWidth = bitmap.getWidth();
                        final int bitmapHeight = bitmap.getHeight();
                        final int canvasWidth = getWidth();
                        final int canvasHeight = getHeight();
                        // Decoded on every draw and centered without scaling, e.g. a 48px bitmap
                        // in a 100px view lands at offset 26.
                        canvas.drawBitmap(bitmap, (canvasWidth - bitmapWidth) / 2, (canvasHeight - bitmapHeight) / 2, null);
                    }
                } catch (Exception e) {
                }
            } else {
                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint.setColor(Color.WHITE);
                canvas.drawText(text, getWidth() / 2, baseline, textPaint);
            }
        }

        if (!TextUtils.isEmpty(status)) {
            // 255 * 3 / 5 = 153, a roughly 60% opaque white wash over the avatar, with the status
            // text drawn on top in a dark color.
            drawBackgroundWithAlpha(canvas, rect, Color.WHITE, 255 * 3 / 5);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(getResources().getColor(R.color.c_33));
            canvas.drawText(status, getWidth() / 2, baseline, textPaint);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    public int colorForName(String text) {
        // Empty initials give opaque black.
        if (TextUtils.isEmpty(text)) {
            return 0xff000000;
        }
        char firstChar = text.charAt(0);
        // Reseeding with the first character makes the color depend only on that character, so
        // names sharing an initial always get the same color.
        random.setSeed(firstChar);
        return getResources().getColor(colors[random.nextInt(colors.length)]);
    }

    private void drawBackground(Canvas canvas, RectF rect) {
        drawBackgroundWithAlpha(canvas, rect, bgColor, 255);
    }

    private void drawBackgroundWithAlpha(Canvas canvas, RectF rect, int bgColor, int alpha) {
        bgPaint.setColor(bgColor);
        // Applied after setColor, so it replaces whatever alpha the color carried.
        bgPaint.setAlpha(alpha);

        if (!radiusSet && radius == 0) {
            // Sets the default radius lazily, because the width is only known once the view has
            // been laid out; width 100 gives 20.
            radius = (int) (getWidth() * .2f);
        }

        if (radius == 0) {
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, bgPaint);
        } else {
            canvas.drawRoundRect(rect, radius, radius, bgPaint);
        }
    }

    public String getmUrl() {
        return url;
    }

    private Bitmap makeMaskBitmap(final RectF rect) {
        int w = getWidth();
        int h = getHeight();
        if (!radiusSet && radius == 0) {
            radius = (int) (w * .2f);
        }

        // Example key: width 100, height 100, radius 20 gives "10010020".
        Bitmap bitmap = bitmapCache.get("" + w + h + radius);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            if (radius == 0) {
                // A radius of 0 draws an oval with radii of half the width and half the height,
                // which is a circle when the view is square.
                canvas.drawRoundRect(rect, w / 2, h / 2, maskPaint);
            } else {
                canvas.drawRoundRect(rect, radius, radius, maskPaint);
            }
            bitmapCache.put("" + w + h + radius, bitmap);
        }
        return bitmap;
    }

    class ImageLoadListener extends BaseControllerListener {
        String url;

        public ImageLoadListener(String url) {
            this.url = url;
        }

        @Override
        public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
            onImageSet(id, (ImageInfo) imageInfo, animatable);
        }

        @Override
        public void onIntermediateImageSet(String id, Object imageInfo) {
            onPreviewSet(id, (ImageInfo) imageInfo);
        }

        public void onImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
            // Acts only if the view's current url is still non-empty and equal to the one this
            // load started with, so a load that was reset or replaced cannot mark the view as
            // loaded.
            if (imageInfo != null && !TextUtils.isEmpty(AvatarImageView.this.url) && url.equals(AvatarImageView.this.url)) {
                loaded = true;
                if (imgLoadListener != null) {
                    imgLoadListener.onImgLoaded(true);
                }
            }
        }

        /**
         * Intermediate (progressive) images are ignored, so loaded stays false until the final
         * image arrives.
         */
        public void onPreviewSet(String id, ImageInfo imageInfo) {

        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            if (!TextUtils.isEmpty(AvatarImageView.this.url) && url.equals(AvatarImageView.this.url)) {
                loaded = false;
                if (imgLoadListener != null) {
                    imgLoadListener.onImgLoaded(false);
                }
            }
        }
    }

    public interface OnImgLoadListener {
        /**
         * Receives true when the final image has been set and false when loading fails, in both
         * cases only for the current URL.
         */
        public void onImgLoaded(boolean hasAvatar);
    }
}
