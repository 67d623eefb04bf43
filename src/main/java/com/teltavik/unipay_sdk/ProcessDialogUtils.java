package com.teltavik.unipay_sdk;

import android.app.Activity;
import android.content.Context;

import com.teltavik.ui.LoadingDialog;

/**
 * 进度框辅助类
 */
public class ProcessDialogUtils
{
    /**
     * 单例
     */
    private static ProcessDialogUtils instance = null;
    
    /**
     * 私有构造函数
     */
    private ProcessDialogUtils()
    {
        
    }
    
    /**
     * 获取单例
     * 
     * @return
     */
    public static ProcessDialogUtils getInstance()
    {
        if (instance == null)
        {
            instance = new ProcessDialogUtils();
        }
        return instance;
    }
    
    /**
     * 对话框
     */
    private LoadingDialog dialog = null;
    
    /**
     * 显示进度框
     * 
     * @param context - 上下文环境
     * @param hintString - 显示字符串
     */
    public void showDialog(Context context, String hintString)
    {
        // Only one dialog at a time. While one is showing, later calls are ignored, including
        // their hint text.
        if (dialog == null)
        {
            dialog = new LoadingDialog(context, hintString);
            // Not cancelable, so only dismissDialog removes it.
            dialog.setCancelable(false);
            dialog.show();
        }
    }
    
    /**
     * 隐藏进度框
     * 
     * @param context - 上下文环境
     */
    public void dismissDialog(Context context)
    {
        try
        {
            // A context that is not an Activity skips the finishing check.
            if ((dialog != null) && ((context != null)))
            {
                if (!(context instanceof Activity) || !((Activity) context).isFinishing())
                {
                    dialog.dismiss();
                }
                // The field is always cleared, so that showDialog can create a new dialog.
                dialog = null;
            }
        }
        catch (Exception e)
        {
            dialog = null;
        }
    }
}
