/*
 * Keeps a key-to-string map read from a stored profile and uses it both to start the resource
 * package loader and to supply UI text and images. init reads the profile from
 * <cacheDir>/profile/unipay_profile.dat, or from the asset of the same name, through
 * CryptHelper.b. It takes the package path and MD5 from the profile, writes the map back to the
 * cache and passes both values to PackageResourceUtils.initResources. When that returns isBadFile,
 * the cached profile is deleted and reload starts over. The UI helpers look a key up in the map
 * first, treating its value as text or an image file path, and otherwise ask PackageResourceUtils
 * for a resource of that name.
 */
package com.teltavik.resource;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.teltavik.crypt.CryptHelper;
import com.teltavik.net.AsyncMultimode;
import com.teltavik.net.HttpNet;
import com.teltavik.net.Parameters;
import com.teltavik.account.inner.ui.DrawableStates;
import com.teltavik.tools.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ResourceUtils {
    /**
     * Static map from profile keys to values. It is null until init loads it, and reload sets it
     * back to null.
     */
    private static HashMap<String, String> instance = null;
    private static ResourceUtils instance2 = null;
    /**
     * Returned by PackageResourceUtils.initResources when the MD5 of the copied package does not
     * match.
     */
    public static final int isBadFile = -2;
    /**
     * Names both the cached profile file and the asset that is read when no cached copy exists.
     */
    private static final String filename = "unipay_profile.dat";

    private ResourceUtils() {

    }

    public static ResourceUtils getInstance() {
        if (instance2 == null) {
            instance2 = new ResourceUtils();
        }
        return instance2;
    }

    /**
     * A missing key becomes an empty string, so both profile keys are put into the map whenever
     * the JSON parses.
     */
    private String optJsonString(JSONObject jb, String key) throws JSONException {
        return jb.has(key) ? jb.getString(key) : "";
    }

    /**
     * 功能描述：初始化相关模块。
     * @param context 上下文
     */
    private void initServices(Context context) {
        this.initNetwork(context);
    }

    private void initNetwork(Context context) {
        Parameters params = new Parameters();
        HttpNet httpNet = new HttpNet();
        AsyncMultimode http = new AsyncMultimode(httpNet);
    }

    /**
     * Any read or parse failure is printed and leaves the map without these entries. initResources
     * then receives null and returns at once.
     */
    private void loadProfile(Context context) {
        try {
            String str = readProfile(context);
            JSONObject jsonObj = new JSONObject(str);
            instance.put("xmlresrouce", optJsonString(jsonObj, "xmlresrouce"));
            instance.put("xmlresourcemd5", optJsonString(jsonObj, "xmlresourcemd5"));
            // Rewriting the profile here means a first run that read the asset leaves a cache
            // copy, which later runs read instead.
            saveProfile(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the file cannot be opened or decoded; the stream is closed either way.
     */
    private Drawable decodeDrawable(String path) {

        Drawable drawable = null;
        try (InputStream inputStream = new FileInputStream(path)) {
            drawable = Drawable.createFromStream(inputStream, path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }

    /**
     * Writes every map entry as one JSON object, passed through CryptHelper.b. It replaces any
     * existing file and creates the profile directory if it is missing.
     */
    private void saveProfile(Context context) throws IOException, JSONException {
        String profilePath = getProfilePath(context);
        File file = new File(profilePath);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        if (file.exists()) {
            file.delete();
        }
        file.createNewFile();
        Set<String> keys = instance.keySet();
        JSONObject saveObj = new JSONObject();
        for (String key : keys) {
            saveObj.put(key, instance.get(key));
        }

        String savedata = saveObj.toString();
        MyApplication.writelog("resourceUtils", "savedata->" + savedata);
        FileOutputStream fos = new FileOutputStream(file);
        fos.write(CryptHelper.b(savedata, 0, 0).getBytes("utf-8"));
        fos.flush();
        fos.close();
    }

    /**
     * Reads the cached profile if it exists, otherwise the asset, and passes the whole text
     * through CryptHelper.b.
     */
    private String readProfile(Context context) throws IOException {
        File file = new File(getProfilePath(context));

        InputStream is = null;
        if (file.exists()) {
            is = new FileInputStream(file);
            MyApplication.writelog("resourceUtils", "filedata->"+file.getAbsolutePath());
        } else {
            is = context.getAssets().open(filename);
            MyApplication.writelog("resourceUtils", "assets file");
        }
        byte[] buffer = new byte[1024];
        int len = -1;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        while ((len = is.read(buffer)) != -1) {
            baos.write(buffer, 0, len);
        }
        baos.flush();
        String b64 = new String(baos.toByteArray());
        baos.close();
        is.close();
        String profile = "";

        try {
            profile = CryptHelper.b(b64, 1, 0);
        } catch (Exception e) {
            is = context.getAssets().open(filename);
            baos = new ByteArrayOutputStream();
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            baos.flush();
            b64 = new String(baos.toByteArray());
            baos.close();
            is.close();
            profile = CryptHelper.b(b64, 1, 0);
        }
        MyApplication.writelog("resourceUtils", profile);
        return profile;
    }

    /**
     * The profile always lives under the internal cache directory, at profile/unipay_profile.dat.
     */
    private String getProfilePath(Context context) {
        return getCacheProfilePath(context);
    }

    private String getExternalProfilePath(Context context) {
        String path = "";
        try {
            path = context.getExternalCacheDir().getAbsolutePath() + File.separator + "profile"
                    + File.separator + filename;
        } catch (Exception e) {
            File cacheDir = context.getCacheDir();
            path = cacheDir.getAbsolutePath() + File.separator + "profile" + File.separator
                    + filename;
        }
        return path;
    }

    private String getCacheProfilePath(Context context) {
        File cacheDir = context.getCacheDir();
        String path = cacheDir.getAbsolutePath() + File.separator + "profile" + File.separator
                + filename;
        return path;
    }

    /**
     * 功能描述：初始化模块。
     * @param context 上下文
     */
    public void init(Context context) {
        // Loading happens only while the map is null, so repeated calls go straight to
        // initServices; reload is the way to force a fresh read.
        if (instance == null) {
            instance = new HashMap<String, String>();
            loadProfile(context);
            // Any result other than isBadFile, including -1 for a failed load, is only logged.
            if (PackageResourceUtils.getInstance().initResources(context,
                    instance.get("xmlresrouce"), instance.get("xmlresourcemd5")) == isBadFile) {
                MyApplication.writelog(ResourceUtils.class.getName(), "isBadFile");
                // Deleting the cached profile makes the next readProfile fall back to the asset
                // copy during reload.
                new File(getProfilePath(context)).delete();
                reload(context);
                // Returning here skips initServices in this call and leaves it to the init call
                // made by reload.
                return;
            } else {
                MyApplication.writelog("resourceutils", "init:"+PackageResourceUtils.getInstance().getState());
            }
        } 
        initServices(context);
    }

    /**
     * 功能描述：从文件加载。
     * @param context 上下文
     * @param path 文件路径
     */
    public void loadFromFile(Context context, String path) {
        // init must have run first, because this method writes into the static map. A path that
        // does not exist does nothing.
        File file = new File(path);
        if (file.exists()) {
            try (FileInputStream fis = new FileInputStream(file)) {
                byte[] buffer = new byte[1024];
                int len = -1;
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                while ((len = fis.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
                baos.flush();
                String fileData = new String(baos.toByteArray());
                // The file must pass CryptHelper.b and parse as JSON with both keys. getString
                // throws on a missing key, and the catch below prints it with the map and profile
                // unchanged.
                String jsonData  = CryptHelper.b(fileData, 1, 0);
                JSONObject jsonObject = new JSONObject(jsonData);
                // The package path is taken relative to the profile's folder. For example, profile
                // /data/x/p.dat naming res.apk gives /data/x/res.apk.
                String path_xmlResource = file.getParent() + File.separator + jsonObject.getString("xmlresrouce");
                String path_xmlResourceMd5 = jsonObject.getString("xmlresourcemd5");
                instance.put("xmlresrouce", path_xmlResource);
                instance.put("xmlresourcemd5", path_xmlResourceMd5);
                // Saving before loading makes this profile the cached one that later init calls
                // read.
                saveProfile(context);
                if (PackageResourceUtils.getInstance().initResources(context,
                        instance.get("xmlresrouce"), instance.get("xmlresourcemd5")) == isBadFile) {
                    MyApplication.writelog(ResourceUtils.class.getName(), "isBadFile");
                    new File(getProfilePath(context)).delete();
                    reload(context);
                    return;
                }
                
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 功能描述：设置背景。
     * @param view 控件
     * @param key key值
     */
    @SuppressWarnings("deprecation")
    public void setBackground(View view, String key) {
        try{
            // A key present in the map is read as an image file path; otherwise the key is used as
            // a drawable name in the loaded package. Any exception is swallowed.
            if (hasResource(key)) {
                view.setBackgroundDrawable(this.getDrawable(key));
            } else {
                view.setBackgroundDrawable(PackageResourceUtils.getInstance().getDrawable(key));
            }
        }catch(Exception e){
            
        }
    }
    
    /**
     * 功能描述：根据状态设置背景。
     * @param view 控件
     * @param key1 普通背景 
     * @param key2 选择状态背景
     */
    @SuppressWarnings("deprecation")
    public void setSelectorBackground(View view, String key1, String key2) {
        // If either key is in the map, both are taken from it, so the other yields a null
        // drawable. For example, key1 mapped and key2 not gives createSelectedDrawable(image,
        // null).
        if (this.hasResource(key1) || this.hasResource(key2)) {
            view.setBackgroundDrawable(DrawableStates.createSelectedDrawable(
                    this.getDrawable(key1), 
                    this.getDrawable(key2)));
        } else {
            view.setBackgroundDrawable(DrawableStates.createSelectedDrawable(
                    PackageResourceUtils.getInstance().getDrawable(key1), 
                    PackageResourceUtils.getInstance().getDrawable(key2)));
        }
    }
    
    /**
     * 功能描述：根据状态设置背景。
     * @param view 控件
     * @param key1 普通背景
     * @param key2 点击时背景
     */
    @SuppressWarnings("deprecation")
    public void setStateSelectorBackground(View view, String key1, String key2) {
        // Follows the same map-first rule as setSelectorBackground but builds the result with
        // createPressedDrawable.
        if (this.hasResource(key1) || this.hasResource(key2)) {
            view.setBackgroundDrawable(DrawableStates.createPressedDrawable(
                this.getDrawable(key1), 
                this.getDrawable(key2)));
        } else {
            view.setBackgroundDrawable(DrawableStates.createPressedDrawable(
               PackageResourceUtils.getInstance().getDrawable(key1),
               PackageResourceUtils.getInstance().getDrawable(key2)));
        }
    }
    
    /**
     * 功能描述：根据状态设置背景。
     * @param view 控件
     * @param key1 普通背景
     * @param key2 选择状态背景
     */
    @SuppressWarnings("deprecation")
    public void setButtonBackground(View view, String key1, String key2) {
        // Has the same body as setStateSelectorBackground: key1 and key2 go to
        // createPressedDrawable under the map-first rule.
        if (this.hasResource(key1) || this.hasResource(key2)) {
            view.setBackgroundDrawable(DrawableStates.createPressedDrawable(
                    this.getDrawable(key1), 
                    this.getDrawable(key2)));
        } else {
            view.setBackgroundDrawable(DrawableStates.createPressedDrawable(
                    PackageResourceUtils.getInstance().getDrawable(key1), 
                    PackageResourceUtils.getInstance().getDrawable(key2)));
        }
    }
    
    /**
     * 
     * 功能描述：设置按钮内容。
     * @param button 功能按钮
     * @param key key值
     */
    public void setButtonText(Button button, String key) {
        try{
            // A map value is used as the text itself; exceptions are swallowed.
            if (this.hasResource(key)) {
                button.setText(this.getString(key));
            } else {
                button.setText(PackageResourceUtils.getInstance().getString(key));
            }
        }catch(Exception e){
            
        }
    }
    
    /**
     * 功能描述：设置Textview内容。
     * @param textView 文本
     * @param key key值
     */
    public void setTextViewText(TextView textView, String key) {
        try{
            if (this.hasResource(key)) {
                textView.setText(this.getString(key));
            } else {
                textView.setText(PackageResourceUtils.getInstance().getString(key));
            }
        }catch(Exception e){
            
        }
    }
    
    /**
     * 功能描述：获取字符串数组。
     * @param key key值
     * @return String[] 字符串数组
     */
    public String[] getStringArray(String key) {
        // Reads only from the loaded package and never consults the map; the result is null until
        // a package has loaded.
        return PackageResourceUtils.getInstance().getStringArray(key);
    }
    
    public String getText(String key){
        try{
            if(this.hasResource(key)){
                return this.getString(key);
            }else{
                return PackageResourceUtils.getInstance().getString(key);
            }
        }catch(Exception e){
            // Reached when the map lookup throws, for example before init while the map is null,
            // so the text still comes from the package.
            return PackageResourceUtils.getInstance().getString(key);
        }
    }

    /**
     * Clearing the map makes init read the profile again and restart the package load.
     */
    public void reload(Context context) {
        if(instance!=null){
            instance.clear();
            instance = null;
        }
        init(context);
    }

    /**
     * 功能描述：测试空间空间是否足够。
     * @return boolean 是否足够
     */
    public boolean hasEnoughStorage() {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // Free space is block size times available blocks, compared with 10 MiB (10,485,760
        // bytes). With 4096-byte blocks, for example, more than 2,560 free blocks are needed.
        return (blockSize * availableBlocks) > (1024 * 1024 * 10);
    }

    /**
     * 功能描述：判断是否已加载key。
     * @param key 键值
     * @return boolean 是否已加载
     */
    public boolean hasResource(String key) {
        // Keys are the profile's entry names, so this is true for xmlresrouce and xmlresourcemd5
        // once a profile has loaded; init must have run first.
        if (instance.containsKey(key)) {
            return true;
        }
        return false;
    }

    /**
     * 功能描述：根据key获取资源值。
     * @param key 键值
     * @return String 资源
     */
    public String getString(String key) {
        // A missing key yields an empty string rather than null.
        return instance.containsKey(key) ? instance.get(key) : "";
    }

    /**
     * 功能描述：根据key获取Drawable。
     * @param key 键值
     * @return Resource
     */
    public Drawable getDrawable(String key) {
        // The mapped value is decoded as an image file path; a missing key or an unreadable file
        // gives null.
        return instance.containsKey(key) ? decodeDrawable(instance.get(key)) : null;
    }
}
