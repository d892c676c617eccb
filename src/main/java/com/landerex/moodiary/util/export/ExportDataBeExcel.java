/*
 * Exports diary entries to an .xls file under the public Downloads folder, in a subfolder named
 * after the package. exportDiaryExcel rejects an empty list, then asks PermissionUtil for storage
 * permission; only on success does exportData run, showing a loading dialog and writing the
 * workbook on the calling thread. exportData reports through IExport, and the callbacks given here
 * dismiss that loading dialog and show a toast, plus an export dialog with the file path on
 * success. Each workbook holds one sheet with a header row and one row per diary.
 */
package com.landerex.moodiary.util.export;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.landerex.moodiary.db.bean.BehaviorOptionBean;
import com.landerex.moodiary.db.bean.DiaryBean;
import com.landerex.moodiary.util.DialogUtil;
import com.landerex.moodiary.util.PermissionUtil;
import com.landerex.moodiary.util.SystemUtil;
import com.landerex.moodiary.util.TimeUtil;
import com.landerex.moodiary.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

public class ExportDataBeExcel {

    public static void exportDiaryExcel(final Activity activity, final List<DiaryBean> diaryBeanList) {
        // Checked before the permission request, so no permission prompt appears when there is
        // nothing to export.
        if (diaryBeanList == null || diaryBeanList.size() == 0) {
            ToastUtil.showToast(activity, "未查询到日记信息，无法导出");
            return;
        }
        PermissionUtil.getPermission(PermissionUtil.cardPermission, new PermissionUtil.IPermission() {

            @Override
            public void onSuccess() {
                exportData(activity, diaryBeanList, new IExport() {

                    @Override
                    public void onSuccess(String files) {
                        // Both callbacks dismiss the loading dialog that exportData showed before
                        // it started writing.
                        DialogUtil.dismissLoading();
                        ToastUtil.showToast(activity, "导出成功！");
                        DialogUtil.showExportDialog(activity, files);
                    }

                    @Override
                    public void onFail(String info) {
                        DialogUtil.dismissLoading();
                        ToastUtil.showToast(activity, "导出失败！");
                    }
                });
            }

            @Override
            public void onFail(List<String> failPermission) {
                // Denial happens before exportData runs, so no loading dialog exists to dismiss
                // here.
                ToastUtil.showToast(activity, "导出所需权限被禁止，无法导出日记");
            }
        });
    }

    private static void exportData(Context context, List<DiaryBean> beans, final IExport iExport) {
        DialogUtil.showLoading(context);
        WritableWorkbook wwb = null;
        // The timestamp goes down to the second, so two exports in the same second resolve to the
        // same file name.
        String fileName = SystemUtil.getAppName() + "_export_" + TimeUtil.getDay(new Date(), "yyyy_MM_dd_HH_mm_ss") + ".xls";
        File export = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath()
                + "/" + SystemUtil.getPackageName(context));
        if (!export.exists()) {
            // mkdir creates only the last folder level and its result is ignored. A failure here
            // surfaces as the IOException from createWorkbook.
            export.mkdir();
        }
        String files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/" + SystemUtil.getPackageName(context) + "/" + fileName;
        try {
            // jxl writes an Excel binary workbook, hence the .xls name.
            wwb = Workbook.createWorkbook(new File(files));
        } catch (IOException e) {
            e.printStackTrace();
            // onFail is called and the method returns before any sheet is built.
            if (iExport != null) iExport.onFail(e.toString());
            return;
        }
        if (wwb != null) {
            WritableSheet ws = wwb.createSheet("所有记录", 0);// 创建一个工作表(新表格),第一个参数标题，第二个参数，索引0相当于第一个界面(sheet1)
            // Header columns 0 to 4 fix the column order, and each data row below must add its
            // values in this same order.
            String[] titles = new String[]{"日期", "心情", "天气", "行为", "日记"};
            for (int i = 0; i < titles.length; i++) {
                Label label = new Label(i, 0, titles[i]);
                try {
                    ws.addCell(label);
                } catch (WriteException e) {
                    // A cell that fails to write is only logged, and the export goes on.
                    e.printStackTrace();
                }
            }
            // The diary at list index row goes to sheet row row + 1, below the header.
            for (int row = 0; row < beans.size(); row++) {
                DiaryBean bean = beans.get(row);
                List<String> temp = new ArrayList<>();
                temp.add(bean.getDate());
                temp.add(bean.getMoodName());
                temp.add(bean.getWeatherName());

                StringBuffer buffer = new StringBuffer();
                // The behavior field holds a JSON array of BehaviorOptionBean. Its names are
                // joined with " | ", so two entries A and B give "A | B", and a null field leaves
                // the cell empty.
                if (bean.getBehavior() != null) {
                    List<BehaviorOptionBean> beanList = new Gson().fromJson(bean.getBehavior(), new TypeToken<List<BehaviorOptionBean>>() {
                    }.getType());
                    for (int i = 0; i < beanList.size(); i++) {
                        buffer.append(beanList.get(i).getBehaviorName());
                        if (i != beanList.size() - 1) buffer.append(" | ");
                    }
                }
                temp.add(buffer.toString());
                temp.add(bean.getDiary());
                int col = 0;
                for (String text : temp) {
                    Label labelColumn = new Label(col, row + 1, text);
                    // col moves forward before addCell, so a failed cell does not shift later
                    // values into the wrong column.
                    col++;
                    try {
                        ws.addCell(labelColumn);
                    } catch (WriteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        try {
            // The workbook is only written to disk by write() before close(). onSuccess gets the
            // full path only after both succeed.
            wwb.write();
            wwb.close();
            if (iExport != null) iExport.onSuccess(files);
        } catch (IOException e) {
            e.printStackTrace();
            if (iExport != null) iExport.onFail(e.toString());
        } catch (WriteException e) {
            e.printStackTrace();
            if (iExport != null) iExport.onFail(e.toString());
        }
    }

    public interface IExport {
        void onSuccess(String files);

        void onFail(String info);
    }

}
