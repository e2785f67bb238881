/*
 * Resolves the icon shown for each app, either the app's own icon or one taken from an installed
 * third-party icon pack. On construction, and again on reloadIconPackage, the singleton gathers
 * activities that answer three theme intent actions and picks the pack whose package matches the
 * "select_icon_package" preference, parsing its appfilter immediately; "system" gives a pack that
 * returns icons unchanged. The nested IconPack turns the appfilter into a component-to-drawable
 * map plus back, mask and front images and a scale factor. getApplicationIcon asks the pack for a
 * drawable, which tries an exact component match, then a package match, then a composed icon, and
 * finally the app's own icon.
 */
package me.alraria.qinlauncher2.manager;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import me.alraria.qinlauncher2.MyApplication;
import me.alraria.qinlauncher2.model.App;
import me.alraria.qinlauncher2.model.AppIcon;
import me.alraria.qinlauncher2.util.SharedPreferencesUtil;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class IconManager {

    /**
     * The active pack. It is null when the chosen pack is not among the installed ones, and
     * getApplicationIcon then uses each activity's own icon.
     */
    private IconPack defaultIconPack;

    private static volatile IconManager iconManager;

    public static IconManager getInstance() {
        if (iconManager == null) {
            synchronized (IconManager.class) {
                if (iconManager == null) {
                    iconManager = new IconManager();
                }
            }
        }
        return iconManager;
    }

    /**
     * Runs PackageManager queries and may parse a whole pack, so the first getInstance call can be
     * slow.
     */
    private IconManager() {
        initIconPackage();
    }

    /**
     * One pack's parsed appfilter. Its fields are filled lazily by load(), guarded by flagLoaded,
     * and both public lookup methods call load() themselves before reading the map or images.
     */
    public static class IconPack {
        public String iconPackPackageName;
        public String iconPackLabel;
        /**
         * Set only when load gets past resolving the pack's resources without a caught exception,
         * so a pack whose package cannot be found is retried on the next lookup.
         */
        private boolean flagLoaded = false;
        /**
         * Keys are the component attribute exactly as written in the appfilter, normally
         * "ComponentInfo{package/activity}". Values are drawable resource names inside the pack.
         */
        private HashMap<String, String> packagesDrawablesMap = new HashMap<>(16);
        /**
         * Holds every iconback image that resolved to a bitmap; generateBitmap picks one of them
         * at random.
         */
        private List<Bitmap> backImageList = new ArrayList<>(16);
        private Bitmap bitmapMaskImage = null;
        private Bitmap bitmapFrontImage = null;
        /**
         * Fraction of the back image that an oversized icon is shrunk to. It stays 0.8 unless a
         * scale tag sets it: for example, a 192-pixel back image gives 153 pixels, since 192 * 0.8
         * = 153.6 truncates.
         */
        private float mFactor = 0.8f;
        /**
         * The pack package's own resources, null until load() resolves them; loadBitmap and
         * loadDrawable read it.
         */
        Resources resourcesIconPacks = null;

        /**
         * The appfilter is read from the pack's res/xml first, and from its assets only when no
         * such resource exists. A missing asset is logged and leaves the map and images empty.
         */
        public void load() {
            PackageManager packageManager = SoftwareManager.getInstance().getPackageManager();
            try {
                resourcesIconPacks = packageManager.getResourcesForApplication(iconPackPackageName);
                // Look up appfilter as an xml resource first
                XmlPullParser appfilter;
                int appfilterid = resourcesIconPacks.getIdentifier("appfilter", "xml", iconPackPackageName);
                if (appfilterid > 0) {
                    appfilter = resourcesIconPacks.getXml(appfilterid);
                } else {
                    // Alternate way of getting appfilter.xml with an input stream
                    appfilter = null;
                    try {

                        InputStream appfilterstream = resourcesIconPacks.getAssets().open("appfilter.xml");

                        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                        factory.setNamespaceAware(true);
                        appfilter = factory.newPullParser();
                        appfilter.setInput(appfilterstream, "utf-8");
                    } catch (IOException e) {
                        Logger.e("没有 appfilter.xml 文件:" + e.toString());
                    }
                }

                if (appfilter != null) {
                    int eventType = appfilter.getEventType();
                    // Walks parser events to the end of the document, acting only on start tags.
                    // Repeated iconback and item tags accumulate, while a later iconmask, iconupon
                    // or scale tag replaces the earlier value.
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        if (eventType == XmlPullParser.START_TAG) {
                            String name = appfilter.getName();
                            switch (name) {
                                case "iconback":
                                    for (int i = 0; i < appfilter.getAttributeCount(); i++) {
                                        // Every attribute whose name starts with "img" (img1,
                                        // img2, and so on) adds one back image. Names that do not
                                        // resolve to a BitmapDrawable are dropped.
                                        if (appfilter.getAttributeName(i).startsWith("img")) {
                                            String drawableBackName = appfilter.getAttributeValue(i);
                                            Bitmap iconback = loadBitmap(drawableBackName);
                                            if (iconback != null) {
                                                backImageList.add(iconback);
                                            }
                                        }
                                    }
                                    break;
                                case "iconmask":
                                    // Only the first attribute is examined, and only when it is
                                    // named img1.
                                    if (appfilter.getAttributeCount() > 0 && appfilter.getAttributeName(0).equals("img1")) {
                                        String drawableName = appfilter.getAttributeValue(0);
                                        bitmapMaskImage = loadBitmap(drawableName);
                                    }
                                    break;
                                case "iconupon":
                                    if (appfilter.getAttributeCount() > 0 && appfilter.getAttributeName(0).equals("img1")) {
                                        String drawableName = appfilter.getAttributeValue(0);
                                        bitmapFrontImage = loadBitmap(drawableName);
                                    }
                                    break;
                                case "scale":
                                    if (appfilter.getAttributeCount() > 0 && appfilter.getAttributeName(0).equals("factor")) {
                                        String factor = appfilter.getAttributeValue(0);
                                        // For example, factor="0.75" makes oversized icons 75% of
                                        // the back image's size.
                                        mFactor = Float.parseFloat(factor);
                                    }
                                    break;
                                case "item":
                                    String componentName = null;
                                    String drawableName = null;
                                    for (int i = 0; i < appfilter.getAttributeCount(); i++) {
                                        if (appfilter.getAttributeName(i).equals("component")) {
                                            componentName = appfilter.getAttributeValue(i);
                                        } else if (appfilter.getAttributeName(i).equals("drawable")) {
                                            drawableName = appfilter.getAttributeValue(i);
                                        }
                                    }
                                    // The first item for a component wins and later duplicates are
                                    // ignored. An item with no component attribute is stored under
                                    // a null key.
                                    if (!packagesDrawablesMap.containsKey(componentName)) {
                                        packagesDrawablesMap.put(componentName, drawableName);
                                    }
                                    break;
                            }
                        }
                        eventType = appfilter.next();
                    }
                }
                // Also reached when no appfilter exists, so an absent file is not searched for
                // again on every lookup.
                flagLoaded = true;

            } catch (PackageManager.NameNotFoundException e) {
                Logger.e("不能加在图标包:" + e.toString());
            } catch (XmlPullParserException e) {
                Logger.e("无法分析appfilter.xml文件:" + e.toString());
            } catch (IOException e) {
                Logger.e("IOException:" + e.toString());
            }
        }

        /**
         * Returns null when the name is unknown in the pack or the drawable is not a
         * BitmapDrawable, such as a vector or layered drawable, so callers must handle null.
         */
        private Bitmap loadBitmap(String drawableName) {
            Bitmap bitmap = null;
            int id = resourcesIconPacks.getIdentifier(drawableName, "drawable", iconPackPackageName);
            if (id > 0) {
                Drawable drawable = resourcesIconPacks.getDrawable(id, null);
                if (drawable instanceof BitmapDrawable) {
                    bitmap = ((BitmapDrawable) drawable).getBitmap();
                }
            }
            return bitmap;
        }

        private Drawable loadDrawable(String drawableName) {
            int id = resourcesIconPacks.getIdentifier(drawableName, "drawable", iconPackPackageName);
            if (id > 0) {
                return resourcesIconPacks.getDrawable(id, null);
            }
            return null;
        }

        /**
         * Composes a themed icon: a random back image forms the canvas, the app icon is centered
         * on it, the mask is cut out of both, and the front image is drawn last. The result has
         * the size of the chosen back image. With no back images, the input bitmap is returned as
         * is.
         */
        private Bitmap generateBitmap(String packageName, Bitmap defaultBitmap) {
            if (backImageList.size() == 0) {
                return defaultBitmap;
            }

            // A new Random is created on each call, so the same app can get a different back image
            // every time its icon is built.
            Random r = new Random();
            int backImageInd = r.nextInt(backImageList.size());
            Bitmap backImage = backImageList.get(backImageInd);
            int w = backImage.getWidth();
            int h = backImage.getHeight();
            Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(backImage, 0, 0, null);

            // Shrink icons larger than the back image
            if (defaultBitmap != null) {
                // Only icons larger than the back image in either dimension are scaled. Both sides
                // are then set to mFactor of the back image's size, ignoring the icon's aspect
                // ratio. Smaller icons keep their size and are centered.
                if (defaultBitmap.getWidth() > w || defaultBitmap.getHeight() > h) {
                    defaultBitmap = Bitmap.createScaledBitmap(defaultBitmap, (int) (w * mFactor), (int) (h * mFactor), false);
                }
            }

            if (bitmapMaskImage != null) {
                // The mask is drawn onto its own transparent layer first so it can be applied to
                // the finished icon in a single pass.
                Bitmap mergeImg = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas mergeCanvas = new Canvas(mergeImg);
                mergeCanvas.drawBitmap(bitmapMaskImage, 0, 0, new Paint());

                Paint xPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // DST_OUT keeps the destination only where the mask is transparent, so opaque mask
                // areas become transparent in the result.
                xPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                // The centering offset uses integer division: a 153-pixel icon on a 192-pixel back
                // image starts at x = (192 - 153) / 2 = 19.
                canvas.drawBitmap(defaultBitmap, (w - defaultBitmap.getWidth()) / 2, (h - defaultBitmap.getHeight()) / 2, null);
                canvas.drawBitmap(mergeImg, 0, 0, xPaint);
                xPaint.setXfermode(null);
            } else {
                canvas.drawBitmap(defaultBitmap, (w - defaultBitmap.getWidth()) / 2, (h - defaultBitmap.getHeight()) / 2, null);
            }

            if (bitmapFrontImage != null) {
                canvas.drawBitmap(bitmapFrontImage, 0, 0, null);
            }

            return result;
        }


        /**
         * 将Drawable转化为Bitmap
         */
        private Bitmap drawableToBitmap(Drawable drawable) {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            // Opaque drawables use RGB_565, which takes half the memory per pixel; any other
            // drawable needs ARGB_8888 to keep its alpha. The intrinsic width and height must be
            // positive, because createBitmap rejects zero or negative sizes.
            Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
            Bitmap drawableBitmap = Bitmap.createBitmap(width, height, config);
            Canvas canvas = new Canvas(drawableBitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            return drawableBitmap;
        }

        /**
         * 将bitmap转成drawable
         */
        private BitmapDrawable bitmapToDrawable(Bitmap bitmap) {
            return new BitmapDrawable(MyApplication.getInstance().getResources(), bitmap);
        }

        /**
         * The "system" pack returns the default icon unchanged. A custom icon the user has chosen
         * wins next, with its stored component name used directly as a drawable name in this pack.
         * Otherwise the order is exact component match, then package match, then a composed icon
         * when back images exist, and finally the default icon.
         */
        public Drawable getDrawableIconForPackage(boolean isUseCustomAppIcon, AppIcon customAppIcon, String packageName, Drawable defaultDrawable) {
            if ("system".equals(iconPackPackageName)) {
                return defaultDrawable;
            } else {
                if (isUseCustomAppIcon && customAppIcon != null) {
                    Drawable drawable = null;
                    if (customAppIcon.getComponentName() != null && !"".equals(customAppIcon.getComponentName())) {
                        drawable = loadDrawable(customAppIcon.getComponentName());
                    }
                    if (drawable != null) {
                        return drawable;
                    } else {
                        return defaultDrawable;
                    }
                } else {
                    if (!flagLoaded) {
                        load();
                    }
                    String comp = null;
                    PackageManager packageManager = SoftwareManager.getInstance().getPackageManager();
                    Intent intent = packageManager.getLaunchIntentForPackage(packageName);
                    // getLaunchIntentForPackage returns null for packages without a launcher
                    // activity. comp then stays null, and the exact lookup below searches for
                    // "ComponentInfo{null}".
                    if (intent != null) {
                        // ComponentName.toString() gives "ComponentInfo{com.foo/com.foo.Main}";
                        // the text between the braces, "com.foo/com.foo.Main", is kept and looked
                        // up in the appfilter's own "ComponentInfo{…}" form.
                        comp = intent.getComponent().toString();
                        int posAM = comp.indexOf("{") + 1;
                        int posPM = comp.indexOf("}", posAM);
                        if (posPM > posAM) {
                            comp = comp.substring(posAM, posPM);
                        } else {
                            comp = null;
                        }
                    }

                    // The rebuilt key takes the appfilter's form: for example, the launch
                    // component com.foo/com.foo.Main is looked up as
                    // "ComponentInfo{com.foo/com.foo.Main}".
                    String drawableName = packagesDrawablesMap.get("ComponentInfo{" + comp + "}");
                    Drawable drawable = drawableName != null ? loadDrawable(drawableName) : null;
                    if (drawable != null) {
                        return drawable;
                    }
                    // Fallback: the first key whose package part, between "{" and "/", contains
                    // packageName. Matching is by substring, so "com.foo" also matches
                    // "com.foo.bar". Keys lacking either delimiter are skipped, and HashMap order
                    // decides which of several matches is found first.
                    for (String comps : packagesDrawablesMap.keySet()) {
                        int posAMc = comps.indexOf("{") + 1;
                        int posPMc = comps.indexOf("/", posAMc);
                        if (posPMc > posAMc) {
                            if (comps.substring(posAMc, posPMc).contains(packageName)) {
                                String iconName = packagesDrawablesMap.get(comps);
                                if (iconName != null) {
                                    drawable = loadDrawable(iconName);
                                }
                                // The loop stops at the first matching key even if its drawable
                                // fails to load. drawable then stays null, and the composed or
                                // default icon is used instead.
                                break;
                            }
                        }
                    }

                    if (drawable != null) {
                        return drawable;
                    }

                    // Composing needs at least one back image, so a pack with only a mask or a
                    // front image leaves the app's own icon unchanged.
                    if (backImageList.size() > 0) {
                        Bitmap defaultBitmap = drawableToBitmap(defaultDrawable);
                        Bitmap bitmap = generateBitmap(packageName, defaultBitmap);
                        return bitmapToDrawable(bitmap);
                    } else {
                        return defaultDrawable;
                    }
                }
            }
        }

        /**
         * Unlike the drawable variant, this first looks up the raw ComponentName text. Next it
         * tries a drawable named after the component, lowercased with dots and the slash turned
         * into underscores, so com.foo/com.foo.Main becomes com_foo_com_foo_main. Otherwise it
         * composes an icon. The result can be null when the found drawable is not a bitmap.
         */
        public Bitmap getIconForPackage(String packageName, Bitmap defaultBitmap) {
            if (!flagLoaded) {
                load();
            }

            PackageManager packageManager = MyApplication.getInstance().getPackageManager();

            String componentName = null;
            if (packageManager.getLaunchIntentForPackage(packageName) != null) {
                componentName = packageManager.getLaunchIntentForPackage(packageName).getComponent().toString();
            }

            String drawableName = packagesDrawablesMap.get(componentName);
            if (drawableName != null) {
                return loadBitmap(drawableName);
            }
            Bitmap bitmap = null;
            if (componentName != null) {
                int startIndex = componentName.indexOf("{") + 1;
                int endIndex = componentName.indexOf("}", startIndex);
                if (endIndex > startIndex) {
                    String iconName = componentName.substring(startIndex, endIndex)
                            .toLowerCase(Locale.getDefault())
                            .replace(".", "_")
                            .replace("/", "_");
                    int resId = resourcesIconPacks.getIdentifier(iconName, "drawable", iconPackPackageName);
                    if (resId > 0) {
                        bitmap = loadBitmap(iconName);
                        return bitmap;
                    }
                }
            }
            return generateBitmap(packageName, defaultBitmap);
        }
    }

    /**
     * Resolves the app's exact launcher activity by package and class name, then passes the first
     * match's icon through the active pack. An activity that no longer resolves gives null, as
     * does any exception, including one from a null app.
     */
    public Drawable getApplicationIcon(App app) {
        try {
            Drawable drawable = null;
            PackageManager packageManager = SoftwareManager.getInstance().getPackageManager();
            Intent mainIntent = new Intent().addCategory(Intent.CATEGORY_LAUNCHER)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mainIntent.setPackage(app.getPackageName());
            mainIntent.setClassName(app.getPackageName(), app.getClazzName());
            List<ResolveInfo> apps = packageManager.queryIntentActivities(mainIntent, 0);
            if (apps.size() > 0) {
                ActivityInfo mActivityInfo = apps.get(0).activityInfo;
                if (defaultIconPack != null) {
                    drawable = defaultIconPack.getDrawableIconForPackage(app.isUseCustomAppIcon(), app.getAppIcon(), app.getPackageName(), mActivityInfo.loadIcon(packageManager));
                } else {
                    drawable = mActivityInfo.loadIcon(packageManager);
                }

            }
            return drawable;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same resolution without the pack and without catching exceptions; returns null when nothing
     * resolves.
     */
    public Drawable getDefaultApplicationIcon(String packageName, String clazzName) {
        PackageManager packageManager = SoftwareManager.getInstance().getPackageManager();
        Intent mainIntent = new Intent().addCategory(Intent.CATEGORY_LAUNCHER)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mainIntent.setPackage(packageName);
        mainIntent.setClassName(packageName, clazzName);
        List<ResolveInfo> apps = packageManager.queryIntentActivities(mainIntent, 0);
        if (apps.size() > 0) {
            ActivityInfo mActivityInfo = apps.get(0).activityInfo;
            return mActivityInfo.loadIcon(packageManager);
        }
        return null;
    }

    /**
     * Lists pack drawables whose component package contains searchText, each as a one-entry map
     * from drawable name to drawable, in HashMap order. It reads the map without calling load(),
     * so results appear only after the pack has been loaded, and the "system" pack always yields
     * an empty list. A drawable name that does not resolve is paired with null.
     */
    public List<LinkedHashMap<String, Drawable>> getDrawableListBySearch(String searchText) {
        List<LinkedHashMap<String, Drawable>> drawableList = new ArrayList<>(16);
        if (defaultIconPack != null) {
            for (String comps : defaultIconPack.packagesDrawablesMap.keySet()) {
                int posAMc = comps.indexOf("{") + 1;
                int posPMc = comps.indexOf("/", posAMc);
                if (posPMc > posAMc) {
                    if (comps.substring(posAMc, posPMc).contains(searchText)) {
                        String drawableName = defaultIconPack.packagesDrawablesMap.get(comps);
                        if (drawableName != null) {
                            LinkedHashMap<String, Drawable> linkedHashMap = new LinkedHashMap<>(16);
                            linkedHashMap.put(drawableName, defaultIconPack.loadDrawable(drawableName));
                            drawableList.add(linkedHashMap);
                        }
                    }
                }
            }
        }
        return drawableList;
    }

    /**
     * Results from the three theme actions are keyed by package, and later actions overwrite
     * earlier ones, so a pack that answers several actions is listed only once.
     */
    private void initIconPackage() {
        PackageManager packageManager = MyApplication.getInstance().getPackageManager();
        List<ResolveInfo> icons = new ArrayList<>(16);
        // === 获取所有 Nova 图标包 ===
        String NOVA_THEME_ACTION = "com.novalauncher.THEME";
        HashMap<String, ResolveInfo> iconPacks = new HashMap<>(16);
        List<ResolveInfo> novaIcons = packageManager.queryIntentActivities(new Intent(NOVA_THEME_ACTION), PackageManager.GET_META_DATA);
        if (novaIcons != null) {
            for (ResolveInfo ri : novaIcons) {
                iconPacks.put(ri.activityInfo.packageName, ri);
            }
        }

        String GO_THEME_ACTION = "com.gau.go.launcherex.theme";

        List<ResolveInfo> goIcons = packageManager.queryIntentActivities(new Intent(GO_THEME_ACTION), PackageManager.GET_META_DATA);
        if (goIcons != null) {
            for (ResolveInfo ri : goIcons) {
                iconPacks.put(ri.activityInfo.packageName, ri);
            }
        }


        String ADW_THEME_ACTION = "org.adw.launcher.THEMES";

        List<ResolveInfo> adwIcons = packageManager.queryIntentActivities(new Intent(ADW_THEME_ACTION), PackageManager.GET_META_DATA);
        if (adwIcons != null) {
            for (ResolveInfo ri : adwIcons) {
                iconPacks.put(ri.activityInfo.packageName, ri);
            }
        }

        if (iconPacks.size() > 0) {
            for (String packageName : iconPacks.keySet()) {
                icons.add(iconPacks.get(packageName));
            }
        }
        // "system" is both the default and the marker for built-in icons. A chosen pack that is
        // no longer installed leaves no pack, so apps show their own icons.
        defaultIconPack = null;
        // With nothing saved, the preference is "system" and built-in icons are used.
        String selectIconPackage = SharedPreferencesUtil.getInstance().getString("select_icon_package", "system");
        if ("system".equals(selectIconPackage)) {
            IconPack iconPack = new IconPack();
            iconPack.iconPackPackageName = "system";
            iconPack.iconPackLabel = "系统默认";
            defaultIconPack = iconPack;
            Logger.v("加载系统图标");
        } else if (icons.size() > 0) {
            IconPack iconPack;
            for (ResolveInfo ri : icons) {
                try {
                    String packageName = ri.activityInfo.packageName;
                    // The label is read before the package is compared, so a failure for any pack,
                    // even one not chosen, reaches the catch. That sets the system pack but keeps
                    // looping, so a later match can still replace it.
                    String iconPackLabel = MyApplication.getInstance().getPackageManager().getApplicationLabel(ri.activityInfo.applicationInfo).toString();
                    if (packageName.equals(selectIconPackage)) {
                        iconPack = new IconPack();
                        iconPack.iconPackPackageName = packageName;
                        iconPack.iconPackLabel = iconPackLabel;
                        // load() catches its own parsing errors, so a pack that fails to parse
                        // still becomes active with whatever it managed to read.
                        iconPack.load();
                        defaultIconPack = iconPack;
                        Logger.v("加载图标包");
                        return;
                    }
                } catch (Exception e) {
                    iconPack = new IconPack();
                    iconPack.iconPackPackageName = "system";
                    iconPack.iconPackLabel = "系统默认";
                    defaultIconPack = iconPack;
                    Logger.v(e.toString());
                }
            }
        }
    }

    /**
     * Rebuilds from the packs installed now and the current preference. The previous pack object
     * is dropped, along with its loaded images and map.
     */
    public void reloadIconPackage() {
        initIconPackage();
    }
}
