/*
 * Loads an external APK's resources and looks them up by name. initResources takes the APK from a
 * file path or, failing that, an asset name. It copies the APK into the cache directory, checks
 * the copy's MD5 against the expected value, reads the package name and calls loadResources, which
 * builds a separate Resources object over the copy. The shared instance then turns names into ids
 * in that package for the typed getters, layout inflation and view injection. Until a load
 * succeeds, initState is -1 and the getters return a fallback (null, 0, -1 or opaque black)
 * without touching resources.
 */
package com.teltavik.resource;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import com.teltavik.tools.MyApplication;
import com.teltavik.tools.PhoneInfoTools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class PackageResourceUtils {
    /**
     * Stays -1 until loadResources finishes without an exception, then becomes 1; the getters
     * check only this value before using resources.
     */
    private int initState = -1;
    private Resources resources;
    private static PackageResourceUtils instance = null;
    /**
     * This is the package that getIdentifier searches. It is static, so a failed archive read
     * keeps the value from an earlier load.
     */
    private static String packageName = "";
    private static String loadedMd5 = "";

    /**
     * Type selectors for getResourceId. drawble maps to the drawable type, and attr has no case
     * there, so it yields -1.
     */
    public enum Resourcetype {
        layout, id, drawble, color, string, attr, style, array, dimen, anim
    }

    private PackageResourceUtils() {

    }

    public static PackageResourceUtils getInstance() {
        if (instance == null) {
            instance = new PackageResourceUtils();
        }
        return instance;
    }
    
    /**
     * Returns initState, or ResourceUtils.isBadFile (-2) when the copied file's MD5 differs from
     * md5. A null path or md5 returns the current state unchanged.
     */
    public int initResources(Context context, String apkPath, String md5){
        
        MyApplication.writelog("PackageResourceUtils:", apkPath+":"+md5);
    	if(apkPath==null  || md5==null)
    		return initState;
    	// loadedMd5 is recorded only once the package has loaded, so a repeat call with the same md5
    	// returns at once with the current initState.
    	if(md5.equals(loadedMd5))
    		return initState;
        try {
        	InputStream is ;
        	File file = new File(apkPath);
        	// An existing file path wins. Otherwise apkPath is opened as an asset name, which
        	// throws IOException if absent and lands in the catch below.
        	if(file.exists())
        		is = new FileInputStream(file);
        	else
        	    is =  context.getAssets().open(apkPath);
        	if(is==null)
        		return initState;
    		byte[] buffer = new byte[1024];
    		int len = -1;		
    		// The copy is written to <cacheDir>/<version>_resource.apk and is removed and
    		// recreated first.
    		File temp = new File(context.getCacheDir().getAbsoluteFile()+File.separator+MyApplication.version+"_resource.apk");
    		if(temp.exists())
    			temp.delete();
    		temp.createNewFile();
    		// Both streams are closed here, including the input opened above, even when a read or
    		// write fails.
    		try (is; FileOutputStream os =new  FileOutputStream(temp)) {
    			while((len =is.read(buffer))!=-1){
    				os.write(buffer, 0, len);
    			}
    			os.flush();
    		}
    		// The check runs on the copy, so a mismatch returns before packageName or resources
    		// change; the copy stays in the cache.
    		String newMd5 = PhoneInfoTools.getFileMd5(temp.getAbsolutePath());
    		if(!md5.equals(newMd5)){
    			return ResourceUtils.isBadFile;
    		}
    		PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(temp.getAbsolutePath(), PackageManager.GET_ACTIVITIES); 
    		// A null result keeps packageName from an earlier load. The method gives up only if
    		// packageName is still empty.
    		if(packageInfo!=null)
    			packageName = packageInfo.packageName;
    		if(packageName.equals(""))
    			return initState;
        	if(resources!=null)
        		resources = null;
        	// loadedMd5 is set only when loading returns 1, so after a failed load the same md5
        	// can be tried again.
        	if(loadResources(context, temp.getAbsolutePath())==1)
        		loadedMd5 = md5;
            MyApplication.writelog("pakcageResourceUtils", "init completed");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return initState;        
    }

    public int getDimen(String name) {
        if (initState == -1) {
            return 0;
        }
        // getDimension returns pixels as a float and the cast truncates, so 12.7 becomes 12.
        return (int) resources.getDimension(getResourceId(name, Resourcetype.dimen));
    }

    /**
     * Resolves the name through Resources.getIdentifier in packageName, which returns 0 when the
     * name is absent. A result of -1 means nothing is loaded or the type has no case.
     */
    public int getResourceId(String name, Resourcetype type) {
        int id = -1;
        if (initState == -1) {
            return id;
        }
        switch (type) {
            case array:
                id = resources.getIdentifier(name, "array", packageName);
                break;
            case id:
                id = resources.getIdentifier(name, "id", packageName);
                break;
            case color:
                id = resources.getIdentifier(name, "color", packageName);
                break;
            case dimen:
                id = resources.getIdentifier(name, "dimen", packageName);
                break;
            case drawble:
                id = resources.getIdentifier(name, "drawable", packageName);
                break;
            case layout:
                id = resources.getIdentifier(name, "layout", packageName);
                break;
            case string:
                id = resources.getIdentifier(name, "string", packageName);
                break;
            case style:
                id = resources.getIdentifier(name, "style", packageName);
                break;
            case anim:
                id = resources.getIdentifier(name, "anim", packageName);
            default:
                break;
        }
        return id;
    }

    public View inflateLayout(Context activity, String name) {
        if (initState == -1) {
            return null;
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(getLayout(name), null);
        return view;
    }

    public View findViewById(View root, String name) {
        if (initState == -1) {
            return null;
        }
        int id = getResourceId(name, Resourcetype.id);
        return root.findViewById(id);
    }

    /**
     * Fills each View-typed field declared directly on target's class with the view whose id name
     * equals the field name. Fields with no match keep their value, and a failing field is printed
     * without stopping the loop.
     */
    public void injectViews(Object target, View root) {
        Class<?> clazz = target.getClass();
        Field[] flds = clazz.getDeclaredFields();
        for (Field field : flds) {
            if (!View.class.isAssignableFrom(field.getType())) {
                continue;
            }
            field.setAccessible(true);
            try {
                View view = findViewById(root, field.getName());
                if (view != null) {
                    field.set(target, view);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public int getState() {
        return initState;
    }

    /**
     * Creates an AssetManager by reflection, adds the APK path to it and wraps it in a new
     * Resources that uses the host's display metrics and configuration.
     */
    protected int loadResources(Context context , String path) {
        try {
            Class<?> c = Class.forName("android.content.res.AssetManager");
            Object am = c.newInstance();

            Method addAssetPath = c.getDeclaredMethod("addAssetPath", String.class);
            addAssetPath.invoke(am, path);

            // Here resources briefly holds the host Resources, only to read metrics and
            // configuration. If a later step throws, it keeps holding them and initState stays as
            // it was.
            resources = context.getResources();
            Constructor<?> resource_constructer = Resources.class.getConstructor(c,
                    resources.getDisplayMetrics().getClass(), resources.getConfiguration().getClass());

            resources = (Resources) resource_constructer.newInstance(am, resources
                    .getDisplayMetrics(), resources.getConfiguration());

            initState = 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return initState;
    }

    public int getColor(String name) {
        if (initState == -1) {
            return 0xff000000; // Color.BLACK
        }
        return resources.getColor(getResourceId(name, Resourcetype.color));
    }

    /**
     * Returns null before any load and again after initResources clears it ahead of a new load.
     */
    public Resources getResources() {
        return this.resources;
    }

    public String getString(String name) {

        if (initState == -1) {
            return null;
        }
        return resources.getString(getResourceId(name, Resourcetype.string));
    }

    public String[] getStringArray(String name) {

        if (initState == -1) {
            return null;
        }
        return resources.getStringArray(getResourceId(name, Resourcetype.array));
    }

    public Drawable getDrawable(String name) {

        if (initState == -1) {
            return null;
        }
        return resources.getDrawable(getResourceId(name, Resourcetype.drawble));
    }

    public XmlResourceParser getLayout(String name) {
        if (initState == -1) {
            return null;
        }
        return resources.getLayout(getResourceId(name, Resourcetype.layout));
    }
}
