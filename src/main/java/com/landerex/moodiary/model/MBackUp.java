/*
 * Backs up all local diaries to remote storage and restores a backup over the local database,
 * reporting each outcome to a VBackUp view. Backup is a chain of steps: doBackUp turns the diaries
 * into JSON and checks storage permission, writeFile saves it to LOCAL_PATH/backup_json.txt, the
 * first sendBackUpOSS uploads that file, and the second registers the upload with the server using
 * the email and the code from getEmailCode. Restore uses getBackUp to list backups, then
 * downLoadBackUp and recoverFile to fetch one and replace the local diaries. Both chains share
 * that one temporary file name and a loading dialog that the final step closes.
 */
package com.landerex.moodiary.model;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.landerex.moodiary.Constant;
import com.landerex.moodiary.MyApplication;
import com.landerex.moodiary.R;
import com.landerex.moodiary.db.DiaryDaoPresenter;
import com.landerex.moodiary.db.MoodDaoPresenter;
import com.landerex.moodiary.db.WeatherDaoPresenter;
import com.landerex.moodiary.db.bean.BackUpBean;
import com.landerex.moodiary.db.bean.DiaryBean;
import com.landerex.moodiary.db.bean.DiaryPostBean;
import com.landerex.moodiary.db.bean.EmptyBean;
import com.landerex.moodiary.db.bean.MoodOptionBean;
import com.landerex.moodiary.db.bean.WeatherOptionBean;
import com.landerex.moodiary.net.BaseBeanCallBack;
import com.landerex.moodiary.net.NetAddress;
import com.landerex.moodiary.util.DialogUtil;
import com.landerex.moodiary.util.FileUtil;
import com.landerex.moodiary.util.LanguageUtils;
import com.landerex.moodiary.util.LogUtil;
import com.landerex.moodiary.util.OssUtil;
import com.landerex.moodiary.util.PermissionUtil;
import com.landerex.moodiary.util.TimeUtil;
import com.landerex.moodiary.util.ToastUtil;
import com.landerex.moodiary.view.VBackUp;
import com.landerex.moodiary.view.dialog.ICommonDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MBackUp {

    /**
     * Requests a verification code, sending the email address and device language as path
     * segments. The loading dialog is closed on both paths. A network error still calls
     * view.getCode with a fresh EmptyBean so the view always gets an answer, while a parsed reply
     * passes the server's bean through.
     */
    public void getEmailCode(final Context context, String emailStr, final VBackUp view) {
        DialogUtil.showLoading(context);
        String url = NetAddress.GET_EMAIL_CODE + "/email/" + emailStr
                + "/language/" + LanguageUtils.getLocalLanguage(context);
        OkHttpUtils.get().url(url)
                .build().execute(new BaseBeanCallBack(EmptyBean.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                DialogUtil.dismissLoading();
                if (view != null) {
                    view.getCode(new EmptyBean());
                }
            }

            @Override
            public void onBeanResponse(Object response, int id) {
                super.onBeanResponse(response, id);
                DialogUtil.dismissLoading();
                EmptyBean emptyBean = (EmptyBean) response;
                if (view != null) {
                    view.getCode(emptyBean);
                }
            }
        });
    }

    /**
     * Starts a backup by copying each DiaryBean into a DiaryPostBean with its status unchanged.
     * Mood and weather are stored by their resource names, not their display names, and
     * recoverFile maps them back to names. With no diaries the view gets backUp(0,0) with
     * backup_toast4 and nothing is written.
     */
    public void doBackUp(final Context context, final String email, final String code, final VBackUp vBackUp) {
        List<DiaryBean> diaryBeanList = getAllDiary();
        if (diaryBeanList != null && diaryBeanList.size() > 0) {
            List<DiaryPostBean> diaryPostBeanList = new ArrayList<>();
            for (int i = 0;i < diaryBeanList.size(); i++){
                DiaryPostBean postBean = new DiaryPostBean();
                postBean.setId(diaryBeanList.get(i).getId());
                postBean.setBehavior(diaryBeanList.get(i).getBehavior());
                postBean.setDate(diaryBeanList.get(i).getDate());
                postBean.setDateTime(diaryBeanList.get(i).getDateTime());
                postBean.setDiary(diaryBeanList.get(i).getDiary());
                postBean.setMoodId(diaryBeanList.get(i).getMoodResName());
                postBean.setWeatherId(diaryBeanList.get(i).getWeatherResName());
                postBean.setStatus(diaryBeanList.get(i).getStatus());
                diaryPostBeanList.add(postBean);
            }
            // Tags the upload with the diary count and the current epoch millis. For example, 12
            // diaries at 1234567890123 ms give "12_1234567890123", so successive backups get
            // distinct names.
            final String upLoadFileName = diaryBeanList.size() + "_" + System.currentTimeMillis();
            String diarysJson = new Gson().toJson(diaryPostBeanList);
            // Without storage permission a notice asks the user first. Only a granted request
            // continues to writeFile; cancelling, closing or a denied request reports backUp(0,0)
            // with backup_toast5.
            if (!PermissionUtil.checkPermission(PermissionUtil.cardPermission)) {
                DialogUtil.showCommonNotice((Activity) context,
                        null, context.getResources().getString(R.string.backup_notice2),
                        null, context.getResources().getString(R.string.btn_positive_str11),
                        context.getResources().getString(R.string.btn_negative_str1),
                        false, new ICommonDialog() {
                            @Override
                            public void onSurePressed() {
                                PermissionUtil.getPermission(PermissionUtil.cardPermission,
                                        new PermissionUtil.IPermission() {
                                            @Override
                                            public void onSuccess() {
                                                // An exception thrown while starting the write from
                                                // the permission callback is reported as a failed
                                                // backup instead of escaping the callback.
                                                try {
                                                    writeFile(context, diarysJson,
                                                            upLoadFileName, email, code, vBackUp);
                                                } catch (Exception e){
                                                    vBackUp.backUp(0,0, context.getResources().getString(R.string.backup_toast5));
                                                }
                                            }

                                            @Override
                                            public void onFail(List<String> permission) {
                                                vBackUp.backUp(0,0, context.getResources().getString(R.string.backup_toast5));
                                            }
                                        });
                            }

                            @Override
                            public void onCancelPressed() {
                                vBackUp.backUp(0,0, context.getResources().getString(R.string.backup_toast5));
                            }

                            @Override
                            public void onClosePressed() {
                                vBackUp.backUp(0,0, context.getResources().getString(R.string.backup_toast5));
                            }
                        });
            } else {
                writeFile(context, diarysJson, upLoadFileName, email, code, vBackUp);
            }
        } else {
            vBackUp.backUp(0,0, context.getResources().getString(R.string.backup_toast4));
        }
    }

    /**
     * Shows a small loading dialog that stays open through the upload and the server call, closing
     * only in the last callback or on an error. The JSON always goes to the fixed name
     * backup_json.txt under LOCAL_PATH, which is the path the upload step reads.
     */
    public void writeFile(final Context context, final String diarysJson, final String fileNameStr, final String email, final String code, final VBackUp vBackUp) {
        DialogUtil.showLoadingSmall(context, context.getResources().getString(R.string.backup_notice7), false);
        // A leftover backup_json.txt from an earlier run is removed before the new JSON is written
        // under the same name.
        File file = new File(Constant.LOCAL_PATH + File.separator + "backup_json.txt");
        if (file.exists()) {
            file.delete();
        }
        FileUtil.writeTxtToFile(diarysJson, Constant.LOCAL_PATH, "backup_json.txt",
                new FileUtil.IWriteFile() {
                    @Override
                    public void onComplete() {
                        DialogUtil.setLoadingSmallText(context.getResources().getString(R.string.backup_notice8));
                        sendBackUpOSS(context, Constant.LOCAL_PATH + File.separator + "backup_json.txt",
                                fileNameStr, email, code, vBackUp);
                    }

                    @Override
                    public void onError(String s) {
                        DialogUtil.dismissLoading();
                        ToastUtil.showToast(context, context.getResources().getString(R.string.backup_toast5));
                    }
                });
    }

    /**
     * Asks the server for the backups stored under this email and code. The view gets the list and
     * the server message only when status is 1 and the list is non-empty. Status 1 with no
     * entries, or a network error, gives null with backup_toast6, and any other status gives null
     * with the server's own message.
     */
    public void getBackUp(final Context context, String email, String code, final VBackUp vBackUp) {
        DialogUtil.showLoading(context);
        Map<String, String> map = new HashMap<>();
        map.put("email", email);
        map.put("code", code);
        map.put("language", LanguageUtils.getLocalLanguage(context));
        OkHttpUtils.post().url(NetAddress.BACK_UP_GET)
                .params(map)
                .build()
                .execute(new BaseBeanCallBack(BackUpBean.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        DialogUtil.dismissLoading();
                        vBackUp.getBackUp(null, context.getResources().getString(R.string.backup_toast6));
                    }

                    @Override
                    public void onBeanResponse(Object response, int id) {
                        super.onBeanResponse(response, id);
                        DialogUtil.dismissLoading();
                        BackUpBean backUpBean = (BackUpBean) response;
                        if (vBackUp != null) {
                            if (backUpBean.getStatus() == 1) {
                                if (backUpBean.getData() != null
                                        && backUpBean.getData().getList() != null
                                        && backUpBean.getData().getList().size() > 0) {
                                    vBackUp.getBackUp(backUpBean.getData().getList(), backUpBean.getMsg());
                                } else {
                                    vBackUp.getBackUp(null, context.getResources().getString(R.string.backup_toast6));
                                }
                            } else {
                                vBackUp.getBackUp(null, backUpBean.getMsg());
                            }
                        }
                    }
                });
    }

    /*
     *
     *****************************************OSS相关*********************************************
     *
     */

    private void sendBackUpOSS(final Context context, String localFilePath, final String fileNameStr, final String email, final String code, final VBackUp vBackUp) {
        // Builds an upload client from the Constant credentials, endpoint and bucket, then uploads
        // the local JSON. The remote name joins OSS_UPLOAD_DIR, "backup_json", an underscore, the
        // tag and ".txt". For example, tag "12_1234567890123" gives OSS_UPLOAD_DIR +
        // "backup_json_12_1234567890123.txt".
        OssUtil ossUtil = new OssUtil(context, Constant.OSS_KEY, Constant.OSS_SECRET_KEY,
                Constant.OSS_ENDPOINT, Constant.OSS_TEST_BUCKET);
        ossUtil.initOSSClient();
        final String uploadFileName = Constant.OSS_UPLOAD_DIR
                + "backup_json.txt".replace(".txt", "")
                + "_" + fileNameStr + ".txt";
        ossUtil.startUpload(context, uploadFileName,
                Constant.LOCAL_PATH + File.separator + "backup_json.txt");
        final File file = new File(localFilePath);
        // Both the completion and the error callback delete the local JSON file, so it does not
        // outlive the upload.
        ossUtil.setProgressCallback(new OssUtil.ProgressCallback() {
            @Override
            public void onProgressCallback(double percent) {
                LogUtil.d("上传进度：" + percent);
            }

            @Override
            public void onCompleteCallback() {
                // The public URL is OSS_UPLOAD_BASE_URL plus the remote name with the directory
                // prefix removed. It goes to the overload below, which closes the loading dialog.
                String url = Constant.OSS_UPLOAD_BASE_URL + uploadFileName.replace(Constant.OSS_UPLOAD_DIR, "");
                sendBackUpOSS(url, fileNameStr, email, code, vBackUp);
                if (file != null) {
                    file.delete();
                }
            }

            @Override
            public void onErr(String msg) {
                if (file != null) {
                    file.delete();
                }
                DialogUtil.dismissLoading();
                // An upload failure reports backUp(0,0) with backup_toast4, the same message used
                // when there are no diaries.
                vBackUp.backUp(0,0,context.getResources().getString(R.string.backup_toast4));
            }
        });

    }

    /**
     * Registers the uploaded file with the server under the email and verification code. It sends
     * the tag as name, the public URL, the language and the current time formatted as yyyy-MM-dd
     * HH:mm. It reads resources through the application context because no Context parameter
     * reaches this overload.
     */
    private void sendBackUpOSS(String url, String name, final String email, final String code, final VBackUp vBackUp) {
        Map<String, String> map = new HashMap<>();
        map.put("email", email);
        map.put("code", code);
        map.put("name", name);
        map.put("url", url);
        map.put("language", LanguageUtils.getLocalLanguage(MyApplication.getContext()));
        map.put("uptime", TimeUtil.getDay(new Date(), "yyyy-MM-dd HH:mm"));
        OkHttpUtils.post().url(NetAddress.BACK_UP)
                .params(map)
                .build()
                .execute(new BaseBeanCallBack(EmptyBean.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        DialogUtil.dismissLoading();
                        if (vBackUp != null) {
                            vBackUp.backUp(0,0, MyApplication.getContext().getResources().getString(R.string.backup_toast5));
                        }
                    }

                    @Override
                    public void onBeanResponse(Object response, int id) {
                        // A parsed reply gives the view the server status, the count of
                        // non-deleted diaries and the server message; a network error gives status
                        // 0 with backup_toast5.
                        super.onBeanResponse(response, id);
                        DialogUtil.dismissLoading();
                        EmptyBean emptyBean = (EmptyBean) response;
                        if (vBackUp != null) {
                            vBackUp.backUp(emptyBean.getStatus(), getAllDiaryCount(), emptyBean.getMsg());
                        }
                    }
                });
    }

    public List<DiaryBean> getAllDiary() {
        return DiaryDaoPresenter.getInstance().getAllDiary();
    }

    /**
     * Counts only diaries the DAO treats as not deleted; this is the number passed to the view
     * after a backup is registered.
     */
    public int getAllDiaryCount() {
        return DiaryDaoPresenter.getInstance().getAllDiaryCountNotDelete();
    }

    /**
     * Starts a restore from a backup URL behind the same permission gate as doBackUp. Only a
     * granted storage permission reaches recoverFile; cancelling, closing or a denied request
     * reports importBackUp(0) with backup_toast8.
     */
    public void downLoadBackUp(final Context context, final String url, final VBackUp vBackUp) throws Exception {
        if (!PermissionUtil.checkPermission(PermissionUtil.cardPermission)) {
            DialogUtil.showCommonNotice((Activity) context,
                    null, context.getResources().getString(R.string.backup_notice2),
                    null,
                    context.getResources().getString(R.string.btn_positive_str11),
                    context.getResources().getString(R.string.btn_negative_str1),
                    true, new ICommonDialog() {
                        @Override
                        public void onSurePressed() {
                            PermissionUtil.getPermission(PermissionUtil.cardPermission,
                                    new PermissionUtil.IPermission() {
                                        @Override
                                        public void onSuccess() {
                                            recoverFile(context, url, vBackUp);
                                        }

                                        @Override
                                        public void onFail(List<String> permission) {
                                            vBackUp.importBackUp(0,context.getResources().getString(R.string.backup_toast8));
                                        }
                                    });
                        }

                        @Override
                        public void onCancelPressed() {
                            vBackUp.importBackUp(0,context.getResources().getString(R.string.backup_toast8));
                        }

                        @Override
                        public void onClosePressed() {
                            vBackUp.importBackUp(0,context.getResources().getString(R.string.backup_toast8));
                        }
                    });
        } else {
            recoverFile(context, url, vBackUp);
        }
    }

    /**
     * Downloads the backup into LOCAL_PATH/backup_json.txt and replaces the local diary table with
     * its contents. It creates the directory if missing and deletes any stale file before the
     * download, so the callback reads only the new copy.
     */
    public void recoverFile(final Context context, String url, final VBackUp vBackUp) {
        try {
            File file = new File(Constant.LOCAL_PATH);
            if (!file.exists()) {
                file.mkdirs();
            }
            FileUtil.deleteFile(Constant.LOCAL_PATH + File.separator + "backup_json.txt");
            DialogUtil.showLoading(context);
            OkHttpUtils.get().url(url).build()
                    .execute(new FileCallBack(Constant.LOCAL_PATH, "backup_json.txt") {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            DialogUtil.dismissLoading();
                            FileUtil.deleteFile(Constant.LOCAL_PATH + File.separator + "backup_json.txt");
                            vBackUp.importBackUp(0,context.getResources().getString(R.string.backup_toast8));
                        }

                        @Override
                        public void onResponse(File response, int id) {
                            try {
                                // Reads the file as UTF-8, joins its lines with no separator and
                                // parses the text as a list of DiaryPostBean. An empty file makes
                                // Gson return null, so the loop below throws and the catch reports
                                // failure.
                                InputStreamReader isr = new InputStreamReader(new FileInputStream(response), "UTF-8");
                                BufferedReader br = new BufferedReader(isr);
                                String line = "";
                                String allJson = "";
                                while ((line = br.readLine()) != null) {
                                    allJson += line;
                                }
                                br.close();
                                List<DiaryPostBean> diaryPostBeans = new Gson()
                                        .fromJson(allJson, new TypeToken<List<DiaryPostBean>>() {
                                        }.getType());

                                List<DiaryBean> resultList = new ArrayList<>();
                                List<MoodOptionBean> moodList = MoodDaoPresenter.getInstance().getMoodList();
                                List<WeatherOptionBean> weatherList = WeatherDaoPresenter.getInstance().getWeatherList();
                                // Maps the current option ids to names, because backups store only
                                // the ids. An id that is no longer present maps to null, so that
                                // diary keeps its mood or weather id but gets a null name.
                                Map<String, String> moodStrMap = new HashMap<>();
                                for (int m = 0; m < moodList.size(); m++) {
                                    moodStrMap.put(moodList.get(m).getId(), moodList.get(m).getMoodName());
                                }
                                Map<String, String> weatherStrMap = new HashMap<>();
                                for (int m = 0; m < weatherList.size(); m++) {
                                    weatherStrMap.put(weatherList.get(m).getId(), weatherList.get(m).getWeatherName());
                                }

                                for (int i = 0; i < diaryPostBeans.size(); i++) {
                                    DiaryBean diaryBean = new DiaryBean();
                                    diaryBean.setStatus(diaryPostBeans.get(i).getStatus());
                                    diaryBean.setDate(diaryPostBeans.get(i).getDate());
                                    diaryBean.setDateTime(diaryPostBeans.get(i).getDateTime());
                                    diaryBean.setDiary(diaryPostBeans.get(i).getDiary());
                                    diaryBean.setBehavior(diaryPostBeans.get(i).getBehavior());
                                    diaryBean.setId(diaryPostBeans.get(i).getId());
                                    diaryBean.setWeatherName(weatherStrMap.get(diaryPostBeans.get(i).getWeatherId()));
                                    diaryBean.setWeatherResName(diaryPostBeans.get(i).getWeatherId());
                                    diaryBean.setMoodName(moodStrMap.get(diaryPostBeans.get(i).getMoodId()));
                                    diaryBean.setMoodResName(diaryPostBeans.get(i).getMoodId());
                                    resultList.add(diaryBean);
                                }
                                // The restore is a full replace, not a merge. All existing diaries
                                // are deleted and then the parsed ones are inserted in one
                                // transaction, so local entries missing from the backup are gone.
                                // The ids come from the backup file.
                                DiaryDaoPresenter.getInstance().getDao().deleteAll();
                                DiaryDaoPresenter.getInstance().getDao().insertInTx(resultList);
                                vBackUp.importBackUp(1,context.getResources().getString(R.string.backup_toast9));
                            } catch (Exception e) {
                                vBackUp.importBackUp(0,context.getResources().getString(R.string.backup_toast8));
                            } finally {
                                FileUtil.deleteFile(Constant.LOCAL_PATH + File.separator + "backup_json.txt");
                                DialogUtil.dismissLoading();
                            }
                        }
                    });
        } catch (Exception e) {
            // Cleanup after the download is done by the callback's own finally block.
            vBackUp.importBackUp(0,context.getResources().getString(R.string.backup_toast8));
        }
    }
}
