/*
 * Persists account, device and crash data as files, each named by the MD5 of a fixed or given
 * name. Account JSON is AES-encrypted into a per-app-id folder under the sdcard path, and device
 * JSON goes unencrypted into an EQUIP folder beside it. Both of those writes first need
 * write-external-storage permission and quietly do nothing without it. Crash text is written to
 * and read back from a CRASH folder in the app cache directory, which only needs a non-null
 * context.
 */
package com.app.commom_ky.utils.account;

import android.Manifest;

import com.app.commom_ky.CommonPartyInit;
import com.app.commom_ky.executor.AccountWriteExecutor;
import com.app.commom_ky.executor.ThreadExecutor;
import com.app.commom_ky.utils.AESUtils;
import com.app.commom_ky.utils.MD5Utils;
import com.app.commom_ky.utils.PermissionUtils;
import com.app.commom_ky.utils.config.SDKSetUtils;

import java.io.File;

public class AccountManager {

    private static final String CRASH = "CRASH";
    /**
     * Shared instance, created lazily by newInstance on its first call and returned by every later
     * call.
     */
    public static AccountManager instance;
    private       ThreadExecutor             accountWriteExecutor;
    //一些保存数据的路径
    private static final String PATH_SOLMERA_MG = "SolmeRa_MG";
    private static final String PATH_MG = "RMGAME";
    private static final String ACCOUNT = "ACCOUNT";
    private static final String EQUIP = "EQUIP";

    public AccountManager() {
        accountWriteExecutor = new AccountWriteExecutor();
    }

    public static AccountManager newInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    /**
     * 获取RMGAME 文件夹
     *
     * @return
     */
    private String getMGPath() {
        return AccountFileUtils.getSdcardPath() + File.separator + PATH_MG;
    }

    /**
     * 在 MG文件下再建立一个 文件夹 用于存储自己的相关信息
     *
     * @return
     */
    private String getSolmeRaMgPath() {
        return AccountFileUtils.getSdcardPath() + File.separator + PATH_SOLMERA_MG;
    }

    /**
     * 账号信息的存储文件夹
     *
     * @return
     */
    private String getAccountPath() {
        // The app id is appended directly to ACCOUNT, so each app id gets its own folder under
        // SolmeRa_MG.
        return AccountFileUtils.getSdcardPath() + File.separator + PATH_SOLMERA_MG + File.separator + ACCOUNT + SDKSetUtils.getAppId();
    }

    /**
     * 设备信息的存储文件夹
     *
     * @return
     */
    private String getEquipPath() {
        return AccountFileUtils.getSdcardPath() + File.separator + PATH_SOLMERA_MG + File.separator + EQUIP;
    }


    /**
     * 将用户账号保存到本地
     *
     * @param userJson 账号数据 json
     * @param account  账号
     */
    public void saveAccountToFile(final String userJson, final String account) {
        // Without the permission the method returns silently, so the account is simply not saved
        // to a file.
        if (!PermissionUtils.checkPermission(CommonPartyInit.mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return;
        }

        // A plain file occupying the folder's path is deleted and replaced by a folder, so the
        // write below has a directory to go into.
        File file = new File(getSolmeRaMgPath());
        if (!file.exists()) {
            file.mkdir();
        } else if (!file.isDirectory()) {
            file.delete();
            file.mkdir();
        }

        // mkdir creates only the last path element, so SolmeRa_MG must already exist before the
        // ACCOUNT folder inside it can be made.
        file = new File(getAccountPath());
        if (!file.exists()) {
            file.mkdir();
        } else if (!file.isDirectory()) {
            file.delete();
            file.mkdir();
        }

        // The file name is the MD5 of the account, so each account gets its own file, and saving
        // the same account again targets the same file.
        AccountFileUtils.write(AESUtils.encrypt(userJson), buildFile(account, getAccountPath()));
    }

    /**
     * 将设备信息保存到本地
     *
     * @param equipJson 设备信息数据 json
     */
    public void saveEquipToFile(final String equipJson) {
        if (!PermissionUtils.checkPermission(CommonPartyInit.mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return;
        }
        File file = new File(getSolmeRaMgPath());
        if (!file.exists()) {
            file.mkdir();
        } else if (!file.isDirectory()) {
            file.delete();
            file.mkdir();
        }
        file = new File(getEquipPath());
        if (!file.exists()) {
            file.mkdir();
        } else if (!file.isDirectory()) {
            file.delete();
            file.mkdir();
        }
        // Unlike account data, device JSON is written without encryption, to a single file named
        // by the MD5 of "equip".
        AccountFileUtils.write(equipJson, buildFile("equip", getEquipPath()));

    }

    private File buildFile(final String fileName, String filePath) {
        return new File(buildFilePath(fileName, filePath));
    }

    /**
     * Builds folder + separator + MD5(fileName); saveCrashToFile and getCrashText both go through
     * this, so they resolve the same path for "crash.log".
     */
    private String buildFilePath(String fileName, String filePath) {
        return filePath + File.separator + MD5Utils.MD5(fileName);
    }

    private String getCrashPath() {
        // An empty string signals that no context is set yet, and both crash methods return early
        // on it.
        if(CommonPartyInit.mContext == null){
            return "";
        }
        return CommonPartyInit.mContext.getCacheDir().getPath() + File.separator + CRASH;
    }

    /**
     * No storage permission is checked here, because the target is the app's own cache directory
     * rather than the sdcard path.
     */
    public void saveCrashToFile(final String crashJson) {
        if(getCrashPath().isEmpty()){
            return;
        }
        File file = new File(getCrashPath());
        if (!file.exists()) {
            file.mkdir();
        } else if (!file.isDirectory()) {
            file.delete();
            file.mkdir();
        }
        AccountFileUtils.write(crashJson, buildFile("crash.log", getCrashPath()));
    }

    public String getCrashText(){
        if(getCrashPath().isEmpty()){
            return "";
        }
        // The path must be built exactly as in saveCrashToFile, or the saved log is not found; a
        // null read is turned into an empty string.
        String crash = AccountFileUtils.getEquipReader(buildFilePath("crash.log", getCrashPath()));
        if(crash != null){
            return crash;
        }
        return "";
    }

}
