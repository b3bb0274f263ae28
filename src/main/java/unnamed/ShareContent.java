/*
 * Describes share entries (text, a UMImage, a link, a share type, a target platform and an icon
 * resource) and builds arrays of them. ShareBuilder keeps eight parallel lists, and each add call
 * appends exactly one element to every list, so index i across all of them describes entry i.
 * build() then turns each index into a ShareContent. Images can come from bytes, a network URL or
 * base64 text, a File, a Bitmap or a drawable resource, each wrapped in a UMImage made with the
 * builder's Activity; only the URL path also records imageUrl.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One share entry; every field is mutable through its setter, so an entry taken from build() can
 * be adjusted before use.
 */
public class ShareContent {
    private String title;
    private String content;
    private UMImage image;
    private String linkUrl;
    private ShareType shareType;
    private String imageUrl;
    private Platform platform;
    /**
     * Icon for the entry; ShareBuilder stores -1 here when an add overload without an icon
     * argument is used.
     */
    @IconRes
    private int iconResId;

    /**
     * Stores every argument as given, with no null or range checks; ShareBuilder.build() is the
     * caller that supplies defaults.
     */
    public ShareContent(String title, String content, UMImage image, String linkUrl, ShareType shareType, String imageUrl, Platform platform, @IconRes int iconResId) {
        this.title = title;
        this.content = content;
        this.image = image;
        this.linkUrl = linkUrl;
        this.shareType = shareType;
        this.imageUrl = imageUrl;
        this.platform = platform;
        this.iconResId = iconResId;
    }

