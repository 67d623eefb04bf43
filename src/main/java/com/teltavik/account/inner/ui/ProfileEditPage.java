/*
 * Runs the profile edit screen: it builds the view from ProfileEditLayout, fills the nickname
 * field and avatar from the session, lets the user replace the avatar by camera or gallery, and
 * submits the changes. A new avatar passes from the picker or camera, through a crop step, into a
 * fixed temporary file in the external cache. loadAvatarFromUri then reads that file into
 * avatarBytes plus a downsampled avatarBitmap. submitProfile sends a changed nickname and any
 * pending avatar as two separate requests, tracked by two pending flags; the progress dialog stays
 * up while either flag is set, and the callbacks clear their flag and close the page when the
 * outcome allows. Activity results reach this class through onActivityResult_, keyed on request
 * codes 12345 and 12346.
 */
package com.teltavik.account.inner.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.teltavik.account.inner.AccountCallbacks;
import com.teltavik.account.inner.AccountLog;
import com.teltavik.account.inner.UserCookies;
import com.teltavik.account.inner.UserInfo;
import com.teltavik.account.inner.log.AccountStorage;
import com.teltavik.account.inner.log.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ProfileEditPage extends AccountPageActivity {

    private View changeAvatarButton;
    private EditText nicknameEdit;
    private ImageView avatarView;
    private Button submitButton;
    /**
     * Raw bytes of a newly picked avatar that is waiting to be uploaded. Null means there is no
     * new avatar, so submit skips the upload. Cleared together with avatarBitmap once an upload
     * succeeds.
     */
    private byte[] avatarBytes;
    /**
     * Decoded, downsampled copy of avatarBytes. It is shown in the view and stored into the
     * session when the upload succeeds.
     */
    private Bitmap avatarBitmap;
    private UserInfo userInfo;
    /**
     * Runs after the user picks a source in ImageSourceDialog. It requires mounted external
     * storage, more than 10 MiB free and an external cache dir before starting either capture,
     * because both write to a temp file there. Action 2 opens the gallery, action 1 the camera,
     * and any other value does nothing.
     */
    private ImageSourceDialog.ImageSourceListener avatarPickerListener = new ImageSourceDialog.ImageSourceListener() {
        @Override
        public void onSourceSelected(int action) {
            LogUtil.logDebug(String.format("code(%d)", action));
            if (!isStorageMounted()) {
                Toast.makeText(getActivity(), "未检测到存储卡", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!hasEnoughStorage()) {
                Toast.makeText(getActivity(), "存储卡空间不足", Toast.LENGTH_SHORT).show();
                return;
            }
            if (getExternalCacheDirectory() == null) {
                Toast.makeText(getActivity(), "存储卡空间不足", Toast.LENGTH_SHORT).show();
                return;
            }
            // 2: 相册选取, 1: 拍照
            if (action == 2) {
                startGalleryPick();
            } else if (action == 1) {
                startCamera();
            }
        }
    };
    /**
     * Each flag is set when its request is sent and cleared in its callback. hasPendingRequest is
     * the OR of the two.
     */
    private boolean nicknameRequestPending = false;
    private boolean avatarRequestPending = false;
    /**
     * Reset at every submit. Set when the nickname request fails, so that a later avatar success
     * does not close the page.
     */
    private boolean nicknameRequestFailed = false;

    /**
     * Clears its own pending flag first, so hasPendingRequest then reflects only the avatar
     * request. On success the page closes once no avatar upload is outstanding. On failure it
     * shows a generic toast; code -7 also closes the page, and other codes show the returned
     * message.
     */
    private AccountCallbacks.CloseCallback nicknameCallback = new AccountCallbacks.CloseCallback() {
        @Override
        public void onResult(int code, String message, String data) {
            onNicknameUploadFinished();
            if (code == 0) {
                AccountLog.logEvent(getActivity(), 760, code);
                if (!hasPendingRequest()) {
                    finishOnce();
                }
            } else {
                AccountLog.logEvent(getActivity(), 761, code);
                nicknameRequestFailed = true;
                Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
                if (code == -7) {
                    Toast.makeText(getActivity(), "登录已失效，请重新登录", Toast.LENGTH_SHORT).show();
                    finishOnce();
                } else {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
    /**
     * On success it stores avatarBitmap in the session together with the returned data, then
     * clears both pending avatar fields so a second submit does not resend them. The page closes
     * only if nothing is pending and the nickname request did not fail. Codes -5 and -7 close the
     * page after a toast, and other failures keep it open and show the returned message.
     */
    private AccountCallbacks.ErrorTextCallback avatarCallback = new AccountCallbacks.ErrorTextCallback() {
        @Override
        public void onResult(int code, String message, String data) {
            onAvatarUploadFinished();
            if (code == 0) {
                AccountLog.logEvent(getActivity(), 758, code);
                getAccountContext().session().setPortraitBitmap(data, avatarBitmap);
                avatarBitmap = null;
                avatarBytes = null;
                if (!hasPendingRequest() && !nicknameRequestFailed) {
                    finishOnce();
                }
            } else if (code == -5 || code == -7) {
                AccountLog.logEvent(getActivity(), 759, code);
                Toast.makeText(getActivity(), "登录已失效，请重新登录", Toast.LENGTH_SHORT).show();
                finishOnce();
            } else {
                AccountLog.logEvent(getActivity(), 759, code);
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        }
    };
    private ProfileEditLayout layoutFactory = new ProfileEditLayout();

    public ProfileEditPage(Activity activity) {
        super(activity);
    }


    /**
     * Progress is dismissed only when the nickname request is also done, so one dialog covers both
     * requests.
     */
    private void onAvatarUploadFinished() {
        avatarRequestPending = false;
        if (!hasPendingRequest()) {
            dismissProgress();
        }
    }

    /**
     * Re-reads the user info so the comparison uses the session's current nickname; if there is
     * none, the page goes back. The raw text is compared but the trimmed text is sent: old "Ann"
     * and typed " Ann " differ, so "Ann" is sent. Text that trims to empty stops the whole submit
     * with a toast before any request is made, including the avatar upload.
     */
    private void submitProfile() {
        nicknameRequestFailed = false;
        userInfo = getAccountContext().session().getUserInfo();
        if (userInfo == null) {
            goBack();
            return;
        }
        String oldNickname = userInfo.getNickname();
        String newNickname = nicknameEdit.getText().toString();
        if (!newNickname.equals(oldNickname)) {
            String trimmedNickname = newNickname.trim();
            if ("".equals(trimmedNickname)) {
                Toast.makeText(getActivity(), "昵称不得为空", Toast.LENGTH_SHORT).show();
                return;
            }
            updateNickname(trimmedNickname);
        }
        // Both pending flags are set before the check below, so the dialog appears when either
        // request was sent, and the page closes at once when nothing changed.
        uploadAvatar();
        if (hasPendingRequest()) {
            showProgress("正在提交修改...");
        } else {
            finishOnce();
        }
    }

    private void uploadAvatar() {
        if (avatarBytes != null) {
            AccountLog.logEvent(getActivity(), 733, 0);
            markAvatarRequestPending();
            getAccountInfo().uploadPortrait(avatarBytes, avatarCallback);
        }
    }

    /**
     * Decodes in two passes. The first, with inJustDecodeBounds, only fills opts with the image
     * size, which calculateSampleSize turns into inSampleSize using a 128*128 (16384) argument.
     * The second pass decodes the pixels at that sample size. Any exception is logged and null is
     * returned, which makes loadAvatarFromUri keep the old avatar.
     */
    private Bitmap decodeAvatar(byte[] avatarData) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(avatarData, 0, avatarData.length, opts);
            opts.inSampleSize = AccountStorage.calculateSampleSize(opts, -1, 128 * 128);
            opts.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeByteArray(avatarData, 0, avatarData.length, opts);
        } catch (Exception e) {
            LogUtil.logError(e);
        }
        return bitmap;
    }

    /**
     * Only an OK result moves on to cropping the captured file. A cancel is silent and any other
     * code shows a failure toast.
     */
    private void onCameraResult(int req, int rst, Intent data) {
        switch (rst) {
            case Activity.RESULT_CANCELED:
                break;
            case Activity.RESULT_OK:
                startCrop();
                break;
            default:
                Toast.makeText(getActivity(), "拍照失败", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Every result except cancel is treated as a finished pick or crop, and the temp file is read.
     * The data intent is not used because the picker and the crop were told to write to that file.
     */
    private void onPickResult(int req, int rst, Intent data) {
        LogUtil.logDebug(String.format("req(%d), rst(%d), data(%s)", req, rst, data));
        switch (rst) {
            case Activity.RESULT_CANCELED:
                break;
            default:
                Uri uri = createTempAvatarUri();
                LogUtil.logDebug("uri: " + uri);
                if (uri == null) {
                    Toast.makeText(getActivity(), "截取失败", Toast.LENGTH_SHORT).show();
                } else {
                    loadAvatarFromUri();
                }
                break;
        }
    }

    /**
     * The first argument is matched against the request codes passed to startActivityForResult:
     * 12345 from startCamera, and 12346 from startGalleryPick and startCrop. Returns true when the
     * result is handled here, otherwise defers to the superclass.
     */
    @Override
    public boolean onActivityResult_(int resultCode, int resultId, Intent data) {
        if (resultCode == 12345) {
            // 相机拍摄
            onCameraResult(resultCode, resultId, data);
        } else if (resultCode == 12346) {
            // 相册选取或裁剪
            onPickResult(resultCode, resultId, data);
        } else {
            return super.onActivityResult_(resultCode, resultId, data);
        }
        return true;
    }

    /**
     * Marks the request pending before sending it, so the check in submitProfile sees it.
     */
    private void updateNickname(String newNickname) {
        AccountLog.logEvent(getActivity(), 736, 0);
        markNicknameRequestPending();
        getAccountInfo().changeNickname(newNickname, nicknameCallback);
    }


    /**
     * Returns false when the session has no user, and onCreate answers that by closing the page. A
     * missing cached portrait leaves the layout's default image in place.
     */
    private boolean initViews() {
        UserCookies userCookies = getAccountContext().session();
        userInfo = userCookies.getUserInfo();
        if (userInfo == null) {
            return false;
        }
        nicknameEdit.setText(userInfo.getNickname());
        Bitmap cookiePort = userCookies.getPortraitBitmap();
        if (cookiePort != null) {
            avatarView.setImageBitmap(cookiePort);
        }
        return true;
    }


    /**
     * The camera writes the full photo to the temp file, and onCameraResult then crops that same
     * file.
     */
    private void startCamera() {
        Uri uri = createTempAvatarUri();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        getActivity().startActivityForResult(intent, 12345);
    }

    /**
     * Asks the picker to crop to a 1:1, 200x200 JPEG written to the temp file instead of returned
     * in the intent. It shares request code 12346 with startCrop, so both routes end in
     * onPickResult.
     */
    private void startGalleryPick() {
        Uri uri = createTempAvatarUri();
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        getActivity().startActivityForResult(intent, 12346);
    }

    /**
     * Reads from and writes to the same temp file, so the cropped image replaces the photo in
     * place.
     */
    private void startCrop() {
        // 裁剪拍摄的照片
        Uri clipUri = createTempAvatarUri();
        Intent intentClip = new Intent("com.android.camera.action.CROP");
        intentClip.setDataAndType(clipUri, "image/*");
        intentClip.putExtra("crop", "true");
        intentClip.putExtra("aspectX", 1);
        intentClip.putExtra("aspectY", 1);
        intentClip.putExtra("outputX", 200);
        intentClip.putExtra("outputY", 200);
        intentClip.putExtra("scale", true);
        intentClip.putExtra("scaleUpIfNeeded", true);
        intentClip.putExtra(MediaStore.EXTRA_OUTPUT, clipUri);
        intentClip.putExtra("return-data", false);
        intentClip.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intentClip.putExtra("noFaceDetection", true);
        getActivity().startActivityForResult(intentClip, 12346);
    }

    /**
     * A fixed file name in the external cache, so each capture or pick overwrites the previous one
     * and every step can rebuild the same URI without passing it along.
     */
    private Uri createTempAvatarUri() {
        String path = getActivity().getExternalCacheDir() + "/tmp_avator.jpg";
        File avatar = new File(path);

        Uri uri = Uri.fromFile(avatar);
        LogUtil.logDebug(String.format("uri(%s)", uri));
        return uri;
    }

    private File getExternalCacheDirectory() {
        return getActivity().getExternalCacheDir();
    }

    private boolean isStorageMounted() {
        String state = Environment.getExternalStorageState();
        return state != null && state.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Requires strictly more than 10 MiB free. With 4096-byte blocks, 2560 available blocks give
     * exactly 10485760 bytes, which fails, while 2561 blocks pass. Both factors are longs, so the
     * product is computed in long arithmetic.
     */
    private boolean hasEnoughStorage() {
        File root = Environment.getExternalStorageDirectory();
        boolean enough = false;
        if (root != null) {
            StatFs stat;
            stat = new StatFs(root.getPath());
            long blockSize;
            long availableBlocks;
            availableBlocks = stat.getAvailableBlocks();
            blockSize = stat.getBlockSize();
            enough = (availableBlocks * blockSize > 10 * 1024 * 1024);
        }
        return enough;
    }

    /**
     * Copies the temp file into memory in 1 KB chunks until read returns -1. A missing file or a
     * read error shows a toast and leaves the current avatar, and an empty file also toasts. The
     * bytes and bitmap are stored only when decoding succeeds, so avatarBytes never holds data
     * that the view could not show.
     */
    private void loadAvatarFromUri() {
        Uri avatarUri = createTempAvatarUri();
        InputStream in;
        byte[] avatarData;
        try {
            in = getActivity().getContentResolver().openInputStream(avatarUri);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            while (true) {
                int readedBytes = in.read(buffer);
                if (readedBytes < 0) {
                    break;
                }
                out.write(buffer, 0, readedBytes);
            }
            out.flush();
            in.close();
            avatarData = out.toByteArray();
        } catch (FileNotFoundException e) {
            Toast.makeText(getActivity(), "找不到文件", Toast.LENGTH_SHORT).show();
            return;
        } catch (IOException e) {
            Toast.makeText(getActivity(), "文件读取失败", Toast.LENGTH_SHORT).show();
            return;
        }
        if (avatarData == null || avatarData.length <= 0) {
            Toast.makeText(getActivity(), "文件读取失败", Toast.LENGTH_SHORT).show();
        } else {
            Bitmap bitmap = decodeAvatar(avatarData);
            if (bitmap != null) {
                this.avatarBitmap = bitmap;
                avatarBytes = avatarData;
                avatarView.setImageBitmap(bitmap);
            }
        }
    }


    /**
     * The views come from the layout's getters, which only return them after createView has run,
     * so this order matters. Both buttons use DebouncedClickListener. If initViews finds no user,
     * the page closes right away.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = layoutFactory.createView(getActivity());
        addScrollableView(contentView);
        setTitleText("修改");
        setBackText("我");

        nicknameEdit = layoutFactory.getNicknameEdit();
        avatarView = layoutFactory.getAvatarView();
        changeAvatarButton = layoutFactory.getChangeAvatarButton();
        submitButton = layoutFactory.getSubmitButton();

        changeAvatarButton.setOnClickListener(new DebouncedClickListener() {

            @Override
            public void onClicked(View v) {
                new ImageSourceDialog(getActivity(), avatarPickerListener).show();
            }
        });
        submitButton.setOnClickListener(new DebouncedClickListener() {

            @Override
            public void onClicked(View v) {
                LogUtil.logWarning("-------------------------------------");
                submitProfile();
            }
        });
        userInfo = getAccountContext().session().getUserInfo();
        if (!initViews()) {
            finishOnce();
            return;
        }
    }

    private boolean hasPendingRequest() {
        return nicknameRequestPending || avatarRequestPending;
    }

    private void markNicknameRequestPending() {
        nicknameRequestPending = true;
    }

    private void markAvatarRequestPending() {
        avatarRequestPending = true;
    }

    private void onNicknameUploadFinished() {
        nicknameRequestPending = false;
        if (!hasPendingRequest()) {
            dismissProgress();
        }
    }

}