    public void setImage(UMImage image) {
        this.image = image;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShareType(ShareType shareType) {
        this.shareType = shareType;
    }

    public void setPlatform(Platform platform) {
        this.platform = platform;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public UMImage getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public ShareType getShareType() {
        return shareType;
    }

    public Platform getPlatform() {
        return platform;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getContent() {
        return content;
    }

    /**
     * Carried through unchanged; nothing in this class branches on the share type.
     */
    public enum ShareType {
        SHARE_TEXT,
        SHARE_IMAGE,
        SHARE_LINK
    }

    /**
     * build() substitutes WECHAT for a null platform.
     */
    public enum Platform {
        WECHAT,
        WECHAT_CIRCLE,
        QQ,
        QQ_ZONE,
        SINA,
        COPY,
        SAVE_IMG,
    }

    /**
     * The list fields must stay the same length: every add method appends to all eight in the same
     * order, and build() reads them by shared index.
     */
    public static class ShareBuilder {
        /**
         * Passed to every UMImage constructor; the constructor accepts only an Activity, though
         * the field is typed as Context.
         */
        private Context context;
        private List<String> titles;
        private List<String> contents;
        private List<UMImage> images;
        private List<String> imageUrls;
        private List<String> linkUrls;
        private List<ShareType> shareTypes;
        private List<Platform> platforms;
        private List<Integer> iconResIds;

        public ShareBuilder(Activity context) {
            this.context = context;
            titles = new ArrayList<>();
            contents = new ArrayList<>();
            images = new ArrayList<>();
            imageUrls = new ArrayList<>();
            linkUrls = new ArrayList<>();
            shareTypes = new ArrayList<>();
            platforms = new ArrayList<>();
            iconResIds = new ArrayList<>();
        }

        /**
         * Returns null for null or empty input and for any exception, which is printed rather than
         * rethrown. Text containing a comma is cut to the piece after the first comma, so
         * "data:image/png;base64,AAAA" becomes "AAAA"; with more commas, as in "x,y,z", only "y"
         * is kept.
         */
        private static Bitmap decodeImage(String imgBase64Str) {
            Bitmap bitmap = null;
            String imgBase64 = imgBase64Str;
            if (!TextUtils.isEmpty(imgBase64)) {
                StreamCopier base64Decoder = new Base64Decoder();
                try {
                    if (imgBase64.contains(",") && imgBase64.split(",").length >= 2) {
                        imgBase64 = imgBase64.split(",")[1];
                    }
                    // Whatever stringToBytes yields here is what the bitmap decoder receives.
                    byte[] b = base64Decoder.stringToBytes(imgBase64);
                    for (int i = 0; i < b.length; ++i) {
                        if (b[i] < 0) {// 调整异常数据
                            b[i] += 256;
                        }
                    }
                    // BitmapFactory returns null when the bytes are not a decodable image, so
                    // decodeImage can return null without any exception.
                    bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return bitmap;
        }

        /**
         * Wraps raw image bytes; no URL is recorded, so imageUrl for this entry is null.
         */
        public ShareBuilder addBytes(String title, String content, byte[] bytes, String linkUrl, ShareType shareType, Platform platform, @IconRes int iconResId) {
            titles.add(title);
            contents.add(content);
            images.add(new UMImage(context, bytes));
            imageUrls.add(null);
            linkUrls.add(linkUrl);
            shareTypes.add(shareType);
            platforms.add(platform);
            iconResIds.add(iconResId);
            return this;
        }

        /**
         * Same as the overload above, but with -1 as the no-icon marker in iconResIds.
         */
        public ShareBuilder addBytes(String title, String content, byte[] bytes, String linkUrl, ShareType shareType, Platform platform) {
            titles.add(title);
            contents.add(content);
            images.add(new UMImage(context, bytes));
            imageUrls.add(null);
            linkUrls.add(linkUrl);
            shareTypes.add(shareType);
            platforms.add(platform);
            iconResIds.add(-1);
            return this;
        }

        /**
         * URLUtil.isNetworkUrl accepts only http and https URLs. Such a string is wrapped directly
         * and kept as imageUrl. Any other string, including null, goes through decodeImage, so the
         * UMImage may wrap a null bitmap and imageUrl stays null.
         */
        public ShareBuilder addImage(String title, String content, String imgUrlOrBase64, String linkUrl, ShareType shareType, Platform platform, @IconRes int iconResId) {
            titles.add(title);
            contents.add(content);
            if (URLUtil.isNetworkUrl(imgUrlOrBase64)) {
                images.add(new UMImage(context, imgUrlOrBase64));
                imageUrls.add(imgUrlOrBase64);
            } else {
                images.add(new UMImage(context, decodeImage(imgUrlOrBase64)));
                imageUrls.add(null);
            }
            linkUrls.add(linkUrl);
            shareTypes.add(shareType);
            platforms.add(platform);
            iconResIds.add(iconResId);
            return this;
        }

        /**
         * Same branching as the overload above; only the icon differs, stored as -1.
         */
        public ShareBuilder addImage(String title, String content, String imgUrlOrBase64, String linkUrl, ShareType shareType, Platform platform) {
            titles.add(title);
            contents.add(content);
            if (URLUtil.isNetworkUrl(imgUrlOrBase64)) {
                images.add(new UMImage(context, imgUrlOrBase64));
                imageUrls.add(imgUrlOrBase64);
            } else {
                images.add(new UMImage(context, decodeImage(imgUrlOrBase64)));
                imageUrls.add(null);
            }
            linkUrls.add(linkUrl);
            shareTypes.add(shareType);
            platforms.add(platform);
            iconResIds.add(-1);
            return this;
        }

        /**
         * Wraps an image file; the entry's imageUrl is null.
         */
        public ShareBuilder addFile(String title, String content, File imgFile, String linkUrl, ShareType shareType, Platform platform, @IconRes int iconResId) {
            titles.add(title);
            contents.add(content);
            images.add(new UMImage(context, imgFile));
            imageUrls.add(null);
            linkUrls.add(linkUrl);
            shareTypes.add(shareType);
            platforms.add(platform);
            iconResIds.add(iconResId);
            return this;
        }

        /**
         * File variant without an icon; iconResIds receives -1.
         */
        public ShareBuilder addFile(String title, String content, File imgFile, String linkUrl, ShareType shareType, Platform platform) {
            titles.add(title);
            contents.add(content);
            images.add(new UMImage(context, imgFile));
            imageUrls.add(null);
            linkUrls.add(linkUrl);
            shareTypes.add(shareType);
            platforms.add(platform);
            iconResIds.add(-1);
            return this;
        }

        /**
         * Wraps a Bitmap the caller already holds; imageUrl stays null.
         */
        public ShareBuilder addBitmap(String title, String content, Bitmap bitmap, String linkUrl, ShareType shareType, Platform platform, @IconRes int iconResId) {
            titles.add(title);
            contents.add(content);
            images.add(new UMImage(context, bitmap));
            imageUrls.add(null);
            linkUrls.add(linkUrl);
            shareTypes.add(shareType);
            platforms.add(platform);
            iconResIds.add(iconResId);
            return this;
        }

        /**
         * Bitmap variant without an icon; iconResIds receives -1.
         */
        public ShareBuilder addBitmap(String title, String content, Bitmap bitmap, String linkUrl, ShareType shareType, Platform platform) {
            titles.add(title);
            contents.add(content);
            images.add(new UMImage(context, bitmap));
            imageUrls.add(null);
            linkUrls.add(linkUrl);
            shareTypes.add(shareType);
            platforms.add(platform);
            iconResIds.add(-1);
            return this;
        }

        /**
         * resId is the shared picture's drawable, separate from iconResId, which is the entry's
         * icon.
         */
        public ShareBuilder addImageResId(String title, String content, int resId, String linkUrl, ShareType shareType, Platform platform, @IconRes int iconResId) {
            titles.add(title);
            contents.add(content);
            images.add(new UMImage(context, resId));
            imageUrls.add(null);
            linkUrls.add(linkUrl);
            shareTypes.add(shareType);
            platforms.add(platform);
            iconResIds.add(iconResId);
            return this;
        }

        /**
         * Drawable variant without an icon; iconResIds receives -1.
         */
        public ShareBuilder addImageResId(String title, String content, int resId, String linkUrl, ShareType shareType, Platform platform) {
            titles.add(title);
            contents.add(content);
            images.add(new UMImage(context, resId));
            imageUrls.add(null);
            linkUrls.add(linkUrl);
            shareTypes.add(shareType);
            platforms.add(platform);
            iconResIds.add(-1);
            return this;
        }

        /**
         * Throws RuntimeException when nothing was added. The result length follows platforms; for
         * example, two addImage calls give an array of 2. The lists are never cleared, so a later
         * build() returns the earlier entries again, with the same UMImage objects, plus any added
         * since.
         */
        public ShareContent[] build() {
            if (platforms == null || platforms.size() == 0) {
                throw new RuntimeException("platform is empty");
            }
            int size = platforms.size();
            ShareContent[] shareContents = new ShareContent[size];
            for (int i = 0; i < size; i++) {
                // Each other list is checked against i and falls back to null, or -1 for the icon,
                // although the add methods keep all lengths equal. A null platform becomes WECHAT.
                shareContents[i] = new ShareContent(
                        titles.size() > i ? titles.get(i) : null,
                        contents.size() > i ? contents.get(i) : null,
                        images.size() > i ? images.get(i) : null,
                        linkUrls.size() > i ? linkUrls.get(i) : null,
                        shareTypes.size() > i ? shareTypes.get(i) : null,
                        imageUrls.size() > i ? imageUrls.get(i) : null,
                        platforms.get(i) == null ? Platform.WECHAT : platforms.get(i),
                        iconResIds.size() > i ? iconResIds.get(i) : -1);
            }
            return shareContents;
        }
    }
}
